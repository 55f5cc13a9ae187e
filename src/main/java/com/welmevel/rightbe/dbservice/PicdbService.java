/*
 * Tracks picture rows keyed by media id in the shared xUtils database. Rows are saved, listed for
 * the logged-in user, checked for existence and deleted by id, and every DbException becomes false
 * or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.PicdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class PicdbService {

    public static boolean saveOrUpdate(PicdbModel model) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static List<PicdbModel> getPicList(){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(PicdbModel.class) != null) {
                // The user filter comes from CustomApplication.loginModel, so a login must set it
                // first. A null loginModel throws NullPointerException, which the DbException
                // handler does not catch.
                return db.selector(PicdbModel.class).where("userid","==", CustomApplication.loginModel.getUid()).findAll();
            } else {
                return null;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isHasById(String mediaid){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Looks up mediaid as the primary key. The result is true only when findById returns a
            // row, and false on a database error too.
            if(db.findById(PicdbModel.class,mediaid)!= null){
                return true;
            }else {
                return false;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteById(String mediaid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.deleteById(PicdbModel.class,mediaid);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
