/*
 * Runs a one-to-one private message screen. It loads the stored messages for the peer in target
 * from LetterdbService and shows them through ChatViewAdapter. It sends, resends and recalls text
 * messages through HttpsUtils, and writes each state change back to the local database and to a
 * conversation summary row. Rows of type -2 are display-only notices, used both for time
 * separators and for recalled, unknown or rejected messages. Broadcasts from elsewhere in the app
 * reach mBroadcastReceiver, which mostly turns them into string codes for MyHandler to apply on
 * the main thread.
 */
package com.welmevel.rightbe.letter.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huantansheng.easyphotos.EasyPhotos;
import com.sj.emoji.EmojiBean;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.pulluprefresh.xlistview.XListView;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbmodel.PeopledbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;
import com.welmevel.rightbe.dbservice.PeopledbService;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.SXSendResult;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.keyboard.Constants;
import com.welmevel.rightbe.keyboard.LjxEmoticonsKeyBoard;
import com.welmevel.rightbe.keyboard.SimpleCommonUtils;
import com.welmevel.rightbe.keyboard.widget.SimpleAppsGridView;
import com.welmevel.rightbe.letter.adapter.ChatViewAdapter;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentPublishActivity;
import com.welmevel.rightbe.wzt.view.GlideEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

public class ChatViewActivity extends AppBaseActivity implements FuncLayout.OnFuncKeyBoardListener, TopBarView.onTitleBarClickListener,View.OnClickListener {

    /**
     * Divisor applied to both sides of a captured photo in onActivityResult, so a 4000x3000
     * picture is scaled to 800x600.
     */
    private static final int SCALE = 5;
    /**
     * Request codes matched in onActivityResult, which acts on them only for RESULT_OK;
     * doTakePhoto and selectPhoto start TAKE_PICTURE and CHOOSE_PICTURE from this class.
     */
    private static final int TAKE_PICTURE = 1000;
    private static final int CHOOSE_PICTURE = 1001;
    private static final int CHOOSE_CARD = 1002;
    private static final int CHOOSE_GOODS = 1003;
    private static final int Private_Red = 1004;
    private static final int Common_Red = 1005;
    private static final int Rand_Red = 1006;
    private static final int Guess_Red = 1007;
    private static final int Prize_Red = 1008;
    private static final int Select_Location = 1009;
    private static final int At_Message = 1010;
    public static final int UserInfo = 1011;
    public static final int Update_Pic = 1012;

    private XListView lvChat;
    private TopBarView topbar;
    private LjxEmoticonsKeyBoard ekBar;
    private ClipData myClip;
    private RelativeLayout moreMessage;
    private Button moreButton;

    private LinearLayout myChatView;

    private View animView;
    private PopupWindow popWindow;

    public static int lastPlayIndex = -1;

    private int oldestMessageId = 0;
    /**
     * Time of the last message row processed while building a page. A separator is inserted when
     * the next message is more than 120 seconds away from it. getHistoryMessage resets it to now,
     * and loadMore continues from the value it leaves.
     */
    private long lastMessageTime = System.currentTimeMillis();

    /**
     * List row that the unread banner's button jumps to, set by getHistoryMessage from newCount.
     */
    private int scrollIndex = 0;
    /**
     * Unread count passed in the intent; a value above 10 shows the unread banner after the first
     * load.
     */
    private int newCount = 0;
    /**
     * Offset of the next page in LetterdbService.getChat, advanced by the number of rows each
     * query returns, so loadMore continues where getHistoryMessage stopped.
     */
    private int pageIndex = 0;

    /**
     * Conversation from the "model" extra. Its userid is the signed-in user, since initListView
     * pairs it with the login profile. Its fromuserid is the peer that sends, recalls and
     * blacklist requests go to.
     */
    private LetterdbModel target;

    private ChatViewAdapter chattingListAdapter;

    private String createMessage;
    private String targetId;

    /**
     * Created in onCreate on the main thread, so every code it receives is handled there.
     */
    private MyHandler myHandler;

    private ClipboardManager myClipboard;

    private String sendPicUrl;

    private LinearLayout my_chat_view;


