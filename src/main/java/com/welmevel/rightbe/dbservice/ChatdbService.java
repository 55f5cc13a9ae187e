/*
 * Static helpers for chat records in ChatdbModel: save one record, list the records of one owner
 * id, or clear the whole table. Each call opens the shared DbManager from
 * CustomApplication.daoConfig and turns a DbException into false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.ChatdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * description:聊天记录
 */
public class ChatdbService
{
    /**
     * 保存聊天记录
     * @param model
     * @return
     */
    public static boolean saveOrUpdate(ChatdbModel model)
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
        }
        return false;
    }

    /**
     * 取聊天记录
     * @param ownerid
     * @return
     */
    public static List<ChatdbModel> getData(String ownerid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // This test checks the selector object that was built, not any query result; rows are
            // fetched only by the findAll on the next line.
            if (db.selector(ChatdbModel.class).where("ownerid", "==", ownerid) != null)
            {
                return db.selector(ChatdbModel.class).where("ownerid", "==", ownerid).findAll();
            }

        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * 删除聊天记录
     * @return
     */
    public static boolean deleteData()
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // delete(Class) removes every chat row for every owner, not just one owner's records.
            db.delete(ChatdbModel.class);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return false;
    }

}
