/*
 * Keeps a shared, in-memory record of the app's run status and of whether the user has given
 * consent. It also defines the intent keys and action codes used with it. Both values reset
 * whenever the process restarts.
 */
package com.welmevel.rightbe.common;

public class AppUtils {

    public static final String START_LAUNCH_ACTION = "start_launch_action";

    public static final int ACTION_RESTART_APP = 9;
    public static final int ACTION_LOGOUT = 10;


    /**
     * Starts at STATUS_FORCE_KILLED, so a freshly created process reports force-killed until
     * setAppStatus(STATUS_NORMAL) is called.
     */
    private int appStatus = -1; //用户强杀app关闭 -1，正常 2

    private boolean userAgreeStatus = false;//用户是否已经同意授权


    public static final String KEY_HOME_ACTION = "key_home_action";//主页内部动作跳转

    private static AppUtils appStatusManager;

    public static final int STATUS_FORCE_KILLED = -1;

    public static final int STATUS_NORMAL = 2;


    public int getAppStatus() {
        return appStatus;
    }

    /**
     * Lazily creates the single shared instance. Because it lives in a static field, its state is
     * lost when the process ends.
     */
    public static AppUtils getInstance() {
        if (appStatusManager == null) {
            appStatusManager = new AppUtils();
        }
        return appStatusManager;
    }


    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public boolean isUserAgreeStatus() {
        return userAgreeStatus;
    }

    public void setUserAgreeStatus(boolean userAgreeStatus) {
        this.userAgreeStatus = userAgreeStatus;
    }
}
