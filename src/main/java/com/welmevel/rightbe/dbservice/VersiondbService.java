/*
 * Saves version rows and reads one back by primary key from the shared xUtils database, turning
 * database errors into false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.VersiondbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class VersiondbService {

    public static boolean saveOrUpdate(VersiondbModel model) {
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
     * Looks up the row with user as its primary key, so each key has at most one version row. A
     * null result covers both a missing row and a failed query.
     */
    public static  VersiondbModel getVersiondbModel(String user){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            return db.findById(VersiondbModel.class,user);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

}
