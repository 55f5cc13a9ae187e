/*
 * Static helpers that save, read and delete one HotLifedbModel row per channel id (langdataid)
 * through the shared DbManager from CustomApplication.daoConfig. A DbException is printed and
 * returned as false or null instead of being thrown. getModel also returns null when no row has
 * the id, so null does not by itself mean an error.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.HotLifedbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 *  程序：热点分享（好友分享+公共分享，好友分享指的是好友+圈子+公共分享）
 */
public class HotLifedbService
{
    /**
     * 保存或者更新频道
     * @param model
     * @return
     */
    public static boolean saveOrUpdate(HotLifedbModel model)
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
     * 取频道的model
     * @param langdataid
     * @return
     */
    public static HotLifedbModel getModel(String langdataid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            return db.findById(HotLifedbModel.class, langdataid);
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 删除频道的model
     * @param langdataid
     * @return
     */
    public static boolean deleteModel(String langdataid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Deleting an id that has no row still returns true.
            db.deleteById(HotLifedbModel.class, langdataid);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }
}
