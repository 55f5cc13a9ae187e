package com.welmevel.rightbe.letter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.thinkcool.circletextimageview.CircleTextImageView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.MutiColorTextView;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.dbservice.LetterdbService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 私信消息列表
 */
public class LetterConversationActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private ListView listview;

    private List<LetterdbModel> list = null;

    private MyAdapter adapter;

    private TopBarView topbar;

    /**
     * Set by the long-click handler and read when the popup's first button is pressed. It is
     * checked against the current size there.
     */
    private int opPosition = 1;//操作位置，便于删除

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * The first tick runs 2000 ms after scheduling, then every 2000 ms.
     */
    private static int delay = 2000;
    private static int period = 2000;
    private int timeCount = 0;
    private boolean timeFlag = false;

    /**
     * Set when a chat is opened, so the next timer tick reloads the list once to pick up changes
     * made in that chat.
     */
    private boolean chatFlag = false;

    private CircleTextImageView mNewText;//新消息

    private PublishSelectPicPopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_letter_conversation);

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The title follows the "ReceivingKey" preference. The timer keeps it in sync afterwards.
        if (SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("ReceivingKey", false)) {
            topbar.getTitleView().setText("接收中...");
        } else {
            topbar.getTitleView().setText("私信");
        }
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);

        topbar.getRightView().setImageResource(R.drawable.settings);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setClickable(true);
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LetterConversationActivity.this, LetterSettingActivity.class);
                startActivity(intent);
            }
        });
        // The list must exist before the adapter is attached, because getCount reads it before
        // getData fills it.
        if (list == null) {
            list = new ArrayList<LetterdbModel>();
        }

        listview = (ListView) findViewById(R.id.message_listview);
        adapter = new MyAdapter();
        listview.setAdapter(adapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("TAG", "position=" + position);
                // Guards against the list having been reloaded or shrunk by the timer refresh.
                if (position < list.size()) {
                    LetterdbModel message = list.get(position);
                    Intent intent = new Intent(LetterConversationActivity.this, ChatViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", message);
                    bundle.putInt("newCount", message.getUnReadCount());
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // The unread count is cleared in three places: the in-memory row, the stored
                    // messages, and the stored conversation record. The broadcast then lets other
                    // screens recount.
                    message.setUnReadCount(0);

                    LetterdbService.changeToReadState(message.getUserid(), message.getFromuserid());
                    // The conversation key is userid concatenated with fromuserid. It is the same
                    // key used by deleteByMsgId in the delete handler.
                    LetterdbModel model1 = LetterdbService.getByMsgId(message.getUserid() + message.getFromuserid());
                    if (model1 != null) {
                        model1.setUnReadCount(0);
                        LetterdbService.saveOrUpdate(model1);
                    }
                    adapter.notifyDataSetChanged();
                    Intent mIntent = new Intent("Update_MsgCount_Action");
                    CustomApplication.mContext.sendBroadcast(mIntent);
                    chatFlag = true;
                }

            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                opPosition = position;
                // This local list shadows the field and only holds the popup labels.
                List<String> list = new ArrayList<String>();
                list.add("删除");
                list.add("取消");
                menuWindow = new PublishSelectPicPopupWindow(LetterConversationActivity.this, itemsOnClick, list);
                //显示窗口
                menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Returning true consumes the long press, so onItemClick does not also open the
                // chat.
                return true;
            }
        });
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and stop are both skipped until the user agreement is accepted, so the timer only
        // runs while it is accepted.
        if (!AppUtils.getInstance().isUserAgreeStatus()) {
            return;
        }
        startTimer();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (!AppUtils.getInstance().isUserAgreeStatus()) {
            return;
        }
        stopTimer();
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Reads storage off the main thread. The clear, refill and notify all run together on the UI
     * thread, so the adapter never sees a half-filled list.
     */
    private void getData() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // This can run on the timer thread and the creating thread at once. Each run
                // replaces the whole contents, so the last one to reach the UI thread wins.
                final List<LetterdbModel> letterdbModels = LetterdbService.getConversation(CustomApplication.loginModel.getUid(), 0, 1000);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (list == null) {
                            list = new ArrayList<LetterdbModel>();
                        }
                        list.clear();
                        if (letterdbModels != null && letterdbModels.size() > 0) {
                            Log.e("TAG", "私信内容大小=" + letterdbModels.size());
                            list.addAll(letterdbModels);
                            Log.e("TAG", "私信内容=" + list.get(0).getContent());
                        } else {
                            Log.e("TAG", "没有私信内容");
                        }


                        adapter.notifyDataSetChanged();

                    }
                });
            }
        }.start();

    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LetterdbModel letterdbModel = list.get(position);

            View view = LayoutInflater.from(CustomApplication.mContext).inflate(
                    R.layout.message_list_item, null);

            ImageView header = (ImageView) view.findViewById(R.id.message_list_item_header);
            RelativeLayout realgroup = (RelativeLayout) view.findViewById(R.id.message_list_item_group);

            ImageView img1 = (ImageView) view.findViewById(R.id.message_list_item_groupheader);

            CircleTextImageView newCount = (CircleTextImageView) view.findViewById(R.id.message_list_item_newcount);
            TextView nickname = (TextView) view.findViewById(R.id.message_list_item_nickname);
            TextView time = (TextView) view.findViewById(R.id.message_list_item_time);
            MutiColorTextView content = (MutiColorTextView) view.findViewById(R.id.message_list_item_content);

            nickname.setText(letterdbModel.getNickname());
            Log.e("TAG", "position=" + position);


            // Cancelled messages and type -2 show the formatted extra text. Type 0 shows the plain
            // content. Any other type shows an upgrade notice.
            if (letterdbModel.isCancel() || letterdbModel.getType() == -2) {
                content.setText(CommonUtils.formatString(letterdbModel.getExtra()));
            } else {
                if (letterdbModel.getType() == 0) {//普通文字
                    content.setText(letterdbModel.getContent());
                } else {
                    content.setText("当前版本不支持该类型消息，请升级到最新版本查看");
                }
            }

            time.setText(DateUtil.getChatDate(letterdbModel.getTime()));
            // The badge shows only for a positive count. INVISIBLE keeps the row layout the same
            // whether or not there is a badge.
            if (letterdbModel.getUnReadCount() > 0) {
                newCount.setText("" + letterdbModel.getUnReadCount());
                newCount.setVisibility(View.VISIBLE);
            } else {
                newCount.setText("");
                newCount.setVisibility(View.INVISIBLE);
            }

            header.setVisibility(View.VISIBLE);
            realgroup.setVisibility(View.INVISIBLE);


            Glide.with(CustomApplication.mContext).load(letterdbModel.getHeader()).transform(new CircleTransform(
                    CustomApplication.mContext)).dontAnimate().into(header);

            TextView clickText = (TextView) view.findViewById(R.id.message_list_item_clicktext);
            clickText.setVisibility(View.INVISIBLE);

            return view;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // Dismissed before the switch, so the window closes for every button, including
            // cancel.
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.first_button:
                    if (list != null && list.size() > 0) {
                        // opPosition may be stale if a refresh ran since the long press, so it is
                        // bounds-checked against the current list.
                        if (opPosition >= 0 && list.size() > opPosition) {
                            LetterdbModel letterdbModel = list.get(opPosition);
                            LetterdbService.deleteByMsgId(letterdbModel.getUserid() + letterdbModel.getFromuserid());
                            list.remove(letterdbModel);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void startTimer() {
        // Prevents scheduling twice. java.util.Timer throws IllegalStateException if the same
        // TimerTask is scheduled again.
        if (timeFlag) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("TAG", "定时时间到：" + SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("ReceivingKey", false));
                    boolean aBoolean = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("ReceivingKey", false);
                    // Runs on the timer thread. All title changes go through runOnUiThread. A
                    // reload happens while receiving is on, or once after returning from a chat.
                    if (aBoolean || chatFlag) {
                        // Cleared before reloading, so one chat visit triggers only one extra
                        // refresh.
                        chatFlag = false;
                        if (aBoolean) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    topbar.getTitleView().setText("接收中...");
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    topbar.getTitleView().setText("私信");
                                }
                            });
                        }
                        getData();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topbar.getTitleView().setText("私信");
                            }
                        });
                    }

                }
            };
        }

        if (mTimer != null && mTimerTask != null) {
            // Uses fixed-delay scheduling, so each run starts 2000 ms after the previous one.
            mTimer.schedule(mTimerTask, delay, period);
            timeFlag = true;
        }
    }

    /**
     * A cancelled Timer or TimerTask cannot be scheduled again. Both are nulled so the next
     * startTimer builds new ones.
     */
    private void stopTimer() {
        if (mTimer != null) {
            timeCount = 0;
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        timeCount = 0;
        // Clearing the flag is what lets startTimer schedule again on the next resume.
        timeFlag = false;
    }
}
