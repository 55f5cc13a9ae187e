/*
 * Holds app-wide constants: server and Redis endpoints, timeouts, int codes for payment, account,
 * order, goods, login, message, group and red-packet states, String codes for pushed message
 * types, and user return codes paired with Chinese messages. Interface fields are implicitly
 * public static final, and member types of an interface are implicitly public and static. Callers
 * compare incoming values with these, using == for ints and equals for Strings. Many groups reuse
 * the same small integers, so a value has meaning only next to the group it came from.
 */
package com.welmevel.rightbe.Constant;

public interface Constant {
    /**
     * 定义服务器基地址
     */
    public static final String HOST = "https://app.sample-host.example/app/";
    /**
     * IMHOST and IMPORT are both Strings, the port included, unlike the int RedisPORT, so a caller
     * opening a socket must parse IMPORT before using it as a number.
     */
    public static final String IMHOST = "192.168.1.102";
    public static final String IMPORT = "9123";
    public static final String MINIAPPHOST = "https://app.sample-host.example/app/";
    //二维码扫描地址前缀
    public static final String QRCodeHOST = "http://app.sample-host.example/app/";

    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String DESKey = "CHANGEME";

    //Redis服务器配置
    public static final String RedisHOST = "127.0.0.1";
    public static final String RedisPassword = "YOUR_REDIS_PASSWORD";
    public static final int RedisPORT = 6379;
    public static final int RedisTimeount = 3600000;
//    到期
    public static final long msgtimeout = 120000;
    /**
     * The product 3*24*60*60*1000 is computed in int arithmetic as 259,200,000, which is below
     * Integer.MAX_VALUE (2,147,483,647), so it widens to long intact. A factor past about 24 days
     * would overflow int before widening unless one operand were written as a long literal such as
     * 1000L.
     */
    public static final long mRCTimeout = 3 * 24 * 60 * 60 * 1000;
    /**
     * Evaluates to 86,400,000, the number of milliseconds in 24 hours, again in int arithmetic
     * that stays within range.
     */
    public static final long msOfDay = 1 * 24 * 60 * 60 * 1000;
    /**
     * Adding any positive offset to Long.MAX_VALUE wraps to a negative long, so this value
     * compares as expected only when used on its own, not as an offset.
     */
    public static final long GoodsNumberTimeOuntTime = Long.MAX_VALUE;
    //验证码
    public static final int passwordCode = 1;
    /**
     * Selects which verification code flow applies: 1 for a password code and 0 for registration.
     */
    public static final int registerCode = 0;
    //验证码过期时间15分钟
    public static final int CodeTimeOutTime = 15 * 60;
    //第三方支付
    /**
     * 微信支付
     */
    public static final int weixinPayType = 0;
    /**
     * 账户支付
     */
    public static final int accountPayType = 1;
    /**
     * 现金支付
     */
    public static final int cashBuyType = 0;
    /**
     * 积分支付
     */
    public static final int jifenBuyType = 1;
    /**
     * 经验值支付
     */
    public static final int jingyanBuyType = 2;
    //用户账户
    public static final int moneyAccountType = 0;
    /**
     * Account types 0, 1 and 2 have the same values as cashBuyType, jifenBuyType and
     * jingyanBuyType, so a buy type number lines up with the account of the same number.
     */
    public static final int jifenAccountType = 1;
    public static final int jingyanAccountType = 2;
//    用户未支付
    public static final int waitingForPayState = 0;
    /**
     * Each state and type pair carries the same number: waiting-for-pay is 0 in both, and payed is
     * 1 in both.
     */
    public static final int waitingForPayType = 0;
//    用户已支付
    public static final int payedState = 1;
    public static final int payedType = 1;
//    用户对订单的操作
//    用户确认地址
    public static final int userConfirmAddressOrderState = 1;
//    用户等待地址
    public static final int waitingAddressOrderState = 0;
//    用户领取成功
    public static final int userGetGoodsState = 4;
//    用户领取失败
    public static final int userNotGetGoodsState = -1;
//    商家对订单的操作
//    商家发货
    public static final int sendGoodsOrderState = 3;
//    服务器对订单的操作
//    用户确认收货
    public static final int userConfrimGetGoodsState = 5;
    /**
     * Order states use the distinct values -1 and 0 through 6, so each number maps to exactly one
     * state. Failure takes -1, below all the others.
     */
    public static final int userDryGoodsState = 6;
//    服务器确认订单
    public static final int serverConfirmOrderState = 2;
    public static final int useDirectionType = 1;
    public static final int addDirectionType = 0;

