/*
 * Three static calls, each posting the login token to one endpoint through HttpsUtils.miniAppDo.
 * Each acts only when the reply's CommonModel flag is "1". getSX stores incoming letters and sends
 * one broadcast per letter plus one summary broadcast. getSXState copies the letter settings into
 * SPManageUtils. getBlack pulls one black-list page per call and keeps its page cursor in
 * SPManageUtils, so repeated calls walk the whole list. All three read
 * CustomApplication.loginModel, so they need a logged-in user.
 */
package com.welmevel.rightbe.lang.viewmodel;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.LetterConstant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbmodel.PeopledbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;
import com.welmevel.rightbe.dbservice.PeopledbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.SXStateModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Private letters (私信) kept in step with the server, as the application's timer asks: new
 * letters, the letter settings, and the black list page by page.
 */
public class LetterViewModel {
    /**
     * Sent as the count parameter. It is also the last-page test: any page shorter than this ends
     * the black-list sync.
     */
    private static final int BLACK_PAGE_SIZE = 50;

    /** Fetches new letters, stores each with its conversation and tells the chat screens. */
    public static void getSX() {
        HttpsUtils.miniAppDo(params(), "miniapp/letter/langappid/receive.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel model = GsonTools.getCommonModel(result);
                // A reply that cannot be parsed, or is not flagged "1", is dropped. Nothing is
                // stored and nothing is broadcast.
                if (model == null || !"1".equals(model.getFlag())) return;
                List<LetterdbModel> letters = GsonTools.getLetterdbModel(result);
                if (letters == null) return;
                String uid = CustomApplication.loginModel.getUid();
                for (LetterdbModel letter : letters) {
                    // Each fetched letter is forced to belong to the logged-in uid. It is also
                    // marked as not sent by self, not first, and unread, whatever the server sent.
                    letter.setUserid(uid);
                    letter.setIsSelf(0);
                    letter.setIsFirst(0);
                    letter.setRead(false);
                    LetterdbService.saveOrUpdate(letter);
                    // Reads back the stored row by msgId and passes it to updateConversation with
                    // false. If the read returns null, that step is skipped.
                    LetterdbModel conversation = LetterdbService.getByMsgId(letter.getMsgId());
                    if (conversation != null) {
                        LetterdbService.updateConversation(conversation, false);
                    }
                    // One SXChatNotify broadcast per letter, carrying that letter's msgId.
                    Intent intent = new Intent(LetterConstant.SXChatNotify);
                    intent.putExtra("msgId", letter.getMsgId());
                    CustomApplication.mContext.sendBroadcast(intent);
                }
                // UnReadOfSXMSGKey is set to false after every flagged reply, even when the letter
                // list is empty.
                SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean(LetterConstant.UnReadOfSXMSGKey, false);
                // The summary SXMessageNotify broadcast goes out only when at least one letter
                // arrived.
                if (letters.size() > 0) {
                    CustomApplication.mContext.sendBroadcast(new Intent(LetterConstant.SXMessageNotify));
                }
            }

            @Override
            public void onError(String e) {
                // A failure is only logged. Nothing is stored and nothing is broadcast.
                Log.e("TAG", "私信获取失败：" + e);
            }
        });
    }

    /** Fetches whether letters are open and to whom, as the letter settings show them. */
    public static void getSXState() {
        HttpsUtils.miniAppDo(params(), "miniapp/letter/langappid/state.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel model = GsonTools.getCommonModel(result);
                if (model == null || !"1".equals(model.getFlag())) return;
                SXStateModel state = GsonTools.getSXStateModel(result);
                // A missing state model leaves both stored settings as they were.
                if (state != null) {
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean(LetterConstant.SXStateKey, state.isState());
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPInt(LetterConstant.SXTypeKey, state.getType());
                }
            }

            // A failed request leaves the stored settings unchanged.
            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * Fetches the next page of the black list into local storage; a short page ends the sync
     * (SXBlackAsyncKey), otherwise SXBlackPageKey moves on.
     */
    public static void getBlack() {
        // The page cursor defaults to 0 on first use. It is read before the request, so the
        // callback writes page + 1 for the page that was actually asked for.
        final int page = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt(LetterConstant.SXBlackPageKey, 0);
        HashMap<String, String> params = params();
        params.put("page", page + "");
        params.put("count", BLACK_PAGE_SIZE + "");
        HttpsUtils.miniAppDo(params, "miniapp/letter/langappid/blacklist.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel model = GsonTools.getCommonModel(result);
                if (model == null || !"1".equals(model.getFlag())) return;
                List<PeopledbModel> people = null;
                try {
                    // The generic data field is serialised back to JSON and parsed as a
                    // PeopledbModel list. If parsing fails, the error is logged and people stays
                    // null.
                    String data = new Gson().toJson(model.getData());
                    people = new Gson().fromJson(data, new TypeToken<List<PeopledbModel>>() {
                    }.getType());
                } catch (Exception e) {
                    Log.e("TAG", "黑名单解析失败：" + e.getMessage());
                }
                // A null or unparsable page counts as 0 rows. That is shorter than a full page, so
                // it ends the sync.
                int count = people == null ? 0 : people.size();
                for (int i = 0; i < count; i++) {
                    PeopledbModel person = people.get(i);
                    // Each row is tagged with the logged-in uid and the black-list type. The
                    // lookup below uses that uid with fromuserid to find an existing row.
                    person.setUserid(CustomApplication.loginModel.getUid());
                    person.setType(LetterConstant.sx_black_people);
                    // id is the table's own generated key, not the server's: update the stored row
                    // for this person, or insert a new one.
                    PeopledbModel stored = PeopledbService.getOneData(person.getUserid(), person.getFromuserid());
                    person.setId(stored == null ? 0 : stored.getId());
                    PeopledbService.saveOrUpdate(person);
                }
                SPManageUtils spm = SPManageUtils.getInstance(CustomApplication.mContext);
                // For example, a reply of 50 rows moves the cursor from 2 to 3. A reply of 12 rows
                // marks the list as synced and resets the cursor to 0.
                if (count < BLACK_PAGE_SIZE) {
                    spm.putSPBoolean(LetterConstant.SXBlackAsyncKey, true);
                    spm.putSPInt(LetterConstant.SXBlackPageKey, 0);
                } else {
                    spm.putSPInt(LetterConstant.SXBlackPageKey, page + 1);
                }
            }

            // A failed request leaves the cursor unchanged, so the next call asks for the same
            // page again.
            @Override
            public void onError(String e) {
            }
        });
    }

    /**
     * Base parameters shared by every request, holding only the login token. getBlack adds page
     * and count to its own fresh map.
     */
    private static HashMap<String, String> params() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        return params;
    }
}
