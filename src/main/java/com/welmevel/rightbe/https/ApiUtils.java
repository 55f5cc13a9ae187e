/*
 * Collects string constants for the app's HTTP layer: relative endpoint paths and short Tag names.
 * Most paths sit under api/ and end in .do, and their prefixes split them into user, group, life,
 * goods, pay, red, system and file areas. Constants are usually paired by name, an Api path and a
 * Tag for the same operation, but the two halves of a pair are often declared far apart. A few
 * pairs differ in casing, or have a value that follows the path rather than the field name.
 * Nothing here builds URLs or sends requests, so there is no shared state and no call order, only
 * fixed values.
 */
package com.welmevel.rightbe.https;

/**
 * Holds only static final String fields. No constructor is declared, so the implicit public one
 * exists, but an instance carries no state. Each field is a compile-time constant, so javac copies
 * its value into every class that reads it. Changing a value here therefore needs those classes
 * recompiled as well, or they keep the old string.
 */
public class ApiUtils {

    /**
     * Pairs with safepayApi on the next line through the shared stem safe. Most Tag and Api pairs
     * in this class line up the same way, by stem rather than by position.
     */
    public static final String safeTag = "safe";
    /**
     * A relative path with no scheme, host or leading slash. Like most paths here, it sits under
     * api/ and ends in .do.
     */
    public static final String safepayApi = "api/pay/safe.do";
    public static final String paywayTag = "payway";
    public static final String verifyaccountTag = "verifyaccount";
    public static final String bindaccountTag = "bindaccount";
    public static final String changeaccountTag = "changeaccount";
    public static final String changepasswordTag = "changepassword";
    public static final String logoutTag = "logout";
    public static final String feedlistTag = "feedlist";
    public static final String feedTag = "feed";
    public static final String addressTag = "address";
    public static final String getaddresslistTag = "getaddresslist";
    public static final String getaddressdetailTag = "getaddressdetail";
    public static final String deleteaddressTag = "deleteaddress";
    public static final String changeaddressTag = "changeaddress";
    /**
     * The field name and its value differ: the value is addressbook, while the matching path,
     * getAddressbookApi, ends in getfriends.do. Searching for the value alone will not find its
     * path.
     */
    public static final String getAddressbookTag = "addressbook";
    public static final String findFriendTag = "findFriend";
    public static final String createGroupTag = "createGroup";
    public static final String lifepublishTag = "lifepublish";
    /**
     * The value is lifeinfo, not lifedetail. It matches the info.do file name of lifedetailApi
     * rather than the field name.
     */
    public static final String lifedetailTag = "lifeinfo";           //生活圈 详情
    public static final String lifetableTag = "lifetable";           //生活目录获取
    public static final String lifesearchTag = "lifesearch";           //生活目录搜索
    public static final String lifeupdateTag = "lifeupdate";           //更新生活信息
    public static final String lifecommentTag = "lifecomment";           //生活 评价数据
    public static final String liferewardlistTag = "liferewardlist";           //赞赏数据
    public static final String lifecommentcontentTag = "lifecommentcontent";           //评论内容数据
    /**
     * Has the same Chinese comment as lifecommentlistTag on the next line, yet the two map to
     * different paths, api/life/replylist.do and api/life/commentlist.do.
     */
    public static final String replylistTag = "replylist";           //获取评论列表
    public static final String lifecommentlistTag = "lifecommentlist";           //获取评论列表