    /**
     * MessageState.NormalMsg is initialised from this field, so changing NormalState changes that
     * value too.
     */
    public static final int NormalState = 0;
//    商品类型
    public static final int commonGoodsType = 0;
    /**
     * buyGoodsType, oneBuyGoodsType and recommendGoodsType all equal 2, and luckyGoodsType equals
     * commonGoodsType at 0. A comparison against any one of them also matches the others, so the
     * number alone cannot tell those types apart.
     */
    public static final int buyGoodsType = 2;
    public static final int oneBuyGoodsType = 2;
    public static final int tiyanGoodsType = 1;
    public static final int rushGoodsType = 3;
    public static final int jifenGoodsType = 5;
    public static final int jingyanGoodsType = 6;
    public static final int freshGoodsType = 4;
    public static final int recommendGoodsType = 2;
    public static final int luckyGoodsType = 0;

//    商品排序方式
    public static final int goodsOrderByProgressType = 0;
    public static final int goodsOrderByNumberType = 1;
    public static final int goodsOrderByLimitType = 2;
    public static final int goodsOrderByValueUpType = 3;
    public static final int goodsOrderByValueDownType = 4;
    public static final int orderByDownWay = 0;
    public static final int orderByUpWay = 1;

//    第三方登录类型
    public static final int wxloginType = 0;
    public static final int wbloginType = 1;
    public static final int qqloginType = 2;

    //    是否不显示视频广告
    public static final boolean NOVedioAD = false;
//用户关系类型
    /**
     * 好友
     */
    public static final int FriendType = 0;
    /**
     * 已删除
     * */
    public static final int DeleteType = 2;

    public static final int confirmUserInfoType = 1;

//    在线状态
    public static final int unOnlineState = 0;
    /**
     * Online status has three values: 0 for not online, 1 for online and 2 for offline.
     */
    public static final int onlineState = 1;
    public static final int offlineState = 2;

//    消息方向
    public static final int MSG_FROM = 0;
    /**
     * MSG_FROM and MSG_TO give a message's direction. MSG_UNREAD and MSG_READ below use the same 0
     * and 1 for read state.
     */
    public static final int MSG_TO = 1;
//    消息读状态
    public static final int MSG_UNREAD = 0;
    public static final int MSG_READ = 1;

//    图片压缩尺寸
    public static final int imgMaxSize = 1400;

    //菜单操作
    //    复制操作
    public static final int COPY_MENU = 0X01;
    // 编辑操作
    public static final int EDIT_MENU = 0X02;
    // 分享操作
    public static final int SHARE_MENU = 0X03;

    public static final int CornerRadius = 15;
    public static final int PortDisplayLength = 40;
    /**
     * A fixed Chinese introduction text kept as a single literal.
     */
    public static final String DefaultText = "优物兔是一款以社交圈、生活圈为基础，以购物圈为中心的社交式电商应用。优物兔有两层含义：一是“有物淘”，指的是我们以众筹的模式销售商品；二是“优物淘”，指的是销售的商品类型为品牌商品，而且是新款、性价比款、经典款、受欢迎款。“品牌、品质、品味”就是优物兔追求的理念。";

    //    微举拍照图片
    public static final String weijuTakePhoto = "weiju_take_image.jpg";
    // 是否需要验证
    public static final int needAuth = 0;
    /**
     * needAuth is 0 and noAuth is 1, so a value of 0 means verification is required.
     */
    public static final int noAuth = 1;

