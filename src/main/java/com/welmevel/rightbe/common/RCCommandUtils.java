/*
 * Keeps this device's copy of chat groups and group members in step with pushed command messages
 * and server replies, stores incoming system notifications, and turns scanned QR codes into
 * screens. Group records are keyed by the logged-in uid plus the group id, and member rows by the
 * group id plus the member uid, so a repeated message overwrites a row instead of adding one. A
 * group's stored sync time decides the path: "0" or absent makes xiaoHuiTiaoInfo call
 * asyncGroupInfo, which stores the group info and then calls getGroupMember, while a real
 * timestamp, written by asyncGroupMember or by a create message, lets changes be applied locally.
 * Methods that return a group id signal that the chat list should refresh, and null means there is
 * nothing to refresh. Every method reads CustomApplication.loginModel, so a user must be logged in
 * first.
 */
package com.welmevel.rightbe.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MyActivityManager;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.GroupUserdbModel;
import com.welmevel.rightbe.dbmodel.GroupdbModel;
import com.welmevel.rightbe.dbmodel.NotifydbModel;
import com.welmevel.rightbe.dbservice.GroupUserdbService;
import com.welmevel.rightbe.dbservice.GroupdbService;
import com.welmevel.rightbe.dbservice.NotifydbService;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.GroupInfoModel;
import com.welmevel.rightbe.gsonmodel.GroupUserModel;
import com.welmevel.rightbe.gsonmodel.LifeResultModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.gsonmodel.XHTGroupCreateModel;
import com.welmevel.rightbe.gsonmodel.XHTGroupJoinModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.wzt.activity.WZTActivity;
import com.welmevel.rightbe.wzt.activity.WZTListOfClassifyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/*****
 * Description:  融云Command相关的工具类
 *******/
public class RCCommandUtils {

	/**
	 * Looks up the sync time under the key uid+groupid, so uid "u1" and group "g9" give "u1g9". It
	 * returns true only when a time exists and is not "0". New group records are written with "0",
	 * so a group counts as synced only after asyncGroupMember or a create message has stamped a
	 * real time.
	 */
	public static boolean isAsyncGroupInfo(String groupid){
		String time = GroupdbService.getAsyncTime(CustomApplication.loginModel.getUid()+groupid);
		if(time!=null&&!time.equals("0")){
			return true;
		}
        return false;
	}
	
	/*****
	 * Description: 异步群成员
	 * @param groupid
	 *****/
	public static void getGroupMember(String groupid){
		// Requests the member list only while the group is unsynced, so once a real time is
		// stored, later calls send nothing.
		String time = GroupdbService.getAsyncTime(CustomApplication.loginModel.getUid()+groupid);
		if(time == null||time.equals("0")){
			Map<String,String> pmap = new HashMap<>();
			pmap.put("token", CustomApplication.loginModel.getToken());
			pmap.put("groupid", groupid);
			// The success callback stores nothing itself; it only shows a tip on the current
			// activity when the flag is not "1", and errors are dropped.
			HttpsUtils.getMemberDo(pmap, new HttpCallBack() {
				
				@Override
				public void onSuccess(String content) {
					CommonModel model = GsonTools.getCommonModel(content);
					if(!model.getFlag().equals("1")){
						CustomApplication.showTip(model, MyActivityManager.getInstance().getCurrentActivity());
					}
				}
				
				@Override
				public void onError(String error) {
					
				}
			});
		}
	}
	
