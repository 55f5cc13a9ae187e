/*
 * Saves, reads and deletes LifedbModel rows scoped by the userid column. Each method opens the
 * DbManager from CustomApplication.daoConfig and maps a DbException to false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LifedbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LifedbService {

    public static boolean saveOrUpdate(LifedbModel lifeModel){
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(lifeModel);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    public static List<LifedbModel> getLifedbModel() {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(LifedbModel.class) != null)
                return db.selector(LifedbModel.class).where("userid", "==",CustomApplication.loginModel.getUid()).findAll();

        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static boolean deleteByUserid(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // The selector only builds the WhereBuilder passed to delete; no rows are read.
            db.delete(LifedbModel.class, db.selector(LifedbModel.class).where("userid", "==", userid).getWhereBuilder());
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
