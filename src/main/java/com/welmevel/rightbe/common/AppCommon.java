/*
 * Static helpers used by screens that show quotes: they restart the app, gate copying and
 * member-only features behind dialogs, build the long-press and collection menus, fetch the
 * server-side copy count, and supply the category lists. The menus read the copy counters stored
 * through SPManageUtils to decide which items to offer. They check login only when an item is
 * tapped, then either call CommonUtils.copy, post to HttpsUtils, or start another activity with
 * the quote in a Bundle. The category helpers all parse the JSON cached under "LangClassifyKey".
 * When that cache is empty, getLangClassify and openChannel fall back to the same built-in table
 * of names and ids.
 */
package com.welmevel.rightbe.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.CopyModel;
import com.welmevel.rightbe.gsonmodel.LangClassifyModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.ChannelHomeActivity;
import com.welmevel.rightbe.lang.activity.ImgLangActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.MemberCenterActivity;
import com.welmevel.rightbe.search.activity.DailyClertActivity;
import com.welmevel.rightbe.search.activity.EditCopyActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own; every method is static and works through CustomApplication's shared
 * fields, SPManageUtils preferences and the activity passed in.
 */
public class AppCommon {
    
    /**
     * 重启应用
     *
     * @param activity
     */
    public static void restartApp(Activity activity) {
        // The launch intent comes from the application context rather than the caller, so it still
        // works when activity is null.
        Intent intent = CustomApplication.mContext.getPackageManager().getLaunchIntentForPackage(CustomApplication.mContext.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application
        // context, not an activity; CLEAR_TOP drops activities above the launcher entry if it is
        // already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CustomApplication.mContext.startActivity(intent);
        // The caller's activity is finished only after the new launch has been requested, and a
        // null activity simply skips this step.
        if (activity != null) {
            activity.finish();
        }
    }
    
    /**
     * 显示复制到达上限
     *
     * @param context
     */
    public static void showCopyAlert(Activity context) {
        // Non-members get three choices (become a member, cancel, watch an ad); members get only
        // the ad or cancel, since membership alone no longer lifts the limit.
        if (!CommonUtils.isMember()) {
            AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
            customBuilder.setTitle("温馨提示").setMessage("亲，复制过于频繁，开通会员或观看一个完整广告解锁")
                    .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(context, MemberCenterActivity.class);
                            context.startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNeutralButton("看广告解锁", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Unlocking by ad is not handled here: a broadcast with action
                            // "REWARD_AD_Action" carries the copy reward post id from
                            // AdManagerUtil.
                            Intent intent = new Intent("REWARD_AD_Action");
                            intent.putExtra("RewardPostId", AdManagerUtil.getInstance().getCopyRewardPostId());
                            // The activity is stored in the shared CustomApplication.weakActivity
                            // field before the broadcast is sent, so it is already set when the
                            // broadcast is delivered.
                            CustomApplication.weakActivity = context;
                            context.sendBroadcast(intent);
                        }
                    });
            customBuilder.create();
            customBuilder.show();
        } else {
            CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
            customBuilder.setTitle("温馨提示").setMessage("亲，超出会员复制次数，观看一个完整广告解锁")
                    .setPositiveButton("看广告解锁", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent("REWARD_AD_Action");
                            intent.putExtra("RewardPostId", AdManagerUtil.getInstance().getCopyRewardPostId());
                            // Same reward-ad hand-off as the non-member branch: store the activity
                            // first, then broadcast.
                            CustomApplication.weakActivity = context;
                            context.sendBroadcast(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            customBuilder.create().show();
        }
        
    }
    
    /**
     * 判断会员并提示开通
     *
     * @return true为已开通，false为未开通
     */
    public static boolean showMemberNeed(Activity context, boolean needReturn, String title) {
        // Members pass straight through with true and see no dialog.
        if (CommonUtils.isMember()) {
            return true;
        }
        // For non-members the dialog is only shown and false is returned at once; the user's
        // button choice takes effect later in the listeners, not through the return value.
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(context);
        customBuilder.setTitle("温馨提示").setMessage(title)
                .setPositiveButton("开通会员", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Login is checked at tap time, so a user who is not logged in is sent to
                        // LoginActivity instead of the member center.
                        if (!CommonUtils.isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, MemberCenterActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }).setNegativeButton("暂不开通", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With needReturn set, declining closes the calling activity, for screens
                        // that cannot be used without membership.
                        if (needReturn) {
                            context.finish();
                        }
                    }
                });
        customBuilder.create().show();
        return false;
    }
    
    /**
     * 显示复制弹框
     *
     * @param context
     * @param content
     * @param isOriginal
     * @param langid
     */
    public static void showMenu(final Activity context, final String content, final boolean isOriginal, final String langid, LangInfoModel model) {
        // A null model means the caller only has raw text, so the shorter copy menu is used;
        // otherwise the richer long-press menu built from the model is shown.
        if (model == null) {
            showCopy(context, content, isOriginal, langid);
        } else {
            showLangLongPressMenu(context, model);
        }
    }

    /**
     * 获取复制次数
     *
     * @param number
     */
    public static void getCopyCount(final Activity context, Integer number, final CopyCallBack callBack) {

        Map<String, String> map = new HashMap<>();
        // A null token is passed through CommonUtils.formatString before going into the request,
        // unlike showCollection, which sends the raw token.
        map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));//获取token
        map.put("title", "");
        map.put("type", "100");
        map.put("id", "");
        // String concatenation turns the Integer into text, so 3 becomes "3" and a null number
        // becomes the literal "null".
        map.put("number", number + "");

        HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                // The reply is parsed twice: once generically to read flag and code, and again as
                // a CopyModel inside the UI-thread runnable to get the count.
                final CommonModel commonModel = GsonTools.getCommonModel(data);
                // Only flag "1" reaches the callback with a count. Token expiry (code 10011) shows
                // a tip and a toast, and any other failure code produces no callback at all.
                if (commonModel.getFlag().equals("1")) {
                    // The callback and dialogs run through runOnUiThread, so callers may touch
                    // views inside onCopyResult.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CopyModel model = GsonTools.getCopyModel(data);
                            if (model != null && callBack != null) {
                                callBack.onCopyResult(model.getCount(), "获取成功");
                            }
                        }
                    });
                } else if (commonModel.getCode().equals(Constant.UserReturnCode.CODE_10011)) {
                    //token过期，需要重新登录
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomApplication.showTip(commonModel, context);
                            Toast.makeText(context, "登录过期，请重新登录~", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(String error) {
                // Network errors report a null count with a message; this path calls the callback
                // directly without switching to the UI thread.
                if (callBack != null) {
                    callBack.onCopyResult(null, "网络异常，请稍后重试");
                }
            }
        });
    }

    /**
     * 显示收藏弹框
     *
     * @param context
     * @param langid
     * @param type
     */
    public static void showCollection(final Activity context, final String langid, final String type, final CollectionCallBack collectionCallBack) {
        // menuList keeps the sheet order, and the click handler maps a tap back to its label
        // through this list, so labels and their handling branches must stay in step.
        final List<String> menuList = new ArrayList<>();
        menuList.add("直接收藏");
        menuList.add("添加到收藏夹");
        ActionSheetDialog dialog = new ActionSheetDialog(context)
                .builder()
                .setTitle("请选择类型")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : menuList) {
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet's which is treated as 1-based: which 1 maps to menuList
                            // index 0 ("直接收藏"), and which 0 or below is ignored.
                            if (which > 0) {
                                if (!CommonUtils.isLogin()) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    String name = menuList.get(which - 1);
                                    if (name.equals("直接收藏")) {
                                        // The callback reports success before the collection
                                        // request is sent, so the caller can update its view
                                        // without waiting for the server.
                                        if (collectionCallBack != null) {
                                            collectionCallBack.onResult(true);
                                        }
                                        Map<String, String> map = new HashMap<>();
                                        map.put("token", CustomApplication.loginModel.getToken());
                                        map.put("sourceid", langid);
                                        map.put("type", type);
                                        // The server reply is only logged and errors are ignored,
                                        // so the result passed to the caller cannot reflect a
                                        // failed request.
                                        HttpsUtils.miniAppDo(map, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                                            @Override
                                            public void onSuccess(String data) {
                                                Log.e("TAG", "收藏结果：" + data);
                                            }

                                            @Override
                                            public void onError(String error) {

                                            }
                                        });
                                    } else if (name.equals("添加到收藏夹")) {
                                        Intent intent = new Intent(context, BookmarkActivity.class);
                                        // The bookmark screen gets id 0 and dataType -1 together
                                        // with the item's source id and type.
                                        intent.putExtra("id", 0);
                                        intent.putExtra("dataType", -1);
                                        intent.putExtra("sourceid", langid);
                                        intent.putExtra("type", type);
                                        // The callback is registered with BookmarkActivity through
                                        // a static setter before the activity starts, wrapped in a
                                        // WeakReference so the static slot does not keep the
                                        // caller alive.
                                        BookmarkActivity.setCallback(new WeakReference<>(collectionCallBack));
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }
    
    /**
     * 显示复制弹框
     *
     * @param context
     * @param content
     * @param isOriginal
     * @param langid
     */
    public static void showCopy(final Activity context, final String content, final boolean isOriginal, final String langid) {
        // Original content is refused with a toast before any menu is built.
        if (isOriginal) {
            ToastUtil.show(context, "亲，原创内容不可以复制哦");
            return;
        }
        final List<String> menuList = new ArrayList<>();
        menuList.add("直接复制");
        menuList.add("选择配图");
        // Two counters decide the extra items: today's remaining copies under the per-day key and
        // bonus copies earned from reward ads.
        int copyCount = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt(CommonUtils.getTodayCopyKey(), 0);
        int copyCount2 = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("RewardCopyCountKey", 0);    //复制增加次数
        // The two extra items are left out only when both counters are exhausted. Example: today
        // -1 and bonus 0 leaves just two items; today -1 and bonus 2, or today 0, gives all four.
        if (copyCount < 0 && copyCount2 <= 0) {
            //显示复制到达上限
        } else {
            menuList.add("生成日签");
            menuList.add("编辑复制");
        }
        ActionSheetDialog dialog = new ActionSheetDialog(context)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : menuList) {
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // As in showCollection, which is 1-based, so menuList.get(which - 1)
                            // picks the tapped label; login is checked only after a tap.
                            if (which > 0) {
                                //可以进行复制操作
                                if (!CommonUtils.isLogin()) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    String name = menuList.get(which - 1);
                                    if (name.equals("直接复制")) {
                                        // The final false argument is passed straight to
                                        // CommonUtils.copy, which does the actual copy.
                                        CommonUtils.copy(context, content, isOriginal, langid, false);
                                    } else if (name.equals("生成日签")) {
                                        //生成日签
                                        LangInfoModel model = new LangInfoModel();
                                        model.setTitle(content);
                                        model.setOriginal(isOriginal);
                                        model.setLangid(langid);
                                        Intent intent = new Intent(context, DailyClertActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("model", model);
                                        bundle.putBoolean("share", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else if (name.equals("编辑复制")) {
                                        //编辑复制
                                        LangInfoModel model = new LangInfoModel();
                                        model.setTitle(content);
                                        model.setOriginal(isOriginal);
                                        model.setLangid(langid);
                                        Intent intent = new Intent(context, EditCopyActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("model", model);
                                        bundle.putBoolean("share", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else if (name.equals("选择配图")) {
                                        // The image picker needs only the quote id, not a full
                                        // model.
                                        Intent intent = new Intent(context, ImgLangActivity.class);
                                        intent.putExtra("langid", langid);
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }
    
    /**
     * 显示语录的长按菜单
     *
     * @param context
     * @param langInfoModel
     */
    public static void showLangLongPressMenu(final Activity context, final LangInfoModel langInfoModel) {
        // Same copy guard as showCopy, but read from the model's own original flag.
        if (langInfoModel.isOriginal()) {
            ToastUtil.show(context, "亲，原创内容不可以复制哦");
            return;
        }
        final List<String> menuList = new ArrayList<>();
        menuList.add("直接复制");
        menuList.add("选择配图");
        // Same counter rule as showCopy: the daily and reward counters together decide whether
        // "生成日签" and "编辑复制" appear.
        int copyCount = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt(CommonUtils.getTodayCopyKey(), 0);
        int copyCount2 = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("RewardCopyCountKey", 0);    //复制增加次数
        if (copyCount < 0 && copyCount2 <= 0) {
            //显示复制到达上限
        } else {
            menuList.add("生成日签");
            menuList.add("编辑复制");
        }
        // Image-and-text sharing is added after the limit check, so it is always offered, even
        // when copying is exhausted.
        menuList.add("图文分享");
        ActionSheetDialog dialog = new ActionSheetDialog(context)
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String name : menuList) {
            dialog.addSheetItem(name, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which > 0) {
                                //可以进行复制操作
                                if (!CommonUtils.isLogin()) {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    // The tapped label is looked up by which - 1, so the branches
                                    // below match by text, not by position, and the order of
                                    // menuList may change freely.
                                    String name = menuList.get(which - 1);
                                    if (name.equals("直接复制")) {
                                        CommonUtils.copy(context, langInfoModel.getTitle(), langInfoModel.isOriginal(), langInfoModel.getLangid(), false);
                                    } else if (name.equals("生成日签")) {
                                        //生成日签
                                        Intent intent = new Intent(context, DailyClertActivity.class);
                                        Bundle bundle = new Bundle();
                                        // Unlike showCopy, the caller's own model is put in the
                                        // Bundle, so the next screen receives its full fields, not
                                        // only title, original flag and id.
                                        bundle.putSerializable("model", langInfoModel);
                                        bundle.putBoolean("share", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else if (name.equals("编辑复制")) {
                                        //编辑复制
                                        Intent intent = new Intent(context, EditCopyActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("model", langInfoModel);
                                        bundle.putBoolean("share", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else if (name.equals("图文分享")) {
                                        // Sharing opens the detail screen with the "share" flag
                                        // set, using the same Bundle keys as the daily-card and
                                        // edit screens.
                                        Intent intent = new Intent(context, LangDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("model", langInfoModel);
                                        bundle.putBoolean("share", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else if (name.equals("选择配图")) {
                                        Intent intent = new Intent(context, ImgLangActivity.class);
                                        intent.putExtra("langid", langInfoModel.getLangid());
                                        context.startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }
    
    //根据分类返回二级分类列表
    public static ArrayList<LangTypeModel> getLangType(int classifyId) {

        // Reads the category JSON cached under "LangClassifyKey"; an empty or missing cache skips
        // parsing entirely.
        String langClassify = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangClassifyKey", "");
        if (!CommonUtils.isEmpty(langClassify)) {
            ArrayList<LangTypeModel> list = GsonTools.getLangTypeModelOfClassify(langClassify, classifyId);
            // Never returns null: a missing cache, a failed parse or an empty result all give a
            // new empty list.
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        return new ArrayList<>();
    }
    
    //返回所有分类的二级分类列表
    public static ArrayList<ArrayList<LangTypeModel>> getAllLangType() {

        // Same cache read as getLangType, but returns the second-level lists for every category
        // instead of one.
        String langClassify = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangClassifyKey", "");
        if (!CommonUtils.isEmpty(langClassify)) {
            ArrayList<ArrayList<LangTypeModel>> list = GsonTools.getAllLangTypeModelOfClassify(langClassify);
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        return new ArrayList<>();
    }
    
    //返回所有分类的二级分类列表
    public static ArrayList<ArrayList<LangTypeModel>> getAllLangType(String langClassify) {
        
        // Works on JSON the caller already has, skipping the preference read; empty input or an
        // empty parse result yields an empty list.
        if (!CommonUtils.isEmpty(langClassify)) {
            ArrayList<ArrayList<LangTypeModel>> list = GsonTools.getAllLangTypeModelOfClassify(langClassify);
            if (list != null && list.size() > 0) {
                return list;
            }
        }
        
        return new ArrayList<>();
    }
    
    /**
     * 返回语录的一级分类
     *
     * @return
     */
    public static List<LangClassifyModel> getLangClassify() {

        // Prefers the cached server categories; the built-in table below is used only when the
        // cache is empty or parses to nothing.
        String langClassify = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangClassifyKey", "");
        if (!CommonUtils.isEmpty(langClassify)) {
            List<LangClassifyModel> list = GsonTools.getLangClassifyModel(langClassify);
            if (list != null && list.size() > 0) {
                return list;
            }
        }

        // Two parallel lists hold names and ids; entry i of one pairs with entry i of the other,
        // so both must gain or lose items together or get(i) below fails.
        List<String> classifyList = new ArrayList<>();
        List<String> langTypeList = new ArrayList<>();
        classifyList.add("短句文案");
        langTypeList.add("24");
        classifyList.add("正能量");
        langTypeList.add("5");
        classifyList.add("感悟文案");
        langTypeList.add("1");
        classifyList.add("情感文案");
        langTypeList.add("8");
        classifyList.add("日常文案");
        langTypeList.add("6");
        classifyList.add("个性文案");
        langTypeList.add("9");
        classifyList.add("有趣文案");
        langTypeList.add("10");
        classifyList.add("行业文案");
        langTypeList.add("14");
        classifyList.add("生活文案");
        langTypeList.add("7");
        classifyList.add("旅行文案");
        langTypeList.add("12");
        classifyList.add("运动文案");
        langTypeList.add("13");
        classifyList.add("古文诗词");
        langTypeList.add("16");
        classifyList.add("作文文案");
        langTypeList.add("23");
        classifyList.add("大自然");
        langTypeList.add("11");
        classifyList.add("花草文案");
        langTypeList.add("15");
        classifyList.add("月份文案");
        langTypeList.add("19");
        classifyList.add("节日文案");
        langTypeList.add("20");
        classifyList.add("节气文案");
        langTypeList.add("21");
        classifyList.add("四季文案");
        langTypeList.add("18");
        classifyList.add("其他文案");
        langTypeList.add("22");
        List<LangClassifyModel> langClassifyList = new ArrayList<>();
        // Each id string is parsed with Long.valueOf, so the first pair becomes name "短句文案" with
        // classify id 24.
        for (int i = 0; i < classifyList.size(); i++) {
            LangClassifyModel langClassifyModel = new LangClassifyModel();
            langClassifyModel.setClassifyId(Long.valueOf(langTypeList.get(i)));
            langClassifyModel.setName(classifyList.get(i));
            langClassifyList.add(langClassifyModel);
        }
        return  langClassifyList;
    }
    
    /**
     * 打开语录频道页面
     *
     * @param context
     */
    public static void openChannel(Context context) {
        // title and type are kept in parallel, one entry per category, the same way as the lists
        // in getLangClassify.
        List<String> title = new ArrayList<>();
        List<String> type = new ArrayList<>();

        String langClassify = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LangClassifyKey", "");
        if (!CommonUtils.isEmpty(langClassify)) {
            List<LangClassifyModel> list = GsonTools.getLangClassifyModel(langClassify);
            if (list != null && list.size() > 0) {
                // Each cached category contributes its name and its id turned into text, for
                // example id 5 becomes "5".
                for (LangClassifyModel model : list) {
                    title.add(model.getName());
                    type.add(model.getClassifyId() + "");
                }
            }
        }
        // The fallback runs both when nothing is cached and when the cache parses to an empty
        // list. It repeats the same 20 pairs as getLangClassify as a separate copy, so an edit to
        // one does not reach the other.
        if (title.size() == 0) {
            title.add("短句文案");
            type.add("24");
            title.add("正能量");
            type.add("5");
            title.add("感悟文案");
            type.add("1");
            title.add("情感文案");
            type.add("8");
            title.add("日常文案");
            type.add("6");
            title.add("个性文案");
            type.add("9");
            title.add("有趣文案");
            type.add("10");
            title.add("行业文案");
            type.add("14");
            title.add("生活文案");
            type.add("7");
            title.add("旅行文案");
            type.add("12");
            title.add("运动文案");
            type.add("13");
            title.add("古文诗词");
            type.add("16");
            title.add("作文文案");
            type.add("23");
            title.add("大自然");
            type.add("11");
            title.add("花草文案");
            type.add("15");
            title.add("月份文案");
            type.add("19");
            title.add("节日文案");
            type.add("20");
            title.add("节气文案");
            type.add("21");
            title.add("四季文案");
            type.add("18");
            title.add("其他文案");
            type.add("22");
        }

        // Both lists are flattened with CommonUtils.listToString and passed as the "title" and
        // "type" extras, so ChannelHomeActivity gets them in matching order.
        Intent intent = new Intent(context, ChannelHomeActivity.class);
        intent.putExtra("title", CommonUtils.listToString(title));
        intent.putExtra("type", CommonUtils.listToString(type));
        context.startActivity(intent);
    }
}