    /**
     * Codes are Strings, so they must be compared with equals. No two fields share a value, and
     * because each is a constant String it can serve as a case label in a String switch.
     */
    public interface MessageType {
        public static final String SelfInfo = "11111";
//      弹幕
         String Lang_Banner_Notify = "8000";
         String Care_Lang_Update = "3000";
//        抽奖结果
         String LangPrize_Result = "1024";
//        发布结果
         String Creator_Result = "1026";
//        联系人结果
         String Contact_Result = "1025";
         String LifeCircle_NEWMSG = "1004";
         String Life_Result = "1017";
//        优物圈新评论
         String LifeCircle_NewComment = "1005";
         String LifeCL_Result = "1023";
         String LifeCR_Result = "1022";
         String LifeC_Result = "1021";
         String LifeDZ_Result = "1020";
         String LifeLike_Result = "1019";

//        好友请求同意
         String FRIEND_REQUEST = "1000";
         /**
          * FRIEND_REQUEST and FRIEND_AGREE equal MessageDetailType's friend codes. GROUP_REQUEST
          * here is "1012", while MessageDetailType uses "1002", so the two interfaces share values
          * only for friend events and GROUP_AGREE.
          */
         String FRIEND_AGREE = "1001";
//        群请求
         String GROUP_REQUEST = "1012";
         String GROUP_AGREE = "1003";
//        红包退回
         String Red_Back = "1013";
         String Moblie_GetContacts = "1008";
         String Get_TiyanGoods = "1014";
         String Group_AsyncMembers = "1009";
         String Group_GetMembers = "1010";
         String Group_ChangeOwner = "1011";
         String JDPay_Result = "1016";
         String Logistic_Update = "1015";
         String Reward_Result = "1018";
//      商品评论集合
         String ShopCircle_GetGoodsComents = "1007";
         String ShopCircle_NewComment = "1006";
//        新消息通知
        public static final String New_Msg_Notify = "4000";
//        新私信通知
        public static final String New_SX_Notify = "5000";
//        普通点赞通知
        public static final String WeiShu_Like_Notify = "6000";
//        普通评论通知
        public static final String WeiShu_Comment_Notify = "6001";
//        订阅通知
        public static final String WeiShu_Subscribe_Notify = "6002";
//        关注内容通知
        public static final String WeiShu_Content_Notify = "6003";
//        子内容评论通知
        public static final String WeiShu_Content_Comment_Notify = "6004";
//        子内容改变
        public static final String Weishu_Content_C_Notify = "6007";
//        身份审核
        public static final String Classify_Request_Notify = "6005";
        public static final String Classify_Authed_Notify = "6006";


//        排行榜通知
        public static final String Rank_Smart_Notify = "6107";

//        优物圈评论集合
        public static final String Comment_Collection_Notify = "8001";
    }
    //    消息列表类型
    public interface MessageListType {
        /**
         * List categories run from 0 to 3: default, comment, care and notify.
         */
        public static final int DefaultMsgType = 0;
        public static final int CommentMsgType = 1;
        public static final int CareMsgType = 2;
        public static final int NotifyMsgType = 3;
    }
//    群消息扩展类别
    public interface XHTMessageType {
        /**
         * Group extension codes are Strings: "0" for creation, then "100" to "107" in a contiguous
         * run.
         */
        public static final String Group_Create = "0";
        public static final String Group_MemberName = "100";
        public static final String Group_Report = "101";
        public static final String Group_Name = "102";
        public static final String Group_Auth = "103";
        public static final String Group_Join = "104";
        public static final String Group_quit = "105";
        public static final String Group_Delete = "106";
        public static final String Group_Dismiss = "107";
    }

//    消息状态
    public interface  MessageState {
//        正常状态
        public static final int NormalMsg = NormalState;
    }
    /**
     * Two kinds of values are mixed here. Chat content kinds start with "Msg:", while system
     * friend, group and connection events are four-digit numeric Strings; the connection events
     * use 9000 to 9005.
     */
    public interface MessageDetailType {
        String TYPE_SYSTEM_FRIEND_REQUEST="1000";
        String TYPE_SYSTEM_FRIEND_AGREE="1001";
        String TYPE_SYSTEM_GROUP_REQUEST="1002";
        String TYPE_SYSTEM_GROUP_AGREE="1003";
        String TYPE_TEXT_MSG="Msg:Text";
        String TYPE_IMAGE_MSG="Msg:Image";
        String TYPE_VOICE_MSG="Msg:Voice";
        String TYPE_LOCATION_MSG="Msg:Location";
        String TYPE_SYSTEM_CONNECTINFO="9004";
        String TYPE_SYSTEM_FRIEND_OFFLINE="9000";
        String TYPE_SYSTEM_FRIEND_ONLINE="9001";
        String TYPE_SYSTEM_CONNECT="9002";
        String TYPE_SYSTEM_DISCONNECT="9003";
        String TYPE_SYSTEM_OFFLINE="9005";
    }

