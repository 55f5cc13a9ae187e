/*
 * Static helpers that turn JSON response text from the server into app model objects, plain
 * strings, numbers or flags. Nearly every method follows one path: reject empty input with
 * CommonUtils.isEmpty, parse the text with CommonUtils.stringToJson, pull out one key (most often
 * "data", sometimes a key nested one level deeper), then either hand that text to Gson for a
 * single model or loop over a JSONArray to build a list. Any exception is swallowed and turned
 * into null or a fixed default, including the JSONException that org.json's getString throws for a
 * missing key. A few methods also touch shared app state: the login parsers write the "whiteKey"
 * preference, getOneBuyState sets CustomApplication.isHasOne and centerName, and the mood-list
 * parsers read the logged-in user from CustomApplication. getWeiShuFindHome and
 * getWeiShuFindHomeHeader must accept and lay out the same groups so that the header row indexes
 * match the padded item list.
 */
package com.welmevel.rightbe.common;

import android.util.Log;

import com.google.gson.Gson;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.creator.model.RewardDetailModel;
import com.welmevel.rightbe.creator.model.RewardUserCashinfoModel;
import com.welmevel.rightbe.creator.model.RewardUserMoneyinfoModel;
import com.welmevel.rightbe.creator.model.RewardUserinfoModel;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbmodel.PicdbModel;
import com.welmevel.rightbe.dbmodel.PointsInfoModel;
import com.welmevel.rightbe.gsonmodel.AccountInfoModel;
import com.welmevel.rightbe.gsonmodel.AddressListModel;
import com.welmevel.rightbe.gsonmodel.AddressModel;
import com.welmevel.rightbe.gsonmodel.AdvModel;
import com.welmevel.rightbe.gsonmodel.ApkModel;
import com.welmevel.rightbe.gsonmodel.AppAdInfoModel;
import com.welmevel.rightbe.gsonmodel.BDCodeModel;
import com.welmevel.rightbe.gsonmodel.BannerModel;
import com.welmevel.rightbe.gsonmodel.BindInfoModel;
import com.welmevel.rightbe.gsonmodel.CareStateModel;
import com.welmevel.rightbe.gsonmodel.CarousefigureModel;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.ClassifyAuthInfoModel;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CollectModel;
import com.welmevel.rightbe.gsonmodel.ComPrizeDataModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.ContentInfoModel;
import com.welmevel.rightbe.gsonmodel.CopyModel;
import com.welmevel.rightbe.gsonmodel.CreateGroupModel;
import com.welmevel.rightbe.gsonmodel.DailyClertModel;
import com.welmevel.rightbe.gsonmodel.DateModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.DryDetailModel;
import com.welmevel.rightbe.gsonmodel.DryListModel;
import com.welmevel.rightbe.gsonmodel.FeedModel;
import com.welmevel.rightbe.gsonmodel.FindUserModel;
import com.welmevel.rightbe.gsonmodel.GameRangeModel;
import com.welmevel.rightbe.gsonmodel.GameTimeOutModel;
import com.welmevel.rightbe.gsonmodel.GetCodeModel;
import com.welmevel.rightbe.gsonmodel.GetJoinUserModel;
import com.welmevel.rightbe.gsonmodel.GoodsDetailModel;
import com.welmevel.rightbe.gsonmodel.GoodsHomeModel;
import com.welmevel.rightbe.gsonmodel.GoodsLeftCountModel;
import com.welmevel.rightbe.gsonmodel.GoodsSailCountModel;
import com.welmevel.rightbe.gsonmodel.GoodsTypeModel;
import com.welmevel.rightbe.gsonmodel.GoodsbuyrecordModel;
import com.welmevel.rightbe.gsonmodel.GroupInfoModel;
import com.welmevel.rightbe.gsonmodel.GuessAnswerTipModel;
import com.welmevel.rightbe.gsonmodel.GuessWordAnswerModel;
import com.welmevel.rightbe.gsonmodel.HistorySubjectModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.HomeMenuModel;
import com.welmevel.rightbe.gsonmodel.ImgLangModel;
import com.welmevel.rightbe.gsonmodel.JDPayInfoModel;
import com.welmevel.rightbe.gsonmodel.JoinGroupModel;
import com.welmevel.rightbe.gsonmodel.LangClassifyModel;
import com.welmevel.rightbe.gsonmodel.LangFirstTypeModel;
import com.welmevel.rightbe.gsonmodel.LangHonorModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.gsonmodel.LifeContentModel;
import com.welmevel.rightbe.gsonmodel.LifeDetailModel;
import com.welmevel.rightbe.gsonmodel.LifeListModel;
import com.welmevel.rightbe.gsonmodel.LifeResultModel;
import com.welmevel.rightbe.gsonmodel.LifeRewardModel;
import com.welmevel.rightbe.gsonmodel.LikeModel;
import com.welmevel.rightbe.gsonmodel.LogicalSubjectModel;
import com.welmevel.rightbe.gsonmodel.LoginInfoModel;
import com.welmevel.rightbe.gsonmodel.LogisticalModel;
import com.welmevel.rightbe.gsonmodel.MaxCostModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.gsonmodel.MsgCardModel;
import com.welmevel.rightbe.gsonmodel.MsgGoodsModel;
import com.welmevel.rightbe.gsonmodel.MsgRedPacketsModel;
import com.welmevel.rightbe.gsonmodel.MsgUserInfoModel;
import com.welmevel.rightbe.gsonmodel.MyLikeModel;
import com.welmevel.rightbe.gsonmodel.MyRangeModel;
import com.welmevel.rightbe.gsonmodel.OrderDetailModel;
import com.welmevel.rightbe.gsonmodel.PKAModel;
import com.welmevel.rightbe.gsonmodel.PKMenuModel;
import com.welmevel.rightbe.gsonmodel.PKMsgModel;
import com.welmevel.rightbe.gsonmodel.PKResultModel;
import com.welmevel.rightbe.gsonmodel.PKResultUserInfo;
import com.welmevel.rightbe.gsonmodel.PKRoomModel;
import com.welmevel.rightbe.gsonmodel.PKRuleModel;
import com.welmevel.rightbe.gsonmodel.PKShareModel;
import com.welmevel.rightbe.gsonmodel.PKSubjectModel;
import com.welmevel.rightbe.gsonmodel.PKUserModel;
import com.welmevel.rightbe.gsonmodel.PayInfoModel;
import com.welmevel.rightbe.gsonmodel.PayResultModel;
import com.welmevel.rightbe.gsonmodel.PayWayModel;
import com.welmevel.rightbe.gsonmodel.PeopleModel;
import com.welmevel.rightbe.gsonmodel.PointDetailModel;
import com.welmevel.rightbe.gsonmodel.PrizeDetailModel;
import com.welmevel.rightbe.gsonmodel.PublicHomeMenuModel;
import com.welmevel.rightbe.gsonmodel.QiniuModel;
import com.welmevel.rightbe.gsonmodel.RechargeDetailModel;
import com.welmevel.rightbe.gsonmodel.RecommendModel;
import com.welmevel.rightbe.gsonmodel.RedBackModel;
import com.welmevel.rightbe.gsonmodel.RedDetailModel;
import com.welmevel.rightbe.gsonmodel.RedPacketsModel;
import com.welmevel.rightbe.gsonmodel.RedRecordModel;
import com.welmevel.rightbe.gsonmodel.RedStateModel;
import com.welmevel.rightbe.gsonmodel.SXSendResult;
import com.welmevel.rightbe.gsonmodel.SXStateModel;
import com.welmevel.rightbe.gsonmodel.SailGoodsListModel;
import com.welmevel.rightbe.gsonmodel.ShopRecordModel;
import com.welmevel.rightbe.gsonmodel.SignDataModel;
import com.welmevel.rightbe.gsonmodel.SmartRankCoverModel;
import com.welmevel.rightbe.gsonmodel.SmartRankModel;
import com.welmevel.rightbe.gsonmodel.SmartRankMyInfo;
import com.welmevel.rightbe.gsonmodel.SmartRankShareModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataInfoModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataNameModel;
import com.welmevel.rightbe.gsonmodel.TopicModel;
import com.welmevel.rightbe.gsonmodel.UserHomeMenuModel;
import com.welmevel.rightbe.gsonmodel.UserInfoModel;
import com.welmevel.rightbe.gsonmodel.UserMsgInfoModel;
import com.welmevel.rightbe.gsonmodel.UserSignModel;
import com.welmevel.rightbe.gsonmodel.WXLoginModel;
import com.welmevel.rightbe.gsonmodel.WXUserInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuLabelInfoModel;
import com.welmevel.rightbe.gsonmodel.WidgetModel;
import com.welmevel.rightbe.gsonmodel.WinGoodsModel;
import com.welmevel.rightbe.gsonmodel.WordUserinfoModel;
import com.welmevel.rightbe.gsonmodel.WordinfoModel;
import com.welmevel.rightbe.gsonmodel.WordlistModel;
import com.welmevel.rightbe.gsonmodel.XHTGroupCreateModel;
import com.welmevel.rightbe.gsonmodel.XHTGroupJoinModel;
import com.welmevel.rightbe.gsonmodel.ZZGListModel;
import com.welmevel.rightbe.gsonmodel.ZZGStateModel;
import com.welmevel.rightbe.gsonmodel.ZZGoodsDetailModel;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.my.model.ExchangeDetailModel;
import com.welmevel.rightbe.my.model.TeamMemberInfoModel;
import com.welmevel.rightbe.my.model.TeamMemberItemModel;
import com.welmevel.rightbe.wzt.model.TwoTuple;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class holds no fields. Every method is static and creates its own Gson instance, so callers
 * can invoke any parser in any order without setup and no parser state carries over between calls.
 */
