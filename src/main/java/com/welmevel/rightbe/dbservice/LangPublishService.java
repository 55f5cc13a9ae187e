/*
 * Reads and maintains LangPublishdbModel rows, filtered by the userid column, through the xUtils
 * DbManager built from CustomApplication.daoConfig on each call. The counting methods return a
 * long and fall back to 0 on a DbException. The list and single-row readers fall back to null, and
 * the save and delete methods report success as a boolean.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LangPublishdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 发布数据库操作类
 */

public class LangPublishService {

    public static boolean saveOrUpdate(LangPublishdbModel langPublishdbModel){
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {

            db.saveOrUpdate(langPublishdbModel);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * Counts every row for the user whatever its datatype, so the result is at least the sum of
     * the two datatype-filtered counts below.
     */
    public static long getAllPublishCount(String userId) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(LangPublishdbModel.class).where("userid", "==", userId) != null)
                return db.selector(LangPublishdbModel.class).where("userid", "==", userId).count();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 0;

    }
    /**
     * Narrows the user's rows to datatype 1; getWZTPublishCount does the same for datatype 0.
     */
    public static long getWJPublishCount(String userId) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(LangPublishdbModel.class).where("userid", "==", userId) != null)
                return db.selector(LangPublishdbModel.class).where("userid", "==", userId).and("datatype", "==", 1).count();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 0;

    }
    public static long getWZTPublishCount(String userId) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(LangPublishdbModel.class).where("userid", "==", userId) != null)
                return db.selector(LangPublishdbModel.class).where("userid", "==", userId).and("datatype", "==", 0).count();
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
        return 0;

    }

    /**
     * Rows come newest first by id. page is passed straight to offset, so it is a number of rows
     * to skip, not a page number: page 20 with totalCount 10 returns the 21st to 30th newest rows.
     */
    public static List<LangPublishdbModel> getData(String userId, int page, int totalCount) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            return db.selector(LangPublishdbModel.class).where("userid", "==", userId).orderBy("id", false).offset(page).limit(totalCount)
                    .findAll();


        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * 获取自己发布的最新一条数据
     *
     * @param userId
     * @return
     */
    public static LangPublishdbModel getOneData(String userId) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Ordering by id descending makes findFirst return the user's row with the highest id,
            // or null when the user has no rows.
            return db.selector(LangPublishdbModel.class).where("userid", "==", userId).orderBy("id", false)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static boolean deleteAllData() {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Deletes every row in the table, for all users, not just one user's rows.
            db.delete(LangPublishdbModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    public static boolean deleteById(int id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.deleteById(LangPublishdbModel.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
