/*
 * Saves user info rows and reads one back by primary key from the shared xUtils database, turning
 * database errors into false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.UserInfodbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class UserInfodbService {

    public static boolean saveOrUpdate(UserInfodbModel model) {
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
     * Uses user as the primary key value. A null result means either no such row or a failed
     * query, and the caller cannot tell which.
     */
    public static  UserInfodbModel getUserInfodbModel(String user){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            return db.findById(UserInfodbModel.class,user);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

}
