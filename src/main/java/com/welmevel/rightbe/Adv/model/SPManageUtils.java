/*
 * Wraps one private SharedPreferences file named Database behind a lazily created singleton, with
 * typed get and put calls and a pair of methods that store a string list as a count plus one
 * indexed entry per item. getInstance must run first, since its constructor fills the static spf
 * and editor fields. Every write goes through the one shared editor and calls apply, which saves
 * to disk asynchronously.
 */
package com.welmevel.rightbe.Adv.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class SPManageUtils {

    public static final String DATABASE = "Database";
    /**
     * Public and static, set only by the constructor; both stay null until getInstance first runs.
     */
    public static SharedPreferences spf;
    public static SharedPreferences.Editor editor;

    public static String IS_FIRST_RUN = "isFistRun";
    private static String ADVERT_SAVE = "advert_save";
    private static String ADVERT_SAVE_NUM = "advert_save_num";

    private static SPManageUtils spManage;
    private Context mContext;

    /**
     * The context from the first getInstance call is kept for the life of the process; contexts
     * passed on later calls are ignored.
     */
    private SPManageUtils(Context application) {
        mContext = application;
        spf = mContext.getSharedPreferences(DATABASE, Context.MODE_PRIVATE);
        editor = spf.edit();
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one stops two
     * threads that both saw null from building two instances.
     */
    public static SPManageUtils getInstance(Context application) {
        if (spManage == null) {
            synchronized (SPManageUtils.class) {
                if (spManage == null) {
                    spManage = new SPManageUtils(application);
                }
            }
        }
        return spManage;
    }

    /**
     * Exceptions from remove or apply are swallowed, so a failed removal goes unreported.
     */
    public void removeKey(String key){
        try{
            editor.remove(key);
            editor.apply();
        }catch (Exception error){

        }
    }

    public void putSPBoolean(String key, boolean istrue) {
        editor.putBoolean(key, istrue);
        editor.apply();
    }

    public void putSPString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public void putSPInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public boolean getSPBoolean(String key, boolean des) {
        return spf.getBoolean(key, des);
    }

    public String getSPString(String key, String def) {
        return spf.getString(key, def);
    }

    public int getSPInt(String key, int defValue) {
        return spf.getInt(key, defValue);
    }

    /**
     * Stores the list size under ADVERT_SAVE_NUM and each item under ADVERT_SAVE plus its index; a
     * null list changes nothing. Saving three items writes advert_save_num as 3 and advert_save0
     * to advert_save2.
     */
    public void saveLocalAdvertImg(ArrayList<String> data) {
        if (data == null) return;
        putSPInt(ADVERT_SAVE_NUM, data.size());
        for (int i = 0; i < data.size(); i++) {
            putSPString(ADVERT_SAVE + i, data.get(i));
        }
    }

    /**
     * Reads only as many indexed entries as the stored count, so leftovers from a longer earlier
     * list are not returned. A missing count gives an empty list, and a missing entry gives an
     * empty string.
     */
    public ArrayList<String> getLocalAdvert() {
        int num = getSPInt(ADVERT_SAVE_NUM, 0);
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            data.add(getSPString(ADVERT_SAVE + i, ""));
        }
        return data;
    }
}