    /**
     * Despite Api in its name, the value is a bare name with no path, shaped like the Tag values.
     * The path for marking a friend is markfriendApi, declared further down.
     */
    public static final String markfriendTagApi = "markfriend";           //给好友打标签
    public static final String addlikeApi = "api/life/addlike.do";           //給个赞
    /**
     * ilikeApi, ilikelistApi and mylikeApi all carry similar Chinese comments but point to three
     * different files under api/life/: ilike.do, likelist.do and mylike.do.
     */
    public static final String ilikeApi = "api/life/ilike.do";           //生活圈点赞
    public static final String ilikeTag = "ilike";           //生活圈点赞
    public static final String commentlikeApi = "api/life/commentlike.do";           //生活圈点赞评论
    public static final String commentlikeTag = "commentlike";           //生活圈点赞评论
    /**
     * Pairs with addFriendTag, whose value safeFriend follows this path's file name,
     * safefriend.do, rather than the field name addFriend.
     */
    public static final String addFriendApi = "api/user/safefriend.do";           //安全加好友
    public static final String setgroupmemberApi = "api/group/setgroupmember.do";
    public static final String joingroupApi = "api/group/joingroup.do";           //加群
    public static final String addlikeTag = "addlike";           //給个赞
    /**
     * The value ends in likelist.do, and the Tag that pairs with it is likelistTag, not
     * ilikelistTag, so the field names of this pair do not share a stem.
     */
    public static final String ilikelistApi = "api/life/likelist.do";           //生活圈点赞
    public static final String likelistTag = "likelist";           //生活圈点赞
    public static final String mylikeApi = "api/life/mylike.do";           //生活圈点赞
    public static final String mylikeTag = "mylike";           //生活圈
    public static final String lifetopicApi = "api/life/topic.do";           //生活圈
    public static final String lifetopicTag = "lifetopic";           //生活圈
    public static final String addFriendTag = "safeFriend";           //安全加好友
    public static final String changefriendtypeApi = "api/user/changefriendtype.do";           //修改好友类型
    public static final String changefriendtypeTag = "changefriendtype";           //修改好友类型
    public static final String markfriendApi = "api/user/markfriend.do";           //给好友打标签
    public static final String joingroupTag = "joingroup";           //加群
    public static final String getGroupMemberTag = "getGroupMember";           //获取我的群成员信息
    public static final String getGroupMemberApi = "api/group/getgroupmember.do";           //获取我的群成员信息
    public static final String setgroupmemberTag = "setgroupmember";           //固定群好友
    public static final String getGroupInfoTag = "getGroupInfo";           //根据群ID获取群信息
    public static final String getGroupInfoApi = "api/group/getgroupinfo.do";           //根据群ID获取群信息
    public static final String changeuserinfoTag = "changeuserinfo";
    public static final String changegroupinfoTag = "changegroupinfo";
    public static final String getMemberTag = "getMember";
    public static final String registerTag = "register";           //注册
    public static final String getcodeTag = "getcode";           //获取验证码
    public static final String friendauthTag = "friendauth";           //获取好友权限
    public static final String friendauthApi = "api/user/friendauth.do";           //获取好友权限
    public static final String getuserlanglistTag = "getuserlanglist";
    public static final String setPersonalizedTag = "setPersonalized";
    public static final String getinfoTag = "getinfo";
    /**
     * Sits under api/group/, so despite its generic name it is a group path. It is separate from
     * getUserInfoApi, which is under api/user/.
     */
    public static final String getinfoApi = "api/group/getinfo.do";
    public static final String changegroupusernameTag = "changegroupusername";
    public static final String changegroupownerTag = "changegroupowner";