	/*****
	 * Description: 异步群聊相关信息
	 * @param groupid
	 *****/
	public static void asyncGroupInfo(String groupid){
		// Fetches info only when no local record exists for this user and group. An existing
		// record, even one whose sync time is still "0", ends the call here, and then
		// getGroupMember is not reached either.
		GroupdbModel model = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
		if(model == null){
			Map<String,String> pmap = new HashMap<>();
			pmap.put("token", CustomApplication.loginModel.getToken());
			pmap.put("groupid", groupid);
			HttpsUtils.getGroupInfoDo(pmap, new HttpCallBack() {

				@Override
				public void onSuccess(String content) {
					CommonModel model = GsonTools.getCommonModel(content);
					if(model.getFlag().equals("1")){
						//保存群聊信息
						GroupInfoModel groupInfoModel = GsonTools.getGroupInfoModel(content);
						if(groupInfoModel!=null){
							// Looks the record up again inside the callback, so a record created
							// while the request was pending is updated instead of replaced.
							GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupInfoModel.getGroupid());
							// A new record starts with sync time "0" and state "0". An existing
							// record only gets its name, header, auth and report refreshed, which
							// keeps its owner, state and sync time.
							if(groupdbModel==null){
								groupdbModel = new GroupdbModel();
								groupdbModel.setId(CustomApplication.loginModel.getUid()+groupInfoModel.getGroupid());
								groupdbModel.setUserid(CustomApplication.loginModel.getUid());
								groupdbModel.setGroupid(groupInfoModel.getGroupid());
								groupdbModel.setOwnerid(groupInfoModel.getGroupownerid());
								groupdbModel.setName(groupInfoModel.getGroupname());
								groupdbModel.setHeader(groupInfoModel.getGroupheader());
								groupdbModel.setAsyntime("0");
								// Integer.valueOf needs groupauthstate to be a decimal string.
								groupdbModel.setAuth(Integer.valueOf(groupInfoModel.getGroupauthstate()));
								groupdbModel.setReport(groupInfoModel.getGroupreport());
								groupdbModel.setState("0");
							}else{
								groupdbModel.setName(groupInfoModel.getGroupname());
								groupdbModel.setHeader(groupInfoModel.getGroupheader());
								groupdbModel.setAuth(Integer.valueOf(groupInfoModel.getGroupauthstate()));
								groupdbModel.setReport(groupInfoModel.getGroupreport());
							}
							// The member request below runs after this save. It uses the method's
							// groupid argument and still runs when the info model came back null.
							GroupdbService.saveOrUpdate(groupdbModel);
						}
						//获取群聊成员
						RCCommandUtils.getGroupMember(groupid);
					}else{
						CustomApplication.showTip(model, MyActivityManager.getInstance().getCurrentActivity());
					}
				}
				
				@Override
				public void onError(String error) {
					
				}
			});
		}
	}
	
	/*****
	 * Description: 解析小灰条消息
	 * @param content
	 *****/
	public static String xiaoHuiTiaoInfo(String content){
		// Reads the message's flag and handles each kind of group change against the local tables.
		// Flags "0", "104", "106", "105", "100", "101", "102" and "103" each have a branch, and
		// any other flag, or a null flag, falls through to return null.
		String flag = GsonTools.getXiaoHuiTiaoModel(content);
		if(flag!=null){
			if(flag.equals("0")){
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				if(model!=null){
					// The three lists are read in parallel by index: position i of each describes
					// the same user. So nameList and headerList must be at least as long as
					// uidList, or get(i) throws below.
					List<String> uidList = CommonUtils.stringToArrayList(model.getUserid());
					List<String> headerList = CommonUtils.stringToArrayList(model.getHeader());
					List<String> nameList = CommonUtils.stringToArrayList(model.getName());
					
					if(uidList!=null&&uidList.size()>0){//用户ID不为空

						//保存群聊信息
						GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+model.getGroupid());
						// A group record is created only when none exists. The first uid becomes
						// the owner, the sync time starts at "0", the report starts empty and auth
						// starts at 1.
						if(groupdbModel==null){
							groupdbModel = new GroupdbModel();
							
							groupdbModel.setId(CustomApplication.loginModel.getUid()+model.getGroupid());
							groupdbModel.setUserid(CustomApplication.loginModel.getUid());
							groupdbModel.setOwnerid(uidList.get(0));
							groupdbModel.setAsyntime("0");
							groupdbModel.setReport("");
							groupdbModel.setHeader(model.getGroupheader());
							groupdbModel.setName(model.getGroupname());
							groupdbModel.setGroupid(model.getGroupid());
							groupdbModel.setState("0");
							groupdbModel.setAuth(1);

							//保存信息到本地
							GroupdbService.saveOrUpdate(groupdbModel);
						}
						//保存群成员信息
						long time = Long.valueOf(model.getTime());
						// Members get consecutive times starting at the message's time, so a time
						// of 1000 with three uids gives 1000, 1001 and 1002, keeping their order.
						// The first uid gets type 2, which changeGroupOwner also gives the owner,
						// and the rest get 0.
						for(int i=0;i<uidList.size();i++){
							GroupUserdbModel sonDbModel = new GroupUserdbModel();
							sonDbModel.setId(model.getGroupid()+uidList.get(i));
							sonDbModel.setGroupid(model.getGroupid());
							sonDbModel.setUserid(uidList.get(i));
							if(i==0){
								sonDbModel.setType(2);
							}else{
								sonDbModel.setType(0);	
							}
							sonDbModel.setName(nameList.get(i));
							sonDbModel.setNickname(nameList.get(i));
							sonDbModel.setHeader(headerList.get(i));
							sonDbModel.setTime(time);
							
							time++;
							
							//保存信息到本地
							GroupUserdbService.saveOrUpdate(sonDbModel);
						}
						
						// Stamping the current millis marks the group as synced, so
						// isAsyncGroupInfo now returns true and getGroupMember skips the request.
						// This branch still ends at the final return null.
						GroupdbService.setGroupTime(""+System.currentTimeMillis(), CustomApplication.loginModel.getUid()+model.getGroupid());
					}
				}
			}else if(flag.equals("104")){
				//104   成员加入通知
				XHTGroupJoinModel model = GsonTools.getXHTGroupJoinModel(content);
				// A join message carries a separate time list, parallel to the uid, header and
				// name lists, so each new member keeps its own time.
				if(model!=null){
					List<String> uidList = CommonUtils.stringToArrayList(model.getUserid());
					List<String> headerList = CommonUtils.stringToArrayList(model.getHeader());
					List<String> nameList = CommonUtils.stringToArrayList(model.getName());
					List<String> timeList = CommonUtils.stringToArrayList(model.getTime());
					String groupid = model.getGroupid();
					if(uidList!=null&&uidList.size()>0){//用户ID不为空
						// Join rows are written only into a synced group. Otherwise asyncGroupInfo
						// is called and null is returned.
						if(isAsyncGroupInfo(groupid)){//群聊信息已异步
							for(int i=0;i<uidList.size();i++){
								GroupUserdbModel sonDbModel = new GroupUserdbModel();
								long time = Long.valueOf(timeList.get(i)).longValue();
								sonDbModel.setId(groupid+uidList.get(i));
								sonDbModel.setGroupid(groupid);
								sonDbModel.setUserid(uidList.get(i));
								sonDbModel.setType(0);
								sonDbModel.setName(nameList.get(i));
								sonDbModel.setNickname(nameList.get(i));
								sonDbModel.setHeader(headerList.get(i));
								sonDbModel.setTime(time);
								//保存信息到本地
								GroupUserdbService.saveOrUpdate(sonDbModel);
								
								// When the logged-in user is among those joining, the group state
								// goes back to "0", the same value a new record starts with.
								if(uidList.get(i).equals(CustomApplication.loginModel.getUid())){
									//本人
									GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
									if(groupdbModel!=null){
										groupdbModel.setState("0");
										GroupdbService.saveOrUpdate(groupdbModel);
									}
								}
							}
							//返回成功通知界面刷新聊天室列表
							return model.getGroupid();
						}else{//群聊信息未异步
							asyncGroupInfo(groupid);
						}
					}
				}
			}else if(flag.equals("106")){
				//106   成员移出通知
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				// Flag "106" deletes each listed member row by groupid+uid. If the logged-in user
				// is removed, the group state becomes "2". The group id is returned even when no
				// rows existed.
				if(model!=null){
					List<String> uidList = CommonUtils.stringToArrayList(model.getUserid());
					if(uidList!=null&&uidList.size()>0){//用户ID不为空
						String groupid = model.getGroupid();
						for(String uid : uidList){
							GroupUserdbService.deleteGroupUser(groupid+uid);
							if(uid.equals(CustomApplication.loginModel.getUid())){
								//本人
								GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
								if(groupdbModel!=null){
									groupdbModel.setState("2");
									GroupdbService.saveOrUpdate(groupdbModel);
								}
							}
						}
						//返回成功通知界面刷新聊天室列表
						return model.getGroupid();
					}
				}
			}else if(flag.equals("105")){
				//删除
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				// This branch deletes the listed members and, when groupownerid is present, makes
				// that user the owner on both the group record and the member row (type 2). It
				// returns the group id only when the new owner's row exists, so a removal without
				// an owner change returns null.
				if(model!=null){
					List<String> uidList = CommonUtils.stringToArrayList(model.getUserid());
					if(uidList!=null&&uidList.size()>0){//用户ID不为空
						String groupid = model.getGroupid();
						for(String uid : uidList){
							GroupUserdbService.deleteGroupUser(groupid+uid);
						}
						
						String newOwnerid = model.getGroupownerid();
						//更改群主
						if(!CommonUtils.isEmpty(newOwnerid)){
							GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+model.getGroupid());
							if(groupdbModel!=null){
								groupdbModel.setOwnerid(model.getGroupownerid());
								GroupdbService.saveOrUpdate(groupdbModel);
							}
							
							GroupUserdbModel userdbModel = GroupUserdbService.getdbUserModel(groupid+model.getGroupownerid());
							if(userdbModel!=null){
								userdbModel.setType(2);
								GroupUserdbService.saveOrUpdate(userdbModel);
								return model.getGroupid();
							}
						}
					}
				}
			}else if(flag.equals("105")){
				//删除
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				if(model!=null){
					String groupid = model.getGroupid();
					GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
					if(groupdbModel!=null){
						groupdbModel.setState("2");
						GroupdbService.saveOrUpdate(groupdbModel);
					}
					
				}
			}else if(flag.equals("100")){
				//群聊显示名称变更
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				// Changes one member's in-group display name, setName and not setNickname, when
				// the group is synced and the row exists. This branch never returns the group id.
				if(model!=null){
					String groupid = model.getGroupid();
					if(isAsyncGroupInfo(groupid)){//群聊信息已异步
						String uid = model.getUserid();
						String name = model.getGroupusername();
						
						GroupUserdbModel userdbModel = GroupUserdbService.getdbUserModel(groupid+uid);
						if(userdbModel!=null){
							userdbModel.setName(name);
							GroupUserdbService.saveOrUpdate(userdbModel);
						}
					}else{
						asyncGroupInfo(groupid);
					}
				}
			}else if(flag.equals("101")){
				//群公告变更
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				// Applies the new report only to a synced group that has a local record. It
				// returns the group id only after saving.
				if(model!=null){
					String report = model.getGroupreport();
					String groupid = model.getGroupid();
				
					if(isAsyncGroupInfo(groupid)){//群聊信息已异步
						GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
						if(groupdbModel!=null){
							groupdbModel.setReport(report);
							GroupdbService.saveOrUpdate(groupdbModel);
							return groupid;
						}
					}else{
						asyncGroupInfo(groupid);
					}
				}
			}else if(flag.equals("102")){
				//群名变更
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				// Works the same way as the report branch, but writes the group name.
				if(model!=null){
					String groupname = model.getGroupname();
					String groupid = model.getGroupid();
					if(isAsyncGroupInfo(groupid)){//群聊信息已异步
						GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
						if(groupdbModel!=null){
							groupdbModel.setName(groupname);
							GroupdbService.saveOrUpdate(groupdbModel);	
							return groupid;
						}
					}else{
						asyncGroupInfo(groupid);
					}
				}
			}else if(flag.equals("103")){
				//群认证变更
				XHTGroupCreateModel model = GsonTools.getXHTGroupCreateModel(content);
				// Works the same way, but writes the auth state, which Integer.valueOf requires to
				// be a decimal string.
				if(model!=null){
					String auth = model.getGroupauthstate();
					String groupid = model.getGroupid();
					if(isAsyncGroupInfo(groupid)){//群聊信息已异步
						GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
						if(groupdbModel!=null){
							groupdbModel.setAuth(Integer.valueOf(auth));
							GroupdbService.saveOrUpdate(groupdbModel);
							return groupid;
						}
					}else{
						asyncGroupInfo(groupid);
					}
					
				}
			}
		}
		// Null means no refresh. That covers unknown flags, failed parses, empty uid lists,
		// unsynced groups and branches that return nothing.
		return null;
	}
	
	/*****
	 * Description:  更新群成员信息
	 * @param content
	 *****/
	public static String asyncGroupMember(String content){
		// Expects an object with a "groupid" string and a "data" array of member objects, each
		// parsed with Gson. Member type and time must be numeric strings. Any exception ends the
		// loop and returns null, but rows already saved stay saved.
		try{
			JSONObject json = CommonUtils.stringToJson(content);
			String groupid = json.getString("groupid");
			String data = json.getString("data");
			JSONArray dataArray = CommonUtils.stringToJsonArray(data);
			if(dataArray!=null&&dataArray.length()>0){
				for(int i=0;i<dataArray.length();i++){
					Gson gson = new Gson();
					GroupUserModel model = gson.fromJson(dataArray.getString(i), GroupUserModel.class);
					//保存群成员信息
					GroupUserdbModel groupUserModel = new GroupUserdbModel();
					groupUserModel.setId(groupid+model.getUserid());
					groupUserModel.setGroupid(groupid);
					groupUserModel.setUserid(model.getUserid());
					groupUserModel.setType(Integer.valueOf(model.getType()));
					groupUserModel.setName(model.getGroupusername());
					groupUserModel.setNickname(model.getNickname());
					groupUserModel.setHeader(model.getHeader());
					groupUserModel.setTime(Long.valueOf(model.getTime()));
					
					GroupUserdbService.saveOrUpdate(groupUserModel);
				}
				// The sync time is stamped only after every member has been written, and only when
				// the array was non-empty. An empty array returns null and leaves the group
				// unsynced.
				GroupdbService.setGroupTime(""+System.currentTimeMillis(), CustomApplication.loginModel.getUid()+groupid);
				return groupid;
			}
		}catch(Exception e){
			
		}
		return null;
	}
	
	/**
	 * 转让群主后更新本地群信息
	 * @param content 服务器返回消息
	 */
	public static String changeGroupOwner(String content){
		// Gives type 0 to the member row of the payload's "userid" and type 2 to the logged-in
		// user's row. Then it sets the logged-in user as the group owner and copies that user's
		// header onto the group. It returns the group id even when none of these rows exist, and
		// null only when parsing throws.
		try{
			JSONObject json = CommonUtils.stringToJson(content);
			String groupid = json.getString("groupid");
			String newID = json.getString("userid");
			
			GroupUserdbModel ouserdbModel = GroupUserdbService.getdbUserModel(groupid+newID);
			if(ouserdbModel!=null){
				ouserdbModel.setType(0);
				GroupUserdbService.saveOrUpdate(ouserdbModel);
			}
			GroupUserdbModel userdbModel = GroupUserdbService.getdbUserModel(groupid+CustomApplication.loginModel.getUid());
			if(userdbModel!=null){
				userdbModel.setType(2);
				GroupUserdbService.saveOrUpdate(userdbModel);
			}
			
			GroupdbModel groupdbModel = GroupdbService.getModel(CustomApplication.loginModel.getUid()+groupid);
			if(groupdbModel!=null){
				groupdbModel.setOwnerid(CustomApplication.loginModel.getUid());
				groupdbModel.setHeader(CustomApplication.loginModel.getHeader());
				GroupdbService.saveOrUpdate(groupdbModel);
			}
			return groupid;
		}catch(Exception e){
			
		}
		return null;
	}
	
	/**
	 * Queries every contact and prints its id and display name to standard output. For each
	 * contact it then runs two more queries, filtered by CONTACT_ID equal to that id, and prints
	 * every phone number and email address.
	 */
	public static void testReadAllContacts(){
		String name;
        String phoneNum;
        int nameFieldColumnIndex = 0;
        int idFieldColumnIndex = 0;
        ContentResolver resolver = CustomApplication.mContext.getContentResolver();
        Uri contactUri = ContactsContract.Contacts.CONTENT_URI;
        Cursor phoneCursor = resolver.query(contactUri, null, null, null, null);  
        // Column indexes are looked up only when the cursor has rows. With no rows, the loop below
        // never runs, so the default index 0 is never used.
        if (phoneCursor.getCount() > 0) {
            nameFieldColumnIndex =
            phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            idFieldColumnIndex =
            phoneCursor.getColumnIndex(ContactsContract.Contacts._ID);
        }
        while (phoneCursor.moveToNext()) { 
        	String contract_id = phoneCursor.getString(idFieldColumnIndex);
        	name = phoneCursor.getString(nameFieldColumnIndex);
        	System.out.print("ID:" + contract_id + "\n");
			System.out.print("名字：" + name + "\n");

			// The phone and email lookups are separate queries for each contact, so n contacts
			// cost 2n extra queries.
			Cursor phoneCursor2 = CustomApplication.mContext.getContentResolver().query(
					CommonDataKinds.Phone.CONTENT_URI, null,
					CommonDataKinds.Phone.CONTACT_ID + "=" + contract_id,
					null, null);
			int phone_phone_id = 0;
			if (phoneCursor2.getCount() > 0) {
				phone_phone_id = phoneCursor2
						.getColumnIndex(CommonDataKinds.Phone.NUMBER);
			}
			while (phoneCursor2.moveToNext()) {
				phoneNum = phoneCursor2.getString(phone_phone_id);
				System.out.print("手机号：" + phoneNum + "\n");
			}
			
			Cursor emails = CustomApplication.mContext.getContentResolver().query(
					CommonDataKinds.Email.CONTENT_URI, null,
					CommonDataKinds.Email.CONTACT_ID + "=" + contract_id,
					null, null);
			int email_email_id = 0;
			if (emails.getCount() > 0) {
				email_email_id = emails
						.getColumnIndex(CommonDataKinds.Email.DATA);
			}
			while (emails.moveToNext()) {
				String email = emails.getString(email_email_id);
				System.out.print("邮箱：" + email + "\n");
			}
        }
	}
	
	/*****
	 * Description: 处理声加自己的系统消息
	 * @param res
	 *****/
	public static void dealWithLifeResult(String res,Context mContext,long time){
		// Saves the parsed message as an unread notification (state 0) with type 1017 and msgtype
		// 0. The content is the model's name and the raw JSON is kept in dict. Nothing is saved or
		// sent when parsing yields null.
		LifeResultModel model = GsonTools.getLifeResultModel(res);
		if(model!=null){
			NotifydbModel dbModel = new NotifydbModel();
			dbModel.setUserid(CustomApplication.loginModel.getUid());
			dbModel.setState(0);
			dbModel.setType(Integer.valueOf("1017"));
			dbModel.setContent(model.getName());
			dbModel.setDict(res);
			dbModel.setTime(time);
			dbModel.setMsgtype(0);
			NotifydbService.saveOrUpdate(dbModel);
			
			//发送消息刷新标识
			Intent intent = new Intent("NotifyMsg");
			// The "NotifyMsg" broadcast is sent after the save, so receivers that reload on that
			// action see the new row.
			mContext.sendBroadcast(intent);
		}
	}
	
	/*****
	 * Description: 被关注系统消息
	 * @param res
	 * @param mContext
	 * @param time
	 *****/
	public static void dealWithCare(String res,Context mContext,long time){
		// Works the same way as dealWithLifeResult, but with type 1019 and msgtype 2, and it logs
		// the time.
		LifeResultModel model = GsonTools.getLifeResultModel(res);
		if(model!=null){
			NotifydbModel dbModel = new NotifydbModel();
			dbModel.setUserid(CustomApplication.loginModel.getUid());
			dbModel.setState(0);
			dbModel.setType(Integer.valueOf("1019"));
			dbModel.setContent(model.getName());
			dbModel.setDict(res);
			dbModel.setTime(time);
			dbModel.setMsgtype(2);
			
			Log.e("TAG", "保存时间是："+time);
			
			NotifydbService.saveOrUpdate(dbModel);
			
			//发送消息刷新标识
			Intent intent = new Intent("NotifyMsg");
			mContext.sendBroadcast(intent);
		}
	}
	
	/*****
	 * Description: 处理声加与自己无关的系统系统
	 * @param res
	 *****/
	public static void dealWithLife(String res,int type,Context mContext,long time){
			// Chooses msgtype in a fixed order, with the content checks first. So content holding
			// "评论被收录" with type 1021 gets 3, not 1. Type 1024 gets 3, types 1021 and 1022 get 1,
			// and anything else gets 0. The content must be non-null, because contains is called
			// on it.
			LifeResultModel model = GsonTools.getLifeResultModel(res);
			if(model!=null){
				NotifydbModel dbModel = new NotifydbModel();
				dbModel.setUserid(CustomApplication.loginModel.getUid());
				dbModel.setState(0);
				dbModel.setType(type);
				dbModel.setContent(model.getName());
				if(dbModel.getContent().contains("轮播推荐")||dbModel.getContent().contains("微句被收录")){//声加推荐或被收录
					dbModel.setMsgtype(3);
				}else if(dbModel.getContent().contains("评论被收录")){//收录
					dbModel.setMsgtype(3);
				}else if(type==Integer.valueOf("1024")){
					dbModel.setMsgtype(3);
				}else if(type==Integer.valueOf("1021")||type==Integer.valueOf("1022")){
					dbModel.setMsgtype(1);
				}else{
					dbModel.setMsgtype(0);
				}
				dbModel.setDict(res);
				dbModel.setTime(time);
				NotifydbService.saveOrUpdate(dbModel);
				
				//发送消息刷新标识
				Intent intent = new Intent("NotifyMsg");
				mContext.sendBroadcast(intent);
			}
	}
	
	/*****
	 * Description: 处理系统消息
	 * @param res
	 * @param mContext
	 * @param time
	 *****/
	public static void dealWithSystem(String res,int type,Context mContext,long time){
			// Always saves the row with msgtype 3 and broadcasts the refresh first. Only then, for
			// a logged-in user whose dict has a "level" key, it stores the formatted level in
			// shared preferences under "UserLevelNameData" plus the uid. A parse failure in this
			// second step is ignored, and the saved notification stays.
			LifeResultModel model = GsonTools.getLifeResultModel(res);
			if(model!=null){
				NotifydbModel dbModel = new NotifydbModel();
				dbModel.setUserid(CustomApplication.loginModel.getUid());
				dbModel.setState(0);
				dbModel.setType(type);
				dbModel.setContent(model.getName());
				dbModel.setDict(res);
				dbModel.setTime(time);
				dbModel.setMsgtype(3);
				NotifydbService.saveOrUpdate(dbModel);
				
				//发送消息刷新标识
				Intent intent = new Intent("NotifyMsg");
				mContext.sendBroadcast(intent);
				
				try{
					JSONObject json = CommonUtils.stringToJson(dbModel.getDict());
					if(CommonUtils.isLogin()){
						if(json.has("level")){
							String levelString = CommonUtils.formatString(json.getString("level"));
							SPManageUtils.getInstance(CustomApplication.mContext).putSPString(
									"UserLevelNameData"+CustomApplication.loginModel.getUid(), levelString);
						}
					}
				}catch(Exception e){
					
				}
				
			}
	}
	
	
	/*****
	 * Description: 处理创作者系统消息
	 * @param res
	 * @param mContext
	 * @param time
	 *****/
	public static void dealWithCreator(String res,int type,Context mContext,long time){
			// Follows the same steps as dealWithSystem, including the level write after the
			// broadcast.
			LifeResultModel model = GsonTools.getLifeResultModel(res);
			if(model!=null){
				NotifydbModel dbModel = new NotifydbModel();
				dbModel.setUserid(CustomApplication.loginModel.getUid());
				dbModel.setState(0);
				dbModel.setType(type);
				dbModel.setContent(model.getName());
				dbModel.setDict(res);
				dbModel.setTime(time);
				dbModel.setMsgtype(3);
				NotifydbService.saveOrUpdate(dbModel);
				
				//发送消息刷新标识
				Intent intent = new Intent("NotifyMsg");
				mContext.sendBroadcast(intent);
				
				try{
					JSONObject json = CommonUtils.stringToJson(dbModel.getDict());
					if(CommonUtils.isLogin()){
						if(json.has("level")){
							String levelString = CommonUtils.formatString(json.getString("level"));
							SPManageUtils.getInstance(CustomApplication.mContext).putSPString(
									"UserLevelNameData"+CustomApplication.loginModel.getUid(), levelString);
						}
					}
				}catch(Exception e){
					
				}
				
			}
	}
	
    /*****
     * Description: 二维码扫码问题
     * @param code
     *****/
    public static final void dealWithQRCode(String code,final Activity mContext){
    	// Keeps only the text after the first "?", so "x?abc" becomes "abc". When there is no "?",
    	// indexOf returns -1 and substring(0) keeps the whole code. This runs outside the try, so
    	// a null code throws to the caller.
    	code = code.substring(code.indexOf("?")+1,code.length());
		try{
			Log.e("TAG", "解密前="+code);
			// The decryptDES result is parsed with fastjson. Only a non-empty "userid" opens
			// UserLangActivity, with title and userid extras. Any decrypt or parse failure is
			// swallowed and nothing opens.
			String json = Des.decryptDES(code, "YOUR_KEY");
			Log.e("TAG", "解密后="+json);
			com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
			if(!CommonUtils.isEmpty(object.getString("userid"))){
				String userid = object.getString("userid");
	    		Intent intent = new Intent(mContext,UserLangActivity.class);
	    		intent.putExtra("title", "Ta的主页");
	    		intent.putExtra("userid", userid);
	    		mContext.startActivity(intent);
			}
		}catch(Exception e){
			
		}
    }
    
    /*****
     * Description: 处理微说二维码
     * @param code
     * @param mContext
     *****/
    public static final void dealWithWZTQRCode(String code,final Activity mContext){
    	// Cuts the query the same way and reads "weishuId" from the decrypted JSON. It requests
    	// theme info, adding the token only when a user is logged in, and on flag "1" opens
    	// WZTActivity. That activity gets the detail as the serializable "model" extra and
    	// selectIndex 0.
    	code = code.substring(code.indexOf("?")+1,code.length());
		try{
			Log.e("TAG", "解密前="+code);
			String json = Des.decryptDES(code, "YOUR_KEY");
			Log.e("TAG", "解密后="+json);
			com.alibaba.fastjson.JSONObject object = JSON.parseObject(json);
			if(!CommonUtils.isEmpty(object.getString("weishuId"))){
				String id = object.getString("weishuId");
				Map<String,String> pmap = new HashMap<>();
				pmap.put("id", id);
				if(CommonUtils.isLogin()){
					pmap.put("token", CustomApplication.loginModel.getToken());
				}
				HttpsUtils.miniAppDo(pmap, "weishu/theme/info.do", new HttpCallBack() {
					
					@Override
					public void onSuccess(String content) {
						CommonModel model = GsonTools.getCommonModel(content);
						if(model.getFlag().equals("1")){
							final WeiShuInfoDetailModel dmodel = GsonTools.getWeiShuInfo(content);
				    		Intent intent = new Intent(mContext,WZTActivity.class);
				    		Bundle bundle = new Bundle();
							bundle.putSerializable("model",dmodel);
							intent.putExtras(bundle);
							intent.putExtra("selectIndex", 0);
							mContext.startActivity(intent);
						}else{
							CustomApplication.showTip(model, mContext);
						}
					}
					
					@Override
					public void onError(String error) {
						
					}
				});
			}
		}catch(Exception e){
			
		}
    }
    
    /*****
     * Description: 处理分类二维码
     * @param code
     * @param mContext
     *****/
    public static final void dealWithClassifyQRCode(String code,final Activity mContext){
    	// Unlike the other QR handlers, the decrypted query text is sent directly as dataId and is
    	// not parsed as JSON. The emptiness check runs before decrypting.
    	code = code.substring(code.indexOf("?")+1,code.length());
		try{			
			if(!CommonUtils.isEmpty(code)){
					Map<String,String> pmap = new HashMap<>();
					pmap.put("dataId", Des.decryptDES(code, "YOUR_KEY"));
					if(CommonUtils.isLogin()){
						pmap.put("token", CustomApplication.loginModel.getToken());
					}
					HttpsUtils.miniAppDo(pmap, "weishu/classify/info.do", new HttpCallBack() {
						
						@Override
						public void onSuccess(String content) {
							CommonModel model = GsonTools.getCommonModel(content);
							if(model.getFlag().equals("1")){
								final ClassifyModel dmodel = GsonTools.getClassifyModelOne(content);
								//权限判断
								boolean isNeedAuth = GsonTools.getClassifyNeedAuth(content);
								// When the reply says authorization is needed, a dialog offers to
								// send an auth request for the classify id, with toasts for
								// success, refusal or error. Otherwise the classify model opens
								// WZTListOfClassifyActivity.
								if(isNeedAuth){
									CustomDialog.Builder builder = new CustomDialog.Builder(
											mContext);
									builder.setTitle("温馨提示");
									builder.setMessage("该分类需要作者授权才能查看，是否现在提交申请？");
									builder.setPositiveButton("申请授权",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													Map<String,String> pmap = new HashMap<>();
													pmap.put("dataId", ""+dmodel.getClassifyId());
													if(CommonUtils.isLogin()){
														pmap.put("token", CustomApplication.loginModel.getToken());
													}
													HttpsUtils.miniAppDo(pmap, "weishu/classify/request/auth.do", new HttpCallBack() {
														
														@Override
														public void onSuccess(String content) {
															CommonModel amodel = GsonTools.getCommonModel(content);
															if(amodel.getFlag().equals("1")){
																ToastUtil.show(mContext, "提交申请成功，作者授权后即可查看");
															}else{
																ToastUtil.show(mContext, amodel.getMsg());
															}
														}
														
														@Override
														public void onError(String error) {
															ToastUtil.show(mContext, "提交申请失败");
														}
													});
												}
											});
									builder.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
									builder.create().show();
								}else{
						    		Intent intent = new Intent(mContext,WZTListOfClassifyActivity.class);
						    		Bundle bundle = new Bundle();
									bundle.putSerializable("model",dmodel);
									intent.putExtras(bundle);
									mContext.startActivity(intent);
								}
							}else{
								CustomApplication.showTip(model, mContext);
							}
						}
						
						@Override
						public void onError(String error) {
						}
					});
			}
		}catch(Exception e){
			
		}
    }
    
	/*****
	 * Description: 处理微说系统消息
	 * @param res
	 * @param mContext
	 * @param time
	 *****/
	public static void dealWithWZT(String res,int type,Context mContext,long time){
			// Type 6002 gives msgtype 3. Types 6004 and 6001, or content containing "#评论", give 1.
			// Anything else gives 0, unless the content contains "评论被收录", which gives 3. So type
			// 6001 with that text stays 1, because the second branch is taken first.
			LifeResultModel model = GsonTools.getLifeResultModel(res);
			if(model!=null){
				NotifydbModel dbModel = new NotifydbModel();
				dbModel.setUserid(CustomApplication.loginModel.getUid());
				dbModel.setState(0);
				dbModel.setType(type);
				dbModel.setContent(model.getName());
				if(type == Integer.valueOf("6002")){
					dbModel.setMsgtype(3);
				}else if(type == Integer.valueOf("6004")||type == Integer.valueOf("6001")||dbModel.getContent().contains("#评论")){
					dbModel.setMsgtype(1);
				}else{
					dbModel.setMsgtype(0);	
					
					if(dbModel.getContent().contains("评论被收录")){//收录
						dbModel.setMsgtype(3);
					}
				}
				
				dbModel.setDict(res);
				dbModel.setTime(time);
				NotifydbService.saveOrUpdate(dbModel);
				
				//发送消息刷新标识
				Intent intent = new Intent("NotifyMsg");
				mContext.sendBroadcast(intent);
			}
	}
	
	/*****
	 * Description: 处理分类系统消息
	 * @param res
	 * @param mContext
	 * @param time
	 *****/
	public static void dealWithClassify(String res,int type,Context mContext,long time){
			// Every classify notification is stored with msgtype 3, whatever its type.
			LifeResultModel model = GsonTools.getLifeResultModel(res);
			if(model!=null){
				NotifydbModel dbModel = new NotifydbModel();
				dbModel.setUserid(CustomApplication.loginModel.getUid());
				dbModel.setState(0);
				dbModel.setType(type);
				dbModel.setMsgtype(3);
				
				dbModel.setContent(model.getName());
				dbModel.setDict(res);
				dbModel.setTime(time);
				NotifydbService.saveOrUpdate(dbModel);
				
				//发送消息刷新标识
				Intent intent = new Intent("NotifyMsg");
				mContext.sendBroadcast(intent);
			}
	}
	
	/*****
	 * Description: 处理智能推荐相关系统消息
	 * @param res
	 * @param mContext
	 * @param time
	 *****/
	public static void dealWithSmartRank(String res,int type,Context mContext,long time){
			// The msgtype comes from the parsed model's own type field: "0" gives 3 and any other
			// value gives 0. A null type would throw here, before anything is saved.
			LifeResultModel model = GsonTools.getLifeResultModel(res);
			if(model!=null){
				NotifydbModel dbModel = new NotifydbModel();
				dbModel.setUserid(CustomApplication.loginModel.getUid());
				dbModel.setState(0);
				dbModel.setType(type);
				if(model.getType().equals("0")){
					dbModel.setMsgtype(3);
				}else{
					dbModel.setMsgtype(0);
				}
				
				dbModel.setContent(model.getName());
				dbModel.setDict(res);
				dbModel.setTime(time);
				NotifydbService.saveOrUpdate(dbModel);
				
				//发送消息刷新标识
				Intent intent = new Intent("NotifyMsg");
				mContext.sendBroadcast(intent);
				
			}
	}
}
