/*
 * Static helpers for the commentdb cache, keyed by the prefixed source ids that
 * CommentdbModel.getSourceId and getDataId build. getData and deleteById must be given the same
 * prefixed key that was used when the row was saved, or the row will not be found. Each call opens
 * the shared DbManager from CustomApplication.daoConfig, and a DbException is printed and reported
 * as false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.CommentdbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class CommentdbService
{
    /**
     * 保存问卷或者全文的评论或评论的评论
     * @param model
     * @return
     */
    public static boolean saveOrUpdate(CommentdbModel model)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            db.saveOrUpdate(model);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取问卷或者全文的评论评论的评论
     * @param SourceId
     * @return
     */
    public static CommentdbModel getData(String SourceId)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {

            // Returns null both when no row has this key and when the read fails.
            return db.findById(CommentdbModel.class, SourceId);
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 删除问卷或者全文的评论评论的评论
     * @return
     */
    public static boolean deleteData()
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Clears every cached comment row, whatever its prefix.
            db.delete(CommentdbModel.class);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 删除关注的评论或评论的评论
     * @return
     */
    public static boolean deleteById(String sourceid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            db.deleteById(CommentdbModel.class, sourceid);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }





}
