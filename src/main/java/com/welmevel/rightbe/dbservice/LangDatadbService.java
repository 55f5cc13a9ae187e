/*
 * Keeps a set of text values in the LangDatadbModel row whose id is 1, with one setter and one
 * getter for each of gamedata, caredata, hotdata, latestdata and circledata. Each setter reads row
 * 1, changes one field and writes the whole row back. Each getter returns that field, or "0" when
 * the row is missing or the read fails. Row 1 must first be created through saveOrUpdate, because
 * the setters write nothing when it is absent. Every call opens the DbManager from
 * CustomApplication.daoConfig, and the class itself keeps no state.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LangDatadbModel;
import com.welmevel.rightbe.dbmodel.SyncInfodbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LangDatadbService {

    /**
     * Inserts or replaces the whole model. This is the only method here that can create row 1,
     * which every setter and getter below looks up. It returns false only when xUtils throws a
     * DbException.
     */
    public static boolean saveOrUpdate(LangDatadbModel langDatadbModel){
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {

            db.saveOrUpdate(langDatadbModel);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

/**
 * Reads row 1, replaces only its gamedata and writes the full row back, so the other fields keep
 * their stored values. When row 1 does not exist nothing is written, yet true is still returned,
 * so true does not prove that a save happened.
 */
public static boolean setGameData(String gamedata) {
    DbManager db= x.getDb(CustomApplication.daoConfig);
    try {
        LangDatadbModel model = db.findById(LangDatadbModel.class, 1);
        if (model != null) {
            model.setGamedata(gamedata);
            db.saveOrUpdate(model);
        }

    } catch (DbException e) {
        e.printStackTrace();
        return false;
    }
    return true;
}

    public static String getGameData() {
        // This default is returned when row 1 is absent. If the row exists but its gamedata column
        // is null, null is returned instead, since the field value is passed back as it is.
        String data = "0";
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // Row 1 is fetched twice, once for the test and once to read the field, so each
            // successful call costs two queries.
            if(db.findById(LangDatadbModel.class, 1)!=null)
                data = db.findById(LangDatadbModel.class, 1).getGamedata();

        } catch (DbException e) {
            e.printStackTrace();
            // A DbException also maps to "0", so callers cannot tell a failed read from a missing
            // row.
            return "0";
        }
        return data;
    }
    /**
     * Follows the same read, change one field, save steps as setGameData, applied to caredata,
     * with the same true result when row 1 is absent.
     */
    public static boolean setCareData(String caredata) {
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            LangDatadbModel model = db.findById(LangDatadbModel.class, 1);
            if (model != null) {
                model.setCaredata(caredata);
                db.saveOrUpdate(model);
            }

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String getCareData() {
        String data = "0";
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(LangDatadbModel.class, 1)!=null)
                data = db.findById(LangDatadbModel.class, 1).getCaredata();

        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
        return data;
    }
    public static boolean setHotData(String hotdata) {
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            LangDatadbModel model = db.findById(LangDatadbModel.class, 1);
            if (model != null) {
                model.setHotdata(hotdata);
                db.saveOrUpdate(model);
            }

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String getHotData() {
        String data = "0";
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(LangDatadbModel.class, 1)!=null)
                data = db.findById(LangDatadbModel.class, 1).getHotdata();

        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
        return data;
    }
    public static boolean setLatestData(String latestData) {
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            LangDatadbModel model = db.findById(LangDatadbModel.class, 1);
            if (model != null) {
                model.setLatestdata(latestData);
                db.saveOrUpdate(model);
            }

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the latestdata of row 1 by the same rules as getGameData.
     */
    public static String getLatestData() {
        String data = "0";
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(LangDatadbModel.class, 1)!=null)
                data = db.findById(LangDatadbModel.class, 1).getLatestdata();

        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
        return data;
    }

    public static boolean setCircleData(String circleData) {
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            LangDatadbModel model = db.findById(LangDatadbModel.class, 1);
            if (model != null) {
                model.setCircledata(circleData);
                db.saveOrUpdate(model);
            }

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String getCircleData() {
        String data = "0";
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if(db.findById(LangDatadbModel.class,1)!=null)
                data = db.findById(LangDatadbModel.class, 1).getCircledata();

        } catch (DbException e) {
            e.printStackTrace();
            return "0";
        }
        return data;
    }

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
