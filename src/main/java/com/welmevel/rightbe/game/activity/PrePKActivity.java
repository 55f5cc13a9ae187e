/*
 * Shows a waiting screen before a PK match, asks the server to enter a room, and moves to
 * PKActivity once an opponent is known. onCreate fills the local player's card and the left popup
 * from the "pkuser" extra, then getData posts to enterpk.do. If the room already has an accepting
 * user, this side sends a PK:Ready IM message and goes ready at once. Otherwise it waits for a
 * PK:Ready broadcast for the same room or, when no code was given, for a timeout that falls back
 * to the server's role user. pkReady runs at most once, fills the right popup, shows both popups
 * and after the rule's show time starts PKActivity; the isBack flag set by back() cuts short the
 * timer, pkReady and that delayed launch.
 */
package com.welmevel.rightbe.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.google.gson.JsonObject;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.game.model.PKMessage;
import com.welmevel.rightbe.game.view.PKPopWindow;
import com.welmevel.rightbe.game.view.WaveView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.PKMsgModel;
import com.welmevel.rightbe.gsonmodel.PKRoomModel;
import com.welmevel.rightbe.gsonmodel.PKRuleModel;
import com.welmevel.rightbe.gsonmodel.PKUserModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

public class PrePKActivity extends AppBaseActivity {
   private ImageView prepk_header;
   private RelativeLayout prepk_main;
   private RelativeLayout prepk_view;
   private LinearLayout prepk_des;
   private WaveView prepk_wave;
   private CircularProgressButton prepk_bg;
   private PKPopWindow pkPopWindowLeft;
   private PKPopWindow pkPopWindowRight;
   private TextView prepk_nickname;
   private TextView prepk_area;
   private TextView prepk_level;
   private TextView prepk_fee;
   /**
    * Wait-timeout countdown; only startTime creates it and stopTime cancels and clears it, and
    * startTime cancels any earlier one, so at most one runs at a time.
    */
   private CountDownTime mTime;
   private int type;
   private PKRoomModel pkRoomModel;
   private PKRuleModel pkRuleModel;
   /**
    * The local player, read from the "pkuser" extra; onCreate dereferences it straight away, so
    * the extra must be present.
    */
   private PKUserModel pkUserModel = null;
   /**
    * Opponent parsed from the enterpk response; shown and forwarded only when anotherPKUserModel
    * is still null at pairing time.
    */
   private PKUserModel roleUserModel;
   /**
    * The real opponent, set either from the enterpk response when the room already has an
    * accepting user, or from a matching PK:Ready broadcast.
    */
   private PKUserModel anotherPKUserModel;
   /**
    * Raw enterpk response, stored only when its flag is "1" and passed on unchanged as the "data"
    * extra of PKActivity.
    */
   private String mData = null;
   /**
    * Entry gold from the "fee" extra, 0 when absent; shown on both cards and sent as goldcount in
    * the ready message.
    */
   private int fee;
   private String code;
   /**
    * Created in onCreate on the main thread, so its messages, and the pkReady call they lead to,
    * are handled on the main looper.
    */
   public MyHandler myHandler;
   // Context.RECEIVER_NOT_EXPORTED, available from API 33
   private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
   /**
    * SDK level from which the three-argument registerReceiver with a flag is used.
    */
   private static final int API_RECEIVER_EXPORT_FLAGS = 33;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_pre_pk);
      // Registered here and unregistered in onDestroy; broadcasts that arrive before enterpk
      // returns are dropped by the receiver's null room check.
      registerBoradcastReceiver();
      myHandler=new MyHandler();
      Intent intent = getIntent();
      pkUserModel = (PKUserModel) intent.getSerializableExtra("pkuser");
      // type and code are forwarded to enterpk.do; whether code is empty also decides later if the
      // wait timeout runs.
      fee = intent.getIntExtra("fee",0);
      type = intent.getIntExtra("type",0);
      code = intent.getStringExtra("code");
      prepk_main = findViewById(R.id.prepk_main);
      prepk_des = findViewById(R.id.prepk_des);
      prepk_view = findViewById(R.id.prepk_view);
      prepk_wave = findViewById(R.id.prepk_wave);
      prepk_wave.setColor(Color.parseColor("#00BFFF"));
      prepk_bg = findViewById(R.id.prepk_bg);
      prepk_bg.setBackgroundColor(getResources().getColor(R.color.mainColor));
      prepk_bg.setStrokeColor(getResources().getColor(R.color.mainColor));
      prepk_header = findViewById(R.id.prepk_header);
      prepk_nickname = findViewById(R.id.prepk_nickname);
      prepk_area = findViewById(R.id.prepk_area);
      prepk_level = findViewById(R.id.prepk_level);
      prepk_fee = findViewById(R.id.prepk_fee);
      // Circular avatar loaded with the memory cache skipped; the same image is loaded again into
      // the left popup below.
      Glide.with(this).load(pkUserModel.getHeader()).skipMemoryCache(true).transform(new CircleTransform(this)).dontAnimate().into(prepk_header);
      prepk_nickname.setText(pkUserModel.getNickname());
      // An empty area leaves this label untouched, while the popup card below clears its area text
      // explicitly.
      if (!CommonUtils.isEmpty(pkUserModel.getArea())) {
         prepk_area.setText("来自：" + pkUserModel.getArea());
      }
      prepk_level.setText("Lv." + pkUserModel.getPlaylevel());
      prepk_fee.setText("入场金币：" + fee);
      prepk_wave.start();
      // This code touches only pk_pop_left_ views on the instance built with 0 and only
      // pk_pop_right_ views on the one built with 1.
      pkPopWindowLeft = new PKPopWindow(this, 0);
      pkPopWindowRight = new PKPopWindow(this, 1);
      pkPopWindowLeft.pk_pop_left_window_bg.setBackgroundColor(getResources().getColor(R.color.limitBackgroundColor));
      pkPopWindowLeft.pk_pop_left_window_bg.setStrokeColor(getResources().getColor(R.color.limitBackgroundColor));
      pkPopWindowLeft.pk_pop_left_window_circle.setBackgroundColor(getResources().getColor(R.color.mainColor));
      pkPopWindowLeft.pk_pop_left_window_circle.setStrokeColor(getResources().getColor(R.color.mainColor));
      Glide.with(this).load(pkUserModel.getHeader()).skipMemoryCache(true).transform(new CircleTransform(this)).dontAnimate().into(pkPopWindowLeft.pk_pop_left_window_header);
      pkPopWindowLeft.pk_pop_left_window_nickname.setText(pkUserModel.getNickname());
      if (!CommonUtils.isEmpty(pkUserModel.getArea())) {
         pkPopWindowLeft.pk_pop_left_window_area.setText("来自：" + pkUserModel.getArea());
      } else {
         pkPopWindowLeft.pk_pop_left_window_area.setText("");
      }
      pkPopWindowLeft.pk_pop_left_window_level.setText("Lv." + pkUserModel.getPlaylevel());
      pkPopWindowLeft.pk_pop_left_window_fee.setText("入场金币：" + fee);
      // Only the right popup's colours are set now; its avatar and text are filled in pkReady once
      // the opponent is known.
      pkPopWindowRight.pk_pop_right_window_bg.setBackgroundColor(getResources().getColor(R.color.wordBgColor));
      pkPopWindowRight.pk_pop_right_window_bg.setStrokeColor(getResources().getColor(R.color.wordBgColor));
      pkPopWindowRight.pk_pop_right_window_circle.setBackgroundColor(getResources().getColor(R.color.mainColor));
      pkPopWindowRight.pk_pop_right_window_circle.setStrokeColor(getResources().getColor(R.color.mainColor));
      // Starts the enterpk request; everything after it is driven by that callback, the broadcast
      // receiver and the timer.
      getData();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with registerBoradcastReceiver in onCreate.
      unregisterReceiver(mBroadcastReceiver);
   }

   /**
    * Wait timeout; onTick is empty, so only the final callback has an effect.
    */
   class CountDownTime extends CountDownTimer {
      public CountDownTime(long millisInFuture, long countDownInterval) {
         super(millisInFuture, countDownInterval);
      }

      @Override
      public void onTick(long l) {
      }

      @Override
      public void onFinish() {
         // After the user has left, the timeout must not start the PK transition.
         if(isBack){
            return;
         }
         isTimeOut = true;
         // Moves to the UI thread; pkReady(false) then pairs with the role user, because a
         // matching PK:Ready would already have cancelled this timer.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               pkReady(false);
            }
         });
      }
   }

   private boolean isTimeOut = false;
   /**
    * isReady makes pkReady one-shot; isBack is set by back() and checked by the timer, pkReady and
    * the delayed launch.
    */
   private boolean isReady = false;
   private boolean isBack = false;

   //只进入一次准备状态
   private void pkReady(final boolean isGet) {
      // Three callers reach this: the enterpk success path with isGet true, and the handler after
      // a PK:Ready broadcast and the timeout, both with false.
      if(isBack){
         return;
      }
      if(isReady){
         return;
      }
      // Set before the UI work is posted, so a second caller arriving before the Runnable runs
      // still returns early.
      isReady = true;
      runOnUiThread(new Runnable() {
         @Override
         public void run() {
            // Cancels the wait timeout so it cannot fire after pairing.
            stopTime();
            prepk_wave.stop();
            // Nulled so back() skips stopping it again; nothing after this point uses the wave.
            prepk_wave = null;
            // Reports the pairing to updatepkroom.do; the response is ignored.
            updatePKState();
            prepk_main.setVisibility(View.GONE);
            prepk_des.setVisibility(View.GONE);
            // Without a real opponent the role user from enterpk fills the right card; both
            // branches set the same fields.
            if (anotherPKUserModel == null) {
               Glide.with(PrePKActivity.this).load(roleUserModel.getHeader()).skipMemoryCache(true).transform(new CircleTransform(PrePKActivity.this)).dontAnimate().into(pkPopWindowRight.pk_pop_right_window_header);
               pkPopWindowRight.pk_pop_right_window_nickname.setText(roleUserModel.getNickname());
               if (!CommonUtils.isEmpty(roleUserModel.getArea())) {
                  pkPopWindowRight.pk_pop_right_window_area.setText("来自：" + roleUserModel.getArea());
               } else {
                  pkPopWindowRight.pk_pop_right_window_area.setText("");
               }
               pkPopWindowRight.pk_pop_right_window_level.setText("Lv." + roleUserModel.getPlaylevel());
               pkPopWindowRight.pk_pop_right_window_fee.setText("入场金币：" + fee);
               Log.e("TAG", "姓名：" + roleUserModel.getNickname());
            } else {
               Glide.with(PrePKActivity.this).load(anotherPKUserModel.getHeader()).skipMemoryCache(true).transform(new CircleTransform(PrePKActivity.this)).dontAnimate().into(pkPopWindowRight.pk_pop_right_window_header);
               pkPopWindowRight.pk_pop_right_window_nickname.setText(anotherPKUserModel.getNickname());
               if (!CommonUtils.isEmpty(anotherPKUserModel.getArea())) {
                  pkPopWindowRight.pk_pop_right_window_area.setText("来自：" + anotherPKUserModel.getArea());
               } else {
                  pkPopWindowRight.pk_pop_right_window_area.setText("");
               }
               pkPopWindowRight.pk_pop_right_window_level.setText("Lv." + anotherPKUserModel.getPlaylevel());
               pkPopWindowRight.pk_pop_right_window_fee.setText("入场金币：" + fee);
            }
            // isGet true, meaning the opponent was already in the room at enterpk, shows the left
            // card first; the other paths show the right card first.
            if (isGet) {
               pkPopWindowLeft.showAtLocation(prepk_view, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
               pkPopWindowRight.showAtLocation(prepk_view, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
            } else {
               pkPopWindowRight.showAtLocation(prepk_view, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0);
               pkPopWindowLeft.showAtLocation(prepk_view, Gravity.LEFT | Gravity.CENTER_VERTICAL, 0, 0);
            }
            //展示双方信息一段时间后进入PK页面
            new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                  // Leaving during the pause must not open the game.
                  if (isBack) {
                     return;
                  }
                  Intent intent = new Intent(PrePKActivity.this, PKActivity.class);
                  intent.putExtra("data", mData);
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("pkuser", pkUserModel);
                  // PKActivity gets exactly one opponent extra, "roleuser" or "anotherpkuser",
                  // matching the card that was shown.
                  if (anotherPKUserModel == null) {
                     bundle.putSerializable("roleuser", roleUserModel);
                  } else {
                     bundle.putSerializable("anotherpkuser", anotherPKUserModel);
                  }
                  bundle.putSerializable("pkrule", pkRuleModel);
                  bundle.putSerializable("pkroom", pkRoomModel);
                  intent.putExtras(bundle);
                  startActivity(intent);
                  // Removes this waiting screen so it does not stay on the back stack under the
                  // game.
                  finish();
               }
            }, pkRuleModel.getPkshowanswertime() * 1000);
         }
      });
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key goes through back() so the room is left on the server before closing; super
      // is not called for it.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         System.out.println("按下了back键   onKeyDown()");
         back();
         return false;
      } else {
         return super.onKeyDown(keyCode, event);
      }
   }

   /**
    * Same exit path as the hardware back key.
    */
   public void onClickBack(View view) {
      back();
   }
   private void back(){
      // Set first so the timer, pkReady and any pending delayed launch all return early.
      isBack = true;
      if (prepk_wave != null) {
         prepk_wave.stop();
      }
      // leaveRoom returns without a request if enterpk has not yet supplied a room.
      leaveRoom("0");
      finish();
   }
   /**
    * Posts quitpk.do with the token, the given type and the room id; the response is ignored.
    */
   private void leaveRoom(String type) {
      if (pkRoomModel == null) {
         return;
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("token", CustomApplication.loginModel.getToken());
      map.put("type", type);
      map.put("id", pkRoomModel.getId() + "");
      HttpsUtils.miniAppDo(map, "miniapp/pkappid/quitpk.do", new HttpCallBack() {
         @Override
         public void onSuccess(String data) {
         }

         @Override
         public void onError(String errorInfo) {
         }
      });
   }

   /**
    * Sends token, type and code to enterpk.do; the success callback picks one of three paths:
    * ready now, wait with timeout, or wait without one.
    */
   private void getData() {
      HashMap<String, String> map = new HashMap<>();
      map.put("token", CustomApplication.loginModel.getToken());
      map.put("type", type + "");
      map.put("code", code);
      HttpsUtils.miniAppDo(map, "miniapp/pkappid/enterpk.do", new HttpCallBack() {
         @Override
         public void onSuccess(String data) {
            Log.e("TAG", "数据=" + data+"\n");
            CommonModel commonModel = GsonTools.getCommonModel(data);
            // Any flag other than "1" shows the server's tip and leaves the screen waiting with no
            // timer.
            if (commonModel.getFlag().equals("1")) {
               mData = data;
               // Room, rule and role user all come from the same response; startTime and the
               // delayed launch rely on pkRuleModel being set here.
               pkRoomModel = GsonTools.getPKRoomModel(data);
               pkRuleModel = GsonTools.getPKRuleModel(data);
               roleUserModel = GsonTools.getPKRoleUserModel(data);
               // Status 1 with a non-empty accepting user means the opponent is already in the
               // room, so this side announces readiness instead of waiting.
               if (pkRoomModel.getStatus() == 1 && !CommonUtils.isEmpty(pkRoomModel.getAcceptUserid())) {
                  anotherPKUserModel = GsonTools.getAnotherPKUserModel(data);
                  //通知对方可以开始PK了
                  PKMsgModel pkMsgModel = new PKMsgModel();
                  pkMsgModel.setRoomID(pkRoomModel.getId());
                  pkMsgModel.setName("PK:Ready");
                  pkMsgModel.setTime(2);
                  pkMsgModel.setAppid(CommonUtils.formatString(pkUserModel.getAppid()));
                  pkMsgModel.setGoldcount(fee);
                  pkMsgModel.setHeader(pkUserModel.getHeader());
                  pkMsgModel.setLevelName(CommonUtils.formatString(pkUserModel.getLevelName()));
                  pkMsgModel.setNickname(pkUserModel.getNickname());
                  pkMsgModel.setPlaylevel(pkUserModel.getPlaylevel());
                  pkMsgModel.setRole(pkUserModel.getRole());
                  pkMsgModel.setUserid(pkUserModel.getUserid());
                  // Addressed to the room's send user id, which becomes the IM target in
                  // sendPKNotify.
                  pkMsgModel.setTargetId(pkRoomModel.getSendUserid());//发送给谁
                  sendPKNotify(pkMsgModel);
                  // isGet true because the opponent came from the enterpk response.
                  pkReady(true);
               } else {
                  // Only entries without a code get a timeout; with a code the screen waits only
                  // for a PK:Ready broadcast or the back key.
                  if (CommonUtils.isEmpty(code)) {
                     startTime();
                  }
               }
            } else {
               CustomApplication.showTip(commonModel, PrePKActivity.this);
            }
         }

         @Override
         public void onError(String errorInfo) {

         }
      });
   }

   /**
    * Called from pkReady; skipped when no room has been loaded.
    */
   private void updatePKState() {
      if (pkRoomModel == null) {
         return;
      }
      HashMap<String, String> map = new HashMap<>();
      map.put("token", CustomApplication.loginModel.getToken());
      map.put("id", pkRoomModel.getId() + "");
      HttpsUtils.miniAppDo(map, "miniapp/pkappid/updatepkroom.do", new HttpCallBack() {
         @Override
         public void onSuccess(String data) {
         }

         @Override
         public void onError(String errorInfo) {
         }
      });
   }

   /**
    * Restarts rather than stacking timers. The duration is pkwaittimeOut seconds, e.g. 30 gives
    * 30000 ms with one-second ticks.
    */
   private void startTime() {
      if (pkRoomModel == null) {
         return;
      }
      if (mTime != null) {
         mTime.cancel();
         mTime = null;
      }
      isTimeOut = false;
      mTime = new CountDownTime(pkRuleModel.getPkwaittimeOut() * 1000, 1000);
      mTime.start();
   }

   /**
    * Does nothing without a room or a running timer.
    */
   private void stopTime() {
      if (pkRoomModel == null) {
         return;
      }
      if (mTime != null) {
         mTime.cancel();
         mTime = null;
      }
   }


   /**
    * Turns a broadcast into a pkReady call on the main looper; only a message whose obj text is
    * "1038" has any effect.
    */
   class MyHandler extends Handler {
      public MyHandler() {
         super();
      }

      public MyHandler(Looper L) {
         super(L);
      }

      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         if (msg == null) {
            return;
         }
         if (msg.obj == null) {
            return;
         }
         // Must match the string the broadcast receiver puts in obj.
         if (msg.obj.toString().equals("1038")) {
            pkReady(false);
         }
      }
   }
   /**
    * Listens for the "PKMsg" action; the "content" extra is JSON parsed into a PKMsgModel.
    */
   private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         System.out.print("onReceive接收到广播了\n");
         String action = intent.getAction();
         if (action.equals("PKMsg")) {
            String data = intent.getStringExtra("content");
            PKMsgModel pkMsgModel = GsonTools.getPKMsgModel(data);
            // Accepts only PK:Ready for the room entered here, once enterpk has returned; ids are
            // compared as strings, e.g. 57 and 57 both become "57".
            if(pkMsgModel.getName().equals("PK:Ready")) {
               if (pkRoomModel == null || pkRuleModel == null
                     || !(pkMsgModel.getRoomID() + "").equals(pkRoomModel.getId() + "")) {
                  return;
               }
               // Cancels the wait timeout first so the role-user fallback cannot fire.
               stopTime();//PK准备好了
               // Builds the opponent from the message fields; area passes through
               // CommonUtils.formatString, the rest are copied directly.
               anotherPKUserModel = new PKUserModel();
               anotherPKUserModel.setAppid(pkMsgModel.getAppid());
               anotherPKUserModel.setArea(CommonUtils.formatString(pkMsgModel.getArea()));
               anotherPKUserModel.setGoldcount(pkMsgModel.getGoldcount());
               anotherPKUserModel.setHeader(pkMsgModel.getHeader());
               anotherPKUserModel.setNickname(pkMsgModel.getNickname());
               anotherPKUserModel.setLevelName(pkMsgModel.getLevelName());
               anotherPKUserModel.setPlaylevel(pkMsgModel.getPlaylevel());
               anotherPKUserModel.setRole(pkMsgModel.getRole());
               anotherPKUserModel.setUserid(pkMsgModel.getUserid());
               // pkReady is reached through the handler; its isReady guard ignores this if pairing
               // has already happened.
               Message message=new Message();
               message.obj=new String("1038");
               myHandler.sendMessage(message);
            }
         }
      }
   };
   /**
    * 注册广播
    */
   public void registerBoradcastReceiver() {
      // Only the "PKMsg" action is accepted.
      IntentFilter myIntentFilter = new IntentFilter();
      myIntentFilter.addAction("PKMsg");
      //注册广播
      if (Build.VERSION.SDK_INT >= API_RECEIVER_EXPORT_FLAGS) {
         // From API 33 the receiver is registered as not exported, using the flag constant defined
         // above.
         registerReceiver(mBroadcastReceiver, myIntentFilter, RECEIVER_NOT_EXPORTED_FLAG);
      } else {
         registerReceiver(mBroadcastReceiver, myIntentFilter);
      }
   }
   //发送PK 通知
   private void sendPKNotify(PKMsgModel pkMsgModel) {
      // The user JSON holds the sender's id, name and portrait from the login model; the payload
      // JSON below writes numbers as strings.
      JsonObject jsonObjectUser = new JsonObject();
      jsonObjectUser.addProperty("userid", CustomApplication.loginModel.getUid());
      jsonObjectUser.addProperty("name", CustomApplication.loginModel.getNickname());
      jsonObjectUser.addProperty("portraituri", CustomApplication.loginModel.getThumbheader());
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("name", pkMsgModel.getName());
      jsonObject.addProperty("time", pkMsgModel.getTime() + "");
      jsonObject.addProperty("goldcount", pkMsgModel.getGoldcount() + "");
      jsonObject.addProperty("header", pkMsgModel.getHeader());
      jsonObject.addProperty("nickname", pkMsgModel.getNickname());
      jsonObject.addProperty("playlevel", pkMsgModel.getPlaylevel() + "");
      jsonObject.addProperty("role", pkMsgModel.getRole() + "");
      jsonObject.addProperty("userid", pkMsgModel.getUserid());
      jsonObject.addProperty("roomID", pkMsgModel.getRoomID() + "");
      PKMessage pkMessage = new PKMessage(jsonObject.toString(), jsonObjectUser.toString());//发自定义的pk消息
      // A private one-to-one message addressed to targetId.
      io.rong.imlib.model.Message messgae = io.rong.imlib.model.Message.obtain(pkMsgModel.getTargetId(), Conversation.ConversationType.PRIVATE, pkMessage);//单聊发消息
      messgae.setSenderUserId(CustomApplication.loginModel.getUid());
      // Marked SENDING locally; the callbacks below switch it to SENT or FAILED and then look it
      // up by its id, ignoring the result.
      messgae.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENDING);
      messgae.setMessageDirection(io.rong.imlib.model.Message.MessageDirection.SEND);
      RongIMClient.getInstance().sendMessage(messgae, "", "", new RongIMClient.SendMessageCallback() {
         @Override
         public void onSuccess(Integer integer) {
            messgae.setSentStatus(io.rong.imlib.model.Message.SentStatus.SENT);
            RongIMClient.getInstance().getMessage(integer, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
               @Override
               public void onSuccess(io.rong.imlib.model.Message message) {

               }

               @Override
               public void onError(RongIMClient.ErrorCode e) {

               }
            });
         }

         @Override
         public void onError(Integer integer, RongIMClient.ErrorCode e) {
            messgae.setSentStatus(io.rong.imlib.model.Message.SentStatus.FAILED);
            RongIMClient.getInstance().getMessage(integer, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
               @Override
               public void onSuccess(io.rong.imlib.model.Message message) {

               }

               @Override
               public void onError(RongIMClient.ErrorCode e) {

               }
            });
         }
      }, new RongIMClient.ResultCallback<io.rong.imlib.model.Message>() {
         @Override
         public void onSuccess(io.rong.imlib.model.Message message) {

         }

         @Override
         public void onError(RongIMClient.ErrorCode e) {

         }
      });
   }

}
