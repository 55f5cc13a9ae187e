/*
 * Receives push SDK broadcasts and routes each by its action string. Registration and connection
 * events store the registration id in preferences and ask MainActivity to upload it. A received
 * notification has its JSON extras parsed and sent, by msgType, to an RCCommandUtils handler or to
 * a preference flag. A tapped notification launches the app with the extras parsed into a
 * LifeResultModel. The preference key "JPUSHRegistrationId" is shared state: the registration
 * branch writes it and the connection branch reads it back.
 */
package com.welmevel.rightbe;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welmevel.rightbe.Adv.activity.SplashActivity;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.RCCommandUtils;
import com.welmevel.rightbe.gsonmodel.LifeResultModel;

import java.util.Map;

public class MyJPUSHReceiver extends BroadcastReceiver {
    private static final String TAG = "MyJPUSHReceiver";
    /**
     * Fetched lazily on the first broadcast that finds it null, then kept on this receiver
     * instance.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        Log.e(TAG, "onReceive - " + intent.getAction());

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            Log.e(TAG, "JPush 用户注册成功");
            // The id is saved under "JPUSHRegistrationId" before the upload call; the CONNECTION
            // branch below reads the same key, with an empty-string default before any
            // registration.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("JPUSHRegistrationId", regId);
            MainActivity.uploadJPUSH(1);//上传极光USHId

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "接受到推送下来的自定义消息");
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//点击通知
            Log.e(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            //连接状态切换广播

            Log.e(TAG, "连接上的Registration Id : " + CommonUtils.formatString(SPManageUtils.getInstance(CustomApplication.mContext).getSPString("JPUSHRegistrationId", "")));
            // A connection change repeats the same upload call with the same argument 1 as a
            // registration.
            MainActivity.uploadJPUSH(1);//上传极光USHId
        } else {
            // Any other action, including a null one, is only logged.
            Log.e(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Title and message are only logged. If the package is reported alive, SplashActivity is
     * started directly; otherwise the package's launch intent is used. In both paths a non-empty
     * extras string is parsed into a LifeResultModel, which is attached as a Serializable under
     * "push" only when parsing returns non-null. With empty extras or a failed parse, the app
     * still launches, just without that payload.
     */
    private void openNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.e(TAG, " title : " + title);

        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.e(TAG, "message : " + message);

        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e(TAG, "extras : " + extras);