public class GsonTools {
	/**
	 * Parses the whole response text into CommonModel, rather than a "data" member. Empty input
	 * returns null, and so does text that Gson cannot read, because the JsonSyntaxException lands
	 * in the catch.
	 */
	public static CommonModel getCommonModel(String string) {
		if (!CommonUtils.isEmpty(string)) {
			try {
				Gson gson = new Gson();
				CommonModel model = gson.fromJson(string, CommonModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取WXLoginModel
	 * 
	 * @param string
	 * @return
	 */
	public static WXLoginModel getWXLoginModel(String string) {
		// The entire string is the model's own JSON, so the caller must pass the raw body and not
		// an envelope that wraps the model under "data". An empty string or malformed JSON gives
		// null.
		if (!CommonUtils.isEmpty(string)) {
			try {
				Gson gson = new Gson();
				WXLoginModel model = gson.fromJson(string, WXLoginModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取WXUserInfoModel
	 * 
	 * @param string
	 * @return
	 */
	public static WXUserInfoModel getWXUserInfoModel(String string) {
		// The raw body is deserialized directly, in the same way as getWXLoginModel. A body that
		// is valid JSON but shaped differently still yields a model whose unmatched fields keep
		// their defaults.
		if (!CommonUtils.isEmpty(string)) {
			try {
				Gson gson = new Gson();
				WXUserInfoModel model = gson.fromJson(string,
						WXUserInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取LoginModel
	 * 
	 * @param result
	 * @param key
	 * @return
	 */
	public static LogindbModel getLoginModel(String result, String key) {
		// The body here is an encrypted string, not JSON. It is decrypted first, and the plain
		// text is parsed twice: once into the login record that is returned, and once into
		// LoginInfoModel only to read its iswhite flag.
		if (!CommonUtils.isEmpty(result)) {
			try {
				// key must be at least 16 characters long, because substring(0, 16) throws
				// otherwise; the catch then returns null and the whiteKey preference is left
				// untouched. Only those first 16 characters reach BackAES.decrypt, so two keys
				// that share that prefix decrypt the same way.
				String data = BackAES.decrypt(result, key.substring(0, 16), 0);
				Gson gson = new Gson();
				LogindbModel model = gson.fromJson(data, LogindbModel.class);
				LoginInfoModel infoModel = gson.fromJson(data,
						LoginInfoModel.class);
				// whiteKey is set to true only when iswhite is exactly "1". A missing or empty
				// iswhite, or any other value such as "0" or "true", stores false, so every
				// successful decrypt overwrites the flag left by the previous login.
				if (infoModel != null && !CommonUtils.isEmpty(infoModel.getIswhite()) && infoModel.getIswhite().equals("1"))
					SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("whiteKey", true);
				else
					SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("whiteKey", false);
				// The preference has already been written at this point, so it changes even when
				// the returned model is null or the caller later rejects it.
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取LoginModel
	 * 
	 * @param result
	 * @return
	 */
	public static LogindbModel getThirdLogindbModel(String result) {
		// Follows the same steps as getLoginModel, but the body is plain JSON with the login
		// record under "data", so no key or decryption is involved. A missing "data" key throws,
		// which returns null before the preference is written.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				LogindbModel model = gson.fromJson(jsonObject.getString("data"), LogindbModel.class);
				// The "data" text is parsed a second time into LoginInfoModel. The whiteKey rule
				// that follows matches getLoginModel: true only when iswhite is "1", false in
				// every other case.
				LoginInfoModel infoModel = gson.fromJson(jsonObject.getString("data"), LoginInfoModel.class);
				if (infoModel != null && !CommonUtils.isEmpty(infoModel.getIswhite()) && infoModel.getIswhite().equals("1"))
					SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("whiteKey", true);
				else
					SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("whiteKey", false);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取BindInfoModel
	 * 
	 * @param result
	 * @return
	 */
	public static BindInfoModel getBindInfoModel(String result) {
		// This is the envelope form used by most parsers below: the model is the "data" member of
		// the outer object. When "data" is absent, org.json's getString throws and the catch
		// returns null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				BindInfoModel model = gson.fromJson(
						jsonObject.getString("data"), BindInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取AccountInfoModel
	 *
	 * @param result
	 * @return
	 */
	public static AccountInfoModel getAccountInfoModel(String result) {
		// Reads the "data" member as AccountInfoModel. An explicit JSON null there reaches Gson as
		// the text "null", which gives a null model rather than an exception.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				AccountInfoModel model = gson.fromJson(
						jsonObject.getString("data"), AccountInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取一分购买是否可用model。
	 *
	 * @param result
	 */
	public static void getOneBuyState(String result) {
		// Returns nothing. Its output is written to two static fields on CustomApplication, taken
		// from the "state" and "name" members of the "data" object, so callers read those fields
		// after this call.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				// An empty "data" leaves both isHasOne and centerName exactly as they were.
				if (CommonUtils.isEmpty(data)) {
					return;
				}
				JSONObject dataObject = CommonUtils.stringToJson(data);
				String state = dataObject.getString("state");
				// isHasOne becomes false only for a non-empty state other than "1". For example,
				// state "0" gives false, while state "1" or an empty state gives true.
				if (!CommonUtils.isEmpty(state) && !state.equals("1"))
					CustomApplication.isHasOne = false;
				else
					CustomApplication.isHasOne = true;
				// name is read only after isHasOne has been written. A response that lacks "name"
				// therefore still updates isHasOne before the exception lands in the catch.
				String name = dataObject.getString("name");
				// An empty name keeps the previous centerName rather than clearing it.
				if (!CommonUtils.isEmpty(name)) {
					CustomApplication.centerName = name;
				}
			} catch (Exception e) {
				return ;
			}
		} else {
			return ;
		}
	}

	/**
	 * 获取CarousefigureModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<CarousefigureModel> getCarousefigureModel(String result) {
		// Walks the path data → "carouselfigure", so "data" must itself be an object that holds
		// the array. Empty input or an empty "data" gives null, while an array with no elements
		// gives an empty list, which lets callers tell a failed response from one with no items.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<CarousefigureModel> carousefigureModels = new ArrayList<CarousefigureModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONObject dataObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(dataObject
						.getString("carouselfigure"));
				// If stringToJsonArray yields null, the loop is skipped and the empty list created
				// above is returned.
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						CarousefigureModel model = gson.fromJson(
								jsonArray.getString(i),
								CarousefigureModel.class);
						// Each element's text is deserialized on its own. One malformed element
						// throws out of the loop, and the whole call then returns null, discarding
						// the items already parsed.
						carousefigureModels.add(model);
					}
				}
				return carousefigureModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取RecommendModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<RecommendModel> getRecommendModel(String result) {
		// Uses the same two-level path as getCarousefigureModel, but reads the "recommend" array
		// inside the "data" object.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<RecommendModel> recommendModels = new ArrayList<RecommendModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONObject dataObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(dataObject
						.getString("recommend"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						RecommendModel model = gson.fromJson(
								jsonArray.getString(i), RecommendModel.class);
						recommendModels.add(model);
					}
				}
				return recommendModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取GoodsTypeModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsTypeModel> getGoodsTypeModel(String result) {
		// Reads the "goodstype" array nested in the "data" object. Empty input or an empty "data"
		// gives null; a missing "goodstype" key throws and also gives null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsTypeModel> goodsTypeModels = new ArrayList<GoodsTypeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONObject dataObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(dataObject
						.getString("goodstype"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsTypeModel model = gson.fromJson(
								jsonArray.getString(i), GoodsTypeModel.class);
						goodsTypeModels.add(model);
					}
				}
				return goodsTypeModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取SailGoodsListModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<SailGoodsListModel> getSailGoodsListModel(String result) {
		// Here "data" is the array itself, not an object that holds one, so the elements are read
		// straight from it. Once past the empty check, an array with no elements yields an empty
		// list.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<SailGoodsListModel> sailGoodsListModels = new ArrayList<SailGoodsListModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						SailGoodsListModel model = gson.fromJson(
								jsonArray.getString(i),
								SailGoodsListModel.class);
						sailGoodsListModels.add(model);
					}
				}
				return sailGoodsListModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取GoodsDetailModel
	 * 
	 * @param result
	 * @return
	 */
	public static GoodsDetailModel getGoodsDetailModel(String result) {
		// Reads a single object from "data", with no empty check on that value first. An empty
		// "data" string goes straight to Gson, which returns null for empty text.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				GoodsDetailModel model = gson.fromJson(
						jsonObject.getString("data"), GoodsDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取ZZGoodsDetailModel
	 *
	 * @param result
	 * @return
	 */
	public static ZZGoodsDetailModel getZZGoodsDetailModel(String result) {
		// Uses the same envelope as getGoodsDetailModel, deserialized into ZZGoodsDetailModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				ZZGoodsDetailModel model = gson.fromJson(
						jsonObject.getString("data"), ZZGoodsDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取GoodsSailCountModel。
	 * 
	 * @param result
	 * @return
	 */
	public static GoodsSailCountModel getGoodsSailCountModel(String result) {
		// Reads the "data" object into GoodsSailCountModel. A missing key or malformed JSON
		// returns null through the catch.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				GoodsSailCountModel model = gson.fromJson(
						jsonObject.getString("data"), GoodsSailCountModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取GoodsbuyrecordModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsbuyrecordModel> getGoodsbuyrecordModel(String result) {
		// "data" is the array of purchase records. Each element becomes one model, in the order
		// the server sent them.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsbuyrecordModel> goodsbuyrecordModels = new ArrayList<GoodsbuyrecordModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsbuyrecordModel model = gson.fromJson(
								jsonArray.getString(i),
								GoodsbuyrecordModel.class);
						goodsbuyrecordModels.add(model);
					}
				}
				return goodsbuyrecordModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PayInfoModel
	 * 
	 * @param result
	 * @return
	 */
	public static PayInfoModel getPayInfoModel(String result) {
		// Reads the payment parameters from "data" as a single PayInfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				PayInfoModel model = gson.fromJson(
						jsonObject.getString("data"), PayInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PayResultModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<PayResultModel> getPayResultModel(String result) {
		// The input is itself the JSON array, with no envelope object around it. Each element
		// becomes one PayResultModel, kept in the same order.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PayResultModel> payResultModels = new ArrayList<PayResultModel>();
				JSONArray jsonArray = CommonUtils.stringToJsonArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						PayResultModel model = gson.fromJson(
								jsonArray.getString(i), PayResultModel.class);
						payResultModels.add(model);
					}
				}
				return payResultModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取ShopRecordModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<ShopRecordModel> getShopRecordModel(String result) {
		// "data" holds the array of records directly; each element is parsed into a
		// ShopRecordModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ShopRecordModel> shopRecordModels = new ArrayList<ShopRecordModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						ShopRecordModel model = gson.fromJson(
								jsonArray.getString(i), ShopRecordModel.class);
						shopRecordModels.add(model);
					}
				}
				return shopRecordModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取WinGoodsModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<WinGoodsModel> getWinGoodsModel(String result) {
		// "data" holds the array directly; each element is parsed into a WinGoodsModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WinGoodsModel> winGoodsModels = new ArrayList<WinGoodsModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						WinGoodsModel model = gson.fromJson(
								jsonArray.getString(i), WinGoodsModel.class);
						winGoodsModels.add(model);
					}
				}
				return winGoodsModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取OrderDetailModel
	 * 
	 * @param result
	 * @return
	 */
	public static OrderDetailModel getOrderDetailModel(String result) {
		// Reads a single OrderDetailModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				OrderDetailModel model = gson.fromJson(
						jsonObject.getString("data"), OrderDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取CustomMobile。
	 * 
	 * @param result
	 * @return 客服手机号。
	 */
	public static String getCustomMobile(String result) {
		// Reads "mobile" from the top level of the response, not from "data". A missing key
		// returns null instead of an empty string.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String mobile = jsonObject.getString("mobile");
				return mobile;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取LogisticalModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<LogisticalModel> getLogisticalModel(String result) {
		// "data" holds the array of logistics entries, and their order is kept in the result.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LogisticalModel> logisticalModels = new ArrayList<LogisticalModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LogisticalModel model = gson.fromJson(
								jsonArray.getString(i), LogisticalModel.class);
						logisticalModels.add(model);
					}
				}
				return logisticalModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取DryListModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<DryListModel> getDryListModel(String result) {
		// "data" holds the list array directly; each element is parsed into a DryListModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<DryListModel> dryListModels = new ArrayList<DryListModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						DryListModel model = gson.fromJson(
								jsonArray.getString(i), DryListModel.class);
						dryListModels.add(model);
					}
				}
				return dryListModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取DryDetailModel
	 * 
	 * @param result
	 * @return
	 */
	public static DryDetailModel getDryDetailModel(String result) {
		// Reads a single DryDetailModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				DryDetailModel model = gson.fromJson(
						jsonObject.getString("data"), DryDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取DryCommentModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<DryCommentModel> getDryCommentModel(String result) {
		// Reads the "comment" array from the top level of the response. getDryCommentModel1 reads
		// the same element type from "data" and also adjusts the counts.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<DryCommentModel> dryCommentModels = new ArrayList<DryCommentModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("comment");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						DryCommentModel model = gson.fromJson(
								jsonArray.getString(i), DryCommentModel.class);
						dryCommentModels.add(model);
					}
				}
				return dryCommentModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取DryCommentModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<DryCommentModel> getDryCommentModel1(String result) {
		// Comments come from the "data" array. The reply count is merged into the comment count
		// below.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<DryCommentModel> dryCommentModels = new ArrayList<DryCommentModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						DryCommentModel model = gson.fromJson(jsonArray.getString(i), DryCommentModel.class);
						// When replycount is positive, it is added to ccount, which is stored as a
						// string: ccount "3" with replycount 2 becomes "5". A non-numeric ccount
						// makes Integer.valueOf throw, and the whole list comes back null. When
						// replycount is 0, ccount is left as sent.
						if (model.getReplycount() > 0)
							model.setCcount((Integer.valueOf(model.getCcount()) + model.getReplycount()) + "");
						dryCommentModels.add(model);
					}
				}
				return dryCommentModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取DryCommentModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<DryCommentModel> getDryCommentModelOfDb(String result) {
		// Takes a bare JSON array with no envelope, so no key lookup happens before the elements
		// are read.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<DryCommentModel> dryCommentModels = new ArrayList<DryCommentModel>();
				if (CommonUtils.isEmpty(result)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						DryCommentModel model = gson.fromJson(
								jsonArray.getString(i), DryCommentModel.class);
						dryCommentModels.add(model);
					}
				}
				return dryCommentModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取RechargeDetailModel
	 * 
	 * @param result
	 * @return
	 */
	public static List<RechargeDetailModel> getRechargeDetailModel(String result) {
		// "data" holds the array of recharge records; each element is parsed into a
		// RechargeDetailModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<RechargeDetailModel> rechargeDetailModels = new ArrayList<RechargeDetailModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						RechargeDetailModel model = gson.fromJson(
								jsonArray.getString(i),
								RechargeDetailModel.class);
						rechargeDetailModels.add(model);
					}
				}
				return rechargeDetailModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取UserInfoModel
	 * 
	 * @param result
	 * @return
	 */
	public static UserInfoModel getUserInfoModel(String result) {
		// Reads a single UserInfoModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				UserInfoModel model = gson.fromJson(
						jsonObject.getString("data"), UserInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取商品详情图文部分的地址List。
	 * 
	 * @param result
	 * @return
	 */
	public static List<String> getGoodsTextPic(String result) {
		// The "data" value is split into strings by CommonUtils.stringToArrayList. No Gson
		// deserialization happens in this path.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				List<String> list = CommonUtils
						.stringToArrayList(jsonObject.getString("data"));
				return list;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取GoodsLeftCountModel。
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsLeftCountModel> getGoodsLeftCountModel(String result) {
		// "data" holds an array with one GoodsLeftCountModel per element.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsLeftCountModel> models = new ArrayList<GoodsLeftCountModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsLeftCountModel model = gson.fromJson(
								jsonArray.getString(i),
								GoodsLeftCountModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取MaxCostModel。
	 * 
	 * @param result
	 * @return
	 */
	public static MaxCostModel getMaxCostModel(String result) {
		// The model is read from "count" rather than "data". That value must be an object's JSON,
		// because a plain number there makes Gson throw and the method returns null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				MaxCostModel model = gson.fromJson(jsonObject.getString("count"),
						MaxCostModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取PrizeDetailModel。
	 * 
	 * @param result
	 * @return
	 */
	public static PrizeDetailModel getPrizeDetailModel(String result) {
		// Reads a single PrizeDetailModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				PrizeDetailModel model = gson.fromJson(
						jsonObject.getString("data"), PrizeDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取ComPrizeDataModel。
	 * 
	 * @param result
	 * @return
	 */
	public static List<ComPrizeDataModel> getComPrizeDataModel(String result) {
		// "data" holds the array directly; each element is parsed into a ComPrizeDataModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ComPrizeDataModel> models = new ArrayList<ComPrizeDataModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						ComPrizeDataModel model = gson.fromJson(
								jsonArray.getString(i),
								ComPrizeDataModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取QiniuModel。
	 * 
	 * @param result
	 * @return
	 */
	public static QiniuModel getQiniuModel(String result) {
		// Reads the upload settings object from "data" into QiniuModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				QiniuModel model = gson.fromJson(
						jsonObject.getString("data"), QiniuModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取MsgUserInfoModel。
	 * 
	 * @param result
	 * @return
	 */
	public static MsgUserInfoModel getMsgUserInfoModel(String result) {
		// Message payloads are parsed whole: the text passed in is the model's own JSON, with no
		// envelope.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				MsgUserInfoModel model = gson.fromJson(result, MsgUserInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取MsgGoodsModel。
	 * 
	 * @param result
	 * @return
	 */
	public static MsgGoodsModel getMsgGoodsModel(String result) {
		// Parses the whole text as MsgGoodsModel, in the same way as the other message-payload
		// parsers.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				MsgGoodsModel model = gson.fromJson(result, MsgGoodsModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取MsgRedPacketsModel。
	 * 
	 * @param result
	 * @return
	 */
	public static MsgRedPacketsModel getMsgRedPacketsModel(String result) {
		// Parses the whole text as MsgRedPacketsModel. Empty input or malformed JSON gives null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				MsgRedPacketsModel model = gson.fromJson(result, MsgRedPacketsModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取MsgCardModel。
	 *
	 * @param result
	 * @return
	 */
	public static MsgCardModel getMsgCardModel(String result) {
		// Parses the whole text as MsgCardModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				MsgCardModel model = gson.fromJson(result, MsgCardModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取RedPacketsModel。
	 * 
	 * @param result
	 * @return
	 */
	public static RedPacketsModel getRedPacketsModel(String result) {
		// Reads a single RedPacketsModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				RedPacketsModel model = gson.fromJson(
						jsonObject.getString("data"), RedPacketsModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取CreateGroupModel
	 * 
	 * @param result
	 * @return
	 */
	public static CreateGroupModel getCreateGroupModel(String result) {
		// Reads a single CreateGroupModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				CreateGroupModel model = gson.fromJson(
						jsonObject.getString("data"), CreateGroupModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取userGroups。
	 * 
	 * @param result
	 * @return
	 */
	public static List<CreateGroupModel> getUserGroups(String result) {
		// Reuses CreateGroupModel for each element of the "data" array, so the list items have the
		// same shape as the result of getCreateGroupModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<CreateGroupModel> groupModels = new ArrayList<CreateGroupModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						CreateGroupModel model = gson.fromJson(
								jsonArray.getString(i), CreateGroupModel.class);
						groupModels.add(model);
					}
				}
				return groupModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取FindUserModel
	 * 
	 * @param result
	 * @return
	 */
	public static FindUserModel getFindUserModel(String result) {
		// Reads a single FindUserModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				FindUserModel model = gson.fromJson(
						jsonObject.getString("data"), FindUserModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取xiaohuitiaomodel
	 * 
	 * @param result
	 * @return
	 */
	public static String getXiaoHuiTiaoModel(String result) {
		// Returns the raw top-level "type" value as a string, with no model built. A missing key
		// gives null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String type = jsonObject.getString("type");
				return type;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 XHTGroupCreateModel
	 * 
	 * @param result
	 *            json
	 * @return
	 */
	public static XHTGroupCreateModel getXHTGroupCreateModel(String result) {
		// Reads XHTGroupCreateModel from "data". A missing "data" key throws and returns null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				XHTGroupCreateModel model = gson.fromJson(jsonObject.getString("data"),
						XHTGroupCreateModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 XHTGroupJoinModel
	 * 
	 * @param result
	 *            json
	 * @return
	 */
	public static XHTGroupJoinModel getXHTGroupJoinModel(String result) {
		// Reads XHTGroupJoinModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				XHTGroupJoinModel model = gson.fromJson(jsonObject.getString("data"),
						XHTGroupJoinModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 GroupInfoModel
	 * 
	 * @param result
	 *            json
	 * @return
	 */

	public static GroupInfoModel getGroupInfoModel(String result) {
		// Reads GroupInfoModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				GroupInfoModel model = gson.fromJson(jsonObject.getString("data"),
						GroupInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 GetJoinUserModel
	 * 
	 * @param result
	 *            json
	 * @return
	 */
	public static List<GetJoinUserModel> getGetJoinUserModel(String result) {
		// The input is a bare array of join records with no envelope object, in the same way as
		// getPayResultModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GetJoinUserModel> models = new ArrayList<GetJoinUserModel>();
				JSONArray jsonArray = CommonUtils.stringToJsonArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GetJoinUserModel model = gson.fromJson(
								jsonArray.getString(i), GetJoinUserModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取Redstate
	 * 
	 * @param result
	 * @return
	 */
	public static RedStateModel getRedStateModel(String result) {
		// Reads RedStateModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				RedStateModel model = gson.fromJson(
						jsonObject.getString("data"), RedStateModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取RedDetailModel。
	 * 
	 * @param result
	 * @return
	 */
	public static RedDetailModel getRedDetailModel(String result) {
		// Reads RedDetailModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				RedDetailModel model = gson.fromJson(
						jsonObject.getString("data"), RedDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取RedRecordModel。
	 * 
	 * @param result
	 * @return
	 */
	public static List<RedRecordModel> getRedRecordModel(String result) {
		// The records are read from the top-level "detail" array. getRedRecordModelWithData reads
		// the same record type from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<RedRecordModel> models = new ArrayList<RedRecordModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("detail");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						RedRecordModel model = gson.fromJson(
								jsonArray.getString(i), RedRecordModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取RedRecordModel。
	 *
	 * @param result
	 * @return
	 */
	public static List<RedRecordModel> getRedRecordModelWithData(String result) {
		// Same loop as getRedRecordModel, but the array is taken from "data" instead of "detail".
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<RedRecordModel> models = new ArrayList<RedRecordModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						RedRecordModel model = gson.fromJson(
								jsonArray.getString(i), RedRecordModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取GetCodeModel
	 * 
	 * @param result
	 * @return
	 */
	public static GetCodeModel getCodeModel(String result) {
		// Reads GetCodeModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				GetCodeModel model = gson.fromJson(
						jsonObject.getString("data"), GetCodeModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 AddressListModel
	 * 
	 * @param result
	 */
	public static List<AddressListModel> getAddressListModel(String result) {
		// "data" holds the address array directly; each element is parsed into an
		// AddressListModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<AddressListModel> models = new ArrayList<AddressListModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						AddressListModel model = gson.fromJson(
								jsonArray.getString(i), AddressListModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取公告的内容
	 * 
	 * @param result
	 * @return
	 */
	public static String getNotifyContent(String result) {
		// Reads "content" from the top level. A missing key returns null, while a present empty
		// string is returned as is.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String content = jsonObject.getString("content");
				return content;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取AddressModel
	 * 
	 * @param result
	 * @return
	 */
	public static AddressModel getAddressModel(String result) {
		// Reads a single AddressModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				AddressModel model = gson.fromJson(
						jsonObject.getString("data"), AddressModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取ApkModel
	 * 
	 * @param result
	 * @return
	 */
	public static ApkModel getApkModel(String result) {
		// Reads the update description from "data" into ApkModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				ApkModel model = gson.fromJson(
						jsonObject.getString("data"), ApkModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * 获取JoinGroupModel
	 * 
	 * @param result
	 * @return
	 */
	public static JoinGroupModel getJoinGroupModel(String result) {
		// Parses the whole text as JoinGroupModel, with no envelope.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				JoinGroupModel model = gson.fromJson(result, JoinGroupModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取RedBackModel
	 * 
	 * @param result
	 * @return
	 */
	public static RedBackModel getRedBackModel(String result) {
		// Parses the whole text as RedBackModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				RedBackModel model = gson.fromJson(result, RedBackModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 发布人生,获取LifeResultModel
	 * 
	 * @param result
	 * @return
	 */
	public static LifeResultModel getLifeResultModel(String result) {
		// Parses the whole text as LifeResultModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				LifeResultModel model = gson.fromJson(result, LifeResultModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取申请BD,BDCodeModel
	 * 
	 * @param result
	 * @return
	 */
	public static BDCodeModel getBDCodeModel(String result) {
		// Reads BDCodeModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				BDCodeModel model = gson.fromJson(jsonObject.getString("data"), BDCodeModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 小慧跳是否能直接加群获取好友
	 * 
	 * @param result
	 * @return
	 */
	public static boolean isDirectAddFriend(String result) {
		// Reports only whether "data" is present and non-empty. Its content is never inspected, so
		// any non-empty value, even "0", gives true.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return false;
				}
				return true;
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取图片信息,返回list
	 * 
	 * @param result
	 * @return
	 */
	public static List<PicdbModel> getPicdbModel(String result) {
		// "data" holds the picture array directly; each element is parsed into a PicdbModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PicdbModel> models = new ArrayList<PicdbModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						PicdbModel model = gson.fromJson(
								jsonArray.getString(i), PicdbModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取支付方式的Model。
	 * 
	 * @param result
	 * @return
	 */
	public static PayWayModel getPayWayModel(String result) {
		// Reads a single PayWayModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				PayWayModel model = gson.fromJson(
						jsonObject.getString("data"), PayWayModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取京东支付信息model
	 * 
	 * @param result
	 * @return
	 */
	public static JDPayInfoModel getJDPayInfoModel(String result) {
		// Reads a single JDPayInfoModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				JDPayInfoModel model = gson.fromJson(jsonObject.getString("data"), JDPayInfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取所有生活资讯列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<LifeListModel> getLifeListModel(String result) {
		// "data" holds the list array directly; each element is parsed into a LifeListModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LifeListModel> models = new ArrayList<LifeListModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LifeListModel model = gson.fromJson(
								jsonArray.getString(i), LifeListModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取热门生活资讯列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<LifeListModel> getHotLifeListModel(String result) {
		// Uses the same element type as getLifeListModel, but the array is read from the top-level
		// "detail" key.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LifeListModel> models = new ArrayList<LifeListModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("detail");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LifeListModel model = gson.fromJson(
								jsonArray.getString(i), LifeListModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取生活资讯详情
	 * 
	 * @param result
	 * @return
	 */
	public static LifeDetailModel getLifeDetailModel(String result) {
		// Reads a single LifeDetailModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				LifeDetailModel model = gson.fromJson(
						jsonObject.getString("data"), LifeDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取生活资讯详情内容List。
	 * 
	 * @param result
	 * @return
	 */
	public static List<LifeContentModel> getLifeContentModel(String result) {
		// Walks the path "content" → "detail". "content" is an object's text, not the array
		// itself.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LifeContentModel> models = new ArrayList<LifeContentModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("content");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
                // The "content" text is parsed again so that its "detail" array can be read. A
                // missing "detail" throws and returns null, whereas an array with no elements
                // returns an empty list.
                jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject.getString("detail"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LifeContentModel model = gson.fromJson(
								jsonArray.getString(i), LifeContentModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * 获取生活资讯评论
     *
     * @param result
     * @return
     */
    public static DryCommentModel getDryCommentContent(String result) {
        // Reads one comment from "data". Unlike getCommentModel, an empty "data" returns null
        // before Gson is called.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                Gson gson = new Gson();
                DryCommentModel model = gson.fromJson(
                        data, DryCommentModel.class);
                return model;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

	/**
	 * 获取生活资讯详情评论List。
	 * 
	 * @param result
	 * @return
	 */
	public static List<DryCommentModel> getLifeDetailCommentModel1(String result) {
		// Walks the path "content" → "comment" and builds the comment list from that nested array.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<DryCommentModel> models = new ArrayList<DryCommentModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("content");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
                jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject.getString("comment"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						DryCommentModel model = gson.fromJson(
								jsonArray.getString(i), DryCommentModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取生活资讯打赏列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<LifeRewardModel> getLifeRewardModel(String result) {
		// "data" holds the reward array directly; each element is parsed into a LifeRewardModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LifeRewardModel> models = new ArrayList<LifeRewardModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LifeRewardModel model = gson.fromJson(
								jsonArray.getString(i), LifeRewardModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取点赞列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<LikeModel> getLikeModel(String result) {
		// "data" holds the like array directly; each element is parsed into a LikeModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LikeModel> models = new ArrayList<LikeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LikeModel model = gson.fromJson(
								jsonArray.getString(i), LikeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取点赞列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<MyLikeModel> getMyLikeModel(String result) {
		// Uses the same loop as getLikeModel, but each element is parsed into MyLikeModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<MyLikeModel> models = new ArrayList<MyLikeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						MyLikeModel model = gson.fromJson(
								jsonArray.getString(i), MyLikeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取商品首页
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsHomeModel> getGoodsHomeModel(String result) {
		// Reads data → "recommend". This method and the next three all map their arrays into
		// GoodsHomeModel and differ only in the nested key.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsHomeModel> models = new ArrayList<GoodsHomeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject
						.getString("recommend"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsHomeModel model = gson.fromJson(jsonArray
								.getString(i), GoodsHomeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取商品类型
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsHomeModel> getGoodsType(String result) {
		// Reads data → "type", using the same element type and loop as getGoodsHomeModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsHomeModel> models = new ArrayList<GoodsHomeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject
						.getString("type"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsHomeModel model = gson.fromJson(jsonArray
								.getString(i), GoodsHomeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取商品首页秒杀列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsHomeModel> getMiaoShaList(String result) {
		// Reads data → "miaosha". A missing "miaosha" key throws and returns null rather than an
		// empty list.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsHomeModel> models = new ArrayList<GoodsHomeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject
						.getString("miaosha"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsHomeModel model = gson.fromJson(jsonArray
								.getString(i), GoodsHomeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取商品首页
	 * 
	 * @param result
	 * @return
	 */
	public static List<GoodsHomeModel> getGoodsHomeList(String result) {
		// Reads data → "goods".
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GoodsHomeModel> models = new ArrayList<GoodsHomeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject
						.getString("goods"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GoodsHomeModel model = gson.fromJson(jsonArray
								.getString(i), GoodsHomeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取最强助力项目的列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<ZZGListModel> getZZGListModel(String result) {
		// The list sits one level further down: the "data" member is an object whose own "data"
		// member holds the array.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ZZGListModel> models = new ArrayList<ZZGListModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject
						.getString("data"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();

						String datas = jsonArray.getString(i);
						// Prints every element to standard output before it is parsed. This runs
						// once per item and has no effect on the returned list.
						System.out.print(i+"string="+datas+"\n");
						ZZGListModel model = gson.fromJson(datas, ZZGListModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取最强助力推荐列表
	 * 
	 * @param result
	 * @return
	 */
	public static List<RecommendModel> getZZGRecommendModel(String result) {
		// Reads the top-level "recommend" array rather than one inside "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<RecommendModel> models = new ArrayList<RecommendModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("recommend");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}

				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						RecommendModel model = gson.fromJson(
								jsonArray.getString(i), RecommendModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取最强助力项目状态
	 * 
	 * @param result
	 * @return
	 */
	public static ZZGStateModel getZZGStateModel(String result) {
		// Reads a single ZZGStateModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				ZZGStateModel model = gson.fromJson(
						jsonObject.getString("data"), ZZGStateModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取唯一一个答案的情况下显示的信息
	 * 
	 * @param result
	 * @return
	 */
	public static WordinfoModel getWordinfoModel(String result) {
		// Makes two lookups: the "data" object, then its "wordinfo" member. A missing key at
		// either step returns null through the catch.
		if (!CommonUtils.isEmpty(result)) {
			try {

				JSONObject jsonObject = CommonUtils.stringToJson(result);
				jsonObject = CommonUtils.stringToJson(jsonObject
						.getString("data"));
				Gson gson = new Gson();
				WordinfoModel model = gson.fromJson(
						jsonObject.getString("wordinfo"), WordinfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取唯一一个答案的情况下的用户信息
	 * 
	 * @param result
	 * @return
	 */
	public static WordUserinfoModel getWordUserinfoModel(String result) {
		// Walks the path data → "userinfo" and parses the result into WordUserinfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {

				JSONObject jsonObject = CommonUtils.stringToJson(result);
				jsonObject = CommonUtils.stringToJson(jsonObject
						.getString("data"));
				Gson gson = new Gson();
				WordUserinfoModel model = gson.fromJson(
						jsonObject.getString("userinfo"),
						WordUserinfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取唯一一个答案的情况下显示的信息
	 *
	 * @param result
	 * @return
	 */
	public static WordlistModel getWordModel(String result) {
		// Uses the same data → "wordinfo" path as getWordinfoModel, but deserializes the result
		// into WordlistModel.
		if (!CommonUtils.isEmpty(result)) {
			try {

				JSONObject jsonObject = CommonUtils.stringToJson(result);
				jsonObject = CommonUtils.stringToJson(jsonObject
						.getString("data"));
				Gson gson = new Gson();
				WordlistModel model = gson.fromJson(
						jsonObject.getString("wordinfo"), WordlistModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取唯一一个答案的情况下的用户信息
	 *
	 * @param result
	 * @return
	 */
	public static WordUserinfoModel getWordUserinfoModelOfCancel(String result) {
		// Uses a path identical to getWordUserinfoModel: data → "userinfo".
		if (!CommonUtils.isEmpty(result)) {
			try {

				JSONObject jsonObject = CommonUtils.stringToJson(result);
				jsonObject = CommonUtils.stringToJson(jsonObject
						.getString("data"));
				Gson gson = new Gson();
				WordUserinfoModel model = gson.fromJson(
						jsonObject.getString("userinfo"),
						WordUserinfoModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * 获取GuessWordAnswerModel
	 * 
	 * @param result
	 * @return
	 */
	public static GuessWordAnswerModel getGuessWordAnswerModel(String result) {
		// Reads data → "wordinfo" into GuessWordAnswerModel. "wordinfo" must hold an object here,
		// whereas getCancleWordInfo expects an array under the same key.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				jsonObject = CommonUtils.stringToJson(jsonObject
						.getString("data"));
				Gson gson = new Gson();
				GuessWordAnswerModel model = gson.fromJson(
						jsonObject.getString("wordinfo"),
						GuessWordAnswerModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取GuessAnswerTipModel
	 * 
	 * @param result
	 * @return
	 */
	public static GuessAnswerTipModel getGuessAnswerTipModel(String result) {
		// Reads a single GuessAnswerTipModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				GuessAnswerTipModel model = gson.fromJson(
						jsonObject.getString("data"), GuessAnswerTipModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns the raw JSONArray found at data → "wordinfo", without mapping it to models, so
	 * element handling is left to the caller.
	 */
	public static JSONArray getCancleWordInfo(String result) {
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				jsonObject = CommonUtils.stringToJson(jsonObject
						.getString("data"));
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject.getString("wordinfo"));
				return jsonArray;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取猜字的列表。
	 *
	 * @param result
	 * @return
	 */
	public static List<WordlistModel> getWordlistModel(String result) {
		// Walks the path data → "wordlist", building one WordlistModel per element.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WordlistModel> wordlistModels = new ArrayList<WordlistModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				JSONArray jsonArray = CommonUtils.stringToJsonArray(jsonObject
						.getString("wordlist"));
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						String string = jsonArray.getString(i);
						// Prints each element to standard output; this has no effect on parsing.
						System.out.print(i+"string="+string+"\n");
						WordlistModel model = gson.fromJson(string, WordlistModel.class);
						wordlistModels.add(model);
					}
				}
				return wordlistModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取猜字战队的列表。
	 *
	 * @param result
	 * @return
	 */
	public static List<GameRangeModel> getGameRangeModel(String result) {
		// "data" holds the ranking array directly; each element is parsed into a GameRangeModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<GameRangeModel> gameRangeModels = new ArrayList<GameRangeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						GameRangeModel model = gson.fromJson(
								jsonArray.getString(i), GameRangeModel.class);
						gameRangeModels.add(model);
					}
				}
				return gameRangeModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取猜字我的战绩model
	 *
	 * @param result
	 * @return
	 */
	public static MyRangeModel myRangeModel(String result) {
		// Reads the top-level "myrange" object. An empty value gives null rather than a model with
		// default fields.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("myrange");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				MyRangeModel model = gson.fromJson(data, MyRangeModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取GameTimeOutModel
	 *
	 * @param result
	 *            json
	 * @return
	 */
	public static GameTimeOutModel getGameTimeOutModel(String result) {
		// Reads GameTimeOutModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				GameTimeOutModel model = gson.fromJson(
						jsonObject.getString("data"), GameTimeOutModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取广告
	 *
	 * @param result
	 * @return
	 */
	public static List<AdvModel> getAdvModel(String result) {
		// "data" holds the ad array directly; each element is parsed into an AdvModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<AdvModel> advModels = new ArrayList<AdvModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						AdvModel model = gson.fromJson(
								jsonArray.getString(i), AdvModel.class);
						advModels.add(model);
					}
				}
				return advModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取接口数据
	 *
	 * @param result
	 * @return
	 */
	public static List<HomeDataModel> getHomeDataModel(String result) {
		// "data" holds the array directly; each element is parsed into a HomeDataModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<HomeDataModel> advModels = new ArrayList<HomeDataModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						HomeDataModel model = gson.fromJson(
								jsonArray.getString(i), HomeDataModel.class);
						advModels.add(model);
					}
				}
				return advModels;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK分享信息
	 *
	 * @param result
	 * @return
	 */
	public static PKShareModel getPKShareModel(String result) {
		// Walks the path data → "share" and checks each level for emptiness, so an empty "share"
		// gives null rather than a model built from empty text.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String share = CommonUtils.stringToJson(data).getString("share");
				if (CommonUtils.isEmpty(share)) {
					return null;
				}
				Gson gson = new Gson();
				PKShareModel model = gson.fromJson(share, PKShareModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK主动方信息
	 *
	 * @param result
	 * @return
	 */
	public static PKUserModel getPKUserModel(String result) {
		// Walks the path data → "userdao". The next method reads "pkuser" into the same
		// PKUserModel type.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String userdao = CommonUtils.stringToJson(data).getString("userdao");
				if (CommonUtils.isEmpty(userdao)) {
					return null;
				}
				Gson gson = new Gson();
				PKUserModel model = gson.fromJson(userdao, PKUserModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK另一方信息
	 *
	 * @param result
	 * @return
	 */
	public static PKUserModel getAnotherPKUserModel(String result) {
		// Walks the path data → "pkuser", with the same empty checks at each level as
		// getPKUserModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String pkuser = CommonUtils.stringToJson(data).getString("pkuser");
				if (CommonUtils.isEmpty(pkuser)) {
					return null;
				}
				Gson gson = new Gson();
				PKUserModel model = gson.fromJson(pkuser, PKUserModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK菜单
	 *
	 * @param result
	 * @return
	 */
	public static List<PKMenuModel> getPKMenuModel(String result) {
		// Walks the path data → "menu". An empty "menu" string returns null, while an array that
		// parses with no elements returns an empty list.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PKMenuModel> models = new ArrayList<PKMenuModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String menu = CommonUtils.stringToJson(data).getString("menu");
				if (CommonUtils.isEmpty(menu)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(menu);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						PKMenuModel model = gson.fromJson(jsonArray.getString(i), PKMenuModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK房间信息
	 *
	 * @param result
	 * @return
	 */
	public static PKRoomModel getPKRoomModel(String result) {
		// Walks the path data → "pkroom", returning null when either level is empty.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String pkroom = CommonUtils.stringToJson(data).getString("pkroom");
				if (CommonUtils.isEmpty(pkroom)) {
					return null;
				}
				Gson gson = new Gson();
				PKRoomModel model = gson.fromJson(pkroom, PKRoomModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK规则
	 *
	 * @param result
	 * @return
	 */
	public static PKRuleModel getPKRuleModel(String result) {
		// Walks the path data → "rule".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String rule = CommonUtils.stringToJson(data).getString("rule");
				if (CommonUtils.isEmpty(rule)) {
					return null;
				}
				Gson gson = new Gson();
				PKRuleModel model = gson.fromJson(rule, PKRuleModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK题目
	 *
	 * @param result
	 * @return
	 */
	public static List<PKSubjectModel> getPKSubjectModel(String result) {
		// Walks the path data → "subject", building one PKSubjectModel per element.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PKSubjectModel> models = new ArrayList<PKSubjectModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String subject = CommonUtils.stringToJson(data).getString("subject");
				if (CommonUtils.isEmpty(subject)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(subject);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						PKSubjectModel model = gson.fromJson(jsonArray.getString(i), PKSubjectModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK若角色为玩家
	 *
	 * @param result
	 * @return
	 */
	public static PKUserModel getPKRoleUserModel(String result) {
		// Walks the path data → "roleuser", which gives a third PKUserModel source next to
		// "userdao" and "pkuser".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String roleuser = CommonUtils.stringToJson(data).getString("roleuser");
				if (CommonUtils.isEmpty(roleuser)) {
					return null;
				}
				Gson gson = new Gson();
				PKUserModel model = gson.fromJson(roleuser, PKUserModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PK观战的userlist与答题情况
	 *
	 * @param result
	 * @return
	 */
	public static List<PKAModel> getPKAModel(String result) {
		// Walks the path data → "pka", building one PKAModel per element.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PKAModel> models = new ArrayList<PKAModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String pka = CommonUtils.stringToJson(data).getString("pka");
				if (CommonUtils.isEmpty(pka)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(pka);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						PKAModel model = gson.fromJson(jsonArray.getString(i), PKAModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PKMsgModel
	 *
	 * @param result
	 * @return
	 */
	public static PKMsgModel getPKMsgModel(String result) {
		// Parses the whole text as PKMsgModel, with no envelope.
		if (!CommonUtils.isEmpty(result)) {
			try {
				Gson gson = new Gson();
				PKMsgModel model = gson.fromJson(result, PKMsgModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取PKResult结果
	 *
	 * @param result
	 * @return
	 */
	public static PKResultModel getPKResultModel(String result) {
		// Reads the whole "data" object as PKResultModel. The two player records nested in it are
		// also read separately by the next two methods.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				Gson gson = new Gson();
				PKResultModel model = gson.fromJson(data, PKResultModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取答题玩家信息
	 *
	 * @param result
	 * @return
	 */
	public static PKResultUserInfo getacceptuserpkinfo(String result) {
		// Walks the path data → "acceptuserpkinfo".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String acceptuserpkinfo = CommonUtils.stringToJson(data).getString("acceptuserpkinfo");
				if (CommonUtils.isEmpty(acceptuserpkinfo)) {
					return null;
				}
				Gson gson = new Gson();
				PKResultUserInfo model = gson.fromJson(acceptuserpkinfo, PKResultUserInfo.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取发起答题玩家信息
	 *
	 * @param result
	 * @return
	 */
	public static PKResultUserInfo getsenduserpkinfo(String result) {
		// Walks the path data → "senduserpkinfo", using the same model type as
		// getacceptuserpkinfo.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String senduserpkinfo = CommonUtils.stringToJson(data).getString("senduserpkinfo");
				if (CommonUtils.isEmpty(senduserpkinfo)) {
					return null;
				}
				Gson gson = new Gson();
				PKResultUserInfo model = gson.fromJson(senduserpkinfo, PKResultUserInfo.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取猜字答题主体
	 *
	 * @param result
	 * @return
	 */
	public static LogicalSubjectModel getLogicalSubjectModel(String result) {
		// Uses the same data → "wordinfo" path as getWordinfoModel, but checks each level for
		// emptiness and deserializes into LogicalSubjectModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String wordinfo = CommonUtils.stringToJson(data).getString("wordinfo");
				if (CommonUtils.isEmpty(wordinfo)) {
					return null;
				}
				Gson gson = new Gson();
				LogicalSubjectModel model = gson.fromJson(wordinfo, LogicalSubjectModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取猜字金币数
	 *
	 * @param result
	 * @return
	 */
	public static int getLogicalGoldCount(String result) {
		// Returns 0 for empty input, an empty "data", a missing "goldcount" or a value that getInt
		// cannot coerce, so a real balance of 0 looks the same as a failure.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return 0;
				}
				int goldcount = CommonUtils.stringToJson(data).getInt("goldcount");
				return goldcount;
			} catch (Exception e) {
				return 0;
			}
		} else {
			return 0;
		}
	}

    /**
     * 获取用户心情
     *
     * @param result
     * @return
     */
    public static List<LangInfoModel> getUserLangInfoModel(String result) {
        // Reads data → "lang". Each item is then enriched with an image list, an ownership flag
        // and a display time before it is added.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<LangInfoModel> models = new ArrayList<LangInfoModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                jsonObject = CommonUtils.stringToJson(data);
                JSONArray jsonArray = CommonUtils.stringToJsonArray(
                        jsonObject.getString("lang"));
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        LangInfoModel model = gson.fromJson(
                                jsonArray.getString(i),
                                LangInfoModel.class);
                        // img arrives as a single string. When it is non-empty,
                        // CommonUtils.stringToArrayList splits it into imglist; otherwise imglist
                        // keeps whatever Gson set.
                        if (!CommonUtils.isEmpty(model.getImg()))
                            model.setImglist(CommonUtils
                                    .stringToArrayList(model.getImg()));
                        // isMy is set to false when there is no login token, and to true when the
                        // item's userid equals the logged-in uid. In every other case the value
                        // parsed from JSON is kept.
                        if (CommonUtils.isEmpty(CustomApplication.customApplication.loginModel.getToken()))
                            model.setMy(false);
                        else if (CustomApplication.customApplication.loginModel.getUid()
                                .equals(model.getUserid()))
                            model.setMy(true);
                        // createtime is scaled by 1000 before formatting. The long literal keeps
                        // the product from overflowing: an int createtime of 1500000000 gives
                        // 1500000000000 rather than a wrapped value.
                        model.setTime(CommonUtils.getNewChatTime(model
                                .getCreatetime() * 1000L));
                        // An exception in any single item, such as a null uid while a token is
                        // present, abandons the whole list, and the caller gets null.
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * 获取用户心情
     *
     * @param result
     * @return
     */
    public static List<LangInfoModel> getRewardLangInfoModel(String result) {
        // "data" is the array itself here, not an object holding "lang". The per-item enrichment
        // below matches getUserLangInfoModel.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<LangInfoModel> models = new ArrayList<LangInfoModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        LangInfoModel model = gson.fromJson(
                                jsonArray.getString(i),
                                LangInfoModel.class);
                        if (!CommonUtils.isEmpty(model.getImg()))
                            model.setImglist(CommonUtils
                                    .stringToArrayList(model.getImg()));
                        // Applies the same ownership rule as getUserLangInfoModel: false when
                        // there is no token, true when the logged-in uid matches the item's
                        // userid, and otherwise the parsed value is kept.
                        if (CommonUtils.isEmpty(CustomApplication.customApplication.loginModel.getToken()))
                            model.setMy(false);
                        else if (CustomApplication.customApplication.loginModel.getUid()
                                .equals(model.getUserid()))
                            model.setMy(true);
                        model.setTime(CommonUtils.getNewChatTime(model
                                .getCreatetime() * 1000L));
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

	/**
	 * 获取tip
	 *
	 * @param result
	 * @return
	 */
	public static String getTip(String result) {
		// Returns an empty string, never null, for empty input, a missing "tip" or an empty "tip".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String tip = CommonUtils.stringToJson(result).getString("tip");
				if (CommonUtils.isEmpty(tip)) {
					return "";
				}
				return tip;
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

    /**
     *  获取书签，每日推荐
     *
     * @param result
     * @return
     */
    public static List<BookmarkModel> getClerkBookmark(String result) {
        // Walks the path data → "bookmark". An empty "data" returns null, while a missing
        // "bookmark" key throws and also returns null.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<BookmarkModel> models = new ArrayList<BookmarkModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data))
                    return null;
                JSONArray jsonArray = CommonUtils.stringToJsonArray(CommonUtils.stringToJson(data)
                        .getString("bookmark"));
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        BookmarkModel model = gson.fromJson(
                                jsonArray.getString(i), BookmarkModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * 获取我的心情（列表）
     *
     * @param result
     * @return
     */
    public static List<LangInfoModel> getMyLangInfoModel(String result) {
        // Reads data → "lang", the same layout as getUserLangInfoModel, but the ownership flag is
        // not derived from the login state.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<LangInfoModel> models = new ArrayList<LangInfoModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                jsonObject = CommonUtils.stringToJson(data);
                JSONArray jsonArray = CommonUtils.stringToJsonArray(
                        jsonObject.getString("lang"));
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        LangInfoModel model = gson.fromJson(
                                jsonArray.getString(i),
                                LangInfoModel.class);
                        if (!CommonUtils.isEmpty(model.getImg()))
                            model.setImglist(CommonUtils
                                    .stringToArrayList(model.getImg()));
                        // Every item is marked as the user's own, whoever is logged in.
                        model.setMy(true);
                        // Formats the time with TimeUtils.getNewChatTime, not the CommonUtils
                        // version used by the other mood parsers, after the same
                        // seconds-to-milliseconds scaling.
                        model.setTime(TimeUtils.getNewChatTime(model
                                .getCreatetime() * 1000L));
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取心情圈(列表)
     *
     * @param result
     * @return
     */
    public static List<CircleLangModel> getCircleLangModel(String result) {
        // "data" holds the array directly, and the items get no extra enrichment.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<CircleLangModel> models = new ArrayList<CircleLangModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        CircleLangModel model = gson.fromJson(
                                jsonArray.getString(i),
                                CircleLangModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取心情荣誉列表
     *
     * @param result
     * @return
     */
    public static List<LangHonorModel> getLangHonorModel(String result) {
        // "data" holds the honor array directly; each element is parsed into a LangHonorModel.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<LangHonorModel> models = new ArrayList<LangHonorModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        LangHonorModel model = gson.fromJson(
                                jsonArray.getString(i),
                                LangHonorModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取心情详情
     *
     * @param result
     * @return
     */
    public static LangInfoModel getLangInfoModel(String result) {
        // Walks the path data → "langinfo". A missing key at either level throws and returns null.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(CommonUtils
                        .stringToJson(result).getString("data"));
                LangInfoModel model = new Gson().fromJson(
                        jsonObject.getString("langinfo"), LangInfoModel.class);
                // setTime runs before the img check, so a null model coming from an explicit JSON
                // null throws here, and the method returns null.
                model.setTime(CommonUtils.getNewChatTime(model
                        .getCreatetime() * 1000L));
                if (!CommonUtils.isEmpty(model.getImg()))
                    model.setImglist(CommonUtils
                            .stringToArrayList(model.getImg()));
                return model;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取回复
     *
     * @param result
     * @return
     */
    public static DryCommentModel getCommentModel(String result) {
        // Reads a single comment from "data" without an empty check, so an empty value gives a
        // null model from Gson.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                DryCommentModel model = new Gson().fromJson(
                        jsonObject.getString("data"), DryCommentModel.class);
                return model;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取历史题目(列表)
     *
     * @param result
     * @return
     */
    public static List<HistorySubjectModel> getHistorySubjectModel(String result) {
        // "data" holds the array directly; each element is parsed into a HistorySubjectModel.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<HistorySubjectModel> models = new ArrayList<HistorySubjectModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        HistorySubjectModel model = gson.fromJson(
                                jsonArray.getString(i),
                                HistorySubjectModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

	/**
	 * 获取星库的二级话题类别List
	 *
	 * @param result
	 * @return
	 */
	public static List<LangTypeModel> getLangTypeModel(String result) {
		// Walks the path data → "second", reusing the data variable for the inner text, and
		// returns null when either level is empty.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LangTypeModel> models = new ArrayList<LangTypeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				data = jsonObject.getString("second");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LangTypeModel model = gson.fromJson(
								jsonArray.getString(i), LangTypeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取搜索出来的类别。
	 *
	 * @param result
	 * @return
	 */
	public static List<LangTypeModel> getLangTypeModelBySearch(String result) {
		// Search results arrive as an array directly under "data", unlike the nested "second"
		// layout of getLangTypeModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LangTypeModel> models = new ArrayList<LangTypeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LangTypeModel model = gson.fromJson(
								jsonArray.getString(i), LangTypeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取全文的类别。
	 *
	 * @param result
	 * @return
	 */
	public static List<LangTypeModel> getLangTypeCommon(String result) {
		// The input is a bare array of type entries with no envelope object.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LangTypeModel> models = new ArrayList<LangTypeModel>();
				JSONArray jsonArray = CommonUtils.stringToJsonArray(result);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LangTypeModel model = gson.fromJson(
								jsonArray.getString(i), LangTypeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取星库的话题类别List
	 *
	 * @param result
	 * @return
	 */
	public static List<LangFirstTypeModel> getLangFirstTypeModel(String result) {
		// Walks the path data → "first", mirroring getLangTypeModel's "second".
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LangFirstTypeModel> models = new ArrayList<LangFirstTypeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				jsonObject = CommonUtils.stringToJson(data);
				data = jsonObject.getString("first");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LangFirstTypeModel model = gson.fromJson(
								jsonArray.getString(i), LangFirstTypeModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取星库页需要查询的信息
	 *
	 * @param result
	 * @return
	 */
	public static String getLangSearchText(String result) {
		// Returns the top-level "title" string. An empty or missing title gives null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LangTypeModel> models = new ArrayList<LangTypeModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("title");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return data;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * 获取每日推荐的标题
     *
     * @param result
     * @return
     */
    public static String getClerkTitle(String result) {
        // Falls back to the fixed default title for empty input, a missing "title" or an empty
        // "title", so the result is never null.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("title");
                if (CommonUtils.isEmpty(data)) {
                    return "每日推荐";
                }
                return data;
            } catch (Exception e) {
                return "每日推荐";
            }
        } else {
            return "每日推荐";
        }
    }

    /**
     * 获取关联信通字库的背景图片
     */
    public static String getWZTBannerBg(String result) {
        // Returns the top-level "bgUrl", or a fixed fallback image address on every failure path,
        // so callers always get a non-empty URL.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("bgUrl");
                if (CommonUtils.isEmpty(data)) {
                    return "https://image.app.example/textbg.jpg";
                }
                return data;
            } catch (Exception e) {
                return "https://image.app.example/textbg.jpg";
            }
        } else {
            return "https://image.app.example/textbg.jpg";
        }
    }

    /**
     * 获取用户的简短心情
     *
     * @param result
     * @return
     */
    public static CircleLangModel getUserLangSimpleModel(String result) {
        // Reads a single CircleLangModel from "data".
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                CircleLangModel model = new Gson().fromJson(jsonObject
                        .getString("data"), CircleLangModel.class);
                return model;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取用户会员信息
     *
     * @param result
     * @return
     */
    public static String getUserMemberInfo(String result) {
        // Returns the raw "member" value as text. An object value comes back as its JSON string,
        // which getMemberModel parses instead.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("member");
                return data;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

	/**
	 * 获取MemberModel。
	 *
	 * @param result
	 * @return
	 */
	public static MemberModel getMemberModel(String result) {
		// Parses the top-level "member" object into MemberModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				MemberModel model = new Gson().fromJson(jsonObject
						.getString("member"), MemberModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取MemberModel。
	 *
	 * @param result
	 * @return
	 */
	public static MemberModel getMemberModelDirect(String result) {
		// Parses the whole text as MemberModel, for callers that already hold the "member" JSON,
		// for example the string returned by getUserMemberInfo.
		if (!CommonUtils.isEmpty(result)) {
			try {
				MemberModel model = new Gson().fromJson(result,
						MemberModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * 获取CareStateModel。
     *
     * @param result
     * @return
     */
    public static CareStateModel getCareStateModel(String result) {
        // Reads a single CareStateModel from "data".
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                CareStateModel model = new Gson().fromJson(jsonObject
                        .getString("data"), CareStateModel.class);
                return model;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取CollectModel。
     *
     * @param result
     * @return
     */
    public static List<CollectModel> getCollectModel(String result) {
        // "data" holds the array directly. Each item's img string is split into imglist when it is
        // non-empty, in the same way as the mood parsers.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<CollectModel> models = new ArrayList<CollectModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Gson gson = new Gson();
                        CollectModel model = gson.fromJson(jsonArray.getString(i), CollectModel.class);
                        if (!CommonUtils.isEmpty(model.getImg()))
                            model.setImglist(CommonUtils.stringToArrayList(model.getImg()));
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
	 * 获取BookmarkModel1。
	 *
	 * @param result
	 * @return
	 */
	public static BookmarkModel getBookmarkModel1(String result) {
		// Reads the top-level "bookmark" object, not "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				BookmarkModel model = new Gson().fromJson(jsonObject
						.getString("bookmark"), BookmarkModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * 获取List<BannerModel>
	 *
	 * @param result
	 * @return
	 */
	public static List<BannerModel> getBannerModel(String result) {
		// "data" holds the banner array directly; each element is parsed into a BannerModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<BannerModel> models = new ArrayList<BannerModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						BannerModel model = gson.fromJson(jsonArray.getString(i), BannerModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取乐闻的首页菜单
	 *
	 * @param result
	 * @return
	 */
	public static List<HomeMenuModel> getHomeMenuModel(String result) {
		// Reads the top-level "menu" array. An empty value gives null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<HomeMenuModel> models = new ArrayList<HomeMenuModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String menu = jsonObject.getString("menu");
				if (CommonUtils.isEmpty(menu)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(menu);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						HomeMenuModel model = gson.fromJson(jsonArray.getString(i), HomeMenuModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取大数据名称
	 *
	 * @param result
	 * @return
	 */
	public static List<ThirdDataNameModel> getThirdDataNameModel(String result) {
		// "data" holds the name array directly; each element is parsed into a ThirdDataNameModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ThirdDataNameModel> models = new ArrayList<ThirdDataNameModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						ThirdDataNameModel model = gson.fromJson(
								jsonArray.getString(i),
								ThirdDataNameModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取乐闻大数据的数据
	 *
	 * @param result
	 * @return
	 */
	public static List<ThirdDataInfoModel> getThirdDataInfoModel(String result) {
		// Same loop as getThirdDataNameModel, but each element is parsed into ThirdDataInfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ThirdDataInfoModel> models = new ArrayList<ThirdDataInfoModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						ThirdDataInfoModel model = gson.fromJson(
								jsonArray.getString(i),
								ThirdDataInfoModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取UserSignModel
	 *
	 * @param result
	 * @return
	 */
	public static UserSignModel getUserSignModel(String result) {
		// Reads a single UserSignModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				UserSignModel model = gson.fromJson(jsonObject.getString("data"), UserSignModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取UserMsgInfoModel
	 *
	 * @param result
	 * @return
	 */
	public static List<UserMsgInfoModel> getUserMsgInfoModel(String result) {
		// "data" holds the message array directly; each element is parsed into a UserMsgInfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<UserMsgInfoModel> models = new ArrayList<UserMsgInfoModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						UserMsgInfoModel model = gson.fromJson(jsonArray.getString(i), UserMsgInfoModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取FeedModel
	 *
	 * @param result
	 * @return
	 */
	public static List<FeedModel> getFeedModel(String result) {
		// "data" holds the feed array directly; each element is parsed into a FeedModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<FeedModel> models = new ArrayList<FeedModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						FeedModel model = gson.fromJson(jsonArray.getString(i),
								FeedModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取匿名状态
	 *
	 * @param result
	 * @return
	 */
	public static String getNoname(String result) {
		// Has three outcomes. An empty "data" gives null; an empty or missing "noname", or any
		// exception, gives "0"; otherwise the value is returned as sent.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				data = CommonUtils.stringToJson(data).getString("noname");
				if (CommonUtils.isEmpty(data)) {
					return "0";
				}
				return data;
			} catch (Exception e) {
				return "0";
			}
		} else {
			return "0";
		}
	}

    /**
     * 获取广告类型
     *
     * @param result
     * @return
     */
    public static int getAdType(String result) {
        // Returns 3 as the fallback on every failure path. "adType" is text converted with
        // Integer.valueOf, so "1" gives 1, while a non-numeric value throws and also gives 3.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return 3;
                }
                data = CommonUtils.stringToJson(data).getString("adType");
                if (CommonUtils.isEmpty(data)) {
                    return 3;
                }
                return Integer.valueOf(data);
            } catch (Exception e) {
                return 3;
            }
        } else {
            return 3;
        }
    }

	/**
	 * 获取搜索页提示
	 *
	 * @param result
	 * @return
	 */
	public static String getSearchTip(String result) {
		// Returns the top-level "title", or a fixed pipe-separated list of search suggestions when
		// the title is missing or empty.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("title");
				if (CommonUtils.isEmpty(data)) {
					return "短句|正能量|名言金句|幽默诙谐|早安语录|感悟句子|情感句子|情商瞬间";
				}
				return data;
			} catch (Exception e) {
				return "短句|正能量|名言金句|幽默诙谐|早安语录|感悟句子|情感句子|情商瞬间";
			}
		} else {
			return "短句|正能量|名言金句|幽默诙谐|早安语录|感悟句子|情感句子|情商瞬间";
		}
	}

	/**
	 * 获取默认是什么语录,为全文书签
	 *
	 * @param result
	 * @return
	 */
	public static String getCommonLang(String result) {
		// An empty "data" returns null, but an empty "common" or any exception returns an empty
		// string, so callers must handle both values.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String common = CommonUtils.stringToJson(data).getString("common");
				if (CommonUtils.isEmpty(common)) {
					return "";
				}
				return common;
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * 获取typeselect,为全文书签
	 *
	 * @param result
	 * @return
	 */
	public static String gettypeselect(String result) {
		// An empty "data" returns null, while an empty "typeselect" or any failure returns "0".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				String typeselect = CommonUtils.stringToJson(data).getString("typeselect");
				if (CommonUtils.isEmpty(typeselect)) {
					return "0";
				}
				return typeselect;
			} catch (Exception e) {
				return "0";
			}
		} else {
			return "0";
		}
	}

	/**
	 * 获取未读状态
	 *
	 * @param result
	 * @return
	 */
	public static boolean getunReadState(String result) {
		// Returns data → "unRead" read with getBoolean. A missing key, a non-boolean value or
		// empty input gives false.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return false;
				}
				return CommonUtils.stringToJson(data).getBoolean("unRead");
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取推送状态
	 * @param result
	 * @return
	 */
	public static Boolean getPushState(String result) {
		// Has three results: null when "data" is empty, false on failures, and otherwise the
		// "state" boolean from inside "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return CommonUtils.stringToJson(data).getBoolean("state");
			} catch (Exception e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 获取用户的私信的消息
	 * @param result
	 * @return
	 */
	public static List<LetterdbModel> getLetterdbModel(String result) {
		// Parses the message list from "data", writing log entries for an empty payload, the raw
		// payload text, an empty array and any exception.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LetterdbModel> models = new ArrayList<LetterdbModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					// An empty "data" is logged and returns null, while an array with no elements
					// returns an empty list.
					Log.e("TAG","私信内容是空的");
					return null;
				}else{
					Log.e("TAG","私信内容："+data);
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						LetterdbModel model = gson.fromJson(
								jsonArray.getString(i), LetterdbModel.class);
						models.add(model);
					}
				}else{
					Log.e("TAG","私信jsonArray是空的");
				}
				return models;
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG","私信异常："+e.getMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取顺信的状态
	 * @param result
	 * @return
	 */
	public static SXStateModel getSXStateModel(String result) {
		// Reads "data" twice, once for the empty check and once for Gson. An empty value returns
		// null without calling Gson.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				if(CommonUtils.isEmpty(jsonObject.getString("data"))){
					return null;
				}else {
					SXStateModel model = gson.fromJson(
							jsonObject.getString("data"), SXStateModel.class);
					return model;
				}
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取顺信发送的结果
	 * @param result
	 * @return
	 */
	public static SXSendResult getSXSendResult(String result) {
		// Mirrors getSXStateModel, deserializing "data" into SXSendResult.
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				if(CommonUtils.isEmpty(jsonObject.getString("data"))){
					return null;
				}else {
					Gson gson = new Gson();
					SXSendResult model = gson.fromJson(
							jsonObject.getString("data"), SXSendResult.class);
					return model;
				}
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 乐闻我的订阅读者信息
	 *
	 * @param result
	 * @return
	 */
	public static List<PeopleModel> getPeopleModel(String result) {
		// "data" holds the reader array directly, and each element's text is held in string before
		// it is parsed.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PeopleModel> models = new ArrayList<PeopleModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					String string ;
					for (int i = 0; i < jsonArray.length(); i++) {
						string = jsonArray.getString(i);
						Gson gson = new Gson();
						PeopleModel model = gson.fromJson(string, PeopleModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 发现页的bannerbg
	 *
	 * @param result
	 * @return
	 */
	public static String getFindBannerBgUrl(String result) {
		// Returns the top-level "bgUrl", or null when it is missing or empty. This differs from
		// getWZTBannerBg, which substitutes a fixed address.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<String> models = new ArrayList<String>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("bgUrl");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return data;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻我的订阅的书信信息
	 *
	 * @param result
	 * @return
	 */
	public static List<WeiShuInfoDetailModel> getWeiShuInfoDetailModel(String result) {
		// "data" holds the array directly; each element is parsed into a WeiShuInfoDetailModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WeiShuInfoDetailModel> models = new ArrayList<WeiShuInfoDetailModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						WeiShuInfoDetailModel model = gson.fromJson(jsonArray.getString(i), WeiShuInfoDetailModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻我的订阅的书信信息
	 *
	 * @param result
	 * @return
	 */
	public static List<WeiShuInfoDetailModel> getWeiShuInfoDetailModelOfHeader(String result) {
		// Uses the same element type as getWeiShuInfoDetailModel, but the array is read from the
		// top-level "wzt" key.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WeiShuInfoDetailModel> models = new ArrayList<WeiShuInfoDetailModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("wzt");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						WeiShuInfoDetailModel model = gson.fromJson(jsonArray.getString(i), WeiShuInfoDetailModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 发现页的分组列表；每组先补三个标题占位项，组尾补齐到三的倍数
	 *
	 * @param result
	 * @return
	 */
	public static List<WeiShuInfoDetailModel> getWeiShuFindHome(String result) {
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WeiShuInfoDetailModel> models = new ArrayList<WeiShuInfoDetailModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String string = jsonArray.getString(i);
						// Blank entries, and groups whose type, name or list is missing or empty,
						// are skipped. getWeiShuFindHomeHeader applies the same test, which keeps
						// the two methods in step.
						if (!CommonUtils.isEmpty(string)) {
							JSONObject stringObject = CommonUtils.stringToJson(string);
							if (stringObject != null) {
								String type = stringObject.getString("type");
								String name = stringObject.getString("name");
								String array = stringObject.getString("list");
								if (!CommonUtils.isEmpty(type) && !CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(array)) {
									// Three identical placeholders carrying the group's type and
									// name, with an empty userid, fill one whole row of three
									// ahead of the group's items. A list with no elements still
									// gets this row.
									WeiShuInfoDetailModel model = new WeiShuInfoDetailModel();
									// Integer.valueOf(type) throws for a non-numeric type. That
									// abandons the whole page, which is logged and returns null.
									model.setType(Integer.valueOf(type));
									model.setUserid("");
									model.setTitle(name);
									models.add(model);
									WeiShuInfoDetailModel model1 = new WeiShuInfoDetailModel();
									model1.setType(Integer.valueOf(type));
									model1.setUserid("");
									model1.setTitle(name);
									models.add(model1);
									WeiShuInfoDetailModel model2 = new WeiShuInfoDetailModel();
									model2.setType(Integer.valueOf(type));
									model2.setUserid("");
									model2.setTitle(name);
									models.add(model2);
									JSONArray array1 = CommonUtils.stringToJsonArray(array);
									if (array1 != null && array1.length() > 0) {
										for (int j = 0; j < array1.length(); j++) {
											String string1 = array1.getString(j);
											if (!CommonUtils.isEmpty(string1)) {
												WeiShuInfoDetailModel model3 = null;
												Gson gson = new Gson();
												// Type "10000" items are ClassifyModel JSON and type
												// "10001" items are BookmarkModel JSON; both are
												// copied field by field into a WeiShuInfoDetailModel
												// so one list type serves every group. Any other
												// type is already in WeiShuInfoDetailModel form.
												if (type.equals("10000")) {
													ClassifyModel classifyModel = gson.fromJson(string1, ClassifyModel.class);
													model3 = new WeiShuInfoDetailModel();
													model3.setType(Integer.valueOf(type));
													model3.setUserid(classifyModel.getUserid());
													// The classify name doubles as the item title.
													model3.setTitle(classifyModel.getClassifyName());
													model3.setClassifyIcon(classifyModel.getIcon());
													model3.setClassifyId(classifyModel.getClassifyId());
													model3.setClassifyName(classifyModel.getClassifyName());
													model3.setIcon(classifyModel.getIcon());
													model3.setVisible(classifyModel.getVisible());
													model3.setWeishuCount(classifyModel.getWeishuCount());
												} else if (type.equals("10001")) {
													BookmarkModel bookmarkModel = gson.fromJson(string1, BookmarkModel.class);
													model3 = new WeiShuInfoDetailModel();
													model3.setType(Integer.valueOf(type));
													model3.setUserid(bookmarkModel.getUserid());
													// The bookmark name doubles as the item title.
													model3.setTitle(bookmarkModel.getBookmarkName());
													model3.setBookmarkName(bookmarkModel.getBookmarkName());
													model3.setBookmarkDetail(bookmarkModel.getBookmarkDetail());
													model3.setBookmarkId(bookmarkModel.getBookmarkId());
													model3.setContentCount(bookmarkModel.getContentCount());
													model3.setVisible(bookmarkModel.getVisible());
													model3.setUserid(bookmarkModel.getUserid());
													model3.setHeader(bookmarkModel.getHeader());
													model3.setNickname(bookmarkModel.getNickname());
													model3.setIcon(bookmarkModel.getIcon());
													model3.setContentCount(bookmarkModel.getContentCount());
												} else {
													model3 = gson.fromJson(string1, WeiShuInfoDetailModel.class);
												}
												models.add(model3);
											}
										}
									}

									// Pads the group to a multiple of three with name
									// placeholders. For example, 4 items get 2 more (3 + 4 + 2 =
									// 9, three rows), 5 items get 1 more, and 6 items get none.
									if (array1 != null && array1.length() % 3 == 1) {
										WeiShuInfoDetailModel model3 = new WeiShuInfoDetailModel();
										model3.setType(Integer.valueOf(type));
										model3.setUserid("");
										model3.setTitle(name);
										models.add(model3);
										WeiShuInfoDetailModel model4 = new WeiShuInfoDetailModel();
										model4.setType(Integer.valueOf(type));
										model4.setUserid("");
										model4.setTitle(name);
										models.add(model4);
									} else if (array1 != null && array1.length() % 3 == 2) {
										WeiShuInfoDetailModel model5 = new WeiShuInfoDetailModel();
										model5.setType(Integer.valueOf(type));
										model5.setUserid("");
										model5.setTitle(name);
										models.add(model5);
									}
								}
							}
						}
					}
				}
				return models;
			} catch (Exception e) {
				// Logs the failure message before returning null. Any failure in any group
				// discards every group.
				Log.e("TAG","问题："+e.getLocalizedMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 发现页各分组标题所在的行号及总行数
	 *
	 * @param result
	 * @return
	 */
	public static TwoTuple getWeiShuFindHomeHeader(String result) {
		if (!CommonUtils.isEmpty(result)) {
		    TwoTuple tuple = null;
		    // count is the running row index. Each accepted group claims one header row followed
		    // by ceil(n/3) item rows, mirroring the padded layout that getWeiShuFindHome builds.
		    int count = 0;
			try {
				List<String> models = new ArrayList<String>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						String string = jsonArray.getString(i);
						if (!CommonUtils.isEmpty(string)) {
							JSONObject stringObject = CommonUtils.stringToJson(string);
							if (stringObject != null) {
								String type = stringObject.getString("type");
								String name = stringObject.getString("name");
								String array = stringObject.getString("list");
								Log.e("TAG","发现标题="+name);
								if (!CommonUtils.isEmpty(type) && !CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(array)) {
									JSONArray array1 = CommonUtils.stringToJsonArray(array);
									// Records the header's row index before advancing. With groups
									// of 4 and 3 items, the headers land on rows 0 and 3 and count
									// ends at 5, which matches the 15 entries getWeiShuFindHome
									// produces for the same data, divided by three.
									models.add(count+"");
									count++;
									if (array1 != null && array1.length() > 0) {
										Log.e("TAG","发现数量="+array1.length());
										// Rounds up: 4 items give 4 / 3 = 1, plus 1 for the
										// remainder, so 2 rows.
										int num = array1.length() / 3;
										if (array1.length() % 3 > 0)
											num++;
										count += num;
										Log.e("TAG","发现行数="+num);
									}
								}
							}
						}
					}
				}
				// If no group was accepted, the tuple stays null, so callers get null both on
				// failure and for a page without groups. Otherwise the tuple holds the total row
				// count and the header indexes joined by CommonUtils.listToString.
				if (models.size() > 0)
					tuple = new TwoTuple(count,CommonUtils.listToString(models));
				return tuple;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻我的订阅的书签构成的书信标签
	 *
	 * @param result
	 * @return
	 */
	public static List<WeiShuLabelInfoModel> getWeiShuLabelInfoModel(String result) {
		// "data" holds the label array directly; each element is parsed into a
		// WeiShuLabelInfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WeiShuLabelInfoModel> models = new ArrayList<WeiShuLabelInfoModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						WeiShuLabelInfoModel model = gson.fromJson(jsonArray.getString(i), WeiShuLabelInfoModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，拿到微书的详情
	 *
	 * @param result
	 * @return
	 */
	public static WeiShuInfoDetailModel getWeiShuInfo(String result) {
		// Reads a single WeiShuInfoDetailModel from "data", returning null for an empty value.
		if (!CommonUtils.isEmpty(result)) {
			try {

				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				Gson gson = new Gson();
				WeiShuInfoDetailModel model = gson.fromJson(data, WeiShuInfoDetailModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微数的详情
	 *
	 * @param result
	 * @return
	 */
	public static WeiShuContentDetailModel getWeiShuContentDetailModel(String result) {
		// Reads one content item from "data". Its img string is split into imglist only when the
		// model is non-null and img is non-empty.
		if (!CommonUtils.isEmpty(result)) {
			try {

				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				Gson gson = new Gson();
				WeiShuContentDetailModel model = gson.fromJson(data, WeiShuContentDetailModel.class);
				if (model != null && !CommonUtils.isEmpty(model.getImg())) {
					model.setImglist(CommonUtils.stringToArrayList(model.getImg()));
				}
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * 乐闻，进入微数的详情
	 *
	 * @param result
	 * @return
	 */
	public static List<WeiShuContentDetailModel> getWeiShuContentDetailModelList(String result) {
		// Each item in the "data" array gets an imglist, a display time and separate date parts
		// before it is added.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WeiShuContentDetailModel> models = new ArrayList<WeiShuContentDetailModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray array = CommonUtils.stringToJsonArray(data);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						String string = array.getString(i);
						WeiShuContentDetailModel model = new Gson().fromJson(string, WeiShuContentDetailModel.class);
						if (!CommonUtils.isEmpty(model.getImg())) {
							model.setImglist(CommonUtils.stringToArrayList(model.getImg()));
						}
						// Items with contentType 2 show their creation time; every other type
						// shows the update time.
						if (model.getContentType() == 2) {
							model.setTime(CommonUtils.getNewChatTime(model.getCreatetime() * 1000L));
						} else {
							model.setTime(CommonUtils.getNewChatTime(model.getUpdatetime() * 1000L));
						}
						// The date parts always come from updatetime, even for contentType 2, and
						// are passed to getDateModel unscaled, unlike the ×1000 used for the time
						// text.
						DateModel dateModel = CommonUtils.getDateModel(model.getUpdatetime());
						model.setSecond(dateModel.getSecond());
						model.setMinute(dateModel.getMinute());
						model.setHour(dateModel.getHour());
						model.setDay(dateModel.getDay());
						model.setMonth(dateModel.getMonth());
						model.setYear(dateModel.getYear());
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微数书信详情设置
	 *
	 * @param result
	 * @return
	 */
	public static List<ClassifyModel> getClassifyModel(String result) {
		// "data" holds the classify array directly; each element is parsed into a ClassifyModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ClassifyModel> models = new ArrayList<ClassifyModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray array = CommonUtils.stringToJsonArray(data);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						ClassifyModel model = gson.fromJson(array.getString(i), ClassifyModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微数书签详细,解析书签
	 *
	 * @param result
	 * @return
	 */
	public static List<BookmarkModel> getBookmarkModel(String result) {
		// "data" holds the bookmark array directly; each element is parsed into a BookmarkModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<BookmarkModel> models = new ArrayList<BookmarkModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray array = CommonUtils.stringToJsonArray(data);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						BookmarkModel model = gson.fromJson(array.getString(i), BookmarkModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微数书签详细,解析书签
	 *
	 * @param result
	 * @return
	 */
	public static List<WeiShuInfoDetailModel> getWeiShuInfoDetailModelFromBookmarkModel(String result) {
		// Parses each "data" element as a BookmarkModel, then copies it into a
		// WeiShuInfoDetailModel so that bookmarks can share list code with the other detail rows.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<WeiShuInfoDetailModel> models = new ArrayList<WeiShuInfoDetailModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray array = CommonUtils.stringToJsonArray(data);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						BookmarkModel model = gson.fromJson(array.getString(i), BookmarkModel.class);
						WeiShuInfoDetailModel model1 = new WeiShuInfoDetailModel();
						// These rows are tagged with type 0. Unlike getWeiShuFindHome, no header
						// placeholders or padding are added.
						model1.setType(0);
						model1.setUserid(model.getUserid());
						model1.setTitle(model.getBookmarkName());
						model1.setBookmarkName(model.getBookmarkName());
						model1.setBookmarkDetail(model.getBookmarkDetail());
						model1.setBookmarkId(model.getBookmarkId());
						model1.setContentCount(model.getContentCount());
						model1.setVisible(model.getVisible());
						model1.setUserid(model.getUserid());
						model1.setHeader(model.getHeader());
						model1.setNickname(model.getNickname());
						model1.setIcon(model.getIcon());
						model1.setContentCount(model.getContentCount());
						models.add(model1);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微数授权,解析授权列表
	 *
	 * @param result
	 * @return
	 */
	public static List<ClassifyAuthInfoModel> getClassifyAuthInfoModel(String result) {
		// "data" holds the authorization array directly; each element is parsed into a
		// ClassifyAuthInfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ClassifyAuthInfoModel> models = new ArrayList<ClassifyAuthInfoModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray array = CommonUtils.stringToJsonArray(data);
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						Gson gson = new Gson();
						ClassifyAuthInfoModel model = gson.fromJson(array.getString(i), ClassifyAuthInfoModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微书,修改授权请求,结果
	 *
	 * @param result
	 * @return
	 */
	public static ClassifyModel getClassifyModelOne(String result) {
		// Reads the updated ClassifyModel from "data", returning null for an empty value.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				Gson gson = new Gson();
				ClassifyModel model = gson.fromJson(data, ClassifyModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，进入微书,解析微书是否需要授权结果
	 *
	 * @param result
	 * @return
	 */
	public static boolean getClassifyNeedAuth(String result) {
		// Reads the top-level "needAuth" value. Only the exact text "1" gives true; a missing or
		// empty value, or anything else, gives false.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("needAuth");
				if (CommonUtils.isEmpty(data)) {
					return false;
				}
				if (data.equals("1"))
					return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * 乐闻，进入微书,搜索书信的密码
	 *
	 * @param result
	 * @return
	 */
	public static String getClassifyAuthCode(String result) {
		// Returns the "data" text itself as the code, or an empty string on every failure path.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return "";
				}
				return data;
			} catch (Exception e) {
				return "";
			}
		} else {
			return "";
		}
	}

	/**
	 * 乐闻，个人的主页以及书签页面
	 *
	 * @param result
	 * @return
	 */
	public static UserHomeMenuModel getUserHomeMenuModel(String result) {
		// Reads a single UserHomeMenuModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				UserHomeMenuModel model = gson.fromJson(jsonObject.getString("data"), UserHomeMenuModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 乐闻，公版的主页以及书签页面的获取
	 *
	 * @param result
	 * @return
	 */
	public static PublicHomeMenuModel getPublicHomeMenuModel(String result) {
		// Reads the top-level "public" object rather than "data". An empty value returns null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = null;
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				data = jsonObject.getString("public");
				if (!CommonUtils.isEmpty(data)) {
					PublicHomeMenuModel model = gson.fromJson(data, PublicHomeMenuModel.class);
					return model;
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取书信内容数量
	 *
	 * @param result
	 * @return
	 */
	public static int getWZTContentCount(String result) {
		// Reads the top-level "count" and converts it with Integer.valueOf, so "12" gives 12. A
		// non-numeric or missing value gives 0.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("count");
				if (CommonUtils.isEmpty(data)) {
					return 0;
				}
				return Integer.valueOf(data);
			} catch (Exception e) {
                return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * 获取评论字库的分类
	 *
	 * @param result
	 * @return
	 */
	public static List<CommentStoreClassifyModel> getCommentStoreClassifyModel(String result) {
		// "data" holds the classify array directly; each element is parsed into a
		// CommentStoreClassifyModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<CommentStoreClassifyModel> models = new ArrayList<CommentStoreClassifyModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						CommentStoreClassifyModel model = gson.fromJson(jsonArray.getString(i), CommentStoreClassifyModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 评论字库分类，页面的具体评论
	 *
	 * @param result
	 * @return
	 */
	public static List<CommentStoreModel> getCommentStoreModel(String result) {
		// "data" holds the comment array directly; each element is parsed into a
		// CommentStoreModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<CommentStoreModel> models = new ArrayList<CommentStoreModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						CommentStoreModel model = gson.fromJson(jsonArray.getString(i), CommentStoreModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 朗读排行,解析排行数据
	 *
	 * @param result
	 * @return
	 */
	public static List<SmartRankModel> getSmartRankModel(String result) {
		// Walks the path data → "list". An empty "data" gives null, but an empty "list" gives an
		// empty list, so callers can tell a missing response from an empty ranking.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<SmartRankModel> models = new ArrayList<SmartRankModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				data = CommonUtils.stringToJson(data).getString("list");
				if (CommonUtils.isEmpty(data)) {
					return models;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						SmartRankModel model = gson.fromJson(jsonArray.getString(i), SmartRankModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取朗读排行list
	 *
	 * @param result
	 * @return
	 */
	public static List<SmartRankModel> getSmartRankModelOfLike(String result) {
		// Here the ranking array sits directly under "data", not under "list" as in
		// getSmartRankModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<SmartRankModel> models = new ArrayList<SmartRankModel>();
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						SmartRankModel model = gson.fromJson(jsonArray.getString(i), SmartRankModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 请求数据获得SmartRankCoverModel
	 *
	 * @param result
	 * @return
	 */
	public static SmartRankCoverModel getSmartRankCoverModel(String result) {
		// Walks the path data → "cover", returning null when either level is empty.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				data = CommonUtils.stringToJson(data).getString("cover");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, SmartRankCoverModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 请求数据获得SmartRankShareModel
	 *
	 * @param result
	 * @return
	 */
	public static SmartRankShareModel getSmartRankShareModel(String result) {
		// Walks the path data → "share", in the same way as getSmartRankCoverModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				data = CommonUtils.stringToJson(data).getString("share");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, SmartRankShareModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取SmartRankMyInfo
	 *
	 * @param result
	 * @return
	 */
	public static SmartRankMyInfo getSmartRankMyInfo(String result) {
		// Walks the path data → "my".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				data = CommonUtils.stringToJson(data).getString("my");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, SmartRankMyInfo.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取SmartRankMyInfo
	 *
	 * @param result
	 * @return
	 */
	public static SmartRankMyInfo getSmartRankMyInfoOfAll(String result) {
		// Deserializes the whole "data" object as SmartRankMyInfo, rather than its "my" member.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, SmartRankMyInfo.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取SignDataModel
	 *
	 * @param result
	 * @return
	 */
	public static SignDataModel getSignDataModel(String result) {
		// Reads the top-level "other" object. An empty value returns null.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("other");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, SignDataModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取BookmarkModel
	 *
	 * @param result
	 * @return
	 */
	public static BookmarkModel getBookmarkModelFromData(String result) {
		// Reads a single BookmarkModel from "data", returning null for an empty value.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, BookmarkModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取CopyModel
	 *
	 * @param result
	 * @return
	 */
	public static CopyModel getCopyModel(String result) {
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				CopyModel model = new CopyModel();
				// "data" is a number in text form, so "7" gives count 7. A non-numeric value
				// throws, and the method returns null.
				model.setCount(Integer.valueOf(data));
				// tip is required: a missing "tip" key throws after count has been set, and the
				// half-built model is dropped in favor of null.
				model.setTip(CommonUtils.formatString(jsonObject.getString("tip")));
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取WidgetModel
	 *
	 * @param result
	 * @return
	 */
	public static WidgetModel getWidgetModel(String result) {
		// Reads a single WidgetModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = CommonUtils.stringToJson(result);
				Gson gson = new Gson();
				WidgetModel model = gson.fromJson(
						jsonObject.getString("data"), WidgetModel.class);
				return model;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取LangClassifyModel
	 *
	 * @param result
	 * @return
	 */
	public static List<LangClassifyModel> getLangClassifyModel(String result) {
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<LangClassifyModel> models = new ArrayList<LangClassifyModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array element is an object whose "classify" member holds the model.
						// Its sibling "item" array is read by the two methods that follow.
						String classifyModel = CommonUtils.stringToJson(jsonArray.getString(i)).getString("classify");
						models.add(new Gson().fromJson(classifyModel, LangClassifyModel.class));
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取LangTypeModel
	 *
	 * @param result
	 * @param i
	 * @return
	 */
	public static ArrayList<LangTypeModel> getLangTypeModelOfClassify(String result, int i) {
		if (!CommonUtils.isEmpty(result)) {
			try {
				ArrayList<LangTypeModel> models = new ArrayList<LangTypeModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					// Only element i is read, and its "item" array supplies the models. An index
					// outside the array throws, which returns null.
					JSONArray jsonArray1 = CommonUtils.stringToJsonArray(CommonUtils.stringToJson(jsonArray.getString(i)).getString("item"));
					for (int j = 0;j < jsonArray1.length();j++) {
						String itme = jsonArray1.getString(j);
						models.add(new Gson().fromJson(itme, LangTypeModel.class));
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 ArrayList<ArrayList<LangTypeModel>>
	 *
	 * @param result
	 * @return
	 */
	public static ArrayList<ArrayList<LangTypeModel>> getAllLangTypeModelOfClassify(String result) {
		if (!CommonUtils.isEmpty(result)) {
			try {
				ArrayList<ArrayList<LangTypeModel>> models = new ArrayList<ArrayList<LangTypeModel>>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0 ; i < jsonArray.length() ;i++) {
						JSONArray jsonArray1 = CommonUtils.stringToJsonArray(CommonUtils.stringToJson(jsonArray.getString(i)).getString("item"));
						ArrayList<LangTypeModel> models1 =  new ArrayList<LangTypeModel>();
						for (int j = 0; j < jsonArray1.length(); j++) {
							String itme = jsonArray1.getString(j);
							LangTypeModel model = new Gson().fromJson(itme, LangTypeModel.class);
							if (model.getClassifyId() == 0)//classifyId为0时停止收集本组
								break;
							models1.add(model);
						}
						// Groups that collected nothing are dropped, so outer positions can drift
						// from the input array: items with classifyId 5, 7, 0, 9 give [5, 7], and
						// a group whose first item has classifyId 0 disappears entirely.
						if (models1.size() > 0)
							models.add(models1);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
    }

	/**
	 * 获取 List<ContentInfoModel>
	 *
	 * @param result
	 * @return
	 */
	public static List<ContentInfoModel> geContentInfoModel(String result) {
		// "data" holds the content array directly; each element is parsed into a ContentInfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<ContentInfoModel> models = new ArrayList<ContentInfoModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0;j < jsonArray.length();j++) {
						String itme = jsonArray.getString(j);
						ContentInfoModel model = new Gson().fromJson(itme, ContentInfoModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取 List<TopicModel>
	 *
	 * @param result
	 * @return
	 */
	public static List<TopicModel> getTopicModel(String result) {
		// "data" holds the topic array directly; each element is parsed into a TopicModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<TopicModel> models = new ArrayList<TopicModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0;j < jsonArray.length();j++) {
						String itme = jsonArray.getString(j);
						TopicModel model = new Gson().fromJson(itme, TopicModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 解析积分列表
	 *
	 * @param result
	 * @return
	 */
	public static List<PointDetailModel> getPointDetailModel(String result) {
		// "data" holds the points array directly; each element is parsed into a PointDetailModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<PointDetailModel> models = new ArrayList<PointDetailModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0;j < jsonArray.length();j++) {
						String itme = jsonArray.getString(j);
						PointDetailModel model = new Gson().fromJson(itme, PointDetailModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 解析积分详情，并合入pointRule中的dayCount和monthCount
	 *
	 * @param result
	 * @return
	 */
	public static PointsInfoModel getPointsInfoModel(String result) {
		if (!CommonUtils.isEmpty(result)) {
			try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
				String data = jsonObject.getString("data");
                // pointRule is read before the empty check on data, so a response that lacks
                // "pointRule" returns null even when "data" is fine.
                String pointRule = jsonObject.getString("pointRule");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONObject object1 = CommonUtils.stringToJson(data);
                JSONObject object2 = CommonUtils.stringToJson(pointRule);
                if (object1 != null && object2 != null) {
                    // Copies dayCount and monthCount from pointRule into the data object so that
                    // Gson fills them in the same pass. getInt throws if either is absent, which
                    // gives null.
                    object1.put("dayCount", object2.getInt("dayCount"));
                    object1.put("monthCount", object2.getInt("monthCount"));
                }
				// The merged object is serialized back to text because Gson here takes a string,
				// not an org.json object.
				return new Gson().fromJson(object1.toString(), PointsInfoModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

    /**
     * 解析我的频道类别
     *
     * @param result
     * @return
     */
    public static List<LangClassifyModel> getMyChannelLangClassifyModel(String result) {
        // "data" holds the channel array directly, parsed straight into LangClassifyModel, unlike
        // getLangClassifyModel, which reads a nested "classify" member.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<LangClassifyModel> models = new ArrayList<LangClassifyModel>();
                String data = CommonUtils.stringToJson(result).getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0;j < jsonArray.length();j++) {
                        String itme = jsonArray.getString(j);
                        LangClassifyModel model = new Gson().fromJson(itme, LangClassifyModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取团队信息
     * @param result
     * @return
     */
    public static TeamMemberInfoModel getTeamMemberInfoModel(String result) {
        // Walks the path data → "team". "data" is parsed without an empty check, so only an empty
        // "team" is caught explicitly.
        if (!CommonUtils.isEmpty(result)) {
            try {
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                jsonObject = CommonUtils.stringToJson(data);
                data = jsonObject.getString("team");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                return new Gson().fromJson(data, TeamMemberInfoModel.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取团队成员列表
     * @param result
     * @return
     */
    public static List<TeamMemberItemModel> getTeamMemberItemModel(String result) {
        // Walks the path data → "item", building one TeamMemberItemModel per element. An empty
        // "item" returns null.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<TeamMemberItemModel> models = new ArrayList<TeamMemberItemModel>();
                JSONObject jsonObject = CommonUtils.stringToJson(result);
                String data = jsonObject.getString("data");
                jsonObject = CommonUtils.stringToJson(data);
                data = jsonObject.getString("item");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0;j < jsonArray.length();j++) {
                        String itme = jsonArray.getString(j);
                        TeamMemberItemModel model = new Gson().fromJson(itme, TeamMemberItemModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 解析兑换明细
     *
     * @param result
     * @return
     */
    public static List<ExchangeDetailModel> getExchangeDetailModel(String result) {
        // "data" holds the exchange array directly; each element is parsed into an
        // ExchangeDetailModel.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<ExchangeDetailModel> models = new ArrayList<ExchangeDetailModel>();
                String data = CommonUtils.stringToJson(result).getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0;j < jsonArray.length();j++) {
                        String itme = jsonArray.getString(j);
                        ExchangeDetailModel model = new Gson().fromJson(itme, ExchangeDetailModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 解析每日佳句
     *
     * @param result
     * @return
     */
    public static List<DailyClertModel> getDailyClertModel(String result) {
        // "data" holds the array directly; each element is parsed into a DailyClertModel.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<DailyClertModel> models = new ArrayList<DailyClertModel>();
                String data = CommonUtils.stringToJson(result).getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0;j < jsonArray.length();j++) {
                        String itme = jsonArray.getString(j);
                        DailyClertModel model = new Gson().fromJson(itme, DailyClertModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 解析保存的图片
     *
     * @param result
     * @return
     */
    public static List<ImgLangModel> getImgLangModel(String result) {
        // "data" holds the image array directly; each element is parsed into an ImgLangModel.
        if (!CommonUtils.isEmpty(result)) {
            try {
                List<ImgLangModel> models = new ArrayList<ImgLangModel>();
                String data = CommonUtils.stringToJson(result).getString("data");
                if (CommonUtils.isEmpty(data)) {
                    return null;
                }
                JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0;j < jsonArray.length();j++) {
                        String itme = jsonArray.getString(j);
                        ImgLangModel model = new Gson().fromJson(itme, ImgLangModel.class);
                        models.add(model);
                    }
                }
                return models;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * 获取图片保存数量。
     * @param result
     * @return
     */
    public static int getImgSaveCount(String result) {
        // Reads "data" as an int. A missing or non-numeric value gives 0, the same as a real count
        // of zero.
        if (!CommonUtils.isEmpty(result)) {
            try {
                int state = CommonUtils.stringToJson(result).getInt("data");
                return state;
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 获取app的广告配置
     *
     * @param result
     * @return 广告model。
     */
    public static AppAdInfoModel getAppAdInfoModel(String result) {
        // Reads the top-level "ad" object. An empty value returns null rather than a default
        // configuration.
        if (!CommonUtils.isEmpty(result)) {
            try {
                String data = CommonUtils.stringToJson(result).getString("ad");
                if (!CommonUtils.isEmpty(data)) {
                    Gson gson = new Gson();
                    AppAdInfoModel model = gson.fromJson(data, AppAdInfoModel.class);
                    return model;
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


	/**
	 * 获取打赏用户信息
	 *
	 * @param result
	 * @return
	 */
	public static RewardUserinfoModel getRewardUserinfoModel(String result) {
		// Reads a single RewardUserinfoModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, RewardUserinfoModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取打赏信息（用户）
	 *
	 * @param result
	 * @return
	 */
	public static RewardUserMoneyinfoModel getRewardUserMoneyinfoModel(String result) {
		// Reads the top-level "reward" object, not "data", into RewardUserMoneyinfoModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("reward");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, RewardUserMoneyinfoModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取提现提示信息（用户）
	 *
	 * @param result
	 * @return
	 */
	public static RewardUserCashinfoModel getRewardUserCashinfoModel(String result) {
		// Reads a single RewardUserCashinfoModel from "data".
		if (!CommonUtils.isEmpty(result)) {
			try {
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				return new Gson().fromJson(data, RewardUserCashinfoModel.class);
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
	/**
	 * 获取提现列表（用户）
	 *
	 * @param result
	 * @return
	 */
	public static List<RewardDetailModel> getRewardDetailModel(String result) {
		// "data" holds the record array directly; each element is parsed into a RewardDetailModel.
		if (!CommonUtils.isEmpty(result)) {
			try {
				List<RewardDetailModel> models = new ArrayList<RewardDetailModel>();
				String data = CommonUtils.stringToJson(result).getString("data");
				if (CommonUtils.isEmpty(data)) {
					return null;
				}
				JSONArray jsonArray = CommonUtils.stringToJsonArray(data);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0;j < jsonArray.length();j++) {
						String itme = jsonArray.getString(j);
						RewardDetailModel model = new Gson().fromJson(itme, RewardDetailModel.class);
						models.add(model);
					}
				}
				return models;
			} catch (Exception e) {
				return null;
			}
		} else {
			return null;
		}
	}
}
