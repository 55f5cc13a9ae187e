/*
 * Static helpers over the group table GroupdbModel, looked up by group id and filtered by the
 * owning userid and a string state column. Each setter loads the row by id, changes one field and
 * writes it back; when the row is missing it does nothing but still returns true. Each getter
 * calls findById once to test and again to read, and gives "" or null when the row is absent. List
 * queries leave out state "2", except getAllSaveModel, which keeps only state "1". Every call
 * opens the shared DbManager from CustomApplication.daoConfig and prints a DbException instead of
 * throwing it.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.dbmodel.GroupdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GroupdbService
{
    /**
     * 保存或更新群
     * @param groupdbModel
     * @return
     */
    public static boolean saveOrUpdate(GroupdbModel groupdbModel)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // A blank tip is set to "1" before every save, so each stored group has a tip value; a
            // tip that is already set is kept.
            if (CommonUtils.isEmpty(groupdbModel.getTip()))
                groupdbModel.setTip("1");//默认情况下，有声音、显示通知、显示角标。
            db.saveOrUpdate(groupdbModel);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 设置群组名称
     * @param name
     * @param groupid
     * @return
     */
    public static boolean setGroupName(String name, String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // The existing row is loaded first, so saveOrUpdate writes it back with all its other
            // columns unchanged.
            GroupdbModel chatModel = db.findById(GroupdbModel.class, groupid);
            if (chatModel != null)
            {
                chatModel.setName(name);
                db.saveOrUpdate(chatModel);
            }
            // True is also returned when no group has this id and nothing was written.
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 取群组名称
     * @param groupid
     * @return
     */
    public static String getGroupName(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // A missing group gives "", and a DbException also ends in "" below, so the caller
            // cannot tell the two apart.
            if (db.findById(GroupdbModel.class, groupid) != null)
            {
                return db.findById(GroupdbModel.class, groupid).getName();
            }
            return "";
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 设置群组头像
     * @param header
     * @param groupid
     * @return
     */
    public static boolean setGroupHeader(String header, String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Same load, change and save pattern as setGroupName, here for the header; a missing
            // group is skipped but still reported as true.
            GroupdbModel chatModel = db.findById(GroupdbModel.class, groupid);
            if (chatModel != null)
            {
                chatModel.setHeader(header);
                db.saveOrUpdate(chatModel);
            }
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 取群组头像
     * @param groupid
     * @return
     */
    public static String getGroupHeader(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Returns the stored header, which may itself be null, or "" when the group is missing
            // or the read fails.
            if (db.findById(GroupdbModel.class, groupid) != null)
            {
                return db.findById(GroupdbModel.class, groupid).getHeader();
            }
            return "";
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 设置群组简介
     * @param report
     * @param groupid
     * @return
     */
    public static boolean setGroupReport(String report, String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Same pattern for the report field; a true result does not mean a row was changed.
            GroupdbModel chatModel = db.findById(GroupdbModel.class, groupid);
            if (chatModel != null)
            {
                chatModel.setReport(report);
                db.saveOrUpdate(chatModel);
            }
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 取群组简介
     * @param groupid
     * @return
     */
    public static String getGroupReport(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Returns "" for a missing group or a failed read, and the stored report otherwise.
            if (db.findById(GroupdbModel.class, groupid) != null)
            {
                return db.findById(GroupdbModel.class, groupid).getReport();
            }
            return "";
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return "";

    }

    /**
     *设置群异步系统时戳
     * @param asyncTime
     * @param groupid
     * @return
     */
    public static boolean setGroupTime(String asyncTime, String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            GroupdbModel chatModel = db.findById(GroupdbModel.class, groupid);
            if (chatModel != null)
            {
                // asyncTime is stored as given; setGroupToUnAsyncState writes "0" here for each of
                // the user's groups whose state is not "2".
                chatModel.setAsyntime(asyncTime);
                db.saveOrUpdate(chatModel);
            }
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 取群异步系统时戳
     * @param groupid
     * @return
     */
    public static String getAsyncTime(String groupid)
    {


        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Unlike the name, header and report getters, a missing group or an error gives null
            // here, not "".
            if (db.findById(GroupdbModel.class, groupid) != null)
            {
                return db.findById(GroupdbModel.class, groupid).getAsyntime();
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 群组是否解散
     * @param groupid
     * @return
     */
    public static String getState(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Returns the raw state string, where getAllModel leaves out "2" and getAllSaveModel
            // keeps only "1"; returns null for a missing group or an error.
            if (db.findById(GroupdbModel.class, groupid) != null)
            {
                return db.findById(GroupdbModel.class, groupid).getState();
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 取群Model
     * @param groupid
     * @return
     */
    public static GroupdbModel getModel(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Null both when no group has this id and on a DbException.
            return db.findById(GroupdbModel.class, groupid);
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取所有的群
     * @param userid
     * @return
     */
    public static List<GroupdbModel> getAllModel(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {

            // Keeps this user's groups whose state is not "2"; the test is on the built selector,
            // and the findAll on the next line does the actual read.
            if (db.selector(GroupdbModel.class).where("userid", "==", userid).and("state", "!=", "2") != null)
            {
                return db.selector(GroupdbModel.class).where("userid", "==", userid).and("state", "!=", "2").findAll();
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 取所有保存的群
     * @param userid
     * @return
     */
    public static List<GroupdbModel> getAllSaveModel(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {

            // Keeps only state "1" rows, so groups in any other state, including ones getAllModel
            // returns, are left out.
            if (db.selector(GroupdbModel.class).where("userid", "==", userid).and("state", "==", "1") != null)
            {

                return db.selector(GroupdbModel.class).where("userid", "==", userid).and("state", "==", "1").findAll();
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }


        return null;
    }

    /**
     * 设置所有群异步时戳0
     * @return
     */
    public static boolean setGroupToUnAsyncState(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Same filter as getAllModel, so groups in state "2" keep their stored sync time.
            if (db.selector(GroupdbModel.class).where("userid", "==", userid).and("state", "!=", "2") != null)
            {
                List<GroupdbModel> allGroups = db.selector(GroupdbModel.class).where("userid", "==", userid).and("state", "!=", "2").findAll();
                if (allGroups != null && allGroups.size() > 0)
                {

                    for (GroupdbModel model : allGroups)
                    {
                        // Each group is saved through this class's saveOrUpdate, which also fills
                        // a blank tip with "1". If one save fails, that method prints the error
                        // and returns false, and the loop goes on.
                        model.setAsyntime("0");
                        GroupdbService.saveOrUpdate(model);
                    }
                }
            }
            // True even when the user has no matching groups.
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * 删除某个群
     * @return
     */
    public static boolean deleteModel(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Deletes by group id; an id with no row still returns true.
            db.deleteById(GroupdbModel.class, groupid);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 删除所有的群
     * @return
     */
    public static boolean deleteModel()
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Clears every group of every user, unlike deleteModel(String), which removes only
            // one.
            db.delete(GroupdbModel.class);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

}
