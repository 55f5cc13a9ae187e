/*
 * Holds shared integer and string constants for the advert and content code, plus two static
 * helpers for local files. fileIsExists reports whether a path names something on disk.
 * onSaveBitmap downloads an image over HTTP into a local file, then records that file's path
 * through SPManageUtils under the caller's key, so the path can later be read back with
 * getSPString and checked with fileIsExists. onSaveBitmap does blocking network I/O, and Android
 * rejects network calls on the main thread, so callers must run it on a background thread.
 */
package com.welmevel.rightbe.Adv.model;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdvertUtils {

    /**
     * Content-mode codes: 0 is the catch-all mode and the seven specific modes take 1 to 7, so
     * each value is distinct.
     */
    public static final int Weiju_Content_Mode = 1;
    public static final int Life_Content_Mode = 2;
    public static final int Topic_Content_Mode = 3;
    public static final int Heart_Content_Mode = 4;
    public static final int My_Content_Mode = 5;
    public static final int Biji_Content_Mode = 6;
    public static final int Sale_Content_Mode = 7;
    public static final int All_Content_Mode = 0;

    /**
     * String keys for stored values. Most hold their own constant name, but a few further down do
     * not (NewChannelDataKey holds "NewChannelDataA"), so code must refer to the constant, not
     * spell out its name, to reach the same entry.
     */
    public static final String WZTFindID = "WZTFindID";
    public static final String DeviceID = "DeviceID";
    public static final String StartGif = "StartGif";
    public static final String HomeBannerData = "HomeBannerData";
    public static final String CommonTypeName = "CommonTypeName";
    public static final String ThirdDataName = "ThirdDataName";
    public static final String WZTBannerData = "WZTBannerData";
    public static final String DiscoverData = "DiscoverData";
    public static final String HeartWordData = "HeartWordData";
    public static final String WZTUserLabelData = "WZTUserLabelData";
    public static final String UserReadData = "UserReadData";
    public static final String HomeStatus = "HomeStatus";
    public static final String AdvStatus = "AdvStatus";
    public static final String MemberInfoData = "MemberInfoData";
    public static final String AdvContentUrl = "AdvContentUrl";
    public static final String HomeContentUrl = "HomeContentUrl";
    public static final String AdvImgPath = "AdvImgPath";
    public static final String HomeImgPath = "HomeImgPath";
    public static final String AdvBgUrl = "AdvBgUrl";
    public static final String HomeBgUrl = "HomeBgUrl";
    public static final String HotCommentData = "HotCommentData";
    public static final String LatestCommentData = "LatestCommentData";
    public static final String DailyClertID = "DailyClertID";
    public static final String OriginalData = "OriginalData";
    public static final String BannerData = "BannerData";
    public static final String HotData = "HotData";
    public static final String LatestData = "LatestData";
    public static final String ClertData = "ClertData";
    public static final String LifeShareData = "LifeShareData";
    public static final String NewLifeData = "NewLifeData";
    public static final String HotTopicData = "HotTopicData";
    public static final String LatestTopicData = "LatestTopicData";
    public static final String NewTopicData = "NewTopicData";
    public static final String NewHeartData = "NewHeartData";
    public static final String FindBannerData = "FindBannerData";
    public static final String BestComment = "BestComment";
    public static final String NewData = "NewData";
    public static final String PopularData = "PopularData";
    public static final String HomeData = "HomeData";
    public static final String CircleData = "CircleData";
    public static final String BestClerkIDKey = "BestClerkIDKey";
    public static final String CareData = "CareData";
    public static final String UserSignTime = "UserSignTime";
    public static final String SignData = "SignData";
    public static final String WeiJuDraftKey = "WeiJuDraftKey";
    public static final String NewMsgTipKey = "NewMsgTipKey";
    public static final String ExchangeCodeID = "ExchangeCodeID";
    public static final String HomeClertData = "HomeClertData";

    /**
     * Eight fixed labels kept in this order; any index into the array must stay between 0 and 7.
     */
    public static final String[] mLabels = new String[]{"短句", "正能量", "名言金句", "感悟句子", "情感句子", "幽默", "早安语录", "情商语录"};

    public static final String UIModeKey = "UIModeKey";
    public static final String HomeLatestMenuKey = "HomeLatestMenuKey";
    public static final String HomeMenuData = "HomeMenuData";
    public static final String MemberOrderInfo = "MemberOrderInfo";
    public static final String UserLevelNameData = "UserLevelNameData";
    public static final String NewMsgNotifyKey = "NewMsgNotifyKey";
    public static final String BookmarkID = "BookmarkID";
    public static final String ReadTimeKey = "ReadTimeKey";
    public static final String SearchHistoryKey = "SearchHistoryKey";
    public static final String RewardDataID = "RewardDataID";
    public static final String LastGetUnReadMsgTime = "LastGetUnReadMsgTime";
    public static final String ImgSaveCount = "ImgSaveCount";
    public static final String ImgSaveTime = "ImgSaveTime";
    public static final String ImgAllCount = "ImgAllCount";
    public static final String RewardCopyCountKey = "RewardCopyCountKey";
    public static final String CopyCountKey = "CopyCountKey";
    public static final String NoNameKey = "NoNameKey";
    public static final String LastCopyKey = "LastCopyKey";
    public static final String LastRecordTimeKey = "LastRecordTimeKey";
    public static final String MoveCommentKey = "MoveCommentKey";
    /**
     * UI_Normal_Mode shares the value 0 with All_Content_Mode, so a stored int alone does not show
     * which of the two sets it belongs to.
     */
    public static final int UI_Normal_Mode = 0;
    public static final int UI_Simple_Mode = 1;
    public static final String CareLangID = "CareLangID";
    public static final String CareUpdateKey = "CareUpdateKey";
    public static final String GetMyInfoKey = "GetMyInfoKey";
    public static final String SearchTipTextKey = "SearchTipTextKey";
    public static final String NewWeijuData = "NewWeijuData";
    public static final String NewBijiData = "NewBijiData";
    /**
     * Default channel lists are comma-separated strings paired by position: the five ids here
     * match the five names on the next line, so splitting both on commas gives parallel arrays,
     * and any edit must keep both counts equal.
     */
    public static final String DefaultChannelData = "30,21,44,116,117";
    public static final String DefaultChannelNameData = "生活分享,话题探索,心里话,笔记,优秀笔记";
    /**
     * Fixed channels use negative ids, four here with four names, which keeps them apart from the
     * positive ids of ordinary channels.
     */
    public static final String DefaultSolidChannelData = "-3,-1,-2,-5";
    public static final String DefaultSolidChannelNameData = "订阅,推荐,微句,微纸条";
    public static final String DefaultFindSolidChannelData = "-6,-7";
    public static final String DefaultFindSolidChannelNameData = "热门,原创";
    public static final int DefaultSolidCount = 5;
    /**
     * Fourteen ids paired in order with the fourteen names on the next line.
     */
    public static final String DefaultWZTChannelData = "3,2,6,7,8,9,17,27,29,30,31,35,36,39";
    public static final String DefaultWZTChannelNameData = "感悟,经验,影评,书评,台词,素材,读书笔记,情感,英文,幽默,心情签名,名人金句,小故事,文案";
    public static final String NewChannelDataKey = "NewChannelDataA";
    public static final String NewChannelNameDataKey = "NewChannelNameDataKeyA";
    public static final String JPUSHRegistrationId = "JPUSHRegistrationId";
    public static final String MyChannelDataKey = "MyChannelDataA";
    public static final String MyChannelNameDataKey = "MyChannelNameDataA";
    public static final String NewWZTChannelDataKey = "NewWZTChannelDataKey";
    public static final String NewWZTChannelNameDataKey = "NewWZTChannelNameDataKey";
    public static final String MyWZTChannelDataKey = "MyWZTChannelDataKey";
    public static final String MyWZTChannelNameDataKey = "MyWZTChannelNameDataKey";
    public static final String whiteKey="whiteKey";

    public static final String CommentOrderKey = "CommentOrderKey";
    public static final String NewSaleData = "NewSaleData";
    public static final String NoAdTimeKey = "NoAdTimeKey";
    public static final String CommentAppKey = "CommentAppKey";
    public static final String CommentBannerData = "CommentBannerData";
    public static final String FilterCoverKey = "FilterCoverKey";
    public static final String XFJZBannerData = "XFJZBannerData";
    public static final String LangClassifyKey = "LangClassifyKey";
    public static final String LangTypeName = "LangTypeNameAll";
    public static final String LoadADTypeKey = "LoadADTypeKey";
    public static final String FirstInstallLoadAdFlag = "FirstInstallLoadAdFlag";
    public static final String FirstViewLoadFlag = "FirstViewLoadFlag";
    public static final String Smart_Rank_State = "SmartRankState";
    public static final String DailyRecommendLangIDKey = "DailyRecommendLangIDKey";
    public static final String DailyRecommendLangTipKey = "DailyRecommendLangTipKey";
    public static final String OriginalBestLangIDKey = "OriginalBestLangIDKey";
    public static final String OriginalBestLangTipKey = "OriginalBestLangTipKey";

    /**
     * Returns false both when nothing exists at the path and when building the File throws, as new
     * File(null) does with a NullPointerException; only an existing path returns true, and a
     * directory counts as existing.
     */
    public static boolean fileIsExists(String url) {
        File f = null;
        try {
            f = new File(url);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Downloads cUrl into fileLocal and overwrites any earlier content there, because the output
     * stream opens with append set to false. Any exception thrown before the last steps skips the
     * preference write, but the file may still hold a partial body.
     */
    public static void onSaveBitmap(String cUrl, final String fileLocal, Context mContext, String key) throws Exception {
        URL url = new URL(cUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Connect and read each time out after 10000 ms, so a stalled server ends in an exception
        // instead of blocking the thread indefinitely.
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        // getContentLength returns -1 when the server sends no length; here the value feeds only
        // the progress step inside the loop.
        int length = conn.getContentLength();
        // Only a 404 status is rejected here; any other status goes on to getInputStream.
        if (conn.getResponseCode() == 404) {
            Log.e("","下载广告图失败");
            throw new Exception("fail!");
        }
        InputStream is = conn.getInputStream();
        OutputStream os = new FileOutputStream(fileLocal, false);
        int count = 0;
        int schedule = 0;
        // Copies in 1024-byte chunks; read returns how many bytes it filled, so only that many are
        // written each pass.
        byte[] buffer = new byte[1024];
        int beforSchedule = 0;
        while ((schedule = is.read(buffer)) != -1) {
            os.write(buffer, 0, schedule);
            count += schedule;
            // progress advances in steps of 3 percent
            if (beforSchedule == 0 || count * 100 / length - 3 >= beforSchedule) {
                beforSchedule += 3;
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
        is.close();
        os.close();
        // The path is stored only after the whole body has been written and both streams are
        // closed.
        SPManageUtils.getInstance(mContext).putSPString(key, fileLocal);
        Log.e("","下载广告图结束");
    }
}
