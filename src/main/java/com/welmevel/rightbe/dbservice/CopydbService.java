/*
 * Static helpers that cache and read CopydbModel rows by language id through the shared DbManager
 * from CustomApplication.daoConfig. saveOrUpdate replaces any row with the same langid.
 * getBylangId returns null both when nothing is cached and when a DbException occurs, which is
 * printed.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.CopydbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * description:缓存那些语言的
 */

public class CopydbService
{

    /**
     * 保存
     * @param rpChaModel
     * @return
     */
    public static boolean saveOrUpdate(CopydbModel rpChaModel)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            db.saveOrUpdate(rpChaModel);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 取语言
     * @param langid 语言ID
     * @return
     */
    public static CopydbModel getBylangId(String langid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            return db.findById(CopydbModel.class, langid);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return null;
    }

}
