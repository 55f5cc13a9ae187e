/*
 * Stores private letters in the LetterdbModel table, keyed by the pair userid and fromuserid.
 * Message rows have isFirst 0. A conversation row has isFirst 1, and its msgId is userid followed
 * by fromuserid. updateConversation builds or removes that conversation row and takes its unread
 * count from getChatUnReadCount. getConversation lists conversation rows and getChat pages through
 * messages. Each method opens the DbManager from CustomApplication.daoConfig and turns a
 * DbException into false, null or a zero count.
 */
package com.welmevel.rightbe.dbservice;

import android.util.Log;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LetterdbModel;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class LetterdbService {

    public static boolean saveOrUpdate(LetterdbModel letterdbModel) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            db.saveOrUpdate(letterdbModel);

        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Counts only message rows (isFirst 0) of the pair that are still unread. The long count is
     * cast to int, and a DbException yields 0.
     */
    public static int getChatUnReadCount(String userId, String fromUserID) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        int count = 0;
        try {
            if (db.selector(LetterdbModel.class).where("userid", "==", userId).and("fromuserid", "==", fromUserID).and("isFirst", "==", 0).and("isRead", "==", 0) != null)

                count = (int) db.selector(LetterdbModel.class).where("userid", "==", userId).and("fromuserid", "==", fromUserID).and("isFirst", "==", 0).and("isRead", "==", 0).count();
            return count;
        } catch (DbException e) {
            e.printStackTrace();
            return count;
        }

    }

    public static long getAllUnReadCount(String userId) {

        return 0;
    }

    /**
     * Returns the user's conversation rows ordered by time ascending, oldest first. pageIndex is a
     * row offset, not a page number.
     */
    public static List<LetterdbModel> getConversation(String userId, int pageIndex, int totalCount) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            List<LetterdbModel> list1 = db.selector(LetterdbModel.class).where("userid", "==", userId).and("isFirst", "==", 1).
                    orderBy("time", true).offset(pageIndex).limit(totalCount).findAll();
            return list1;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }


    }

    /**
     * Returns message rows for one pair in ascending time order. As in getConversation, pageIndex
     * counts rows to skip, so with totalCount 20 the second page needs pageIndex 20.
     */
    public static List<LetterdbModel> getChat(String userId, String fromUserId, int pageIndex, int totalCount) {

        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            List<LetterdbModel> list = db.selector(LetterdbModel.class).where("userid", "==", userId).
                    and("fromuserid", "==", fromUserId).and("isFirst", "==", 0).
                    orderBy("time", true).offset(pageIndex).limit(totalCount).findAll();
            return list;
        } catch (DbException e) {
            e.printStackTrace();
            return null;

        }

    }

    /**
     * 根据只信消息Id查询 数据库
     *
     * @param msgId
     * @return
     */

    public static LetterdbModel getByMsgId(String msgId) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {

            // findById matches the table's primary key against the given string and returns null
            // when no row has it.
            LetterdbModel letterModel = db.findById(LetterdbModel.class, msgId);
            return letterModel;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static LetterdbModel getById(int id) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {

            // Searches the id column among message rows only, so a row with isFirst 1 is never
            // returned here.
            LetterdbModel letterModel = db.selector(LetterdbModel.class).where("id", "==", id).and("isFirst", "==",0).orderBy("time",true)
                    .findFirst();
            return letterModel;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Marks every unread row of the pair as read, whatever its isFirst value, and saves each row
     * separately. If a save throws, the rows already saved stay read while the method returns
     * false.
     */
    public static boolean changeToReadState(String userId, String fromUserId) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(LetterdbModel.class).where("userid", "==", userId).and("fromuserid", "==", fromUserId).and("isRead", "==", 0) != null) {

                List<LetterdbModel> modelList = db.selector(LetterdbModel.class).where("userid", "==", userId).and("fromuserid", "==", fromUserId).and("isRead", "==", 0).findAll();
                if (modelList != null && modelList.size() > 0) {

                    for (LetterdbModel model : modelList) {
                        model.setRead(true);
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
     * Moves every row of the pair whose state is 1 to state 2, with one saveOrUpdate per row. A
     * DbException partway through leaves the same partial result as in changeToReadState.
     */
    public static boolean changeToSendFailState(String userId, String fromUserId) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (db.selector(LetterdbModel.class).where("userid", "==", userId).and("fromuserid", "==", fromUserId).and("state", "==", 1) != null) {

                List<LetterdbModel> modelList = db.selector(LetterdbModel.class).where("userid", "==", userId).and("fromuserid", "==", fromUserId).and("state", "==", 1).findAll();
                if (modelList != null && modelList.size() > 0) {

                    for (LetterdbModel model : modelList) {
                        model.setState(2);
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

    public static boolean deleteChat(String userId, String fromUserId) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            // The where clause has no isFirst condition, so the pair's conversation row is removed
            // along with its messages.
            db.delete(LetterdbModel.class, WhereBuilder.b(("userid"), "==", userId).and(("fromuserid"), "==", fromUserId));
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 通过只信消息Id删除只信记录
     * @param msgId
     * @return
     */

    public static boolean deleteByMsgId(String msgId) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {

            db.deleteById(LetterdbModel.class,msgId);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * When send is true, the pair's conversation row is removed. When it is false, the given
     * letter is turned into that row and saved.
     */
    public static boolean updateConversation(LetterdbModel letter, boolean send) {
        DbManager db = x.getDb(CustomApplication.daoConfig);
        try {
            if (send) {
                String user = letter.getUserid();
                String fromUser = letter.getFromuserid();
                // user + fromUser rebuilds the key that the else branch stores as msgId; for
                // example, userid "u1" and fromuserid "u2" give "u1u2".
                db.deleteById(LetterdbModel.class, user + fromUser);

            } else {
                // The count is taken before this row is saved and covers only isFirst 0 rows, so
                // the conversation row never adds to its own count.
                letter.setUnReadCount(getChatUnReadCount(letter.getUserid(), letter.getFromuserid()));
                letter.setMsgId(letter.getUserid() + letter.getFromuserid());
                Log.e("TAG","保存的msgId="+letter.getMsgId());
                letter.setIsFirst(1);

                letter.setRead(true);

                db.saveOrUpdate(letter);

            }
        } catch (DbException e) {
            e.printStackTrace();
            return false;

        }
        return true;
    }


}