    /**
     * These are boxed Integers. Integer.valueOf caches only -128 to 127, so == between INT_10 or
     * INT_0 and another value boxed through autoboxing finds the same object, but INT_403 is
     * outside that range. Use equals or intValue for 403.
     */
    public class Number {
        public static final Integer INT_10 = 10;
        public static final Integer INT_0 = 0;
        public static final Integer INT_403 = 403;
    }

    /**
     * The field User shares its name with its class. SUCCESS_CODE and ERROR_CODE are boxed like
     * those in Number, so compare them with equals.
     */
    public class User {
        public static final String User = "User";
        public static final Integer SUCCESS_CODE = 1;
        public static final Integer ERROR_CODE = 0;

    }

    /**
     * Although it has no modifier, Common is implicitly public and static as a member of an
     * interface. Its type and status values are Strings, so "1" as a type and "1" as a status
     * compare equal.
     */
    class Common {
        public static final String TYPR_1 = "1";
        public static final String TYPR_2 = "2";
        public static final String TYPR_9 = "9";

        public static final String STATUS_0 = "0";
        public static final String STATUS_1 = "1";
        public static final String STATUS_2 = "2";
        public static final String STATUS_3 = "3";
    }

    /**
     * These fields are public static but not final, so any code can reassign them at runtime. They
     * are also not constant expressions and cannot be case labels. Each CODE_n pairs with MSG_n in
     * UserReturnMsg, and CODE_SUCCESS "0" pairs with MSG_SUCCESS.
     */
    public class UserReturnCode {
        public static String CODE_SUCCESS = "0";
        public static String CODE_10000 = "10000";
        public static String CODE_10001 = "10001";
        public static String CODE_10002 = "10002";
        public static String CODE_10003 = "10003";
        public static String CODE_10004 = "10004";
        public static String CODE_10005 = "10005";
        public static String CODE_10006 = "10006";
        public static String CODE_10007 = "10007";
        public static String CODE_10008 = "10008";
        public static String CODE_10009 = "10009";
        public static String CODE_10010 = "10010";
        public static String CODE_10011 = "10011";
        public static String CODE_10012 = "10012";
        public static String CODE_10013 = "10013";
        public static String CODE_10014 = "10014";
        public static String CODE_10015 = "10015";
        public static String CODE_10016 = "10016";
        public static String CODE_10017 = "10017";
        public static String CODE_10018 = "10018";
        public static String CODE_10019 = "10019";
        public static String CODE_10020 = "10020";
        public static String CODE_10021 = "10021";
        //  已经是好友
        public static String CODE_10022 = "10022";
        //  不是好友
        public static String CODE_10023 = "10023";
        //  拒绝接受你是消息
        public static String CODE_10024 = "10024";
        //  标签名称已经存在
        public static String CODE_10025 = "10025";
        //  你已经超过群聊天最大人数啦
        public static String CODE_10026 = "10026";
        //  群不存在
        public static String CODE_10027 = "10027";
        //  群主才能修改
        public static String CODE_10028 = "10028";
        //  你不是群成员
        public static String CODE_10029 = "10029";
        //  系统繁忙，请稍后
        public static String CODE_10030 = "10030";
        //  创建群失败
        public static String CODE_10031 = "10031";
        //  你没有添加群成员权限
        public static String CODE_10032 = "10032";

