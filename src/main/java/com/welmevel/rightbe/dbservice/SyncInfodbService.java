/*
 * Holds per-id sync markers in the shared xUtils database: string times for friends, groups and
 * addresses, plus a numeric time. A row must first be written with saveOrUpdate, because every
 * setter loads the row by id and changes it only if it exists. When no row exists or the read
 * fails, the getters return "0", or 0 for the numeric time. saveOrUpdate also puts "0" into an
 * empty address time, so callers see one starting value.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.dbmodel.SyncInfodbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SyncInfodbService {

    public static boolean saveOrUpdate(SyncInfodbModel model) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Before saving, an address time that CommonUtils.isEmpty reports as empty becomes
            // "0", the same value the getters fall back to.
            if(CommonUtils.isEmpty(model.getAddresstime())){
                model.setAddresstime("0");
            }
            db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Updates only the friend time of the row with this id. With no such row, nothing is written
     * and the method still returns true, so true does not prove the value was stored.
     */
    public static boolean setFriendTime(String friendTime,String id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            SyncInfodbModel model = db.findById(SyncInfodbModel.class,id);
            if(model != null){
                model.setFriendtime(friendTime);
                db.saveOrUpdate(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the stored friend time as it is, which may be null if the row holds none. Returns
     * "0" only when the row is missing or the read fails.
     */
    public static  String getFriendTime(String id){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(SyncInfodbModel.class,id) != null){
                return db.findById(SyncInfodbModel.class,id).getFriendtime();
            }else{
                return "0";
            }
        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Works like setFriendTime for the group time, and also returns true without writing when the
     * row is absent.
     */
    public static boolean setGroupTime(String groupTime,String id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            SyncInfodbModel model = db.findById(SyncInfodbModel.class,id);
            if(model != null){
                model.setGrouptime(groupTime);
                db.saveOrUpdate(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static  String getGroupTime(String id){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(SyncInfodbModel.class,id) != null)
            {
                return db.findById(SyncInfodbModel.class,id).getGrouptime();
            }else{
                return "0";
            }
        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Writes the address time as given, so an empty value is not turned into "0" here the way
     * saveOrUpdate does.
     */
    public static boolean setAddressTime(String addresstime,String id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            SyncInfodbModel model = db.findById(SyncInfodbModel.class,id);
            if(model != null){
                model.setAddresstime(addresstime);
                db.saveOrUpdate(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static  String getAddressTime(String id){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(SyncInfodbModel.class,id) != null)
            {
                return db.findById(SyncInfodbModel.class,id).getAddresstime();
            }else{
                return "0";
            }
        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Sets the numeric time on an existing row. When the row is absent it writes nothing and still
     * returns true.
     */
    public static boolean setTime(long time,String id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            SyncInfodbModel model = db.findById(SyncInfodbModel.class,id);
            if(model != null){
                model.setTime(time);
                db.saveOrUpdate(model);
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when the row is missing or the read fails.
     */
    public static  long getTime(String id){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(SyncInfodbModel.class,id) != null)
            {
                return db.findById(SyncInfodbModel.class,id).getTime();
            }else{
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Clears the table for every id, so the getters return their zero fallbacks until rows are
     * saved again.
     */
    public static boolean deleteModel() {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.delete(SyncInfodbModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
