/*
 * Wraps the app's payment, points, membership, exchange and topic requests as static methods, each
 * of which builds a string parameter map, posts it through HttpsUtils.miniAppDo to a relative
 * endpoint path and answers later through a RequestCallback. Every method reads login state from
 * CustomApplication.loginModel and adds its token only when CommonUtils.isLogin() holds. Every
 * reply is first parsed with GsonTools.getCommonModel, where flag "1" means success. Callbacks get
 * a payload plus a code: 200 for success, 0 when the server refuses and -1 for a transport error
 * or a local failure. Some methods also cache raw or formatted replies in SPManageUtils under keys
 * built from the user id.
 */
package com.welmevel.rightbe.common.httpRequest;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.common.AES256.AES256Encryption;
import com.welmevel.rightbe.common.BackAES;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.dbmodel.PointsInfoModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;

/**
 * Holds no state of its own; shared data lives in CustomApplication (login model, context, WeChat
 * API) and in the SPManageUtils preferences. Every callback parameter may be null, and each branch
 * checks it before calling back.
 */
public class CommonHttpRequestUttil {

    //购买结果查询
    public static void wxpaystate(final String dataId, final RequestCallback callback) {
        // Queries the state of a WeChat Pay order by its dataId; both outcomes hand back
        // model.getMsg() and are told apart only by code 200 or 0.
        HashMap<String, String> parmsMap = new HashMap<>();
        // Without a login the request is still sent, just with no token entry in the map.
        if (CommonUtils.isLogin()) {
            parmsMap.put("token", CustomApplication.loginModel.getToken());
        }
        parmsMap.put("dataId", dataId);

        HttpsUtils.miniAppDo(parmsMap, "pay/order/wxpay/state.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                // Transport failures report a fixed busy-network message instead of errorString,
                // so the raw error text never reaches the caller.
                if (callback != null) {
                    callback.onResult("网络繁忙，请稍后重试", -1);
                }
            }
        });
    }

    //微信支付下单
    public static void buyMemberByWXPay(final String payMount, final RequestCallback callback) {
        // Creates a WeChat Pay order and launches the payment; the payMount argument is sent to
        // the server as dataId, not as a separate amount field.
        HashMap<String, String> parmsMap = new HashMap<>();
        if (CommonUtils.isLogin()) {
            parmsMap.put("token", CustomApplication.loginModel.getToken());
        }
        parmsMap.put("dataId", payMount);

        HttpsUtils.miniAppDo(parmsMap, "pay/order/wxpay/create.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    try {
                        // On success the data field is expected to be an encrypted string; a
                        // ClassCastException from this cast is caught below and reported as a
                        // parse error.
                        String tmpStr = (String) model.getData();
                        // The AES key is derived from the current user's uid through
                        // CommonUtils.getAESKey, so this step reads loginModel directly rather
                        // than through the isLogin check.
                        String pwd = CommonUtils.getAESKey(CustomApplication.loginModel.getUid());
                        String tmpData = BackAES.decrypt(tmpStr, pwd, 0);
                        // A null result from parseObject is treated the same as a thrown parse
                        // failure: both end in the parse-error message with code 0.
                        JSONObject dataJson = JSONObject.parseObject(tmpData);
                        if (dataJson != null) {
                            // Each PayReq field is copied as-is from the decrypted JSON keys
                            // appid, partnerid, prepayid, noncestr, timestamp, package and sign,
                            // so the server-built signature is passed through unchanged.
                            PayReq req = new PayReq();
                            String orderid = dataJson.getString("orderid");
                            req.appId = dataJson.getString("appid");
                            req.partnerId = dataJson.getString("partnerid");
                            req.prepayId = dataJson.getString("prepayid");
                            req.nonceStr = dataJson.getString("noncestr");
                            req.timeStamp = dataJson.getString("timestamp");
                            req.packageValue = dataJson.getString("package");
                            req.sign = dataJson.getString("sign");
                            req.extData = "app data"; // optional
                            // sendReq only hands the request to the WeChat app; the payment
                            // outcome is not known at this point.
                            CustomApplication.mWxApi.sendReq(req);
                            if (callback != null) {
                                // The callback therefore confirms that the order was created and
                                // delivers its orderid with code 200, not that payment finished;
                                // the order's state can be queried separately through wxpaystate.
                                callback.onResult(orderid, 200);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResult("数据解析异常", 0);
                            }
                        }

                    }catch (Exception ex){
                        // Catches a wrong data type, a failed decrypt, malformed JSON and a null
                        // loginModel alike, and reports all of them as the same parse error.
                        if (callback != null) {
                            callback.onResult("数据解析异常", 0);
                        }

                    }

                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult("网络繁忙，请稍后重试", -1);
                }
            }
        });
    }

    //上报积分
    public static void uploadPoint(final int payCount, final RequestCallback callback) {
        // Reports earned points: the body is JSON encrypted with AES256Encryption and sent
        // hex-encoded as the single data parameter rather than as plain fields.
        HashMap<String, String> parmsMap = new HashMap<>();
        if (CommonUtils.isLogin()) {
            parmsMap.put("token", CustomApplication.loginModel.getToken());
        }
        try {
            org.json.JSONObject josn = new org.json.JSONObject();
            // pointsType 1 is used for reporting points, while buyMemberByPoint sends 0 to the
            // same statistics endpoint.
            josn.put("pointsType", 1);
            josn.put("pointsCount", payCount);

            // For payCount 5 the plaintext is a JSON object with pointsType 1 and pointsCount 5;
            // its bytes are encrypted and the result is turned into text by byteArrayToHexStr.
            String mParams = josn.toString();
            byte[] key = AES256Encryption.initkey();
            byte[] result = AES256Encryption.encrypt(mParams.getBytes(), key);

            parmsMap.put("data", AES256Encryption.byteArrayToHexStr(result));
            HttpsUtils.miniAppDo(parmsMap, "member/points/statistics.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    CommonModel model = GsonTools.getCommonModel(response);
                    if (model.getFlag().equals("1")) {
                        if (callback != null) {
                            // The success text is built locally from payCount, so a payCount of 5
                            // yields a message containing 5 whatever msg the server returns.
                            callback.onResult("恭喜获得" + payCount + "个积分奖励哦~", 200);
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(model.getMsg(), 0);
                        }
                    }
                }

                @Override
                public void onError(String errorString) {
                    if (callback != null) {
                        callback.onResult("网络繁忙，请稍后重试", -1);
                    }
                }
            });

        } catch (Exception ex) {
            // Reached when building or encrypting the body throws; unlike the network path, it
            // reports a null payload with code -1.
            if (callback != null) {
                callback.onResult(null, -1);
            }
        }

    }

    //积分兑换会员
    public static void buyMemberByPoint(final PointsInfoModel productInfo, final RequestCallback callback) {
        // Redeems points for membership on the same endpoint as uploadPoint: pointsCount comes
        // from productInfo.getMonthCount() and day is always 30.
        HashMap<String, String> parmsMap = new HashMap<>();
        if (CommonUtils.isLogin()) {
            parmsMap.put("token", CustomApplication.loginModel.getToken());
        }
        try {
            org.json.JSONObject josn = new org.json.JSONObject();
            josn.put("pointsType", 0);
            josn.put("pointsCount", productInfo.getMonthCount());
            josn.put("day", 30);

            String mParams = josn.toString();
            byte[] key = AES256Encryption.initkey();
            byte[] result = AES256Encryption.encrypt(mParams.getBytes(), key);

            parmsMap.put("data", AES256Encryption.byteArrayToHexStr(result));
            HttpsUtils.miniAppDo(parmsMap, "member/points/statistics.do", new HttpCallBack() {
                @Override
                public void onSuccess(String response) {
                    CommonModel model = GsonTools.getCommonModel(response);
                    if (model.getFlag().equals("1")) {
                        if (callback != null) {
                            // The raw response is parsed again with org.json so that data can be
                            // read as text for caching and for Gson.
                            org.json.JSONObject tmpObject = CommonUtils.stringToJson(response);
                            try {
                                String tmpData = tmpObject.getString("data");
                                // The formatted data is cached under MemberInfoData plus uid
                                // before the empty check, so an empty reply still replaces the
                                // cached value; getMemberInfo writes the same key.
                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberInfoData" + CustomApplication.loginModel.getUid(), CommonUtils.formatString(tmpData));
                                if (!CommonUtils.isEmpty(tmpData)) {
                                    Gson gson = new Gson();
                                    MemberModel memberModel = gson.fromJson(tmpData, MemberModel.class);
                                    // A parsed MemberModel, null for empty data and null after any
                                    // parse exception all arrive with code 200, since the server
                                    // flag already reported success.
                                    callback.onResult(memberModel, 200);
                                } else {
                                    callback.onResult(null, 200);
                                }
                            } catch (Exception ex) {
                                callback.onResult(null, 200);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(model.getMsg(), 0);
                        }
                    }
                }

                @Override
                public void onError(String errorString) {
                    if (callback != null) {
                        callback.onResult("网络繁忙，请稍后重试", -1);
                    }
                }
            });

        } catch (Exception ex) {
            // As in uploadPoint, a failure while building or encrypting the request ends with a
            // null payload and code -1.
            if (callback != null) {
                callback.onResult(null, -1);
            }
        }

    }

    //获取我的会员信息
    public static void getMemberInfo(final RequestCallback callback) {
        // Fetches the logged-in user's own membership; userid comes from loginModel and is added
        // only together with the token.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("userid", CustomApplication.loginModel.getUid());
        }
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getusersimplelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {

                        // The membership field pulled out by GsonTools.getUserMemberInfo is
                        // formatted and cached under MemberInfoData plus uid, the same key
                        // buyMemberByPoint fills, so whichever call finishes last leaves its value
                        // there.
                        String tmpMemberTime = GsonTools.getUserMemberInfo(response);
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MemberInfoData" + CustomApplication.loginModel.getUid(), CommonUtils.formatString(tmpMemberTime));
                        // An empty field means no membership: the caller gets null with code 200,
                        // whereas getUserMemberInfo reports the same case with code 0.
                        if (!CommonUtils.isEmpty(tmpMemberTime)) {
                            MemberModel memberModel = GsonTools.getMemberModel(response);
                            callback.onResult(memberModel, 200);
                        } else {
                            callback.onResult(null, 200);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    // Unlike the payment calls, this and the other read-only requests give a null
                    // payload on transport errors, so callers must handle null together with -1.
                    callback.onResult(null, -1);
                }
            }
        });

    }

    //获取我的积分
    public static void getPointInfo(final RequestCallback callback) {
        // Loads the current user's points summary and passes the model built by
        // GsonTools.getPointsInfoModel straight to the caller.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        HttpsUtils.miniAppDo(map, "member/points/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        callback.onResult(GsonTools.getPointsInfoModel(response), 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }


    //获取我的积分明细
    public static void getPointDetailList(final Integer pageIndex, final Integer pageRecord, final RequestCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        // String concatenation turns a null Integer into the text "null", so both paging values
        // must be set for a usable page request.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageRecord", "" + pageRecord);
        HttpsUtils.miniAppDo(map, "member/points/detail.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        // The whole response goes to GsonTools.getPointDetailModel; nothing is
                        // cached, so each page is fetched fresh.
                        callback.onResult(GsonTools.getPointDetailModel(response), 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }


    //获取话题列表
    public static void getTopicList(final String dataId, final String dataType, final String keyWord, final Integer pageIndex, final Integer pageRecord, final RequestCallback callback) {
        // Lists topics with orderType always "0"; dataId, dataType and the keyword pass through
        // formatString before entering the map.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("dataId", CommonUtils.formatString(dataId));
        map.put("dataType", CommonUtils.formatString(dataType));
        map.put("pageIndex", "" + pageIndex);
        map.put("pageRecord", "" + pageRecord);
        map.put("orderType", "0");
        map.put("dataContent", CommonUtils.formatString(keyWord));
        HttpsUtils.miniAppDo(map, "topic/list.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        callback.onResult(GsonTools.getTopicModel(response), 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }

    //获取话题内容列表
    public static void getTopicContentList(final String dataId, final String dataType, final Integer pageIndex, final Integer pageRecord, final RequestCallback callback) {
        // Pages through a topic's content; replies are parsed with geContentInfoModel, the same
        // parser getLangContentList uses, so both hand back the same model type.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("dataId", CommonUtils.formatString(dataId));
        map.put("dataType", CommonUtils.formatString(dataType));
        map.put("pageIndex", "" + pageIndex);
        map.put("pageRecord", "" + pageRecord);
        HttpsUtils.miniAppDo(map, "topic/content/list.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        callback.onResult(GsonTools.geContentInfoModel(response), 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }

    //获取空间内容列表
    public static void getLangContentList(final String langAppId, final String userId, final String keyWord, final Integer forPerson, final Integer pageIndex, final Integer pageRecord, final RequestCallback callback) {
        // The endpoint reuses generic field names: langAppId goes into dataId, userId into
        // dataType, keyWord into dataContent and forPerson into orderType.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("dataId", CommonUtils.formatString(langAppId));
        map.put("dataType", CommonUtils.formatString(userId));
        map.put("dataContent", CommonUtils.formatString(keyWord));
        // forPerson is sent as text, so a null value reaches the server as "null", like the paging
        // values.
        map.put("orderType", "" + forPerson);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageRecord", "" + pageRecord);
        HttpsUtils.miniAppDo(map, "miniapp/langappid/content/list.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        callback.onResult(GsonTools.geContentInfoModel(response), 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });
    }

    //获取空间信息
    public static void getLangClassifyInfo(String sign, final int pageType, final RequestCallback callback) {
        // sign is sent as title after formatString, and pageType as the type parameter.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("title", CommonUtils.formatString(sign));
        map.put("type", "" + pageType);
        HttpsUtils.miniAppDo(map, "miniapp/langappid/langclassify/info.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    // Only pageType 0 replies are cached, stored raw under the fixed key
                    // LangClassifyKey, which unlike the other cache keys carries no uid.
                    if (pageType == 0) {
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LangClassifyKey", response);
                    }

                    if (callback != null) {
                        // The whole response string is returned unparsed, so callers must parse it
                        // themselves.
                        callback.onResult(response, 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }

    //获取我的兑换列表
    public static void memberTeamUserInfo(final RequestCallback callback) {
        // Fetches the current user's exchange list; a token is required here, unlike the other
        // methods.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        } else {
            // With no login the method returns before any request, and the callback is never
            // called in that case.
            return;
        }
        HttpsUtils.miniAppDo(map, "member/team/info/user.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    // The raw reply is cached under ExchangeCodeID plus uid before the callback
                    // runs, so the cache is already updated when the caller reacts.
                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("ExchangeCodeID" + CustomApplication.loginModel.getUid(), response);
                    if (callback != null) {
                        callback.onResult(response, 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }

    //获取用户的会员信息
    public static void getUserMemberInfo(String userid, final RequestCallback callback) {
        // Looks up any user's membership through the same endpoint as getMemberInfo, using the
        // given userid; nothing is cached.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("userid", userid);
        HttpsUtils.miniAppDo(map, "miniapp/langappid/getusersimplelanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        if (!CommonUtils.isEmpty(GsonTools.getUserMemberInfo(response))) {
                            MemberModel memberModel = GsonTools.getMemberModel(response);
                            callback.onResult(memberModel, 200);
                        } else {
                            // No membership is reported as null with code 0 here, not 200, so for
                            // this call code 0 does not always mean a server refusal.
                            callback.onResult(null, 0);
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    callback.onResult(null, -1);
                }
            }
        });

    }

    //会员兑换
    public static void doVIPExchange(String userId, Integer totalMonth, final RequestCallback callback) {
        // Exchanges membership for userId; totalMonth is sent as the month count in text form.
        HashMap<String, String> map = new HashMap<>();
        if (CommonUtils.isLogin()) {
            map.put("token", CustomApplication.loginModel.getToken());
        }
        map.put("userid", userId);
        map.put("month", "" + totalMonth);
        HttpsUtils.miniAppDo(map, "member/team/exchange.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                CommonModel model = GsonTools.getCommonModel(response);
                if (model.getFlag().equals("1")) {
                    if (callback != null) {
                        // The success text is a fixed local message, not the server's msg.
                        callback.onResult("兑换成功", 200);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(model.getMsg(), 0);
                    }
                }
            }

            @Override
            public void onError(String errorString) {
                if (callback != null) {
                    // This call uses its own network-trouble message with code -1, different from
                    // the text the payment and points calls send.
                    callback.onResult("网络似乎开小差了哦", -1);
                }
            }
        });
    }


}
