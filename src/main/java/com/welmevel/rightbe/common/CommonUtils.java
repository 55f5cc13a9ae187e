/*
 * Static helpers used across the app: number and JSON parsing, comma-list conversion, random ids
 * and codes, date formatting and relative-time labels, bitmap scaling and encoding, saving images
 * to storage, Qiniu uploads, login and membership checks, and a quota-limited copy-to-clipboard
 * flow. Most helpers are stateless. The rest share static state on CustomApplication (mContext,
 * loginModel, uploadManager, isAutoLogin) and integer or JSON values stored through SPManageUtils
 * preferences. isLogin fills loginModel with a placeholder when it is null, so the membership
 * helpers call it before reading loginModel.getUid(). The upload helpers hand results back
 * asynchronously through QiniuCallBack, and the copy flow reports to the server on a background
 * thread before returning to the UI thread.
 */
package com.welmevel.rightbe.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.CopydbModel;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbservice.CopydbService;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.CopyModel;
import com.welmevel.rightbe.gsonmodel.DateModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and no instance state, so every method can be called directly on the
 * class from any screen.
 */
public class CommonUtils {

    /**
     * Seven short weekday labels with index 0 for Sunday; a Calendar.DAY_OF_WEEK value (1 for
     * Sunday up to 7) needs 1 subtracted before indexing this array.
     */
    static String[] dayNames = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};


    /**
     * Accepts exactly what Long.parseLong accepts: an optional sign followed by decimal digits
     * within the long range. "12" and "-7" give true, while "1.0", "" and an over-long value such
     * as twenty nines give false. A null input also gives false, because parseLong reports it as a
     * NumberFormatException.
     */
    public static boolean isInteger(String str) {

        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }

    /**
     * Needs two things at once: the text must parse as a double, and it must contain a dot. "3.5"
     * gives true, but "3", "1e5" and "NaN" all give false even though they parse.
     */
    public static boolean isDouble(String str) {

        try {
            Double.parseDouble(str);
            if (str.contains(".")) {

                return true;
            }

        } catch (NumberFormatException e) {

        }

        return false;

    }

    /**
     * Tries the integer form first and then the dotted decimal form. "42" and "4.2" are numbers
     * here, but exponent-only forms such as "1e5" are rejected by both checks.
     */
    public static boolean isNumber(String str) {

        boolean isnumber = false;
        if (isInteger(str)) {
            isnumber = true;
        } else if (isDouble(str)) {
            isnumber = true;
        }
        return isnumber;
    }

    /**
     * Returns null rather than throwing when the text is not a JSON object, after printing the
     * stack trace, so callers must check for null before reading fields.
     */
    public static JSONObject stringToJson(String json) {
        try {
            JSONObject root = new JSONObject(json);
            return root;

        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }

    }

    /**
     * Works the same way for a top-level JSON array: malformed text or an object in place of an
     * array gives null.
     */
    public static JSONArray stringToJsonArray(String json) {
        try {
            JSONArray root = new JSONArray(json);
            return root;

        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }

    }

    /**
     * Splits on commas and copies the pieces into a new ArrayList, so callers can add and remove
     * items. String.split drops trailing empty pieces: "a,b,," gives [a, b], while "" gives a
     * single empty element and not an empty list.
     */
    public static ArrayList<String> string2ArrayList(String str) {
        str.replaceAll(" ", "");
        List<String> list = Arrays.asList(str.split(","));
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.addAll(list);
        return arrayList;

    }


    /**
     * Returns the fixed-size list from Arrays.asList. Setting an item works, but add or remove
     * throws UnsupportedOperationException. Callers that need to grow the list should use
     * string2ArrayList.
     */
    public static List<String> stringToArrayList(String str) {
        str.replaceAll(" ", "");
        List<String> arrayList = new ArrayList<String>();
        arrayList = Arrays.asList(str.split(","));
        return arrayList;

    }


    /**
     * The split argument is a regular expression, not literal text. "1.2" split on "." yields an
     * empty list because the dot matches every character, so special characters must be escaped
     * (for example with Pattern.quote). The result is fixed-size, as with the one-argument
     * overload.
     */
    public static List<String> stringToArrayList(String str, String split) {
        str.replaceAll(" ", "");
        List<String> arrayList = new ArrayList<String>();
        arrayList = Arrays.asList(str.split(split));
        return arrayList;

    }

    /**
     * Splits on colons: "12:30" gives [12, 30]. The list is fixed-size, and trailing empty pieces
     * are dropped as with any String.split.
     */
    public static List<String> stringToArrayListByMaoHao(String str) {
        str.replaceAll(" ", "");
        List<String> arrayList = new ArrayList<String>();
        arrayList = Arrays.asList(str.split(":"));
        return arrayList;

    }

    /**
     * Joins items with bare commas and no spaces. The flag turns true after the first item, so a
     * comma goes before every item except the first: [a, b, c] gives "a,b,c". An empty list gives
     * "", null gives null, and null items appear as the text "null".
     */
    public static String listToString(List<String> arrayList) {

        if (arrayList == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (String s : arrayList) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            sb.append(s);
        }
        return sb.toString();

    }


    /**
     * Same join as the List overload. A call with a variable typed as ArrayList binds to this
     * overload because it is the more specific one. The output is the reverse of string2ArrayList
     * when no item contains a comma.
     */
    public static String listToString(ArrayList<String> arrayList) {

        if (arrayList == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        boolean flag = false;
        for (String s : arrayList) {
            if (flag) {
                sb.append(",");
            } else {
                flag = true;
            }
            sb.append(s);
        }
        return sb.toString();

    }


    /**
     * Reads the "userid" field from a JSON object string. A malformed string or a missing key
     * makes org.json throw JSONException, and that becomes "". Numeric values come back as their
     * text form.
     */
    public static String getUserIdFromRedis(String str) {
        JSONObject root = null;

        try {
            root = new JSONObject(str);
            return root.getString("userid");

        } catch (JSONException e2) {
            e2.printStackTrace();
            return "";
        }

    }

    /**
     * Reads the "header" field with the same fallback: "" for bad JSON or a missing key.
     */
    public static String getUserHeaderFromRedis(String str) {
        JSONObject root = null;

        try {
            root = new JSONObject(str);
            return root.getString("header");

        } catch (JSONException e2) {
            e2.printStackTrace();
            return "";
        }

    }

    /**
     * Reads the "nickname" field. Every failure path returns "", never null, so the result can be
     * displayed without a null check.
     */
    public static String getUserNickNameFromRedis(String str) {
        JSONObject root = null;

        try {
            root = new JSONObject(str);
            return root.getString("nickname");

        } catch (JSONException e2) {
            e2.printStackTrace();
            return "";
        }

    }


    /**
     * Random (version 4) UUID in the standard 36-character hyphenated form, upper-cased.
     */
    public static String getMessageUid() {

        return UUID.randomUUID().toString().toUpperCase();
    }


    /**
     * Counts whitespace-only text as empty, because trim removes all characters up to the space
     * code: null, "" and "   " give true, while " a " gives false.
     */
    public static boolean isEmpty(String msg) {
        boolean flag = false;
        if (msg == null || msg.trim().isEmpty()) {
            flag = true;
        }
        return flag;
    }


    /**
     * Eleven independent random decimal digits. A leading zero is possible, so the value must be
     * kept as text; parsed as a number it could have fewer than 11 digits. Nothing here checks for
     * uniqueness.
     */
    public static String getGroupId() {
        String result = "";
        for (int i = 0; i < 11; i++) {
            result = result + (int) (Math.random() * 10);
        }
        return result;
    }

    /**
     * Ten random decimal digits, possibly starting with 0. As with getGroupId, uniqueness is not
     * checked.
     */
    public static String getUserId() {
        String result = "";
        for (int i = 0; i < 10; i++) {
            result = result + (int) (Math.random() * 10);
        }
        return result;
    }


    /**
     * Rounds by formatting and parsing back. Locale.US makes the decimal separator a dot, and
     * turning grouping off keeps out commas such as "1,234"; either would make parseDouble fail.
     * NumberFormat rounds half-even by default: 3.14159 with num 2 gives 3.14, and the exactly
     * representable 0.125 with num 2 gives 0.12.
     */
    public static double numberFormat(double v, int num) {
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
        nf.setGroupingUsed(false);
        nf.setMaximumFractionDigits(num);
        return Double.parseDouble(nf.format(v));
    }


    /**
     * Random UUID with the hyphens removed, giving 32 upper-case hex characters.
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }


    /**
     * Matches 11-digit strings by prefix: 13 followed by any digit; 15 followed by any digit
     * except 4; or 18 followed by 0 or 5 to 9; then eight more digits. "13812345678" matches,
     * while "15412345678" and "17012345678" do not. The anchors reject extra characters before or
     * after.
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    /**
     * Six random decimal digits. A leading zero is allowed, so "000123" is a possible result and
     * the code must stay text.
     */
    public static String getCode() {
        String result = "";
        for (int i = 0; i < 6; i++) {
            result = result + (int) (Math.random() * 10);
        }
        return result;
    }


    /**
     * Takes the 32-bit hash of a random UUID string, makes it non-negative, zero-pads it to 15
     * digits and puts "1" in front. A hash of -12345 becomes "1000000000012345", which is always
     * 16 characters long.
     */
    public static String getOrderIdByUUID() {
        int hashCodeV = UUID.randomUUID().toString().hashCode();
        if (hashCodeV < 0) {//有可能是负数
            hashCodeV = -hashCodeV;
        }
        // 0 代表前面补充0
        // 15 代表长度为15
        // d 代表参数为整数型
        return "1" + String.format("%015d", hashCodeV);
    }

    /**
     * Parses with the given SimpleDateFormat pattern in the default time zone and returns epoch
     * milliseconds. When parsing fails, the exception is printed and the current time is returned
     * instead, so callers cannot tell a bad string from the present moment.
     */
    public static long dateToTime(String str_date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long d = System.currentTimeMillis();
        try {
            Date date = sdf.parse(str_date);
            d = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }


    /**
     * Formats epoch milliseconds as a full date and time, with a 24-hour clock, in the device's
     * default time zone.
     */
    public static String timeToDate(long lo_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(lo_date);

        return sdf.format(date);

    }

    /**
     * Date only, with dots between the parts and no time of day; the default time zone decides
     * which day a timestamp falls on.
     */
    public static String timeToSimpleDate(long lo_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(lo_date);

        return sdf.format(date);

    }


    /**
     * Compact year-month-day digits followed by six zeros, giving a 14-digit id that always points
     * to the start of that day whatever time lo_date holds.
     */
    public static String timeToTimeid(long lo_date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(lo_date);

        return sdf.format(date) + "000000";

    }

    /**
     * Keeps only the time of day as HHmmss followed by three millisecond digits, and drops the
     * date. The substring (11, 19) picks "HH:mm:ss" out of the full formatted string. The
     * millisecond branches pad 7 to "007" and 42 to "042". For example 09:05:07.042 gives the text
     * "090507042", which parses to 90507042 because the leading zero disappears in a long.
     */
    public static long timeToNumber(long lo_date) {
        long millis = lo_date % 1000;
        lo_date = lo_date / 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(lo_date * 1000);
        String str = sdf.format(date);
        str = str.substring(11, 19);

        str = str.replace(":", "");

        if (millis < 10) {
            str = str + "00" + millis;
        } else if (millis < 100) {
            str = str + 0 + millis;
        } else {
            str = str + millis;
        }
        System.out.print("str=" + str + "\r\n");
        long ret = Long.valueOf(str);
        return ret;

    }


    /**
     * Six random digits where a first digit of 0 is changed to 1, so the result always reads as a
     * number from 100000 to 999999. Because of that change, the first digit is 1 twice as often as
     * any other digit.
     */
    public static String getLuckyNumber() {
        String result = "";
        for (int i = 0; i < 6; i++) {
            int luckynum = (int) (Math.random() * 10);
            if (i == 0 && luckynum == 0) {
                luckynum = 1;
            }

            result = result + luckynum;
        }
        return result;
    }


    /**
     * Keeps the first 16 characters of MD5.GetMD5Code(key). substring throws if that method
     * returns fewer than 16 characters.
     */
    public static String getAESKey(String key) {
        String md5 = MD5.GetMD5Code(key);
        return md5.substring(0, 16);
    }

    /**
     * Uses a partial Fisher-Yates shuffle. Each round picks a random slot among the max+1
     * remaining ones, takes its value, moves the last remaining value into that slot and shrinks
     * the range. The result is a permutation of 0..Total-1 shifted up by 10000001. Total 3 gives
     * 10000001, 10000002 and 10000003 in random order. Total 0 gives an empty array, and a
     * negative Total throws NegativeArraySizeException.
     */
    public static int[] GetRandomSequence(int Total) {
        int[] teData = new int[Total];
        int[] result = new int[Total];

        for (int i = 0; i < Total; i++) {
            teData[i] = i;
        }
        Random g = new Random();
        int max = Total - 1;
        for (int i = 0; i < Total; i++) {
            int temp = g.nextInt(max + 1);
            result[i] = teData[temp] + 10000001;// 最小为10000001
            teData[temp] = teData[max];
            max = max - 1;
        }
        return result;
    }


    /**
     * Uses the same shuffle as GetRandomSequence but builds a comma-joined string, adding a comma
     * after every value except the last. Total 3 might give "10000002,10000003,10000001", and
     * Total 0 gives "".
     */
    public static String GetRandomSeq(int Total) {
        int[] teData = new int[Total];
        String result = "";

        for (int i = 0; i < Total; i++) {
            teData[i] = i;
        }
        Random g = new Random();
        int max = Total - 1;
        for (int i = 0; i < Total; i++) {
            int temp = g.nextInt(max + 1);
            result = result + (teData[temp] + 10000001);// 最小为10000001
            if (i != Total - 1) {
                result = result + ",";
            }
            teData[temp] = teData[max];
            max = max - 1;
        }
        return result;
    }


    /**
     * Returns a value from 1 to maxnum inclusive. For maxnum 5, Math.random()*5 lies in [0, 5) and
     * truncates to 0..4, and adding 1 gives 1..5. maxnum 0 always gives 1.
     */
    public static int getRedPrizeNumber(int maxnum) {
        int ret = 0;
        ret = (int) (Math.random() * maxnum) + 1;
        return ret;
    }


    /**
     * Validates every argument first. A blank token, base URL or key, or null or empty data, is
     * reported through LangPublishActivity.uploadError and ends in onError(null) without any
     * upload. The completion handler runs later. On success the public URL is weburl and key
     * joined with nothing between them, so weburl must already end with its separator. onError
     * never receives a message; details go only to uploadError.
     */
    public static void uploadBytesToQiniu(String token, String weburl, String key, byte[] data, QiniuCallBack qiniuCallBack) {
        try {

                if (CommonUtils.isEmpty(token) || CommonUtils.isEmpty(weburl) || CommonUtils.isEmpty(key) || data == null || data.length == 0) {
                    LangPublishActivity.uploadError("七牛云sdk上传图片参数缺少");
                    if (qiniuCallBack != null) {
                        qiniuCallBack.onError(null);
                    }


                } else {
                    // The shared upload manager is created by CustomApplication.initQiniu. When it
                    // is missing, this reports the fact and calls initQiniu before put, which
                    // reads the field again.
                    if (CustomApplication.uploadManager == null) {
                        LangPublishActivity.uploadError("七牛云上传对象为空");
                        CustomApplication.customApplication.initQiniu();
                    }
                    // Starts an asynchronous upload of the bytes under the given key, with null
                    // upload options. The key parameter of the handler is not used; the caller's
                    // key builds the URL.
                    CustomApplication.uploadManager.put(data, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key2, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                if (qiniuCallBack != null) {
                                    String url = weburl + key;
                                    qiniuCallBack.onSuccess(url);
                                }
                            } else {
                                // formatString turns a null error text into "", so the report
                                // never contains the word null.
                                LangPublishActivity.uploadError("七牛云sdk上传图片错误信息：" + formatString(info.error));
                                if (qiniuCallBack != null) {
                                    qiniuCallBack.onError(null);
                                }
                            }
                        }
                    }, null);

                }
        }catch (Exception e){
            // Catches exceptions thrown synchronously while the upload is being set up, and turns
            // them into the same error report and onError(null). Failures inside the asynchronous
            // handler are not caught here.
            LangPublishActivity.uploadError("七牛云sdk上传图片异常信息："+formatString(e.getMessage()));
            if (qiniuCallBack != null) {
                qiniuCallBack.onError(null);
            }
        }
    }


    /**
     * Uploads a local file path under the given key with no argument checks. Success passes weburl
     * and key joined to onSuccess, and any failure passes null to onError. The call relies on
     * CustomApplication.uploadManager already being set.
     */
    public static void uploadFileToQiniu(String token, String weburl, String key, String filepath, QiniuCallBack qiniuCallBack) {
        CustomApplication.uploadManager.put(filepath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key2, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    if (qiniuCallBack != null) {
                        String url = weburl + key;
                        qiniuCallBack.onSuccess(url);
                    }
                } else {
                    if (qiniuCallBack != null) {
                        qiniuCallBack.onError(null);
                    }
                }
            }
        }, null);

    }



    /**
     * Uploads up to three images from a comma-separated path list, one after another. For each
     * image the original file is uploaded first. Then the file is decoded locally for its size, a
     * 120x120 thumbnail is made and uploaded as JPEG, and only then does the next image start.
     * Paths after the third are ignored. The first failed step calls onError(null) and stops the
     * chain; files already uploaded stay on the server.
     */
    public static void uploadFilesToQiniu(String token, String weburl, String filepaths, QiniuCallBack qiniuCallBack) {

        final List<String> fileList = stringToArrayList(filepaths);
        if (fileList == null || fileList.size() == 0) {
            if (qiniuCallBack != null) {
                qiniuCallBack.onError(null);
                return;
            }
        }
        // The single model is shared by all nested handlers. Each step appends to url, surl, w and
        // h with commas, so position i in every field describes the same image.
        final QiniuUploadModel model = new QiniuUploadModel();
        // One timestamp prefix p groups the keys of one call: p+"1.jpg" and p+"1s.jpg" for the
        // first image and its thumbnail, and so on up to p+"3s.jpg".
        final long p = System.currentTimeMillis();
        final String key = p + "1.jpg";
        CustomApplication.uploadManager.put(fileList.get(0), key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key2, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    String url = weburl + key;
                    // The file is decoded only after its upload has succeeded, to record the pixel
                    // size of the original image in the model.
                    Bitmap bitmap = BitmapFactory.decodeFile(fileList.get(0));
                    model.setUrl(url);
                    model.setH(bitmap.getHeight() + "");
                    model.setW(bitmap.getWidth() + "");
                    // getZoomImage with 120 by 120 scales each axis on its own, so thumbnails are
                    // exactly 120x120 and non-square images are stretched, not cropped.
                    Bitmap thumbnailBitmap = CommonUtils.getZoomImage(bitmap, 120, 120);
                    bitmap.recycle();
                    final String key2s = p + "1s.jpg";
                    // bitmapToBytes encodes the thumbnail as JPEG at quality 100 and recycles it,
                    // so the thumbnail bitmap cannot be used after this call.
                    CustomApplication.uploadManager.put(CommonUtils.bitmapToBytes(thumbnailBitmap), key2s, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String key22, ResponseInfo info2, JSONObject response2) {
                            if (info2.isOK()) {
                                model.setSurl(weburl + key2s);


                                // With only one path the chain ends here and onModelSuccess gets a
                                // model holding a single entry per field.
                                if (fileList.size() > 1) {
                                    final String key23 = p + "2.jpg";
                                    CustomApplication.uploadManager.put(fileList.get(1), key23, token, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key2, ResponseInfo info, JSONObject response) {
                                            if (info.isOK()) {
                                                Bitmap bitmap2 = BitmapFactory.decodeFile(fileList.get(1));

                                                // A comma is added before the second entry, so after
                                                // two images url reads "W+p1.jpg,W+p2.jpg", where W
                                                // is weburl.
                                                model.setUrl(model.getUrl() + "," + weburl + key23);
                                                model.setW(model.getW() + "," + bitmap2.getWidth());
                                                model.setH(model.getH() + "," + bitmap2.getHeight());
                                                Bitmap thumbnailBitmap2 = CommonUtils.getZoomImage(bitmap2, 120, 120);
                                                bitmap2.recycle();
                                                final String key2s2 = p + "2s.jpg";
                                                CustomApplication.uploadManager.put(CommonUtils.bitmapToBytes(thumbnailBitmap2), key2s2, token, new UpCompletionHandler() {
                                                    @Override
                                                    public void complete(String key2, ResponseInfo info2, JSONObject response2) {
                                                        if (info2.isOK()) {
                                                            model.setSurl(model.getSurl() + "," + weburl + key2s2);
                                                            // The third image is handled only when the list has
                                                            // more than two paths; otherwise the two-entry model
                                                            // is delivered at the else branch below.
                                                            if (fileList.size() > 2) {
                                                                final String key2m = p + "3.jpg";
                                                                // The third upload has the same steps as the second,
                                                                // using keys p+"3.jpg" and p+"3s.jpg".
                                                                CustomApplication.uploadManager.put(fileList.get(2), key2m, token, new UpCompletionHandler() {
                                                                    @Override
                                                                    public void complete(String key2, ResponseInfo info, JSONObject response) {
                                                                        if (info.isOK()) {
                                                                            Bitmap bitmap2 = BitmapFactory.decodeFile(fileList.get(2));

                                                                            model.setUrl(model.getUrl() + "," + weburl + key2m);
                                                                            model.setW(model.getW() + "," + bitmap2.getWidth());
                                                                            model.setH(model.getH() + "," + bitmap2.getHeight());
                                                                            Bitmap thumbnailBitmap2 = CommonUtils.getZoomImage(bitmap2, 120, 120);
                                                                            bitmap2.recycle();
                                                                            final String key2s2 = p + "3s.jpg";
                                                                            CustomApplication.uploadManager.put(CommonUtils.bitmapToBytes(thumbnailBitmap2), key2s2, token, new UpCompletionHandler() {
                                                                                @Override
                                                                                public void complete(String key2, ResponseInfo info2, JSONObject response2) {
                                                                                    if (info2.isOK()) {
                                                                                        model.setSurl(model.getSurl() + "," + weburl + key2s2);
                                                                                        if (qiniuCallBack != null) {
                                                                                            // This is the deepest point of the chain: all three
                                                                                            // originals and thumbnails have been uploaded, so
                                                                                            // the model is complete.
                                                                                            qiniuCallBack.onModelSuccess(model);
                                                                                        }
                                                                                    } else {
                                                                                        if (qiniuCallBack != null) {
                                                                                            qiniuCallBack.onError(null);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }, null);

                                                                        } else {
                                                                            if (qiniuCallBack != null) {
                                                                                qiniuCallBack.onError(null);
                                                                            }
                                                                        }
                                                                    }
                                                                }, null);

                                                            } else {
                                                                // Exactly two paths: both images and both thumbnails
                                                                // have been uploaded.
                                                                if (qiniuCallBack != null) {
                                                                    qiniuCallBack.onModelSuccess(model);
                                                                }
                                                            }

                                                        } else {
                                                            if (qiniuCallBack != null) {
                                                                qiniuCallBack.onError(null);
                                                            }
                                                        }

                                                    }
                                                }, null);
                                            } else {
                                                if (qiniuCallBack != null) {
                                                    qiniuCallBack.onError(null);
                                                }
                                            }
                                        }
                                    }, null);
                                } else {
                                    // Single-path case, delivered once the first thumbnail upload
                                    // has succeeded.
                                    if (qiniuCallBack != null) {
                                        qiniuCallBack.onModelSuccess(model);
                                    }
                                }

                            } else {
                                if (qiniuCallBack != null) {
                                    qiniuCallBack.onError(null);
                                }
                            }

                        }
                    }, null);

                } else {
                    if (qiniuCallBack != null) {
                        qiniuCallBack.onError(null);
                    }
                }
            }
        }, null);

    }



    /**
     * Scales to exactly w by h, with separate factors for the two axes and bilinear filtering. A
     * 400x200 source scaled to 100x100 uses 0.25 horizontally and 0.5 vertically, so the aspect
     * ratio is not kept. The source bitmap is left as it is.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * Encodes as JPEG at quality 100 and then recycles the input and asks for garbage collection.
     * The caller gives up the bitmap by calling this. The byte array is taken before the stream is
     * closed.
     */
    public static byte[] bitmapToBytes(Bitmap photo) {
        if (photo == null) {
            System.out.print("图片是空的" + "\n");
        }
        byte[] photoBytes = null;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (photo != null && !photo.isRecycled()) {
            photo.recycle();
            System.gc();
        }
        photoBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }
        return photoBytes;
    }

    /**
     * Shows a decimal string with exactly two fraction digits: "1.5" gives "1.50", and null or ""
     * gives "0.00". Text that does not parse as a double throws NumberFormatException.
     * DecimalFormat rounds half-even by default.
     */
    public static String textToMoney(String money0) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (money0 == null || money0.length() == 0) {
            money0 = "0.00";
        }
        double money = Double.valueOf(money0);
        money0 = "" + df.format(money);
        return money0;
    }

    /**
     * 按kb规定图片大小
     *
     * @param bitmap
     * @param kb
     * @return
     */
    public static Bitmap getZoomImage(Bitmap bitmap, double kb) {
        // A null or recycled bitmap gives null instead of failing during measurement.
        if (bitmap == null

                ) {
            return null;
        }

        if (bitmap.isRecycled()) {
            return null;
        }

        // The size is measured as a lossless PNG encoding and counted in whole KB by integer
        // division, so 1500 bytes counts as 1 KB.
        int lenght = bitmapToByteArray(bitmap, false).length / 1024;
        // Repeats until the measured size is at or below kb, because PNG size does not fall
        // exactly in proportion to pixel count and one pass may not be enough.
        while (lenght > kb) {
            // Encoded size follows area, so each side is divided by the square root of the ratio:
            // 400 KB against a 100 KB limit gives a ratio of 4, and width and height are halved.
            double bi = lenght / kb;
            bitmap = getZoomImage(bitmap, bitmap.getWidth() / Math.sqrt(bi), bitmap.getHeight() / Math.sqrt(bi));
            lenght = bitmapToByteArray(bitmap, false).length / 1024;
        }
        return bitmap;
    }

    /***
     * 图片的缩放方法
     *
     * @param bgimage 源图片资源
     * @param newWidth 缩放后宽度
     * @param newHeight 缩放后高度
     */

    public static Bitmap getZoomImage(Bitmap bgimage, double newWidth,
                                      double newHeight) {
        // Returns null for a null or recycled source, and also when either target size is zero or
        // negative. The source is never recycled here, so the caller still owns it.
        if (bgimage == null

                ) {
            return null;
        }

        if (bgimage.isRecycled()) {
            return null;
        }

        // Refusing sizes of zero or less keeps the scale factors positive, which createBitmap
        // needs.
        if (newWidth <= 0 || newHeight <= 0) {
            return null;
        }
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // Builds a filtered copy through a scale matrix. Scaling 300x200 to 120x120 uses factors
        // 0.4 and 0.6, so the aspect ratio changes to fit the exact target size.
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width, (int) height, matrix, true);
        return bitmap;
    }

    /**
     * bitmap 转 byte[]
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */
    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        // A null or recycled bitmap gives null, so callers must check before reading length.
        if (bitmap == null) {
            return null;
        }
        if (bitmap.isRecycled()) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the bytes; the result suits
        // size measurement and exact copies.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written all pixels to the stream, so the
        // returned bytes stay valid when needRecycle is true.
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取缩放后的图片分辨率
     *
     * @param filePath      源文件路径
     * @param viewWidth    缩放后宽度
     * @param viewHeight   缩放后高度
     * @return
     */
    public static Bitmap getImageThumbnail(String filePath, int viewWidth, int viewHeight) {
        // Decodes in two passes. The first pass reads only the image size and allocates no pixels.
        // The second decodes a subsampled copy, which ThumbnailUtils then center-crops to exactly
        // viewWidth by viewHeight.
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only mode fills outWidth and outHeight, and decodeFile returns no bitmap in this
        // mode.
        options.inJustDecodeBounds = true;
        // 静态解析这个图片,获得采样率
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // Must be turned off before the second decode, or that call would again return only the
        // size.
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        // viewWidth and viewHeight must be positive, because a zero makes these divisions throw
        // ArithmeticException.
        int beWidth = w / viewWidth;
        int beHeight = h / viewHeight;
        int be = 1;
        // The smaller of the two ratios is used so that both sides of the decoded image stay at
        // least as large as the target. For a 4000x3000 file and a 200x200 target the ratios are
        // 20 and 15, and 15 is chosen.
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        // BitmapFactory rounds inSampleSize down to a power of two, so 15 acts as 8 and decodes
        // the 4000x3000 file at 500x375 before cropping. A ratio below 1 has already become 1
        // above, which means full size.
        options.inSampleSize = be;
        // 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds 设为 false
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // 利用ThumbnailUtils来创建缩放的bitmap
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, viewWidth, viewHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 获取缩放后的图片分辨率
     *
     * @param bitmap      源图片
     * @param viewWidth    缩放后宽度
     * @param viewHeight   缩放后高度
     * @return
     */
    public static Bitmap getImageThumbnail(Bitmap bitmap, int viewWidth, int viewHeight) {
        // The result comes from ThumbnailUtils.extractThumbnail, which scales and center-crops to
        // exactly viewWidth by viewHeight. OPTIONS_RECYCLE_INPUT recycles the bitmap passed in, so
        // the caller must use only the returned one. The sizes must be positive, or the divisions
        // below throw.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / viewWidth;
        int beHeight = h / viewHeight;
        int be = 1;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        // 利用ThumbnailUtils来创建缩放的bitmap
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, viewWidth, viewHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Current hour on a 24-hour clock, from 0 to 23, in the device's default time zone.
     */
    public static int getHourOfDay() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Current weekday in Calendar numbering: 1 is Sunday and 7 is Saturday.
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }


    /**
     * Turns a category label into its numeric code; getLifeTypeName does the reverse. The codes
     * are -1, 1 to 9 and 101. Any unknown label gives 0, and a null label throws
     * NullPointerException.
     */
    public static int getLifeTypeByName(String type) {
        if (type.equals("广告")) {
            return -1;
        } else if (type.equals("视频")) {
            return 1;
        } else if (type.equals("直播")) {
            return 2;
        } else if (type.equals("美图")) {
            return 3;
        } else if (type.equals("美文")) {
            return 4;
        } else if (type.equals("成语")) {
            return 5;
        } else if (type.equals("悬疑")) {
            return 6;
        } else if (type.equals("故事")) {
            return 7;
        } else if (type.equals("搞笑")) {
            return 8;
        } else if (type.equals("常识")) {
            return 9;
        } else if (type.equals("段子")) {
            return 101;
        } else {
            return 0;
        }
    }

    /**
     * Cuts content into pieces of count characters, with a shorter last piece. Text shorter than
     * count comes back as one element, and "" gives [""]. count must be positive, or the division
     * below throws. Pieces are cut by UTF-16 units, so a surrogate pair can be split across two
     * pieces.
     */
    public static List<String> getListFromContent(String content, int count) {
        List<String> resultStrings = new ArrayList<String>();
        int len = content.length();
        if (len < count) {
            resultStrings.add(content);
        } else {
            // The number of rows is rounded up: 10 characters with count 4 gives 2 full rows plus
            // a remainder, so 3 rows.
            int hang = len / count;
            int last = len % count;
            if (last != 0) {
                hang += 1;
            }
            int before = 0;
            // Row i takes characters from before up to count*i, and the last row runs to the end.
            // For 10 characters and count 4 the rows are [0,4), [4,8) and [8,10).
            for (int i = 1; i <= hang; i++) {
                String temp = "";
                if (i != hang) {
                    temp = content.substring(before, count * i);
                } else {
                    temp = content.substring(before, len);
                }
                before = count * i;
                resultStrings.add(temp);
            }
        }

        return resultStrings;
    }

    /**
     * time is in seconds, not milliseconds. Fields are unpadded numeric strings: the month starts
     * at 1 and the week runs from 1 for Sunday to 7. The day field becomes a fixed label for today
     * when the timestamp falls on the device's current calendar day.
     */
    public static DateModel getDateModel(long time) {
        Calendar calendar = Calendar.getInstance();
        int year0 = calendar.get(Calendar.YEAR);
        int month0 = calendar.get(Calendar.MONTH);
        int day0 = calendar.get(Calendar.DAY_OF_MONTH);

        // The current year, month and day were read before setTime replaced them; after this line
        // the calendar holds the target time.
        calendar.setTime(new Date(time * 1000));
        DateModel dateModel = new DateModel();
        dateModel.setYear(calendar.get(Calendar.YEAR) + "");
        dateModel.setMonth((calendar.get(Calendar.MONTH) + 1) + "");
        // All three of year, month and day must match, so the same day number in another month
        // still shows as a number.
        if (year0 == calendar.get(Calendar.YEAR) && month0 == calendar.get(Calendar.MONTH) && day0 == calendar.get(Calendar.DAY_OF_MONTH)) {
            dateModel.setDay("今日");
        } else {
            dateModel.setDay(calendar.get(Calendar.DAY_OF_MONTH) + "");
        }
        dateModel.setHour(calendar.get(Calendar.HOUR_OF_DAY) + "");
        dateModel.setMinute(calendar.get(Calendar.MINUTE) + "");
        dateModel.setSecond(calendar.get(Calendar.SECOND) + "");
        dateModel.setWeek(calendar.get(Calendar.DAY_OF_WEEK) + "");
        return dateModel;
    }


    /**
     * Unlike getDateModel, the month stays 0-based (0 to 11) and the day is always numeric, which
     * suits arithmetic over display. The three current-date values read above are not used.
     */
    public static DateModel getDateModelForNumber(long time) {
        Calendar calendar = Calendar.getInstance();
        int year0 = calendar.get(Calendar.YEAR);
        int month0 = calendar.get(Calendar.MONTH);
        int day0 = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTime(new Date(time * 1000));
        DateModel dateModel = new DateModel();
        dateModel.setYear(calendar.get(Calendar.YEAR) + "");
        dateModel.setMonth((calendar.get(Calendar.MONTH)) + "");
        dateModel.setDay((calendar.get(Calendar.DAY_OF_MONTH)) + "");
        dateModel.setHour(calendar.get(Calendar.HOUR_OF_DAY) + "");
        dateModel.setMinute(calendar.get(Calendar.MINUTE) + "");
        dateModel.setSecond(calendar.get(Calendar.SECOND) + "");
        dateModel.setWeek(calendar.get(Calendar.DAY_OF_WEEK) + "");
        return dateModel;
    }


    /**
     * time is epoch milliseconds. When the gap is under 24 hours, the result is a relative label:
     * a just-now label, or a number of seconds, minutes or hours followed by the ago suffix. At 24
     * hours or more the relative label is dropped and TimeUtils.timeStamp2Date(time) is returned.
     * A time in the future makes every count zero or less and gives the just-now label.
     */
    public static String getNewDateTime(long time) {
        StringBuffer dateString = new StringBuffer();
        boolean isToday = false;
        /*输出的时间完善*/


        long diffValue = System.currentTimeMillis() - time;
        // The minute and hour counts are taken from this value divided by 60 and rounded up. A
        // 90000 ms gap gives 1500, and ceil(1500/1000f) makes 2 minutes, so the label reads 2
        // minutes ago. A 30000 ms gap gives 500 and ceil(0.5) = 1 minute, which falls through to
        // the seconds label of 30.
        long diffMilliMins = diffValue / 60;

        long secondsCount = (long) Math.ceil(diffValue / 1000);
        long minCount = (long) Math.ceil(diffMilliMins / 1000f);
        long hourCount = (long) Math.ceil(diffMilliMins / 60 / 1000f);
        long dayCount = (long) Math.ceil(diffValue / 24 / 60 / 60 / 1000f);

        // At a gap of exactly one day, dayCount is ceil(1000/1000f) = 1 and hourCount reaches 24.
        // The hours branch then sets isToday, so the absolute TimeUtils form is used from 24 hours
        // on.
        if (dayCount - 1 <= 0) {
            if (hourCount - 1 <= 0) {
                if (minCount - 1 <= 0) {
                    if (secondsCount - 1 <= 0) {
                        dateString.append("刚刚");
                    } else if (secondsCount == 60) {
                        dateString.append("1分钟");
                    } else {
                        dateString.append(secondsCount + "秒");
                    }
                } else if (minCount == 60) {
                    dateString.append("1小时");
                } else {
                    dateString.append(minCount + "分钟");
                }
            } else if (hourCount >= 24) {
                dateString.append("1天");
                isToday = true;
            } else {

                dateString.append(hourCount + "小时");
            }
        } else {
            isToday = true;
            dateString.append(dayCount + "天");
        }

        // Every label except just-now gets the ago suffix, including ones that are later replaced
        // by the absolute form.
        if (!dateString.toString().equals("刚刚")) {
            dateString.append("前");
        }
        // isToday is true only for gaps of 24 hours or more, and only then does TimeUtils format
        // the time.
        if (isToday == true) {
            return TimeUtils.timeStamp2Date(time);
        } else {
            return dateString.toString();
        }


    }


    /**
     * Has the same thresholds and worked values as getNewDateTime. The only difference is that
     * gaps of 24 hours or more are formatted by TimeUtils.getNewChatTime(time).
     */
    public static String getNewChatTime(long time) {
        StringBuffer dateString = new StringBuffer();
        boolean isToday = false;
        /*输出的时间完善*/


        long diffValue = System.currentTimeMillis() - time;
        long diffMilliMins = diffValue / 60;

        long secondsCount = (long) Math.ceil(diffValue / 1000);
        long minCount = (long) Math.ceil(diffMilliMins / 1000f);
        long hourCount = (long) Math.ceil(diffMilliMins / 60 / 1000f);
        long dayCount = (long) Math.ceil(diffValue / 24 / 60 / 60 / 1000f);

        if (dayCount - 1 <= 0) {
            if (hourCount - 1 <= 0) {
                if (minCount - 1 <= 0) {
                    if (secondsCount - 1 <= 0) {
                        dateString.append("刚刚");
                    } else if (secondsCount == 60) {
                        dateString.append("1分钟");
                    } else {
                        dateString.append(secondsCount + "秒");
                    }
                } else if (minCount == 60) {
                    dateString.append("1小时");
                } else {
                    dateString.append(minCount + "分钟");
                }
            } else if (hourCount >= 24) {
                dateString.append("1天");
                isToday = true;
            } else {

                dateString.append(hourCount + "小时");
            }
        } else {
            isToday = true;
            dateString.append(dayCount + "天");
        }

        if (!dateString.toString().equals("刚刚")) {
            dateString.append("前");
        }
        if (isToday == true) {
            return TimeUtils.getNewChatTime(time);
        } else {
            return dateString.toString();
        }


    }


    /**
     * Hours and minutes on a 24-hour clock from epoch milliseconds, in the default time zone.
     */
    public static String getHourAndMin(long msgTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm"); //如"yyyy-MM-dd HH:mm:ss"
        String time = sdf.format(new Date(msgTime));
        return time;
    }


    /**
     * Formats epoch milliseconds with any SimpleDateFormat pattern; an invalid pattern throws
     * IllegalArgumentException.
     */
    public static String getTime(long msgTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format); //如"yyyy-MM-dd HH:mm:ss"
        String time = sdf.format(new Date(msgTime));
        return time;
    }

    /**
     * Same as getTime but names Locale.getDefault() explicitly, which the one-argument
     * SimpleDateFormat constructor also uses, so both produce the same text.
     */
    public static String getDate2String(long now, String format) {
        Date date = new Date(now);//毫秒级
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Full date and time on a 24-hour clock; the output matches timeToDate for the same input.
     */
    public static String getFullTimeDisplay(long msgTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //如"yyyy-MM-dd HH:mm:ss"
        String time = sdf.format(new Date(msgTime));
        return time;
    }


    /**
     * Formats with a pattern given by the caller, in the same way as getTime.
     */
    public static String getYearTime(long msgTime, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format); //如"yyyy-MM-dd HH:mm:ss"
        String time = sdf.format(new Date(msgTime));
        return time;
    }


    /**
     * When no login model exists, installs a placeholder with uid "1" and an empty token. Later
     * code can then read CustomApplication.loginModel without a null check. Logged in means a
     * non-blank token while isAutoLogin is false; during auto-login the result is false even with
     * a token.
     */
    public static boolean isLogin() {
        if (CustomApplication.loginModel == null) {
            CustomApplication.loginModel = new LogindbModel();
            CustomApplication.loginModel.setUid("1");
            CustomApplication.loginModel.setToken("");
        }
        boolean ret = false;
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
            ret = false;
        } else {
            ret = CustomApplication.isAutoLogin ? false : true;
        }
        return ret;
    }


    /**
     * Returns false when the path does not exist or File.delete fails, so true means the file was
     * actually removed.
     */
    public static boolean deleteFileByPath(String filepath) {
        boolean ret = false;
        File mFile = new File(filepath);
        if (mFile.exists()) {
            ret = mFile.delete();
        }


        return ret;
    }


    /**
     * Writes picName.jpg at JPEG quality 90 under the getFile(Pictures) base plus DCIM/Camera,
     * without creating that folder. A failure while writing is swallowed. The image is then also
     * inserted into MediaStore, the file path is broadcast to the media scanner, and a success
     * toast is shown; these last steps run even when the write failed.
     */
    public static void saveBmp2GalleryForShare(Bitmap bmp, String picName) {
        String fileName = null;
        // Below API 30, getFile ignores its argument and returns the external storage root, so the
        // path there is the root plus DCIM/Camera.
        String CameraPath = getFile(Environment.DIRECTORY_PICTURES) + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        File file = null;
        FileOutputStream os = null;
        String dirPath = CameraPath;
        File fileDir = new File(dirPath);
        fileName = picName + ".jpg";
        file = new File(fileDir, fileName);
        fileName = file.toString();
        try {
            os = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception error) {
            error.getStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // MediaStore.insertImage stores its own copy of the bitmap, with the file path used as the
        // title.
        MediaStore.Images.Media.insertImage(CustomApplication.mContext.getContentResolver(), bmp, fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        CustomApplication.mContext.sendBroadcast(intent);
        com.welmevel.rightbe.common.utils.ToastUtil.show(CustomApplication.mContext, "图片保存成功");
    }


    /**
     * Same steps as saveBmp2GalleryForShare, with a different target folder that depends on the
     * API level.
     */
    public static void saveBmp2Gallery(Bitmap bmp, String picName) {
        String fileName = null;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 30 and above the file goes under the app-specific external files folder plus
        // Pictures. Below that it goes into a fixed app-named folder under DCIM at the storage
        // root.
        String CameraPath = sdkInt >= Build.VERSION_CODES.R ? CustomApplication.mContext.getExternalFilesDir(null) + File.separator + Environment.DIRECTORY_PICTURES + File.separator : Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "WeiJu" + File.separator;

        File file = null;
        FileOutputStream os = null;
        String dirPath = CameraPath;
        File fileDir = new File(dirPath);
        fileName = picName + ".jpg";
        file = new File(fileDir, fileName);
        fileName = file.toString();
        try {
            os = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception error) {
            error.getStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MediaStore.Images.Media.insertImage(CustomApplication.mContext.getContentResolver(), bmp, fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        CustomApplication.mContext.sendBroadcast(intent);
        com.welmevel.rightbe.common.utils.ToastUtil.show(CustomApplication.mContext, "图片保存成功");
    }


    /**
     * Same save-and-scan steps as saveBmp2Gallery, without a toast. Returns the encoded path of
     * the file URI, or null when opening or compressing the file throws, or when closing it fails.
     */
    public static String getSaveBmp2Gallery(Bitmap bmp, String picName) {
        String fileName = null;
        int sdkInt = Build.VERSION.SDK_INT;
        String CameraPath = sdkInt >= Build.VERSION_CODES.R ? CustomApplication.mContext.getExternalFilesDir(null) + File.separator + Environment.DIRECTORY_PICTURES + File.separator : getFile(Environment.DIRECTORY_PICTURES) + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        File file = null;
        FileOutputStream os = null;
        String dirPath = CameraPath;
        File fileDir = new File(dirPath);
        fileName = picName + ".jpg";
        file = new File(fileDir, fileName);
        fileName = file.toString();
        try {
            os = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception error) {
            error.getStackTrace();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        MediaStore.Images.Media.insertImage(CustomApplication.mContext.getContentResolver(), bmp, fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        CustomApplication.mContext.sendBroadcast(intent);
        // The encoded path is the absolute file path with special characters percent-escaped, as
        // used in the file URI.
        return uri.getEncodedPath();
    }


    /**
     * Saves a JPEG at quality 90 named by the current epoch milliseconds into a Camera folder
     * under getFile(Pictures). Returns the result of compress, and false when an IOException
     * occurs.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        String CameraPath = getFile(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "Camera";
        File appDir = new File(CameraPath);
        if (!appDir.exists()) {
            // mkdir creates only the last level of the path, so the parent folder must already
            // exist.
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // compress reports its result as a boolean instead of throwing, so ret holds the
            // success value that is returned below.
            boolean ret = bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);

            // The scan broadcast is sent whenever the stream closed cleanly, even if compress
            // returned false.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            if (ret) {
                return true;
            } else {
                return false;
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Counts below 1000, including negative ones, are printed as they are. From 1000 to 9999 the
     * value is in thousands with a "k" suffix. From 10000 up it is in ten-thousands with a "w"
     * suffix.
     */
    public static String getDisplayCount(long count) {
        String ret = "";
        if (count < 1000) {
            ret = count + "";
        } else if (count < 10000) {
            // The "#.0" pattern keeps one decimal and rounds half-even: 1500 gives "1.5k", and
            // 9999 gives 9.999, which rounds to "10.0k".
            ret = new DecimalFormat("#.0").format(count * 0.001d) + "k";
        } else {
            ret = new DecimalFormat("#.0").format(count * 0.0001d) + "w";
        }
        return ret;
    }

    /**
     * time is in seconds. A timestamp counts as today only when it falls strictly between today's
     * 00:00:00 and 23:59:59 in the default time zone, so the exact first and last seconds of the
     * day give false.
     */
    public static boolean isToday(long time) {
        Date target = new Date(time * 1000);
        Date now = new Date(System.currentTimeMillis());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String nowTime = sdf.format(now);
        String today = nowTime.substring(0, 10);

        String todayStart = today + " 00:00:00";
        String todayEnd = today + " 23:59:59";

        boolean ret = false;
        try {
            Date start = sdf.parse(todayStart);
            Date end = sdf.parse(todayEnd);

            // after and before are strict comparisons, so the boundaries themselves are excluded.
            if (target.after(start) && target.before(end)) {
                ret = true;
            }

        } catch (ParseException e) {
        }

        return ret;
    }


    /**
     * Parses a flat JSON object into a string map. Malformed JSON, or nested objects and arrays
     * that cannot become strings, give null. Gson also returns null for empty input, so callers
     * must check the result.
     */
    public static Map<String, String> json2map(String str_json) {
        Map<String, String> res = null;
        try {
            Gson gson = new Gson();
            res = gson.fromJson(str_json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
        }
        return res;
    }


    /**
     * 对请求参数进行ASCII码顺序拼接后字典排序
     *
     * @param params 待拼接参数map
     * @return 拼接后的字符串
     */
    public static String getMapToString(Map<String, String> params) {
        // Builds a sorted key=value string joined with "&". Keys are sorted by natural String
        // order, which is ASCII order for ASCII keys, and values are trimmed. {b=2, a=1} gives
        // "a=1&b=2".
        Set<String> keysSet = params.keySet();
        Object[] keys = keysSet.toArray();
        Arrays.sort(keys);
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            // A value that is blank after trimming adds no key=value pair to the output.
            if (params.get(keys[i]).trim().length() > 0) {//参数值为空，则不参与签名
                temp.append(keys[i]).append("=").append(params.get(keys[i]).trim());
            }
            if (i != keys.length - 1) {
                temp.append("&");
            }
        }
        return temp.toString();
    }

    /**
     * @param imageUrl 图片地址
     * @return
     */
    public static Bitmap.CompressFormat getImageType(String imageUrl) {
        // 判断地址是否为空
        if (imageUrl == null || imageUrl.length() == 0) {
            // Empty or null text gives null, the same as an unknown extension.
            return null;
        }
        // Matches anywhere in the text, in this order: JPEG first, then PNG, then WEBP.
        // "x.png.jpg" is JPEG, and mixed case such as ".Jpg" matches nothing and gives null.
        if (imageUrl.contains(".jpg") || imageUrl.contains(".jpeg") || imageUrl.contains(".JPG") || imageUrl.contains(".JPEG")) {
            return Bitmap.CompressFormat.JPEG;
        } else if (imageUrl.contains(".png") || imageUrl.contains(".PNG")) {
            return Bitmap.CompressFormat.PNG;
        } else if (imageUrl.contains(".WEBP") || imageUrl.contains(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return null;
    }

    /**
     * Any exception while checking, for example a null path making the File constructor throw,
     * counts as not existing.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Removes entries from long runs by the same user. At most three entries in a row with the
     * same userid are kept, and the count resets when the userid changes. Users A, A, A, A, B give
     * counts 0, 1, 2, 3 and 0, so the fourth A is dropped and A, A, A, B remain. Null or empty
     * input is returned unchanged.
     */
    public static List<LangInfoModel> formatLangInfoList(List<LangInfoModel> langInfoList) {
        if (langInfoList != null && langInfoList.size() > 0) {
            List<LangInfoModel> newList = new ArrayList<LangInfoModel>();
            String userIdLast = "";
            int sameCount = 0;
            for (LangInfoModel langInfoModel : langInfoList) {
                // userIdLast starts as "", so the first entry always starts a new run.
                if (userIdLast.equals(langInfoModel.getUserid())) {
                    ++sameCount;
                    langInfoModel.ishot();
                } else {
                    sameCount = 0;
                }
                userIdLast = langInfoModel.getUserid();
                // sameCount counts repeats after the first entry of a run, so a value above 2
                // means a fourth or later entry in a row.
                if (sameCount > 2) {
                    continue;
                }
                newList.add(langInfoModel);
            }
            return newList;

        } else {
            return langInfoList;
        }

    }


    /**
     * Reads the stored home menu mode, defaulting to 0 when no value has been saved yet.
     */
    public static int getHomeLatestMenuMode() {
        return SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("HomeLatestMenuKey", 0);
    }

    /**
     * Snapshot of the current time in the same form as getDateModel, with a 1-based month, but the
     * day is always numeric and never the today label.
     */
    public static DateModel getNowDateModel() {
        Calendar calendar = Calendar.getInstance();

        DateModel dateModel = new DateModel();
        dateModel.setYear(calendar.get(Calendar.YEAR) + "");
        dateModel.setMonth((calendar.get(Calendar.MONTH) + 1) + "");
        dateModel.setDay(calendar.get(Calendar.DAY_OF_MONTH) + "");

        dateModel.setHour(calendar.get(Calendar.HOUR_OF_DAY) + "");
        dateModel.setMinute(calendar.get(Calendar.MINUTE) + "");
        dateModel.setSecond(calendar.get(Calendar.SECOND) + "");
        dateModel.setWeek(calendar.get(Calendar.DAY_OF_WEEK) + "");
        return dateModel;
    }


    /**
     * Builds a per-list cache key from a name and the type number. Exact types 0 to 5 are checked
     * before the ranges, and the ranges are checked from the highest down: 12000 gives
     * "HotLangFragment12000" and 1500 gives "ChannelFragment1500". Types 3 and 4 share one name
     * but differ by their number suffix. Values from 6 to 99, and negative values, get no name: 7
     * gives "7".
     */
    public static String getKey(int type) {
        String key = "";
        if (type == 0) {
            key = "NewLangFragment";
        } else if (type == 1) {
            key = "CareLangFragment";
        } else if (type == 2) {
            key = "LatestLangFragment";
        } else if (type == 3) {
            key = "ShareLangFragment";
        } else if (type == 4) {
            key = "ShareLangFragment";
        } else if (type == 5) {
            key = "TopicFragment";
        } else if (type >= 10000) {
            key = "HotLangFragment";
        } else if (type >= 1000) {
            key = "ChannelFragment";
        } else if (type >= 100) {
            key = "WeijuList";
        }
        return key + type;

    }


    /**
     * Local midnight of the current day in epoch milliseconds, built by formatting today's date,
     * adding 00:00:00 and parsing the result back.
     */
    public static long getTodayTime() {

        long l = System.currentTimeMillis();
        Date da = new Date(l);
        String str = new SimpleDateFormat("yyyy-MM-dd").format(da);
        str += " 00:00:00";
        return dateToTime(str, "yyyy-MM-dd HH:mm:ss");
    }


    /**
     * The key changes at each local midnight, so the copy quota stored under it belongs to one day
     * only.
     */
    public static String getTodayCopyKey() {
        return "CopyCountKey" + getTodayTime();

    }


    /**
     * Used only to remove the previous counter key when the first server reply of a new day
     * arrives.
     */
    public static String getLastDayCopyKey() {
        return "CopyCountKey" + (getTodayTime() - 24 * 3600);

    }


    /**
     * Copies text to the clipboard under local and server copy quotas. A null context does
     * nothing, a logged-out user is sent to LoginActivity, and original content is refused with a
     * toast. A bonus count in RewardCopyCountKey is used first. Otherwise today's counter under
     * getTodayCopyKey allows an immediate copy, and a background request to the server updates
     * that counter and may allow or undo the copy. Each copied langid is recorded through
     * CopydbService.
     */
    public static void copy(Activity context, String copyContent0, boolean isOriginal,String langid, boolean isMemberClert) {
        if(context==null){
            return;
        }


        if(!isLogin()){
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }

        if(isOriginal){
            ToastUtil.show(context,"亲，原创内容不可以复制哦~");
            return;
        }

        // Any exception in the steps below ends in the same not-supported toast from the outer
        // catch.
        try{
            final ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (myClipboard == null) {
                Toast.makeText(context, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                return;
            }


            final String copyContent = copyContent0;
            // The bonus count is spent before the daily quota. While it is above zero, the server
            // is notified but its reply never changes the clipboard.
            int rewardCount = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("RewardCopyCountKey", 0);
            String title = "编辑复制内容";
            if (rewardCount> 0) {

                // Blank text is not placed on the clipboard, but the success toast below still
                // shows and the bonus count is still reduced.
                if (!isEmpty(copyContent)) {
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", copyContent);
                    myClipboard.setPrimaryClip(myClip);
                    // A CopydbModel entry with data "1" marks a langid as copied. Later copies of
                    // the same langid then skip the server call while daily quota remains.
                    if (!isEmpty(langid)) {
                        if (CopydbService.getBylangId(langid) == null) {
                            CopydbModel model = new CopydbModel();
                            model.setLangid(langid);
                            model.setData("1");
                            CopydbService.saveOrUpdate(model);
                        }
                    }

                }
                Toast.makeText(context, "内容复制成功~", Toast.LENGTH_SHORT).show();
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("RewardCopyCountKey", rewardCount - 1);


                // The server title is the first 30 characters of the text, or the default label
                // when the text is blank.
                String shortContent = copyContent;
                if(copyContent.length()>30){
                    shortContent = copyContent.substring(0,30);
                }


                title = isEmpty(shortContent)?title:shortContent;


                final HashMap<String, String> params = new HashMap<>();
                params.put("token", formatString(CustomApplication.loginModel.getToken()));
                params.put("title", title);
                // Requests from the bonus path use type 1001 for member copies and 101 otherwise;
                // the daily-quota path below uses 1000 and 100.
                if(isMemberClert){
                    params.put("type", "1001");
                }else{
                    params.put("type", "101");
                }
                params.put("id", formatString(langid));

                // The reply is ignored, so this request only reports the copy to the server.
                HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onError(String errmsg) {

                    }
                });
                return;
            }


            // Today's remaining quota is 0 when nothing has been stored for the current day.
            int copyCount = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt(getTodayCopyKey(), 0);
            if (copyCount > 0) {
                // The quota is reduced and the copy made at once, before the server answers; the
                // reply handler uses copyCount to avoid copying a second time.
                SPManageUtils.getInstance(CustomApplication.mContext).putSPInt(getTodayCopyKey(), copyCount - 1);
                if (!isEmpty(copyContent)) {
                    ClipData myClip;
                    myClip = ClipData.newPlainText("text", copyContent);
                    myClipboard.setPrimaryClip(myClip);
                    if (!isEmpty(langid)) {
                        if (CopydbService.getBylangId(langid) == null) {
                            CopydbModel model = new CopydbModel();
                            model.setLangid(langid);
                            model.setData("1");
                            CopydbService.saveOrUpdate(model);
                        }
                    }
                }
                Toast.makeText(context, "内容复制成功~", Toast.LENGTH_SHORT).show();
            }


            // A langid already recorded, copied now under local quota, needs no server call. A
            // recorded langid with no local quota still goes on to the server to find out whether
            // a copy is allowed.
            if (!isEmpty(langid) && CopydbService.getBylangId(langid) != null) {//复制
                if(copyCount>0) {//有次数，已复制
                    return;
                }


            } else {//未复制
                // A first-time langid is recorded before the server replies, so it stays marked as
                // copied even if the server later refuses.
                if (!isEmpty(langid) && CopydbService.getBylangId(langid) == null) {
                    CopydbModel model = new CopydbModel();
                    model.setLangid(langid);
                    model.setData("1");
                    CopydbService.saveOrUpdate(model);
                }
            }


            String shortContent = copyContent;
            if(copyContent.length()>30){
                shortContent = copyContent.substring(0,30);
            }
            title = isEmpty(shortContent)?"编辑复制内容":shortContent;


            final String title2 = title;
            // The request is sent from a new thread. Handlers that touch the clipboard or show
            // toasts switch back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final HashMap<String, String> params = new HashMap<>();
                    params.put("token", formatString(CustomApplication.loginModel.getToken()));
                    params.put("title", title2);

                    if(isMemberClert){
                        params.put("type", "1000");
                    }else{
                        params.put("type", "100");
                    }
                    params.put("id", formatString(langid));



                    HttpsUtils.miniAppDo(params, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(String data) {
                            // A flag of "1" means the server accepted the request and the body
                            // holds a CopyModel with the new count.
                            final CommonModel commonModel = GsonTools.getCommonModel(data);
                            if (commonModel.getFlag().equals("1")) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CopyModel copyModel = GsonTools.getCopyModel(data);
                                        if (copyModel != null) {
                                            // -100 is a marker default meaning nothing is stored
                                            // for today yet. On the first reply of a new day the
                                            // older counter key is removed, so stale per-day keys
                                            // do not build up.
                                            if (SPManageUtils.getInstance(CustomApplication.mContext).getSPInt(getTodayCopyKey(), -100) == -100) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).removeKey(getLastDayCopyKey());
                                            }
                                            // The count from the server replaces the local
                                            // counter, so the server decides the quota for the
                                            // rest of the day.
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPInt(getTodayCopyKey(), copyModel.getCount());
                                        }

                                        if (copyModel != null && copyModel.getCount() < 0) {
                                            // A count of -1000 clears the clipboard. When a token
                                            // is present it also ends the session: isSign is
                                            // cleared, the token is set to null, the stored login
                                            // row is deleted and "LogoutSuccessAction" is
                                            // broadcast.
                                            if (copyModel.getCount() == -1000) {
                                                ClipData myClip;
                                                myClip = ClipData.newPlainText("text", "");
                                                myClipboard.setPrimaryClip(myClip);
                                                if (!CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
                                                    Toast.makeText(context, "登录过期，请重新登录", Toast.LENGTH_SHORT).show();
                                                    CustomApplication.isSign = false;
                                                    CustomApplication.loginModel.setToken(null);
                                                    LogindbService.deleteLoginModel();
                                                    Intent loginIntent = new Intent("LogoutSuccessAction");
                                                    CustomApplication.mContext.sendBroadcast(loginIntent);
                                                }

                                            } else {
                                                ClipData myClip;
                                                myClip = ClipData.newPlainText("text", "");
                                                myClipboard.setPrimaryClip(myClip);
                                                // Any other negative count clears the clipboard and
                                                // shows the copy-limit dialog from AppCommon.
                                                AppCommon.showCopyAlert(context);
                                            }

                                        } else if (copyModel != null && copyModel.getCount() >= 0) {
                                            // copyCount still holds the value from before the
                                            // request. The text is copied here only if nothing was
                                            // copied locally, so the success toast is not shown
                                            // twice.
                                            if (copyCount < 1) {
                                                if (!isEmpty(copyContent)) {
                                                    ClipData myClip;
                                                    myClip = ClipData.newPlainText("text", copyContent);
                                                    myClipboard.setPrimaryClip(myClip);
                                                }
                                                Toast.makeText(context, "内容复制成功~", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });

                            } else if (commonModel.getCode().equals(Constant.UserReturnCode.CODE_10011)) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CustomApplication.showTip(commonModel, context);
                                        ClipData myClip;
                                        myClip = ClipData.newPlainText("text", "");
                                        myClipboard.setPrimaryClip(myClip);

                                        Toast.makeText(context, "登录过期，请重新登录~", Toast.LENGTH_SHORT).show();
                                    }
                                });


                            }
                        }

                        // Network errors are ignored. Any copy already made under local quota
                        // stays on the clipboard.
                        @Override
                        public void onError(String errmsg) {

                        }
                    });

                }
            }).start();


        }catch (Exception e){
            // Any exception, including a missing clipboard service, ends in the not-supported
            // toast.
            Toast.makeText(context, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
        }



    }


    /**
     * Returns the index of the first occurrence of findText, or -1 when it is absent; it does not
     * count occurrences. For "abcabc" and "c" the result is 2.
     */
    public static int appearNumber(String srcText, String findText) {
        int count = 0;
        count = srcText.indexOf(findText,0);
        return count;
    }

    /**
     * Returns true and opens BDThirdActivity only when the user is logged in, the login model's
     * need field is "1" and no mobile number is stored; in every other case it does nothing and
     * returns false.
     */
    public static boolean bindMobile(Activity activity) {
        boolean ret = false;

        if (isLogin() &&  !isEmpty(CustomApplication.loginModel.getNeed()) && CustomApplication.loginModel.getNeed().equals("1")) {
            if(isEmpty(CustomApplication.loginModel.getMobile())){
                ret = true;
                activity.startActivity(new Intent(activity, BDThirdActivity.class));

            }

        }
        return ret;
    }




    public static boolean isAppAlive(Context context, String packageName) {
        return false;
    }


    /**
     * On API 30 and above, returns the app-specific external directory for type; Android may give
     * null there when shared storage is not available. Below API 30 it returns the external
     * storage root and ignores type, so callers add their own subfolders.
     */
    public static  File getFile(String type){
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.R) {
            return CustomApplication.mContext.getExternalFilesDir(type);
        } else {
            return Environment.getExternalStorageDirectory();
        }

    }


    /**
     * Depends on isLogin having run first, which guarantees loginModel for the uid lookup. Member
     * data is a JSON string stored per uid. Times are epoch seconds. Type 3 counts as a member
     * whatever the dates. Any other type needs start <= now < end, for example start 100, end 200
     * and now 150. Level and type must both be above zero.
     */
    public static boolean isMember(){
        boolean ret = false;
        if (!CommonUtils.isLogin()) {
            return false;
        }
        String memberInfoData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberInfoData" + CustomApplication.loginModel.getUid(), "");
        if (!CommonUtils.isEmpty(memberInfoData)) {
            MemberModel model = GsonTools.getMemberModelDirect(memberInfoData);
            // Seconds are narrowed to int, the unit used by the stored start and end times.
            int current = (int) (System.currentTimeMillis() / 1000);

            ret = false;
            if ((model.getMembertype()==3 || (model.getMemberstarttime() <= current && model.getMemberendtime() > current)) &&
                model.getMemberlevel() > 0 && model.getMembertype() > 0) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Reports a membership that has lapsed or is not valid. Java binds && tighter than ||, so the
     * test reads: (type is not 3 and now is outside [start, end)) or level <= 0 or type <= 0. A
     * start time of 0 means membership never began, so such a user is not counted as lapsed.
     */
    public static boolean isOutMember() {
        boolean ret = false;
        if (!CommonUtils.isLogin()) {
            return false;
        }
        String memberInfoData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberInfoData" + CustomApplication.loginModel.getUid(), "");
        if (!CommonUtils.isEmpty(memberInfoData)) {
            MemberModel model = GsonTools.getMemberModelDirect(memberInfoData);
            int current = (int) (System.currentTimeMillis() / 1000);

            ret = false;
            if (model.getMembertype()!=3 && (model.getMemberstarttime() > current || model.getMemberendtime() <= current) ||
                    model.getMemberlevel() <= 0 || model.getMembertype() <= 0) {
                if(model.getMemberstarttime()!=0){
                    ret = true;
                }

            }
        }

        return ret;
    }

    /**
     *
     * @return  判断当前会员等级
     */
    public static MemberModel getMember() {

        // Uses the same login, storage and validity rules as isMember, but returns the parsed
        // MemberModel for the caller to read, or null when the user is not logged in or not a
        // valid member.
        if (!CommonUtils.isLogin()) {
            return null;
        }
        String memberInfoData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberInfoData" + CustomApplication.loginModel.getUid(), "");
        if (!CommonUtils.isEmpty(memberInfoData)) {
            MemberModel model = GsonTools.getMemberModelDirect(memberInfoData);
            int current = (int) (System.currentTimeMillis() / 1000);
            if ((model.getMembertype()==3 || (model.getMemberstarttime() <= current && model.getMemberendtime() > current)) &&
                    model.getMemberlevel() > 0 && model.getMembertype() > 0) {
                return model;
            }
        }

        return null;
    }

    /**
     * Divides an integer amount of minor units by 100 and formats it with two decimals, rounding
     * half-up. 1999 gives "19.99", even though the double product is 19.990000000000002, and 5
     * gives "0.05".
     */
    public static String getRMB(int money){
        double cents = money*0.01;
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(cents);
    }


    /**
     * Turns null into "" so request parameters and log text never contain null; any other string
     * is returned unchanged.
     */
    public static String formatString(String str) {
        if(str==null){
            str = "";
        }
        return str;
    }

    /**
     * Turns a category code back into its label; getLifeTypeByName does the reverse. Unknown
     * codes, including 0, give "".
     */
    public static String getLifeTypeName(int lifeType){
        String typeName = "";
        if (lifeType == -1) {
            typeName = "广告";
        } else if (lifeType == 1) {
            typeName = "视频";
        } else if (lifeType == 2) {
            typeName = "直播";
        } else if (lifeType == 3) {
            typeName = "美图";
        } else if (lifeType == 4) {
            typeName = "美文";
        } else if (lifeType == 5) {
            typeName = "成语";
        } else if (lifeType == 6) {
            typeName = "悬疑";
        } else if (lifeType == 7) {
            typeName = "故事";
        } else if (lifeType == 8) {
            typeName = "搞笑";
        } else if (lifeType == 9) {
            typeName = "常识";
        } else if (lifeType == 101) {
            typeName = "段子";
        } else {
            typeName = "";
        }
        return typeName;
    }


    /**
     * Returns the constant 1 whatever the app state is.
     */
    public static int getUIMode() {
        return 1;
    }

}
