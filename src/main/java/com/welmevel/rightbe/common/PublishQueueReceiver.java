/*
 * Each queued post goes through a chain of asynchronous steps. The receiver picks it, fetches an
 * upload token only if a local file must go up, uploads the files one after another by recursion,
 * then sends the post and, on success, starts again with the next one. isPublishing is the only
 * shared state: it is set when a post is picked and cleared on every failure and when the queue is
 * empty, which stops a second broadcast from starting a parallel chain. All steps read the login's
 * uid and token from CustomApplication.loginModel.
 */
package com.welmevel.rightbe.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.dbmodel.LangPublishdbModel;
import com.welmevel.rightbe.dbservice.LangPublishService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes in the background what the publish screens leave in LangPublishService ("isBacken"):
 * WJ_AUTO_PUBLISH_Action starts it for quotes (datatype 1), WZTContentStartPublish_Notify_Action
 * for book entries (datatype 0). The newest queued post goes first: its local images are uploaded
 * to Qiniu one by one, addresses already on the web are kept, then the post goes to its server
 * call. On flag "1" it leaves the queue, the screens are told (WJ_PUBLISH_UPDATE_Action or
 * WZTContentPublished_Notify_Action) and the next one follows; otherwise it stays queued for the
 * next start. Registered by CustomApplication.
 */
public class PublishQueueReceiver extends BroadcastReceiver {
    /**
     * Belongs to one receiver instance. A broadcast that arrives while it is true is dropped, not
     * queued, so the post waits for a later broadcast.
     */
    private boolean isPublishing;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions lead here. The intent's action isn't read, because the stored post's
        // datatype decides the server call.
        if (!isPublishing && CommonUtils.isLogin()) {
            publishNext(context);
        }
    }

    private void publishNext(Context context) {
        LangPublishdbModel model = LangPublishService.getOneData(CustomApplication.loginModel.getUid());
        // True only while a post is in hand; an empty queue ends the chain with the flag cleared.
        isPublishing = model != null;
        if (model == null) {
            return;
        }
        // imgdata becomes a list of paths and urls, which can include the add tile.
        List<String> images = CommonUtils.stringToArrayList(CommonUtils.formatString(model.getImgdata()));
        boolean hasLocalImage = false;
        for (String image : images) {
            // An entry is local only if it has no "http" and names an existing file, so urls and
            // the add tile don't count.
            hasLocalImage |= !image.contains("http") && new File(image).isFile();
        }
        if (!hasLocalImage) {
            // With nothing local to upload, no token is fetched and qiniuModel stays null. upload
            // uses it only for existing local files, and none were found.
            upload(context, model, null, images, 0, "");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.getQiniuTokenDo(map, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                CommonModel commonModel = GsonTools.getCommonModel(data);
                // A flag other than "1", or a missing model, stops the chain and the post stays
                // queued.
                QiniuModel qiniuModel = commonModel.getFlag().equals("1") ? GsonTools.getQiniuModel(data) : null;
                if (qiniuModel == null) {
                    isPublishing = false;
                } else {
                    upload(context, model, qiniuModel, images, 0, "");
                }
            }

            @Override
            public void onError(String error) {
                isPublishing = false;
            }
        });
    }

    /** Uploads images from index on, then sends the post with img, the addresses joined by commas. */
    private void upload(Context context, LangPublishdbModel model, QiniuModel qiniuModel, List<String> images, int index, String img) {
        if (index == images.size()) {
            send(context, model, img);
            return;
        }
        String image = images.get(index);
        // A comma is added only after something already collected: "" plus "u1" gives "u1", then
        // "u1,u2".
        String joined = img.length() > 0 ? img + "," : img;
        if (image.contains("http")) {
            // Web addresses are kept as they are.
            upload(context, model, qiniuModel, images, index + 1, joined + image);
        } else if (!new File(image).isFile()) { // the add tile
            // The add tile or a missing file is skipped without adding a comma.
            upload(context, model, qiniuModel, images, index + 1, img);
        } else {
            // The key joins the current time, the uid and the index, and ends in .jpg.
            String key = System.currentTimeMillis() + CustomApplication.loginModel.getUid() + index + ".jpg";
            CommonUtils.uploadFileToQiniu(qiniuModel.getUploadtoken(), qiniuModel.getUploadurl(), key, image, new QiniuCallBack() {
                @Override
                public void onSuccess(String url) {
                    upload(context, model, qiniuModel, images, index + 1, joined + url);
                }

                @Override
                public void onError(String error) {
                    // A failed upload stops the chain and leaves the post queued. The next attempt
                    // starts again from the stored imgdata, which is never changed here.
                    isPublishing = false;
                }

                @Override
                public void onModelSuccess(QiniuUploadModel uploadModel) {
                }
            });
        }
    }

    private void send(Context context, LangPublishdbModel model, String img) {
        // data holds the post's fields as a JSON object of strings. token and img then overwrite
        // whatever it held.
        Map<String, String> maps = new Gson().fromJson(model.getData(), new TypeToken<HashMap<String, String>>() {
        }.getType());
        maps.put("token", CustomApplication.loginModel.getToken());
        maps.put("img", img);
        boolean isWZT = model.getDatatype() == 0;
        String api;
        if (isWZT) {
            // A stored langid (book entries) or id (quotes) marks an edit of an existing post;
            // without it, the post is new.
            api = maps.containsKey("langid") ? "weishu/content/edit.do" : "weishu/content/publish.do";
        } else {
            api = maps.containsKey("id") ? "miniapp/langappid/editlang.do" : "miniapp/langappid/publishlang.do";
        }
        HttpsUtils.miniAppDo(maps, api, new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                if (GsonTools.getCommonModel(data).getFlag().equals("1")) {
                    // The post is deleted first, so getOneData in publishNext can't return the
                    // same post again.
                    LangPublishService.deleteById(model.getId());
                    // The screens are told only after a confirmed publish.
                    context.sendBroadcast(new Intent(isWZT ? "WZTContentPublished_Notify_Action" : "WJ_PUBLISH_UPDATE_Action"));
                    // isPublishing stays true across posts, so the whole queue drains in one
                    // chain.
                    publishNext(context);
                } else {
                    // A refusal leaves the post queued for the next start.
                    isPublishing = false;
                }
            }

            @Override
            public void onError(String error) {
                isPublishing = false;
            }
        });
    }
}