        /**
         * In UserReturnMsg, 10033 is a failure to fetch a verification code, 10034 is the address
         * limit and 10035 is an insufficient balance.
         */
        public static String CODE_10033 = "10033";

        public static String CODE_10034 = "10034";

        public static String CODE_10035 = "10035";
    }

    /**
     * The message for each return code is found by matching the numeric suffix, for example
     * CODE_10004 to MSG_10004. These fields are non-final as well.
     */
    public class UserReturnMsg {
        public static String MSG_10000 = "缺少请求参数";
        public static String MSG_10001 = "无效的手机号码";
        public static String MSG_10002 = "手机号已经注册";
        public static String MSG_10003 = "手机号未注册";
        public static String MSG_10004 = "验证码错误";
        public static String MSG_10005 = "账户未注册";
        public static String MSG_10006 = "密码错误";
        public static String MSG_10007 = "请求第三方平台接口失败";
        public static String MSG_10008 = "第三方平台用户已注册";
        public static String MSG_10009 = "用户已经绑定第三方平台账号";
        public static String MSG_10010 = "第三方平台用户还未在本系统注册";
        public static String MSG_10011 = "登陆过期，请重新登陆";
        public static String MSG_10012 = "手机号已经被绑定";
        public static String MSG_10013 = "验证码错误或失效";
        public static String MSG_10014 = "上传头像失败";
        public static String MSG_10015 = "用户名已经存在";
        public static String MSG_10016 = "不是有效的用户名";
        public static String MSG_10017 = "上传地理位置失败";
        public static String MSG_10018 = "操作异常";
        public static String MSG_10019 = "用户名或者密码不能为空";
        public static String MSG_10020 = "查找结果为空";
        public static String MSG_10021 = "参数格式有误";
        //  已经是好友
        public static String MSG_10022 = "已经是好友";
        //  不是好友
        public static String MSG_10023 = "你不是好友";
        //  拒绝接受你是消息
        public static String MSG_10024 = "对方拒绝接受你的消息";
        //  标签名称已经存在
        public static String MSG_10025 = "标签名称已经存在";
        //  你已经超过群聊天最大人数啦
        public static String MSG_10026 = "你的群已经达到上限啦";
        //  群不存在
        public static String MSG_10027 = "群不存在";
        //  群主才能修改
        public static String MSG_10028 = "群主才能修改";
        //  你不是群成员
        public static String MSG_10029 = "你不是群成员";
        //  系统繁忙，请稍后
        public static String MSG_10030 = "系统繁忙,请稍后";
        //  创建群失败
        public static String MSG_10031 = "创建群失败";
        //  你没有添加群成员权限
        public static String MSG_10032 = "你没有添加群成员权限";
        public static String MSG_10033 = "获取验证码失败";
        /**
         * The limit of 20 addresses appears only inside this message text; no int constant holds
         * it here.
         */
        public static String MSG_10034 = "你已经设置了20个地址，请删除后新增";
        public static String MSG_10035 = "账户余额不足";
        public static String MSG_SUCCESS = "操作成功";
    }
    /**
     * Names of the request parameters used for paged queries: page size, current page and type.
     */
    public class RequestParam {
        public static final String SIZE = "size";
        public static final String CURRENTPAGE = "currentPage";
        public static final String TYPE = "type";

    }

//    群数量上限
    public static final int MaxGroupNumber = 500;
//    权限等级
    public static final int userAuthority = 0;
    /**
     * Authority levels run from 0 to 4, with SuperAuthority at 10000, well above all of them.
     */
    public static final int goodsAuthority = 1;
    public static final int sailAuthority = 2;
    public static final int orderAuthority = 3;
    public static final int workerAuthority = 4;
    public static final int SuperAuthority = 10000;
//    优物圈模式
    public static final int originalLifeCircleType = 0;
    /**
     * pictureLifeCircleType has the same value, 0, as originalLifeCircleType, so the two modes
     * compare equal.
     */
    public static final int pictureLifeCircleType = 0;
    public static final int videoLifeCircleType = 1;
//    优物圈可见规则
    /**
     * 好友可见
     */
    public static final int friendVisibleType = 0;
    /**
     * 全部可见
     */
    public static final int allVisibleType = 3;
    /**
     * 区间可见
     */
    public static final int sectionVisibleType = 1;
    /**
     * 屏蔽区间
     */
    public static final int sectionUnVisibleType = 2;
//    开奖状态
    /**
     * 销售中
     */
    public static final int goodsSailingState = 1;
    /**
     * 等待中
     */
    public static final int goodsWaitingSailState = 0;
    /**
     * 开奖等待
     */
    public static final int goodsWaitingPrizeState = 2;
    /**
     * 揭晓中
     */
    public static final int goodsPrizingState = 3;
    /**
     * 已揭晓
     */
    public static final int goodsPrizedState = 4;
    /**
     * Three groups here share the values 0 to 2: comment, like and cancel-like; share (2) and
     * transmit (1); and cannot-share and can-share as 0 and 1. Each value must be read in its own
     * group.
     */
    public static final int lifeCircleCommentType = 0;
    public static final int lifeCircleLikeType = 1;
    public static final int lifeCircleCancleLikeType = 2;
    public static final int shareLifeCircleType = 2;
    public static final int transmitLifeCircleType = 1;
    public static final int cannotShareLifeCircleType = 0;
    public static final int canShareLifeCircleType = 1;
//    优物圈陌生人数量
    public static final int lifeCircleStrangerNumber = 10;
//    取货方式
    public static final int CustomerGetWay = 0;
//    顺丰发货
    public static final int SFExpressWay = 1;
//    运单信息
    public static final int commonLogisticsInfoType = 0;
//   签收信息
    public static final int arrivedInfoType = 3;
//    派件信息
    public static final int sendGoodsInfoType = 2;
//    推荐状态
    public static final int normalRecommendState = 0;
    public static final int stopRecommendState = 1;
//    黑名单
    public static final int BlackType = 01;
//    红包类型
    public static final int privateRedType = 0x00;
    /**
     * The red-packet kinds are plain ints written in hex: 0, 1, 3 and 4.
     */
    public static final int comRedType = 0x01;
    public static final int guessRedType = 0x03;
    public static final int prizeRedType = 0x04;
//    群成员操作
    public static final int addMemberType = 0x00;
    public static final int deleteMemberType = 0x01;
    /**
     * randRedType is written in decimal and takes 2, the value the hex red-packet kinds above
     * leave unused.
     */
    public static final int randRedType = 2;
//    群角色
    public static final int managerType = 0x01;
    /**
     * Group roles are 1 for manager and 2 for owner, with memberType set to 0 below.
     */
    public static final int ownerType = 0x02;
    public static final int limitGoodsType = 1;

    /**
     * Report targets are numbered 1 to 6, in the order the fields are declared.
     */
    public static final int ReportPersonType = 1;
    public static final int ReportWeijuType = 2;
    public static final int ReportCommentType = 3;
    public static final int ReportWZTType = 4;
    public static final int ReportWZTContentType = 5;
    public static final int ReportWZTCommentType = 6;

    public static final int goodsType = 1;
    public static final int urlType = 0;
//    红包支付状态
    public static final int redPayType = 0x02;
    /**
     * Red-packet states are 0 for valid, 1 for finished and 2 for invalid, and redPayType also
     * equals 2. InValidState uses -1, outside that range.
     */
    public static final int redValidState = 0x00;
    public static final int redFinishState = 0x01;
    public static final int redInValidState = 0x02;
    public static final int InValidState = -1;

//    群成员类型
    public static final int memberType = 0x00;
//    圆角半径
    public static final int LangCornerRadius = 6;
    public static final int UtilsCount = 100;

    /**
     * memberQuitType is 0x02, the next value after addMemberType 0x00 and deleteMemberType 0x01.
     */
    public static final int memberQuitType = 0x02;

}
