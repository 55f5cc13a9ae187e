/*
 * Stores people rows in the shared xUtils database and reads them by the owning userid together
 * with either a type or a fromuserid. Each call opens the DbManager itself and turns any
 * DbException into false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.PeopledbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PeopledbService {

    public static boolean saveOrUpdate(PeopledbModel model) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Here offset is a raw number of rows to skip, passed straight to the query, not a page index
     * as in the notification service. Results come newest first by time.
     */
    public static List<PeopledbModel> getData(String userid, int type, int offset, int limit) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            return db.selector(PeopledbModel.class).where("userid", "==", userid).and("type", "==", type).orderBy("time", true).offset(offset).limit(limit).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the newest row that links userid to fromuserid. When several match, findFirst after
     * the descending sort picks the latest time. Returns null when nothing matches or the query
     * fails.
     */
    public static PeopledbModel getOneData(String userid, String fromuserid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            return db.selector(PeopledbModel.class).where("userid", "==", userid).and("fromuserid", "==", fromuserid).orderBy("time", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Empties the whole table, for all users.
     */
    public static boolean deleteAllData() {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.delete(PeopledbModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteById(int id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.deleteById(PeopledbModel.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