    /**
     * Dispatches string codes put in Message.obj by the receiver and by updateCancleMessage;
     * handleMessage calls toString on obj, so every sender sets it. "1004" redraws and scrolls to
     * the bottom. "1009" and "1010" close the keyboard bar and then open the album or the camera.
     * "1024" empties the adapter. The other codes matched here only reset the keyboard bar or do
     * nothing.
     */
    class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj.toString().equals("1004")) {
                chattingListAdapter.notifyDataSetChanged();
                scrollToBottom();
            }else if (msg.obj.toString().equals("1009")){
                ekBar.reset();
                selectPhoto();
            }else if (msg.obj.toString().equals("1010")){
                ekBar.reset();
                doTakePhoto();
            }else if (msg.obj.toString().equals("1011")){
                ekBar.reset();
            }else if (msg.obj.toString().equals("1012")){
                ekBar.reset();
            }else if (msg.obj.toString().equals("1013")){
                ekBar.reset();
            }else if (msg.obj.toString().equals("1014") || msg.obj.toString().equals("1015") || msg.obj.toString().equals("1016")){
                // red packet actions are ignored here
            }else if (msg.obj.toString().equals("1024")) {
                chattingListAdapter.clearData();
            }else if (msg.obj.toString().equals("1031")) {
                ekBar.reset();
            }
        }
    }

    /**
     * Registers the receiver, reads the conversation, builds the top bar menu, the list and its
     * pull-down paging, and records the open peer under InChatKey.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerBoradcastReceiver();
        setContentView(R.layout.activity_chat_view);
        myHandler = new MyHandler();
        myClipboard =(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);

        // Later lines read target without a null check, so the launching intent must carry the
        // conversation as the "model" extra.
        target = (LetterdbModel)getIntent().getSerializableExtra("model");

        if (target != null) {
            LetterdbService.changeToSendFailState(target.getUserid(),target.getFromuserid());

        }

        newCount = getIntent().getIntExtra("newCount",0);
        createMessage = target.getNickname();
        targetId = target.getFromuserid();

        String targetTitle = target.getNickname();

        // Stored in application-wide preferences while this chat is open; clickBack writes an
        // empty string back.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("InChatKey",targetId);


        topbar = (TopBarView) findViewById(R.id.chatview_toolbar);
        topbar.getRightView().setImageResource(R.drawable.more);
        topbar.getRightView().setClickable(true);
        // The sheet has three entries in this order: report, then add to or remove from the
        // blacklist, then clear history. The remove entry is offered when the local people row for
        // this peer has type 0. The item handler treats which values 1, 2 and 3 as those three
        // entries.
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final List<String> menu=new ArrayList<>();
                menu.add("举报");
                PeopledbModel model = PeopledbService.getOneData(target.getUserid(), target.getFromuserid());
                if (model != null && model.getType() == 0) {
                    menu.add("从黑名单移除");
                }else {
                    menu.add("加入黑名单");
                }
                menu.add("清除所有私信记录");
                ActionSheetDialog dialog=new ActionSheetDialog(ChatViewActivity.this).builder().setTitle("").setCancelable(false).setCanceledOnTouchOutside(true);
                for (String item:menu){
                    dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which == 1) {
                                report(target.getFromuserid(),1);
                            }else if (which == 2) {
                                String state = "";
                                // The state follows the label that was shown. State "1" goes with
                                // the add entry, and black then creates or updates a type 0 row.
                                // State "0" goes with the remove entry, and black then deletes
                                // that row.
                                if (menu.get(1).equals("加入黑名单")) {
                                    state = "1";
                                }else {
                                    state = "0";
                                }

                                black(state);;
                            }else if (which == 3) {
                                // Stored messages for this pair are deleted first, then the
                                // on-screen list is emptied.
                                LetterdbService.deleteChat(target.getUserid(),target.getFromuserid());
                                chattingListAdapter.clearData();
                            }
                        }
                    });


                }
                dialog.show();
            }
        });
        topbar.getTitleView().setText(targetTitle);
        // Back on the top bar arrives in onBackClick, which leaves through clickBack like the
        // hardware key.
        topbar.setClickListener(this);
        ekBar = (LjxEmoticonsKeyBoard) findViewById(R.id.chatview_ek_bar);

        lvChat = (XListView) findViewById(R.id.chatview_listview);
        // Collapses the keyboard bar when a touch on the list ends; returning false leaves
        // scrolling and item clicks to the list.
        lvChat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (ekBar != null) {
                        ekBar.reset();
                    }
                }
                return false;
            }
        });
        // initView creates the adapter and starts the history load. That load posts its view
        // updates from a worker thread, so they run only after onCreate returns, by which time
        // moreMessage and moreButton below are set.
        initView();

        // Only pull-down is active, and it loads older pages; onLoadMore is empty.
        lvChat.setPullLoadEnable(false);
        lvChat.setPullRefreshEnable(true);
        lvChat.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String   str = formatter.format(curDate);
                lvChat.setRefreshTime(str);
                loadMore();
            }

            @Override
            public void onLoadMore() {

            }
        });

        moreMessage = (RelativeLayout)this.findViewById(R.id.more_message_view);
        moreMessage.setVisibility(View.INVISIBLE);
        moreButton = (Button)this.findViewById(R.id.more_button);

        // The jump is posted after requestLayout so it happens once the list has laid out its
        // rows; the banner is hidden in the same step.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvChat.requestLayout();
                lvChat.post(new Runnable() {
                    @Override
                    public void run() {
                        moreMessage.setVisibility(View.INVISIBLE);
                        lvChat.setSelection(scrollIndex);
                    }
                });
            }
        });

        lvChat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                System.out.print("点击了setOnItemClickListener\n");

                LetterdbModel model = chattingListAdapter.getIndexData(index - 1);
            }
        });

        // Builds the message menu on long press. The list position is one ahead of the adapter
        // index, so index - 1 is used here and carried through popWindow into dealChatMenu.
        // Missing rows, notices (type -2), type -1 rows and messages still sending (state 1) get
        // no menu.
        lvChat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int index, long id) {
                LetterdbModel model = chattingListAdapter.getIndexData(index - 1);
                if (model == null) {
                    return true;
                }
                if (model.getType() == -2 || model.getType() == -1) {
                    return true;
                }
                if (model.getState() == 1) {
                    return true;
                }
                List<String> menu = new ArrayList<String>();
                // Recall is offered only for the user's own sent message (state 0) within 120
                // seconds. A message sent 90 s ago gives 90000 ≤ 120000 and is offered; one sent
                // 121 s ago is not. Copy is offered only for text (type 0), and delete always, so
                // the menu has one to three entries.
                if (model.getIsSelf() == 1 && model.getState() == 0 && System.currentTimeMillis() - model.getTime() <= 120 * 1000) {
                    menu.add("撤回");
                }
                if (model.getType() == 0) {
                    menu.add("复制");
                }
                menu.add("删除");
                popWindow(view, menu, index - 1);




                return true;
            }
        });
    }

    /**
     * A signed-out user is sent to login instead; otherwise the reported id and type go to the
     * report screen as extras.
     */
    private void report(String userid,int type) {
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }

        Intent intent = new Intent(this,ReportActivity.class);
        intent.putExtra("id",userid);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    /**
     * Posts the blacklist state for the peer. When the server flag is "1", it mirrors the change
     * in the local people table: state "1" sets an existing row to type 0 or creates one, and any
     * other state deletes the existing row. Network errors leave local data unchanged.
     */
    private void black(final String state) {
        HashMap<String,String> param = new HashMap<>();
        param.put("token",CustomApplication.loginModel.getToken());
        param.put("state",state);
        param.put("userid",target.getFromuserid());

        HttpsUtils.miniAppDo(param, "miniapp/letter/langappid/black.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel commonModel = GsonTools.getCommonModel(result);

                if (commonModel.getFlag().equals("1")) {
                    PeopledbModel dbModel = PeopledbService.getOneData(target.getUserid(),target.getFromuserid());
                    if (state.equals("1")) {
                        if (dbModel != null) {
                            dbModel.setType(0);
                        }else {
                            dbModel = new PeopledbModel();
                            dbModel.setType(0);
                            dbModel.setUserid(target.getUserid());
                            dbModel.setFromuserid(target.getFromuserid());
                            // People rows store time in whole seconds, while message rows in this
                            // class use milliseconds.
                            dbModel.setTime((int)(System.currentTimeMillis() / 1000));
                            dbModel.setRemark("");
                            dbModel.setHeader(target.getHeader());
                            dbModel.setNickname(target.getNickname());
                        }

                        PeopledbService.saveOrUpdate(dbModel);
                    }else {
                        if (dbModel != null) {
                            PeopledbService.deleteById(dbModel.getId());
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        System.out.print("活动返回了\n");
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Update_Pic:
                    finish();
                    break;
                case UserInfo:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String nickname = bundle.getString("name");
                        dealWithUserInfo(bundle.getString("userid"),bundle.getString("header"),nickname,true);

                        chattingListAdapter.notifyDataSetChanged();
                    }
                    break;
                case TAKE_PICTURE:
                    // Same fixed path doTakePhoto gives the camera, so each capture overwrites
                    // image.jpg; a missing or unreadable file decodes to null and is skipped.
                    String path = CommonUtils.getFile(Environment.DIRECTORY_PICTURES) + "/image.jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        break;
                    }
                    // Both sides are divided by SCALE with integer division, and the full-size
                    // source is recycled after the scaled copy is made.
                    zoomBitmap(bitmap, bitmap.getWidth()/SCALE, bitmap.getHeight()/SCALE);
                    bitmap.recycle();
                    break;
                case CHOOSE_PICTURE:
                    break;
                case CHOOSE_CARD:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        String userid = bundle.getString("userid");
                        String nickname = bundle.getString("nickname");
                        String header = bundle.getString("header");

                    }

                    break;
                case CHOOSE_GOODS:
                    if (data != null) {
                        Bundle bundle = data.getExtras();

                        String goodsid = bundle.getString("goodsid");
                        String goodsname = bundle.getString("goodsname");
                        String imgurl = bundle.getString("goodssmallpic");

                    }
                    break;
                case Private_Red:
                    if (data != null) {

                        Bundle bundle = data.getExtras();
                        String redid = bundle.getString("redid");
                        String time = bundle.getString("time");
                        String content = bundle.getString("content");

                    }
                    break;
                case Common_Red:
                    if (data != null) {

                        Bundle bundle = data.getExtras();
                        String redid = bundle.getString("redid");
                        String type = bundle.getString("type");
                        String time = bundle.getString("time");
                        String content = bundle.getString("content");


                    }
                    break;
                case Rand_Red:

                    break;
                case Guess_Red:
                    if (data != null) {

                        Bundle bundle = data.getExtras();
                        String redid = bundle.getString("redid");
                        String type = bundle.getString("type");
                        String time = bundle.getString("time");
                        String content = bundle.getString("content");

                    }
                    break;
                case Prize_Red:
                    if (data != null) {

                        Bundle bundle = data.getExtras();
                        String redid = bundle.getString("redid");
                        String type = bundle.getString("type");
                        String time = bundle.getString("time");
                        String content = bundle.getString("content");

                    }
                    break;
                case Select_Location:
                    if (data != null) {

                        Bundle bundle = data.getExtras();
                        Double longitude = bundle.getDouble("longtitude",0.0);
                        Double latitude = bundle.getDouble("latitude",0.0);
                        String location = bundle.getString("location");

                        String url = bundle.getString("url");

                        if (!CommonUtils.isEmpty(location)) {

                        }


                    }
                    break;
                case At_Message:

                    break;
                default:break;

            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open emoticon or function panel whenever the screen leaves the foreground.
        ekBar.reset();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate through registerBoradcastReceiver.
        this.unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Reads the next 50 older messages at offset pageIndex and converts them for display. Recalled
     * messages become notices that say who recalled them, and any type other than 0 or -2 becomes
     * an upgrade notice. Rows stay in query order and go to insertDataList. A page shorter than
     * 50, or an empty one, turns pull-down off.
     */
    private void loadMore() {

        List<LetterdbModel> messages = LetterdbService.getChat(target.getUserid(), target.getFromuserid(),pageIndex,50);
        if (messages != null && messages.size() > 0) {
            pageIndex += messages.size();
            List<LetterdbModel> data = new ArrayList<>();

            for (LetterdbModel model:messages) {
                if (model.isCancel())
                {
                    if (model.getIsSelf() == 1) {
                        model.setExtra("你撤回了一条消息");
                    }else {
                        model.setExtra("对方撤回了一条消息");
                    }

                    model.setType(-2);
                }else if (model.getType() != 0 && model.getType() != -2){
                    model.setExtra("未知消息，请升级到最新版本查看");
                    model.setType(-2);
                }

                data.add(model);

                // A separator follows a message that is more than two minutes from the previous
                // row. For example, a previous row at 10:05:00 and this one at 10:02:00 differ by
                // 180000 ms, so a separator with this message's time is added.
                if (lastMessageTime - model.getTime() > 120 * 1000) {
                    LetterdbModel timeModel = new LetterdbModel();
                    timeModel.setType(-2);
                    timeModel.setExtra(DateUtil.getChatDate(model.getTime()));
                    data.add(timeModel);
                }

                lastMessageTime = model.getTime();
            }

            lvChat.stopRefresh(true);
            if (messages.size() < 50) {
                lvChat.setPullRefreshEnable(false);
            }

            chattingListAdapter.insertDataList(data);

        }else {
            lvChat.setPullRefreshEnable(false);
            lvChat.stopRefresh(true);
        }
    }

    /**
     * Shared exit path for the hardware back key and the top bar back. It clears InChatKey,
     * updates the stored states for the pair and zeroes the unread count of the conversation row.
     * It then broadcasts Update_MsgCount_Action before finishing.
     */
    private void clickBack() {

        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("InChatKey","");
        LetterdbService.changeToSendFailState(target.getUserid(), target.getFromuserid());
        LetterdbService.changeToReadState(target.getUserid(), target.getFromuserid());

        // The conversation row is keyed by the two ids joined, so userid "12" with fromuserid "34"
        // looks up msgId "1234".
        LetterdbModel oldModel = LetterdbService.getByMsgId(target.getUserid()+target.getFromuserid());
        if (oldModel != null) {
            oldModel.setUnReadCount(0);
            LetterdbService.saveOrUpdate(oldModel);
        }

        Intent intent = new Intent("Update_MsgCount_Action");
        CustomApplication.mContext.sendBroadcast(intent);

        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // clickBack has already finished the activity by the time false is returned; false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            clickBack();
        }
        return false;
    }

    @Override
    public void onBackClick() {

        clickBack();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * 初步化控件
     */
    private void initView() {
        initEmoticonsKeyBoardBar();
        initListView();
    }
    /**
     * 初始化表情面板内容
     */
    private void initEmoticonsKeyBoardBar() {
        // Wires the input bar. Emoticon pages report to emoticonClickListener, the function grid
        // goes into the panel, and this activity receives panel pop and close events.
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));

        ekBar.addFuncView(new SimpleAppsGridView(this));

        ekBar.addOnFuncKeyBoardListener(this);
        // Scrolls whenever the input box changes size, so a growing input does not cover the
        // latest message.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });

        ekBar.getEtChat().setTextColor(getResources().getColor(R.color.defaultFontColor));
        ekBar.getEtChat().addTextChangedListener(new Watcher(ekBar.getEtChat()));

        // The text is read before the box is cleared; empty text is dropped in OnSendBtnClick.
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnSendBtnClick(ekBar.getEtChat().getText().toString());
                ekBar.getEtChat().setText("");
            }
        });

        ekBar.getBtnVoice().setVisibility(View.GONE);

        ekBar.setBackgroundColor(Color.parseColor("#F5F7FA"));

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        //监听返回事件 关闭表情布局
        if (EmoticonsKeyboardUtils.isFullScreen(this)) {
            boolean isConsume = ekBar.dispatchKeyEventInFullScreen(event);
            return isConsume ? isConsume : super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 初始化聊天内容listview
     */
    private void initListView() {

        // The adapter must exist before getHistoryMessage, whose worker thread delivers rows to
        // it.
        chattingListAdapter = new ChatViewAdapter(this);
        this.lvChat.setAdapter(chattingListAdapter);
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Collapses the keyboard bar as soon as the user starts dragging the list.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ekBar.reset();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Both ids are registered so each row can show either the local user's thumbnail and name
        // or the peer's header and name.
        chattingListAdapter.setUserInfo(target.getUserid(), CustomApplication.loginModel.getThumbheader(),CustomApplication.loginModel.getNickname());
        chattingListAdapter.setUserInfo(target.getFromuserid(), target.getHeader(),target.getNickname());
        getHistoryMessage();

    }

    /**
     * 发送文本 调用
     */
    private void OnSendBtnClick(String msg) {
        // Null or empty text is ignored; anything else goes out as a text message.
        if(!TextUtils.isEmpty(msg)){
            sendTextMsg(msg);
        }
    }

    /**
     * Big emoticons travel as ordinary text: the "[img]" prefix followed by the icon URI.
     */
    private void OnSendImage(String emoji){
        if(!TextUtils.isEmpty(emoji)){
            OnSendBtnClick("[img]"+emoji);
        }
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        // Layout is requested first and the selection posted, so it runs after rows added in the
        // same pass are measured. The list's bottom edge value is passed as the position.
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                lvChat.setSelection(lvChat.getBottom());
            }
        });
    }

    /**
     * 底部布局弹出,聊天listview跳转到最后一行
     */
    @Override
    public void OnFuncPop(int i) {
        // Keeps the newest message visible when a panel opens. The voice button is hidden again on
        // every pop and close, as in initEmoticonsKeyBoardBar.
        scrollToBottom();
        ekBar.getBtnVoice().setVisibility(View.GONE);
        System.out.print(i + "键盘：OnFuncPop\n");
    }

    @Override
    public void OnFuncClose() {
        System.out.print("键盘：OnFuncClose\n");
        ekBar.getBtnVoice().setVisibility(View.GONE);
    }

    /**表情选择监听*/
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {
        // The field is initialized with the instance, so it already exists when
        // initEmoticonsKeyBoardBar hands it to the adapter during onCreate. The delete key removes
        // text through SimpleCommonUtils, and a big-image click sends at once. Other emoticons
        // insert their emoji or content text at the cursor.
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

            System.out.print("点击了onEmoticonClick\n");

            if (isDelBtn){
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            }else {

                if (o == null){
                    return;
                }
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE){
                    if (o instanceof EmoticonEntity){
                        OnSendImage(((EmoticonEntity)o).getIconUri());
                    }
                }else{
                    String content = null;
                    if (o instanceof EmojiBean){
                        content = ((EmojiBean) o).emoji;
                    }else if(o instanceof EmoticonEntity){
                        content = ((EmoticonEntity) o).getContent();
                    }

                    if (TextUtils.isEmpty(content)){
                        return;
                    }

                    // The text is inserted at the start of the current selection without replacing
                    // anything.
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };

    /**
     * Attached to the chat input in initEmoticonsKeyBoardBar, holding the field it watches in
     * EditID.
     */
    public class Watcher implements TextWatcher {
        private EditText EditID;
        public Watcher(EditText text) {
            this.EditID = text;
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Scales each axis by target over source size; 4000 to 800 gives 0.2. It returns a new
     * filtered bitmap and leaves the source for the caller to recycle.
     */
    public Bitmap zoomBitmap(Bitmap bitmap, int w, int h){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    private void doTakePhoto() {
        // Asks a camera app to write its full-size picture to image.jpg in the folder from
        // CommonUtils.getFile. The Uri comes from WZTContentPublishActivity.getUriFromFile, and
        // onActivityResult reads the same path under TAKE_PICTURE.
        Intent getImageByCamera= new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(CommonUtils.getFile(Environment.DIRECTORY_PICTURES), "image.jpg");
        Uri uri = WZTContentPublishActivity.getUriFromFile(this, file);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(getImageByCamera, TAKE_PICTURE);
    }

    private void selectPhoto(){
        // Opens the EasyPhotos album with GlideEngine as its image loader; the pick returns under
        // CHOOSE_PICTURE.
        EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                .start(CHOOSE_PICTURE);
    }

    /**
     * Resends an existing row with its own msgId and content. When the flag is "1", the row gets
     * the server id and a new time and is saved with its summary. It then moves to the end of the
     * list so it shows as newest. A rejected resend becomes a notice carrying the server message.
     * A network error marks the row state 2 at its index.
     */
    public void resendMessage(final LetterdbModel model,final int index) {

        HashMap<String,String> param = new HashMap<>();
        param.put("token",CustomApplication.loginModel.getToken());
        param.put("msg",model.getContent());
        param.put("msgId",model.getMsgId());
        param.put("userid",target.getFromuserid());

        HttpsUtils.miniAppDo(param, "miniapp/letter/langappid/send.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                CommonModel commonModel = GsonTools.getCommonModel(result);

                if (commonModel.getFlag().equals("1")) {

                    SXSendResult sendResult = GsonTools.getSXSendResult(result);
                    model.setState(0);
                    model.setId(sendResult.getId());
                    model.setTime(System.currentTimeMillis());
                    LetterdbService.saveOrUpdate(model);
                    saveConversation(model);

                    // Remove and then add moves the same object to the end; index is not used on
                    // this path because the row's position has changed.
                    chattingListAdapter.mData.remove(model);
                    chattingListAdapter.mData.add(model);
                    chattingListAdapter.notifyDataSetChanged();
                    scrollToBottom();



                }else {
                    model.setState(0);
                    model.setExtra(commonModel.getMsg());
                    model.setType(-2);
                    LetterdbService.saveOrUpdate(model);
                    chattingListAdapter.updateData(index,model);
                }
            }

            @Override
            public void onError(String errorMsg) {
                model.setState(2);
                LetterdbService.saveOrUpdate(model);
                chattingListAdapter.updateData(index,model);
            }
        });
    }

    /**
     * Builds a separate summary row instead of changing the message. It copies id, text, time,
     * type, recall flag, msgId, state and unread count, and takes the peer, header and nickname
     * from target. Every summary written here has isFirst 1, isSelf 1 and read set to true.
     */
    private void saveConversation(LetterdbModel model) {
        if (model != null) {
            LetterdbModel conversationModel = new LetterdbModel();
            conversationModel.setId(model.getId());
            conversationModel.setExtra(model.getExtra());
            conversationModel.setTime(model.getTime());
            conversationModel.setType(model.getType());
            conversationModel.setCancel(model.isCancel());
            conversationModel.setContent(model.getContent());

            conversationModel.setFromuserid(target.getFromuserid());
            conversationModel.setUserid(target.getUserid());
            conversationModel.setHeader(target.getHeader());
            conversationModel.setNickname(target.getNickname());
            conversationModel.setIsFirst(1);
            conversationModel.setIsSelf(1);

            conversationModel.setMsgId(model.getMsgId());
            conversationModel.setRead(true);
            conversationModel.setState(model.getState());
            conversationModel.setUnReadCount(model.getUnReadCount());


            LetterdbService.updateConversation(conversationModel,false);
        }
    }

    /**
     * Shows and stores the message as state 1 before the network call, so it appears at once and
     * persists. The reply then settles it: state 0 with server ids on success, or state 2 on a
     * network error or code CODE_10011. Other rejections turn it into a type -2 notice carrying
     * the server message. Each outcome is saved and written to the conversation summary.
     */
    private void sendTextMsg(final String msg) {

        // The separator check must run before count is read, so count is the index the new row
        // gets. With 10 rows and a separator added, count is 11 and the message lands at 11.
        sendTimeControl();

        final String msgid = CommonUtils.getUUID();
        final int count = chattingListAdapter.getCurrentCount();

        final LetterdbModel model = new LetterdbModel();
        model.setUserid(target.getUserid());
        model.setFromuserid(target.getFromuserid());
        model.setNickname(CustomApplication.loginModel.getNickname());
        model.setHeader(CustomApplication.loginModel.getHeader());
        model.setId(0);
        model.setMsgId(msgid);
        model.setContent(msg);
        model.setType(0);
        model.setTime(System.currentTimeMillis());
        model.setCancel(false);
        model.setRead(true);
        model.setState(1);
        model.setExtra("");
        model.setIsFirst(0);
        model.setUnReadCount(0);
        model.setIsSelf(1);
        LetterdbService.saveOrUpdate(model);
        saveConversation(model);

        chattingListAdapter.addData(model);
        chattingListAdapter.updateData(count,model);
        scrollToBottom();

        HashMap<String,String> mapParam = new HashMap<>();
        mapParam.put("token",CustomApplication.loginModel.getToken());
        mapParam.put("msg",msg);
        mapParam.put("msgId",msgid);
        mapParam.put("userid",target.getFromuserid());

        HttpsUtils.miniAppDo(mapParam,"miniapp/letter/langappid/send.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {

                CommonModel commonModel = GsonTools.getCommonModel(result);
                if (commonModel.getFlag().equals("1")) {
                    SXSendResult sendResult = GsonTools.getSXSendResult(result);

                    // Once the server accepts the send, the msgId it returns replaces the local
                    // UUID.
                    model.setMsgId(sendResult.getMsgId());
                    model.setState(0);
                    model.setId(sendResult.getId());
                    LetterdbService.saveOrUpdate(model);
                    saveConversation(model);
                    chattingListAdapter.updateData(count,model);

                }else {
                    if (commonModel.getCode().equals(Constant.UserReturnCode.CODE_10011)) {
                        model.setState(2);
                        LetterdbService.saveOrUpdate(model);
                        saveConversation(model);
                        CustomApplication.showTip(commonModel,ChatViewActivity.this);
                    }else {
                        model.setState(0);
                        model.setExtra(commonModel.getMsg());
                        model.setType(-2);
                        LetterdbService.saveOrUpdate(model);
                        saveConversation(model);
                        chattingListAdapter.updateData(count,model);
                    }

                }
            }

            @Override
            public void onError(String errorMsg) {
                model.setState(2);
                LetterdbService.saveOrUpdate(model);
                saveConversation(model);
                chattingListAdapter.updateData(count,model);
            }
        });
    }

    /**
     * Recall needs a server id, which stays 0 until a send succeeds, so unsent rows are ignored.
     * When the flag is "1", the row becomes a recalled notice and is saved. The summary is
     * rewritten only when the row is last in the list, the only case where it is the latest
     * message. Errors change nothing.
     */
    private void sendCancleMessage(final int index) {
        final LetterdbModel model = chattingListAdapter.getIndexData(index);
        if (model.getId() > 0) {
            HashMap<String,String> params = new HashMap<>();
            params.put("token", CustomApplication.loginModel.getToken());
            params.put("id",model.getId()+"");
            params.put("msgId",model.getMsgId());

            HttpsUtils.miniAppDo(params, "miniapp/letter/langappid/cancel.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    CommonModel commonModel = GsonTools.getCommonModel(result);
                    if (commonModel.getFlag().equals("1")) {
                        model.setCancel(true);
                        model.setExtra("你撤回了一条消息");
                        model.setType(-2);
                        LetterdbService.saveOrUpdate(model);

                        if (index == chattingListAdapter.mData.size() - 1) {
                            saveConversation(model);
                        }

                        chattingListAdapter.updateData(index,model);


                    }
                }

                @Override
                public void onError(String errorMsg) {

                }
            });

        }
    }

    /**
     * Appends a separator dated now when the last row is a real message older than two minutes. A
     * last row at 10:00:00 and a current time of 10:03:00 give 180000 ms, which is over 120000. An
     * empty list or a last row of type -2 gets none.
     */
    private void sendTimeControl() {
        if (chattingListAdapter.mData != null && chattingListAdapter.mData.size() > 0) {
            LetterdbModel lastModel = chattingListAdapter.mData.get(chattingListAdapter.mData.size() - 1);
            if (lastModel.getType() != -2 && System.currentTimeMillis() - lastModel.getTime() > 120 * 1000) {

                LetterdbModel timeModel = new LetterdbModel();
                timeModel.setType(-2);
                timeModel.setExtra(DateUtil.getChatDate(System.currentTimeMillis()));
                chattingListAdapter.addData(timeModel);

            }
        }
    }

    /**
     * Removes only the stored message; dealChatMenu removes the row from the adapter itself.
     */
    private void deleteMessageById(final String msgId) {
        LetterdbService.deleteByMsgId(msgId);
    }




    /**
     * Loads the newest page of up to 250 messages on a worker thread, starting the separator clock
     * at the current time. It then switches to the main thread to touch views. Each message and
     * its separator are inserted at the front, so the final list runs in reverse query order. Each
     * separator sits directly above the message whose time it shows.
     */
    private void getHistoryMessage(){
        lastMessageTime = System.currentTimeMillis();
        new Thread(){
            @Override
            public void run() {
                super.run();

                final List<LetterdbModel> messages = LetterdbService.getChat(target.getUserid(), target.getFromuserid(),pageIndex,250);
                if (messages != null && messages.size() > 0) {
                    pageIndex+= messages.size();
                    final List<LetterdbModel> data = new ArrayList<>();

                    for (LetterdbModel model : messages) {

                        if (model.isCancel()) {
                            if (model.getIsSelf() == 1) {
                                model.setExtra("你撤回了一条消息");
                            }else {
                                model.setExtra("对方撤回了一条消息");
                            }

                            model.setType(-2);
                        }else if (model.getType() != 0 && model.getType() != -2){
                            model.setExtra("未知消息，请升级到最新版本查看");
                            model.setType(-2);
                        }
                        data.add(0,model);

                        if (lastMessageTime - model.getTime() > 120 * 1000) {
                            LetterdbModel timeModel = new LetterdbModel();
                            timeModel.setType(-2);
                            timeModel.setExtra(DateUtil.getChatDate(model.getTime()));
                            data.add(0,timeModel);
                        }

                        lastMessageTime = model.getTime();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A page shorter than 250 means there is no older history, so
                            // pull-down is turned off.
                            if (messages.size() < 250) {
                                lvChat.setPullRefreshEnable(false);
                            }

                            // The banner appears with more than 10 unread messages. Under 250, the
                            // jump target is counted back from the end: 120 rows and 15 unread
                            // give scrollIndex 105. At 250 or more, scrollIndex stays 0, the top
                            // of the loaded rows.
                            if (newCount > 10) {
                                if (newCount < 250) {
                                    scrollIndex = data.size() - newCount;
                                }
                                moreMessage.setVisibility(View.VISIBLE);
                                moreButton.setText(newCount + "条未读消息");
                            }

                            chattingListAdapter.addDataList(data);
                            scrollToBottom();
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lvChat.setPullRefreshEnable(false);
                        }
                    });

                }

            }
        }.start();

    }






    /**
     * On a worker thread, finds the first adapter row with the same server id as the recalled
     * model. On the main thread it turns that row into a peer-recalled notice, saves it and posts
     * "1004" to redraw and scroll. When no row matches, nothing changes.
     */
    private void updateCancleMessage(final LetterdbModel model) {
        new Thread() {
            @Override
            public void run() {
                if (chattingListAdapter.mData != null && chattingListAdapter.mData.size() > 0) {
                    for (int i = 0;i<chattingListAdapter.mData.size();i++) {
                        final LetterdbModel dbModel = chattingListAdapter.mData.get(i);
                        if (model.getId() == dbModel.getId()) {
                            final int index = i;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dbModel.setType(-2);
                                    dbModel.setExtra("对方撤回了一条消息");
                                    chattingListAdapter.mData.set(index, dbModel);
                                    LetterdbService.saveOrUpdate(dbModel);

                                    Message msg = new Message();
                                    msg.obj = new String("1004");
                                    myHandler.sendMessage(msg);

                                }
                            });

                            break;
                        }
                    }
                }

            }

        }.start();

    }



    /**
     * RECEIVER_NOT_EXPORTED keeps the receiver from taking broadcasts sent by other apps. The
     * matching unregister is in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ReceiveChatMsgAction");

        myIntentFilter.addAction("SelectPictureAction");
        myIntentFilter.addAction("TakePictureAction");
        myIntentFilter.addAction("LocationAction");
        myIntentFilter.addAction("PersonCardAction");
        myIntentFilter.addAction("RecommendGoodsAction");
        myIntentFilter.addAction("RedAction");
        myIntentFilter.addAction("GuessRedAction");
        myIntentFilter.addAction("RandRedAction");
        myIntentFilter.addAction("GroupReportUpdatr");
        myIntentFilter.addAction("ClearConversation");
        myIntentFilter.addAction("SendPicMsg");
        myIntentFilter.addAction("SXChatNotify");

        ContextCompat.registerReceiver(this, mBroadcastReceiver, myIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Runs on the main thread. SXChatNotify carries a msgId that is looked up in the database, and
     * unknown ids are ignored. A stored recall goes to updateCancleMessage, and any other stored
     * message is appended to the list. Picker and attachment actions become handler codes, and
     * GroupReportUpdatr sends its content extra as a text message.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            String action = intent.getAction();
            Log.e("TAG", "onReceive接收到聊天广播了："+ action);
            if (action.equals("SXChatNotify")) {
                final String msgId = intent.getStringExtra("msgId");
                if (!CommonUtils.isEmpty(msgId)){
                    final LetterdbModel model = LetterdbService.getByMsgId(msgId);
                    if (model != null) {

                        if (model.isCancel()) {
                            updateCancleMessage(model);
                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    chattingListAdapter.addData(model);

                                    Message msg = new Message();
                                    msg.obj = new String("1004");
                                    myHandler.sendMessage(msg);
                                }
                            });
                        }

                    }
                }
            }else if (action.equals("SelectPictureAction")){
                Message message = new Message();
                message.obj = new String("1009");
                myHandler.sendMessage(message);
            }else if (action.equals("TakePictureAction")){
                // The camera opens only when permission is granted and the camera is usable.
                // Otherwise storage and camera permissions are requested with request code 1, and
                // no photo is taken on this pass.
                PermissionUtils.showCamaraNote(ChatViewActivity.this,new PermissionCallback() {
                    @Override
                    public void onResult(boolean flag, boolean shouldShow) {
                        if (flag) {
                            if (PermissionUtils.cameraIsCanUse()) {
                                Message message = new Message();
                                message.obj = new String("1010");
                                myHandler.sendMessage(message);
                            }else {
                                String[] params = {Manifest.permission
                                        .READ_EXTERNAL_STORAGE,Manifest.permission
                                        .WRITE_EXTERNAL_STORAGE, Manifest.permission
                                        .CAMERA};
                                ActivityCompat.requestPermissions(ChatViewActivity.this, params, 1);
                            }
                        }
                    }
                });

            }else if (action.equals("LocationAction")){
                Message message = new Message();
                message.obj = new String("1011");
                myHandler.sendMessage(message);
            }else if (action.equals("PersonCardAction")){
                Message message = new Message();
                message.obj = new String("1012");
                myHandler.sendMessage(message);
            }else if (action.equals("RecommendGoodsAction")){
                Message message = new Message();
                message.obj = new String("1013");
                myHandler.sendMessage(message);
            }else if (action.equals("RedAction")){
                Message message = new Message();
                message.obj = new String("1014");
                myHandler.sendMessage(message);
            }else if (action.equals("GuessRedAction")){
                Message message = new Message();
                message.obj = new String("1015");
                myHandler.sendMessage(message);
            }else if (action.equals("RandRedAction")){
                Message message = new Message();
                message.obj = new String("1016");
                myHandler.sendMessage(message);
            }else if(action.equals("GroupReportUpdatr")){

                Message message = new Message();
                message.obj = new String("1022");
                myHandler.sendMessage(message);

                String report = intent.getStringExtra("content");

                sendTextMsg(report);

            }else if(action.equals("ClearConversation")){

                Message message = new Message();
                message.obj = new String("1024");
                myHandler.sendMessage(message);



            }else if(action.equals("SendPicMsg")){

                // The URL is kept in sendPicUrl; the code posted next only resets the keyboard
                // bar.
                sendPicUrl = intent.getStringExtra("content");
                Message message = new Message();
                message.obj = new String("1031");
                myHandler.sendMessage(message);
            }

        }
    };

    /**
     * Labels up to six buttons from menu, hides the unused ones and tags each shown button with
     * the adapter index, so onClick acts on the right row. A null or empty menu shows nothing.
     */
    private void popWindow(View view,List<String> menu,int index) {
        if (menu != null && menu.size() != 0) {
            View layoutView = LayoutInflater.from(this).inflate(R.layout.menu_pop_window,null);
            Button btn1 = (Button) layoutView.findViewById(R.id.button1);
            Button btn2 = (Button) layoutView.findViewById(R.id.button2);
            Button btn3 = (Button) layoutView.findViewById(R.id.button3);
            Button btn4 = (Button) layoutView.findViewById(R.id.button4);
            Button btn5 = (Button) layoutView.findViewById(R.id.button5);
            Button btn6 = (Button) layoutView.findViewById(R.id.button6);
            if (menu.size() == 1) {
                btn2.setVisibility(View.GONE);
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                btn1.setText(menu.get(0));
                btn1.setTag(index);
                btn1.setOnClickListener(this);
            }else if (menu.size() == 2) {
                btn3.setVisibility(View.GONE);
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                btn1.setText(menu.get(0));
                btn1.setTag(index);
                btn2.setText(menu.get(1));
                btn2.setTag(index);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(this);
            }else if(menu.size() == 3) {
                btn4.setVisibility(View.GONE);
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                btn1.setText(menu.get(0));
                btn1.setTag(index);
                btn2.setText(menu.get(1));
                btn2.setTag(index);
                btn3.setText(menu.get(2));
                btn3.setTag(index);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(this);
                btn3.setOnClickListener(this);
            }else if (menu.size() == 4) {
                btn5.setVisibility(View.GONE);
                btn6.setVisibility(View.GONE);
                btn1.setText(menu.get(0));
                btn1.setTag(index);
                btn2.setText(menu.get(1));
                btn2.setTag(index);
                btn3.setText(menu.get(2));
                btn3.setTag(index);
                btn4.setText(menu.get(3));
                btn4.setTag(index);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(this);
                btn3.setOnClickListener(this);
                btn4.setOnClickListener(this);
            }else if (menu.size() == 5) {
                btn6.setVisibility(View.GONE);
                btn1.setText(menu.get(0));
                btn1.setTag(index);
                btn2.setText(menu.get(1));
                btn2.setTag(index);
                btn3.setText(menu.get(2));
                btn3.setTag(index);
                btn4.setText(menu.get(3));
                btn4.setTag(index);
                btn5.setText(menu.get(4));
                btn5.setTag(index);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(this);
                btn3.setOnClickListener(this);
                btn4.setOnClickListener(this);
                btn5.setOnClickListener(this);
            }else if (menu.size() == 6) {
                btn1.setText(menu.get(0));
                btn1.setTag(index);
                btn2.setText(menu.get(1));
                btn2.setTag(index);
                btn3.setText(menu.get(2));
                btn3.setTag(index);
                btn4.setText(menu.get(3));
                btn4.setTag(index);
                btn5.setText(menu.get(4));
                btn5.setTag(index);
                btn6.setText(menu.get(5));
                btn6.setTag(index);
                btn1.setOnClickListener(this);
                btn2.setOnClickListener(this);
                btn3.setOnClickListener(this);
                btn4.setOnClickListener(this);
                btn5.setOnClickListener(this);
                btn6.setOnClickListener(this);
            }
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);

            int width = size.x;
            int height = size.y;

            // The window is two thirds of the screen width: 720 px on a 1080 px wide screen.
            popWindow = new PopupWindow(layoutView,width * 2/3,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            // A background drawable is set along with outside touches so that tapping outside
            // dismisses the window.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            popWindow.setOutsideTouchable(true);



            // The activity is dimmed to 0.8 alpha while the menu is up. The dismiss listener
            // restores 1.0, so every way of closing the window undims the screen.
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.alpha=0.8f;
            this.getWindow().setAttributes(params);

            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss()
                {
                    WindowManager.LayoutParams p = ChatViewActivity.this.getWindow().getAttributes();
                    p.alpha = 1.0f;
                    ChatViewActivity.this.getWindow().setAttributes(p);
                }
            });

            popWindow.showAtLocation(view, Gravity.CENTER,0,0);
        }
    }

    /**
     * Popup buttons are the only views in this class given this listener. The window is dismissed,
     * and the button's label and index tag go to dealChatMenu, so labels must match the strings it
     * compares.
     */
    @Override
    public void onClick(View view) {
        if (popWindow != null && view instanceof Button) {
            popWindow.dismiss();
            Button button = (Button) view;

            dealChatMenu(button.getText().toString(),(int)button.getTag());
        }
    }

    /**
     * Dispatches on the label text. Delete removes the stored row by msgId and drops it from the
     * list, together with a type -2 row just above it, such as its time separator. Copy puts the
     * content on the clipboard as plain text, and recall goes to sendCancleMessage. The forward
     * label returns at once.
     */
    private void dealChatMenu(String title,int index) {
        System.out.print("title="+title+", position="+index+"\n");

        LetterdbModel model = chattingListAdapter.getIndexData(index);
        if (model == null) {
            return;
        }

        if (title.equals("转发")) {
            return;
        }
        if (title.equals("删除")) {
            deleteMessageById(model.getMsgId());
            // The row above is checked before the message is removed, so index - 1 still points at
            // it; index 0 has no row above.
            if (index > 0) {

                LetterdbModel timeModel = chattingListAdapter.mData.get(index - 1);
                if (timeModel.getType() == -2) {
                    chattingListAdapter.mData.remove(timeModel);
                }
            }

            chattingListAdapter.mData.remove(model);
            chattingListAdapter.notifyDataSetChanged();
        }else if(title.equals("复制")) {
            myClip = ClipData.newPlainText("text", model.getContent());
            myClipboard.setPrimaryClip(myClip);
        }else if (title.equals("撤回")) {
            sendCancleMessage(index);
        }
    }

    private void dealWithUserInfo(String userid, String userHeader, String nickname,boolean isFromCall) {
    }
}