    public static final String refreshTag = "refresh";           //获取登陆信息
    public static final String getthirdcodeTag = "getthirdcode";           //绑定第三方账号
    public static final String getbindTag = "getbind";           //是否绑定第三方账号
    public static final String bdthirdTag = "bdthird";           //绑定第三方账号
    public static final String qqloginTag = "qqlogin";           //qq登陆
    public static final String wxloginTag = "wxlogin";           //微信登陆
    public static final String thirdloginTag = "thirdlogin";           //第三方登陆
    public static final String reportTag = "report";           //举报
    public static final String saillistTag = "saillist";           //商城 获取某期的商品列表
    public static final String getShopcarleftcountTag = "getShopcarleftcount";           // 购物车剩余人次
    public static final String getShopRecordTag = "getShopRecord";           // 商品购买记录
    public static final String getGoodsAllBuyRecordTag = "getGoodsAllBuyRecord";           // 所有人商品购买记录
    public static final String getGoodsBuyRecordTag = "getGoodsBuyRecord";           // 个人商品购买记录
    public static final String confirmgetgoodsTag = "confirmgetgoods";
    public static final String getLogisticalDetailTag = "getLogisticalDetai";
    public static final String saildetailTag = "saildetail";           // 商品详情数据
    public static final String searchTag = "search";
    /**
     * The value is homecontent without the get prefix, matching the file name of getHomecontentApi
     * rather than the field name.
     */
    public static final String getHomecontentTag = "homecontent";           // 商城首页
    public static final String qqloginApi = "api/user/qqlogin.do";           //qq登陆
    public static final String feedApi = "api/system/feed.do";           //意见反馈
    public static final String feedlistApi = "api/system/feedlist.do";           //意见反馈列表
    public static final String addressApi = "api/user/address.do";           //增加收获地址
    public static final String getaddresslistApi = "api/user/getaddresslist.do";           //获取收货地址列表
    public static final String getaddressdetailApi = "api/user/getaddressdetail.do";           //获取收货地址详情
    public static final String deleteaddressApi = "api/user/deleteaddress.do";           //删除收货地址
    public static final String changeaddressApi = "api/user/changeaddress.do";           //修改收货地址
    public static final String picApi = "api/system/piclist.do";           //取图片列表地址
    public static final String picTag = "pic";           //取图片列表地址
    public static final String getRedStateApi = "api/red/getredstate.do";           //获取抢单情况
    public static final String getRedRecordApi = "api/red/getrecord.do";           //获取单条记录
    public static final String payresultApi = "api/pay/payresult.do";           //获取支付结果
    public static final String registerApi = "api/user/register.do";           //注册
    public static final String getcodeApi = "api/user/getcode.do";           //获取验证码
    public static final String loginApi = "api/user/login.do";           //登陆
    public static final String loginTag = "login";           //登陆
    public static final String wxloginApi = "api/user/wxlogin.do";           //微信登陆
    public static final String refreshApi = "api/user/refresh.do";           //获取登陆信息
    public static final String thirdloginApi = "api/user/thirdlogin.do";           //第三方登陆
    public static final String getthirdcodeApi = "api/user/thirdcode.do";           //第三方登陆
    public static final String getbindApi = "api/user/getbind.do";           //是否绑定第三方登陆
    public static final String bdthirdApi = "api/user/bdthird.do";           //绑定第三方登陆
    public static final String signApi = "api/pay/sign.do";           //积分签到
    public static final String paywayApi = "api/pay/way.do";           //获取支付方式
    public static final String getjoinuserApi = "api/user/getjoinuser.do";           //获取 参与的用户
    public static final String getjoinuserTag = "getjoinuser";           //获取 参与的用户
    public static final String getRedRecordTag = "getRedRecord";           //获取红包记录
    public static final String logoutApi = "api/user/logout.do";           //注销登录
    public static final String payresultTag = "payresult";           //获取支付结果
    /**
     * The path's file name is passport.do, not verifyaccount.do. Only the field names
     * verifyaccountApi and verifyaccountTag tie this path to its Tag.
     */
    public static final String verifyaccountApi = "api/user/passport.do";           //校验账号
    public static final String signTag = "sign";           //积分签到
    public static final String getGoodsDetailBySailidTag = "getGoodsDetailBySailid";
    public static final String saildetailApi = "api/goods/saildetail.do";           //商品详情数据
    public static final String searchApi = "api/goods/search.do";           //商品搜索数据
    public static final String getHomecontentApi = "api/goods/homecontent.do";           //商城首页数据
    public static final String zzApi = "api/goods/zz.do";           //积分值
    public static final String zzTag = "zz";           //积分值
    public static final String getJifenPayTag = "getJifenPay";           //积分兑换
    public static final String getJingyanPayTag = "getJingyanPay";           //经验兑换
    public static final String jifenexchangeApi = "api/pay/exchange.do";           //积分兑换
    public static final String jifenexchangeTag = "jifenexchange";           //积分兑换
    public static final String getQiniuTokenTag = "getQiniuToken";           //获取七牛token
    /**
     * Shares its Chinese comment with jifenexchangeApi, but points to api/pay/jifen.do rather than
     * api/pay/exchange.do. The two are separate endpoints with separate Tags.
     */
    public static final String getJifenPayApi = "api/pay/jifen.do";           //积分兑换
    public static final String getJingyanPayApi = "api/pay/jingyan.do";           //经验兑换
    public static final String getPayInfoApi = "api/pay/payinfo.do";           //获取支付信息
    public static final String getPayInfoTag = "getPayInfo";           //获取支付信息
    public static final String userOffApi = "/api/system/userlogoff";           //注销登录
    public static final String userOffTag = "userOff";           //注销账号
    /**
     * The only path in this class under api/file/.
     */
    public static final String getQiniuTokenApi = "api/file/getuploadtoken.do";           //获取七牛token
    public static final String setPersonalizedApi = "api/user/personalized.do";           //设置是否允许第三方添加好友
    /**
     * The only path in this class rooted at miniapp/ rather than under api/.
     */
    public static final String getuserlanglistApi = "miniapp/langappid/getuserlanglist.do";
    public static final String getapkApi = "api/system/getapk.do";           //获取升级路径URL
    public static final String getapkTag = "getapk";           //获取升级路径URL
    /**
     * One of three goods-detail paths that differ only by the key named in the file name: sailid
     * here, then goodsid and sailuuid below. Each has its own Tag.
     */
    public static final String getGoodsDetailBySailidApi = "api/goods/getgoodsdetailbysailid.do";
    public static final String getGoodsDetailByGoodsidTag = "getGoodsDetailByGoodsid";
    public static final String getGoodsDetailByGoodsidApi = "api/goods/getgoodsdetailbygoodsid.do";
    public static final String getGoodsDetailBySailuuidTag = "getGoodsDetailBySailuuid";
    public static final String getGoodsDetailBySailuuidApi = "api/goods/getgoodsdetailbysailuuid.do";
    public static final String openRedTag = "openRed";
    public static final String openRedApi = "api/red/open.do";
    public static final String publishRedTag = "publishRed";
    /**
     * The file name is safepublish.do. Like safepayApi and addFriendApi's safefriend.do, it
     * carries the safe prefix, which the field name does not show.
     */
    public static final String publishRedApi = "api/red/safepublish.do";
    public static final String getRechargeDetailTag = "getRechargeDetail";           //充值记录
    /**
     * Has the same value as getWalletDetailApi further down, but the Tags differ:
     * getRechargeDetail here, accountdetail there.
     */
    public static final String getRechargeDetailApi = "api/pay/accountdetail.do";           //充值记录
    public static final String accountpayTag = "accountpay";           // 充值
    public static final String accountpayApi = "api/pay/accountpay.do";           //充值
    /**
     * The value is accountinfo, following the path's file name accountinfo.do rather than the
     * field name getWalletInfo.
     */
    public static final String getWalletInfoTag = "accountinfo";           // 获取红包信息
    public static final String getWalletInfoApi = "api/pay/accountinfo.do";           //获取红包信息
    public static final String getWalletDetailTag = "accountdetail";           // 钱包信息
    /**
     * Same path as getRechargeDetailApi. The two are independent constants, so editing one leaves
     * the other pointing at the old value.
     */
    public static final String getWalletDetailApi = "api/pay/accountdetail.do";           //钱包信息
    public static final String lifepublishApi = "api/life/publish.do";           //生活圈信息
    public static final String lifedetailApi = "api/life/info.do";           //生活圈详情
    public static final String lifetableApi = "api/life/table.do";           //生活分类列表
    public static final String lifesearchApi = "api/life/search.do";           //生活搜索
    public static final String lifeupdateApi = "api/life/update.do";           //生活更新
    public static final String lifecommentApi = "api/life/comment.do";           //生活 信息详情下的评价数据获取
    public static final String liferewardlistApi = "api/life/rewardlist.do";           //赞赏数据
    public static final String lifecommentcontentApi = "api/life/commentcontent.do";           //评价内容
    public static final String replylistApi = "api/life/replylist.do";           //获取评论列表
    public static final String lifecommentlistApi = "api/life/commentlist.do";           //获取评论列表
    public static final String publishDryApi = "api/goods/publishgoodsdry.do";           //晒单
    public static final String publishDryTag = "publishDry";           //晒单
    public static final String commentsApi = "api/goods/comments.do";           //一级评论
    public static final String commentsTag = "comments";           //一级评论
    public static final String commentslistApi = "api/goods/commentslist.do";           //评论列表
    public static final String commentslistTag = "commentslist";           //评论列表
    public static final String submitaddressApi = "api/goods/submitaddress.do";           //提交 邮寄地址
    public static final String getLogisticalDetailApi = "api/goods/getlogisticslist.do";           //获取物流信息
    public static final String submitaddressTag = "submitaddress";           // 提交邮寄信息
    public static final String getGoodsSailcountApi = "api/goods/getsailcount.do";           //获取商品 某期 中奖号个数
    public static final String getGoodsSailcountTag = "getGoodsSailcount";           //获取商品 某期 中奖号个数
    public static final String getComPrizeDataApi = "api/goods/getprizedata.do";           //获取商品 某期 算法参数
    public static final String getComPrizeDataTag = "getComPrizeData";           //获取商品 某期 算法参数
    public static final String confirmgetgoodsApi = "api/goods/confirmgetgoods.do";           //物品确认收到
    /**
     * Pairs with getRedStateApi, which is declared much earlier among the red and pay paths. Pairs
     * here are matched by name, not by position.
     */
    public static final String getRedStateTag = "getRedState";
    public static final String msdetailApi = "api/goods/msdetail.do";           //秒杀 详情
    public static final String msdetailTag = "msdetail";           //秒杀 详情
    public static final String mslistApi = "api/goods/mslist.do";
    public static final String mslistTag = "mslist";
    public static final String getDryDetailTag = "getDryDetail";           //获取要晒的信息详情
    public static final String getDryDetailApi = "api/goods/getdrydetail.do";           //获取要晒的信息详情
    public static final String commentdryApi = "api/goods/commentdry.do";
    public static final String commentdryTag = "commentdry";
    /**
     * Distinct from getComPrizeDataApi, which ends in getprizedata.do. The two file names differ
     * only by the get prefix.
     */
    public static final String getPrizeDataApi = "api/goods/prizedata.do";
    public static final String getPrizeDataTag = "gerPrizeData";
    public static final String getDryRecordApi = "api/goods/getdrylist.do";           //获取用户晒单列表
    public static final String getDryRecordTag = "getDryRecord";           //获取用户晒单列表
    public static final String getDryListTag = "getDryList";           //获取用户晒单列表
    /**
     * Same value as getDryRecordApi. The two fields have different Tags, getDryList and
     * getDryRecord, but editing one path does not change the other.
     */
    public static final String getDryListApi = "api/goods/getdrylist.do";           //获取用户晒单列表
    public static final String getGoodsAllBuyRecordApi = "api/goods/getgoodsalljoin.do";           //获得商品是某期的所有人的购买记录
    public static final String getDryCommentTag = "getDryComment";           //获取晒单的评论列表
    public static final String getDryCommentApi = "api/goods/getdrycomment.do";           // 获取晒单的评论列表
    public static final String getGoodsBuyRecordApi = "api/goods/getusergoodsjoin.do";           // 获取某期商品某人的中奖记录

