/*
 * Static helpers over the group-member table GroupUserdbModel. Reads for a whole group filter on
 * the groupid column, while single-member reads and deletes pass a user id to findById or
 * deleteById, so they rely on the model's id column holding that user id. updateGroupUserInfo
 * instead selects on the userid column and rewrites every row it finds. Each call opens the shared
 * DbManager from CustomApplication.daoConfig, and a DbException is printed and becomes false,
 * null, 0 or an empty name.
 */
package com.welmevel.rightbe.dbservice;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.dbmodel.GroupUserdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class GroupUserdbService
{
    /**
     * 保存
     * @param groupUserdbModel
     * @return
     */
    public static boolean saveOrUpdate(GroupUserdbModel groupUserdbModel)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            db.saveOrUpdate(groupUserdbModel);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 取群组的用户
     * @param groupid
     * @return
     */
    public static List<GroupUserdbModel> getdbModel(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {

            // The test is on the built selector rather than on query results; the rows come from
            // the findAll on the next line.
            if (db.selector(GroupUserdbModel.class).where("groupid", "==", groupid) != null)
            {
                return db.selector(GroupUserdbModel.class).where("groupid", "==", groupid).findAll();
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }


        return null;

    }

    /**
     * 取用户model
     * @param userid
     * @return
     */
    public static GroupUserdbModel getdbUserModel(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {

            // Looks the member up by user id alone, without any group; returns null when no row
            // matches or the read fails.
            return db.findById(GroupUserdbModel.class, userid);

        }
        catch (DbException e)
        {
            e.printStackTrace();
        }


        return null;

    }

    /**
     * 取群主的model（type为2）
     * @param groupid
     * @return
     */
    public static GroupUserdbModel getdbOwnerUserModel(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            List<GroupUserdbModel> list = null;
            // Filters this group's rows on type 2. If several rows match, list.get(0) returns the
            // first in query order; an empty or null list gives null.
            if (db.selector(GroupUserdbModel.class).where("groupid", "==", groupid).and("type", "==", 2) != null)
            {
                list = db.selector(GroupUserdbModel.class).where("groupid", "==", groupid).and("type", "==", 2).findAll();
            }
            if (list != null && list.size() > 0)
            {
                return list.get(0);
            } else
                return null;

        }
        catch (DbException e)
        {
            e.printStackTrace();
        }


        return null;

    }

    /**
     * 取人的群昵称，如果无就取用户名
     * @param userid
     * @return
     */
    public static String getUserGroupName(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        String username = "";
        try
        {
            // Reads the row up to three times. The group name is passed through
            // CommonUtils.formatString before its length check, and if the result is empty the
            // stored nickname is returned as is. Example: name "" and nickname "Tom" give "Tom";
            // no row at all gives the "" set above.
            if (db.findById(GroupUserdbModel.class, userid) != null)
            {
                username = CommonUtils.formatString(db.findById(GroupUserdbModel.class, userid).getName());
                if (username.length() == 0)
                {
                    username = db.findById(GroupUserdbModel.class, userid).getNickname();
                }
            }


        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
        return username;

    }

    /**
     * 用户与自己是否在同一个群
     * @param userid
     * @return
     */

    public static boolean isGroupMember(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        GroupUserdbModel model = null;
        try
        {
            // Only checks that a row exists for this user id; no group is compared, and a
            // DbException counts as not a member.
            model = db.findById(GroupUserdbModel.class, userid);
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
        if (model != null)
        {
            return true;
        }
        return false;
    }


    /**
     * 取群组的用户个数
     * @param groupid
     * @return
     */
    public static long getdbCount(String groupid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {

            // count() gives the number of rows with this groupid; a DbException falls through to
            // 0, the same result as an empty group.
            if (db.selector(GroupUserdbModel.class).where("groupid", "==", groupid) != null)
            {
                return db.selector(GroupUserdbModel.class).where("groupid", "==", groupid).count();
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

        return 0;

    }

    /**
     * 删除群组的用户
     * @return
     */
    public static boolean deleteModel()
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Removes every member row of every group, not just one group's members.
            db.delete(GroupUserdbModel.class);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * 删除某个用户
     * @param userid
     * @return
     */
    public static boolean deleteGroupUser(String userid)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            db.deleteById(GroupUserdbModel.class, userid);
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新群组客户的昵称。
     * @param userid
     * @param nickname
     * @param header
     * @return
     */
    public static boolean updateGroupUserInfo(String userid, String nickname, String header)
    {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try
        {
            // Selects on the userid column, so every row for this user gets the new nickname and
            // header, with one saveOrUpdate per row.
            List<GroupUserdbModel> list = db.selector(GroupUserdbModel.class).where("userid", "==", userid).findAll();
            if (list != null && list.size() > 0)
            {

                for (GroupUserdbModel model : list)
                {
                    model.setNickname(nickname);
                    model.setHeader(header);
                    db.saveOrUpdate(model);
                }
            }

            // Also returns true when no row matched and nothing was written.
            return true;
        }
        catch (DbException e)
        {
            e.printStackTrace();
            return false;
        }
    }
}
