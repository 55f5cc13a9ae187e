/*
 * Keeps shopping cart entries in the shared xUtils database, scoped by userid and sorted into
 * kinds by a type column that is stored and compared as a string. Methods save entries, fetch one
 * by primary key or all of a user's entries, count entries, and delete by user, goods id, type or
 * primary key. Each call opens the DbManager on its own, and every DbException is printed and
 * becomes false, null or 0.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.ShopCardbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ShopCardbService {

    public static boolean saveOrUpdate(ShopCardbModel model) {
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
     * Returns the entry whose primary key equals id, or null when it is absent or the read fails.
     */
    public static ShopCardbModel getdbDataById(String id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            return db.findById(ShopCardbModel.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns all of the user's entries with no orderBy, so their order is whatever the database
     * returns. Returns null on failure.
     */
    public static  List<ShopCardbModel> getShopCardbModel(String userid){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.selector(ShopCardbModel.class).where("userid","==",userid) != null)
            {
                return db.selector(ShopCardbModel.class).where("userid","==",userid).findAll();
            }else{
                return null;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the number of the user's entries whose type equals the string "2", not a boolean. A
     * result of 0 means either none or a failed query.
     */
    public static long isOneBuyGoods(String userid){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.selector(ShopCardbModel.class).where("userid","==",userid).and("type","==","2") != null)
            {
                return db.selector(ShopCardbModel.class).where("userid","==",userid).and("type","==","2").count();
            }else{
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the same kind of count for the string type "3".
     */
    public static long isJifenGoods(String userid){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.selector(ShopCardbModel.class).where("userid","==",userid).and("type","==","3") != null)
            {
                return db.selector(ShopCardbModel.class).where("userid","==",userid).and("type","==","3").count();
            }else{
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Counts all of the user's entries of any type. It returns 0 both for an empty cart and when
     * the query throws.
     */
    public static long getShopCarCount(String userid){
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.selector(ShopCardbModel.class).where("userid","==",userid) != null)
            {
                return db.selector(ShopCardbModel.class).where("userid","==",userid).count();
            }else{
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static boolean deleteShopCardbModel(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // The delete reuses the selector's WhereBuilder, so it removes exactly the rows that
            // getShopCardbModel returns for this userid.
            db.delete(ShopCardbModel.class,db.selector(ShopCardbModel.class).where("userid", "==", userid).getWhereBuilder());
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteShopCardbModelByGoodsId(String goodsid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Matches on goodsid alone, so it removes that goods' entries under every userid.
            db.delete(ShopCardbModel.class,db.selector(ShopCardbModel.class).where("goodsid", "==", goodsid).getWhereBuilder());
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteShopCardbModelByType(String type) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Removes every row with this type, across all users.
            db.delete(ShopCardbModel.class, db.selector(ShopCardbModel.class).where("type", "==", type).getWhereBuilder());
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteShopCardbModelNotType(String type) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Keeps only rows of the given type. For example, type "2" removes types "1" and "3",
            // but rows with a null type fail the SQL != comparison and are kept.
            db.delete(ShopCardbModel.class, db.selector(ShopCardbModel.class).where("type", "!=", type).getWhereBuilder());
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean deleteShopCardbModelById(String id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.deleteById(ShopCardbModel.class,id);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