    public static final String bindaccountApi = "api/user/bindaccount.do";
    /**
     * One level deeper than the other user paths: it sits under api/user/mobile/ and ends in
     * change.do rather than a name built from changeaccount.
     */
    public static final String changeaccountApi = "api/user/mobile/change.do";
    public static final String changepasswordApi = "api/user/changepassword.do";           //修改密码
    public static final String changeuserinfoApi = "api/user/changeuserinfo.do";           //修改用户信息表//更换手机  更换邮箱 更换性别
    /**
     * Written with a capital L here but a lowercase l in getShopcarleftcountTag, so a
     * case-sensitive search for one name misses the other.
     */
    public static final String getShopcarLeftcountApi = "api/goods/getleftcount.do";           // 购物车剩余人次
    public static final String getShopRecordApi = "api/goods/getbuyrecords.do";           // 商品购买记录
    public static final String getOrderDetailTag = "getOrderDetail";           // 商品订单详情
    public static final String getOrderDetailApi = "api/goods/getgoodsorderdetail.do";           // 商品订单详情


    public static final String getUserInfoApi = "api/user/getuserinfo.do";           //获取用户的信息
    public static final String getUserInfoTag = "getuserinfo";           //获取用户的信息
    public static final String createGroupApi = "api/group/creategroup.do";           //创建群ID
    /**
     * The path's file name is finduser.do, while the field name and the Tag value findFriend both
     * say friend.
     */
    public static final String findFriendApi = "api/user/finduser.do";           //添加好友
    public static final String getAddressbookApi = "api/user/getfriends.do";           //获取通讯录

