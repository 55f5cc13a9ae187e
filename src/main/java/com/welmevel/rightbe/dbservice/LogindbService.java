/*
 * Persists the login record as LogindbModel rows and treats the first row that findAll returns as
 * the current login. Saving also converts the expiry and copies it into
 * CustomApplication.loginModel.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LogindbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LogindbService {
    public static boolean saveOrUpdateLogindbMode(LogindbModel loginModel) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {

            // Turns expires from seconds into an absolute epoch time in milliseconds: "3600" saved
            // at 1,000,000 ms becomes "4600000". The model is changed in place, so saving the same
            // object again adds the offset a second time. A non-numeric value throws
            // NumberFormatException, which is not caught.
            loginModel.setExpires("" + (Long.valueOf(loginModel.getExpires()) * 1000 + System.currentTimeMillis()));
            db.saveOrUpdate(loginModel);
            CustomApplication.loginModel.setExpires(loginModel.getExpires());
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static LogindbModel getLogindbModel() {
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {

            if(db.selector(LogindbModel.class)!=null){
               List<LogindbModel> modelList= db.selector(LogindbModel.class).findAll();
                if(modelList!=null&&modelList.size()!=0){
                    // Only the first row is used; any other rows in the table are ignored until
                    // deleteLoginModel clears them all.
                    return  modelList.get(0);
                }
            }


        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        return null;

    }
    public static boolean deleteLoginModel() {
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            db.delete(LogindbModel.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
