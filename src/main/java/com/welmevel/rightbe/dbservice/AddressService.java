/*
 * Static helpers for the address-book table backed by AddressdbModel; each call opens the shared
 * DbManager from CustomApplication.daoConfig. A DbException is printed and reported as false or
 * null instead of being thrown, so callers must check the return value.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.AddressdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * description:通讯录
 */
public class AddressService
{
    /**
     * 保存通讯录记录（同时更新时间）
     * @param friendModel
     * @return
     */
    public static boolean saveOrUpdateAddressdbMode(AddressdbModel friendModel)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);

        try
        {
            // Every save stamps the current time, and getAddressList sorts on that column, so the
            // most recently saved contact comes first.
            friendModel.setTime(System.currentTimeMillis());
            db.saveOrUpdate(friendModel);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除通讯录记录
     * @param friendId
     * @return
     */
    public static boolean deleteById(String friendId)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            db.deleteById(AddressdbModel.class, friendId);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * 取通讯录列表，按时间倒序
     * @param userid
     * @return
     */
    public static List<AddressdbModel> getAddressList(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // orderBy with true sorts descending, newest first, and only rows whose userid equals
            // the argument are returned.
            return db.selector(AddressdbModel.class).where("userid", "==", userid).orderBy("time",true).findAll();
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

}
