/*
 * Static helpers that store, read and remove one AtMsgdbModel per group id, flagging whether
 * someone mentioned the user in that group. Each call opens the shared DbManager from
 * CustomApplication.daoConfig and turns a DbException into false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.AtMsgdbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 关于Atmsg数据库服务
 */
public class AtMsgdbService
{

    /**
     * 保存或者更新 是否有人@我的标志。
     * @param model
     * @return
     */
    public static boolean saveOrUpdate(AtMsgdbModel model)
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
     * 删除@消息
     * @param groupid
     * @return
     */
    public static boolean deleteModel(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Deletes by groupid, the same key that getModel passes to findById.
            db.deleteById(AtMsgdbModel.class, groupid);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 取是否有人@我的群组消息
     * @param groupid
     * @return
     */
    public static AtMsgdbModel getModel(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // findById returns null when no row has this id, and the catch also returns null, so
            // the caller cannot tell a missing flag from a failed read.
            return db.findById(AtMsgdbModel.class, groupid);
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }

    }

}
