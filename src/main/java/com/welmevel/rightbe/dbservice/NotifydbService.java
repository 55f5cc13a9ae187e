/*
 * Persists notification rows in the xUtils database configured by CustomApplication.daoConfig and
 * answers per-user queries over them. Each method opens the DbManager itself, so the methods share
 * only the database and can be called in any order. The userid column scopes rows to a user. The
 * state column marks read status: 0 counts as unread, and the read-marking methods set 1. The
 * msgtype column splits rows into kinds. Database errors never propagate: each method prints the
 * stack trace and returns false, null or 0 instead.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.NotifydbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class NotifydbService {

    /**
     * Inserts the model, or updates it when a row with its primary key exists. Returns false only
     * if the database throws.
     */
    public static boolean saveOrUpdate(NotifydbModel model) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(model);
        } catch (DbException e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns one page of the user's notifications, newest first by time. startpage is a
     * zero-based page index, not a row offset.
     */
    public static List<NotifydbModel> getData(String userid, int startpage, int limit) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        // A page size of zero or less, or a negative page index, returns null before any query
        // runs.
        if (limit <= 0 || startpage < 0) {
            return null;
        }
        int pagecount = 0;
        // Converts the page index to a row offset. For example, startpage 2 with limit 20 skips 40
        // rows and yields rows 41 to 60, while page 0 keeps offset 0.
        if (startpage > 0) {
            pagecount = startpage * limit;
        }
        try {
            // orderBy with true sorts descending, so the latest time comes first. A DbException
            // yields null, not an empty list.
            if (db.selector(NotifydbModel.class).where("userid", "==", userid).orderBy("time", true).limit(limit).offset(pagecount) != null) {
                return db.selector(NotifydbModel.class).where("userid", "==", userid).orderBy("time", true).limit(limit).offset(pagecount).findAll();
            } else {
                return null;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteById(long id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.deleteById(NotifydbModel.class, id);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Deletes all of this user's notifications, of every msgtype, and leaves other users' rows
     * alone.
     */
    public static boolean deleteAll(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.delete(NotifydbModel.class, WhereBuilder.b("userid", "==", userid));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Counts the user's rows with state 0 and msgtype zero or above. A row with a null msgtype
     * fails the SQL >= comparison and is not counted until updateOldData gives it msgtype 0.
     */
    public static long getUnReadCount(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).and("msgtype", ">=", 0) != null) {
                return db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).and("msgtype", ">=", 0).count();
            } else {
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Loads the user's state-0 rows and saves each one with state 1. The saves run as separate
     * statements, so if one throws, rows saved before it stay read and the method returns false.
     */
    public static boolean changeToReadState(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0) != null) {
                List<NotifydbModel> notifydbModels = db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).findAll();
                if (notifydbModels != null && notifydbModels.size() > 0) {
                    for (NotifydbModel model : notifydbModels) {
                        model.setState(1);
                        db.saveOrUpdate(model);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sets msgtype to 0 on every row in the table whose msgtype is null, so those rows become
     * visible to the queries that filter on msgtype.
     */
    public static boolean updateOldData(String userid) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(NotifydbModel.class).where("msgtype", "==", null) != null) {
                List<NotifydbModel> notifydbModels = db.selector(NotifydbModel.class).where("msgtype", "==", null).findAll();
                if (notifydbModels != null && notifydbModels.size() > 0) {
                    for (NotifydbModel model : notifydbModels) {
                        model.setMsgtype(0);
                        db.saveOrUpdate(model);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Works like getUnReadCount but matches one exact msgtype. For example, type 2 counts only
     * state-0 rows with msgtype 2.
     */
    public static long getUnReadCountByType(String userid, int type) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).and("msgtype", "==", type) != null) {
                return db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).and("msgtype", "==", type).count();
            } else {
                return 0;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Marks read only the user's unread rows of one msgtype, saving one row at a time. On failure
     * it leaves the same partial result as changeToReadState.
     */
    public static boolean changeToReadStateByType(String userid, int type) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).and("msgtype", "==", type) != null) {
                List<NotifydbModel> notifydbModels = db.selector(NotifydbModel.class).where("userid", "==", userid).and("state", "==", 0).and("msgtype", "==", type).findAll();
                if (notifydbModels != null && notifydbModels.size() > 0) {
                    for (NotifydbModel model : notifydbModels) {
                        model.setState(1);
                        db.saveOrUpdate(model);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Gives the same paged, newest-first listing as getData, limited to one msgtype. The same null
     * result for bad paging and the same page-to-offset conversion apply.
     */
    public static List<NotifydbModel> getDataByType(String userid, int startpage, int limit, int type) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        if (limit <= 0 || startpage < 0) {
            return null;
        }
        int pagecount = 0;
        if (startpage > 0) {
            pagecount = startpage * limit;
        }
        try {
            if (db.selector(NotifydbModel.class).where("userid", "==", userid).and("msgtype", "==", type).orderBy("time", true).limit(limit).offset(pagecount) != null) {
                return db.selector(NotifydbModel.class).where("userid", "==", userid).and("msgtype", "==", type).orderBy("time", true).limit(limit).offset(pagecount).findAll();
            } else {
                return null;
            }
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes only the user's rows of this msgtype, joining both conditions with AND in one
     * delete.
     */
    public static boolean deleteAllByType(String userid, int type) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.delete(NotifydbModel.class, WhereBuilder.b("userid", "==", userid).and("msgtype", "==", type));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