    public static final String getUserGroupsApi = "api/group/getusergroups.do";
    public static final String getUserGroupsTag = "getUserGroups";

    public static final String changegroupinfoApi = "api/group/changegroupinfo.do";
    /**
     * Separate from getGroupMemberApi, which targets getgroupmember.do. Both sit under api/group/
     * and have their own Tags.
     */
    public static final String getMemberApi = "api/group/getmember.do";
    public static final String changegroupusernameApi = "api/group/changegroupusername.do";
    public static final String changegroupownerApi = "api/group/changegroupowner.do";
    public static final String saillistApi = "api/goods/saillist.do";           // 商城 获取某期的商品列表
    public static final String getSailGoodsListTag = "getsailgoodslist";           // 商城 获取某期的商品列表
    public static final String getSailGoodsListApi = "api/goods/getsailgoods.do";           // 商城 获取某期的商品列表
    /**
     * The value getJifenGoods does not follow the field name. The matching path is
     * getGoodsByTypeApi, api/goods/getgoodsbytype.do, declared further down.
     */
    public static final String getGoodsByTypeTag = "getJifenGoods";           // 商城 根据商品类型获取 商品列表
    public static final String getLimitGoodsTag = "getLimitGoods";
    public static final String getGoodsTextPicTag = "getGoodsTextPic";
    public static final String getGoodsTextPicApi = "api/goods/getgoodstextpic.do";
    public static final String getWinGoodsTag = "getWinGoods";           // 获取中奖商品
    public static final String getBalancePayTag = "getBalancePay";           // 余额支付
    public static final String getBalancePayApi = "api/pay/balancepay.do";           // 余额支付
    public static final String reportApi = "api/system/report.do";
    public static final String getGoodsByTypeApi = "api/goods/getgoodsbytype.do";           // 根据商品类型获取 商品列表
    public static final String getLimitGoodsApi = "api/goods/getlimitgoods.do";           // 限4区0元购/玩法介绍
    public static final String getWinGoodsApi = "api/goods/getprizegoods.do";           // 获取中奖商品
    public static final String goodshomeApi = "/api/goods/shophome.do";           // 获取商品主页
    /**
     * The value shophome follows the path's file name, shophome.do, rather than the field stem
     * goodshome.
     */
    public static final String goodshomeTag = "shophome";           // 获取商品主页
}