        if (CommonUtils.isAppAlive(context, "com.welmevel.rightbe")) {
            Log.e("TAG", "点击通知，还活着");
            Intent LaunchIntent = new Intent(context, SplashActivity.class);
            // A receiver context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!CommonUtils.isEmpty(extras)) {
                LifeResultModel lifeResultModel = GsonTools.getLifeResultModel(extras);
                if (lifeResultModel != null) {
                    Bundle date = new Bundle();
                    date.putSerializable("push", lifeResultModel);
                    LaunchIntent.putExtras(date);
                }
            }
            context.startActivity(LaunchIntent);
        } else {
            Log.e("TAG", "从通知栏重新打开应用");
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.welmevel.rightbe");
            // RESET_TASK_IF_NEEDED is added to the new-task flag on this path, so an existing task
            // is brought back to its root activity.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (!CommonUtils.isEmpty(extras)) {
                LifeResultModel lifeResultModel = GsonTools.getLifeResultModel(extras);
                if (lifeResultModel != null) {
                    Bundle date = new Bundle();
                    date.putSerializable("push", lifeResultModel);
                    launchIntent.putExtras(date);
                }
            }
            context.startActivity(launchIntent);
        }

    }

    /**
     * Extras are turned into a string map, and both msgType and time must be non-empty before any
     * dispatch. The time is parsed with Long.valueOf and passed to the handler together with the
     * application context. For example, msgType "1021" with time "123" calls dealWithLife(extras,
     * 1021, context, 123L). Unknown codes match no branch and do nothing. A parse failure, such as
     * a non-numeric time throwing NumberFormatException, is caught below and only logged.
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        Log.e(TAG, " title : " + title);

        String message = bundle.getString("cn.jpush.android.ALERT");
        Log.e(TAG, "message : " + message);

        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Log.e(TAG, "extras : " + extras);
        if (!CommonUtils.isEmpty(extras)) {
            try {
                Map<String, String> map = CommonUtils.json2map(extras);
                // A null map from json2map ends handling with no further work.
                if (map == null) {
                    Log.e(TAG, "json为空");
                    return;
                }
                String name = map.get("name");
                Log.e(TAG, "name=" + name);

                String msgType = map.get("msgType");
                String time = map.get("time");
                // The check runs before dispatch, so even codes that never use time (3000, 4000,
                // 5000) are dropped when time is missing.
                if (CommonUtils.isEmpty(msgType) ||
                        CommonUtils.isEmpty(time)) {
                    Log.e(TAG, "json数据为空");
                    return;
                }

                if (msgType.equals("1017")) {
                    RCCommandUtils.dealWithLifeResult(extras, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1019")) {
                    RCCommandUtils.dealWithCare(extras, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1020")) {
                    RCCommandUtils.dealWithLife(extras, 1020, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1021")) {
                    RCCommandUtils.dealWithLife(extras, 1021, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1022")) {
                    RCCommandUtils.dealWithLife(extras, 1022, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1023")) {
                    RCCommandUtils.dealWithLife(extras, 1023, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1024")) {
                    RCCommandUtils.dealWithLife(extras, 1024, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("11111")) {   //系统消息
                    RCCommandUtils.dealWithSystem(extras, 11111, CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("1025")) {
                    RCCommandUtils.dealWithSystem(extras, 1025, CustomApplication.mContext, Long.valueOf(time));
                }
                else if (msgType.equals("3000")) {      //订阅用户发布了新的微句
                    Log.e("TAG", "订阅用户发布了新的微句");
                    // The flag "1" persists in preferences, and the broadcast action
                    // "CareLang_Update_Action" notifies any receiver registered for it right now.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "1");
                    Intent intent = new Intent("CareLang_Update_Action");
                    CustomApplication.mContext.sendBroadcast(intent);
                }
                else if (msgType.equals("4000")) {
                    // The key is per user, built by appending the uid; uid 42 gives
                    // "NewMsgNotifyKey42". Logged-out users set nothing.
                    if (CommonUtils.isLogin()) {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("NewMsgNotifyKey" + CustomApplication.loginModel.getUid(), true);
                    }
                } else if (msgType.equals("5000")) {
                    if (CommonUtils.isLogin()) {
                        // Unlike the 4000 case, this key has no uid suffix, so it is shared across
                        // accounts on the device.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("UnReadOfSXMSGKey", true);
                    }
                } else if (msgType.equals("6000")) {
                    // The code reaches the handler as an int through Integer.valueOf(msgType),
                    // which here yields 6000.
                    RCCommandUtils.dealWithWZT(extras, Integer.valueOf(msgType), CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("6001")) {
                    RCCommandUtils.dealWithWZT(extras, Integer.valueOf(msgType), CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("6002")) {
                    RCCommandUtils.dealWithWZT(extras, Integer.valueOf(msgType), CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("6003")) {
                    RCCommandUtils.dealWithWZT(extras, Integer.valueOf(msgType), CustomApplication.mContext, Long.valueOf(time));
                } else if (msgType.equals("6004")) {
                    RCCommandUtils.dealWithWZT(extras, Integer.valueOf(msgType), CustomApplication.mContext, Long.valueOf(time));
                }

                else if (msgType.equals("6005") || msgType.equals("6006"))
                    RCCommandUtils.dealWithClassify(extras, Integer.valueOf(msgType), CustomApplication.mContext, Long.valueOf(time));
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
