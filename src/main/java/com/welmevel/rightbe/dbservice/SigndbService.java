/*
 * Saves sign rows keyed by userid in the shared xUtils database and reports whether a user has
 * one, turning database errors into false.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.SigndbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class SigndbService {

    public static boolean saveOrUpdate(SigndbModel model) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean isSign(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Answers true only when a row with primary key userid exists. A failed lookup also
            // answers false, so an error reads the same as not signed.
            if (db.findById(SigndbModel.class, userid) != null) {
                return true;
            } else {
                return false;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}
