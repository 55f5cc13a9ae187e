/*
 * Saves message notification rows and looks them up by primary key. Each call opens the DbManager
 * from CustomApplication.daoConfig and turns a DbException into false or null.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.MessageNotifydbModel;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * xutils db操作消息通知
 */
public class MessageNotifydbService {


    /**
     * 保存或更新消息通知
     */
    public static boolean saveOrUpdate (MessageNotifydbModel messageNotifyModel){
        DbManager db= x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(messageNotifyModel);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 根据消息Id查询消息通知
     *
     * @param msgId
     * @return
     */
    public static MessageNotifydbModel getModel(String msgId) {
        DbManager db = x.getDb(CustomApplication.daoConfig);

        try {
            // findById matches the primary key against msgId. A null result means either no such
            // row or a failed query, and callers cannot tell the two apart.
            MessageNotifydbModel model = db.findById(MessageNotifydbModel.class, msgId);
            return model;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }



}
