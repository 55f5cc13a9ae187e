/*
 * Lets the user manage two grids of channels: the channels they have picked, which can be dragged
 * and deleted, and the channels they have not picked. initData builds the picked list from shared
 * preferences keyed by the user id, and builds the other list from AppCommon.getLangClassify.
 * onItemClick and the delete listener move a channel between the two adapters, using a bitmap
 * snapshot that MoveAnim slides across the window. saveChannel joins the picked ids with commas,
 * posts them to the server, stores the ids and names under the same preference keys on success,
 * and finishes with a result. The isMove and isSave flags block clicks during an animation and
 * block a second save while one is pending.
 */
package com.welmevel.rightbe.common.topgrid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.Constant.Constant;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.topgrid.adapter.DragAdapter;
import com.welmevel.rightbe.common.topgrid.adapter.OtherAdapter;
import com.welmevel.rightbe.common.topgrid.model.ChannelItem;
import com.welmevel.rightbe.common.topgrid.view.DragGrid;
import com.welmevel.rightbe.common.topgrid.view.OtherGridView;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangClassifyModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 频道选择与排序页面：
 * 上方为用户已选频道，可拖拽排序和删除；下方为未选频道，点击后加入已选频道。
 */
public class TopGridActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, AdapterView.OnItemClickListener {

    private TopBarView topbar;

    /**
     * Backing lists for the two grids, filled in initData and then handed to the adapters when
     * they are built.
     */
    ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
    ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /***
     * 已经选中頻道的id
     */
    ArrayList<String> selectIds = new ArrayList<String>();
    /**
     * userAdapter drives the upper draggable grid; otherAdapter drives the lower grid of channels
     * that are not picked.
     */
    DragAdapter userAdapter;
    OtherAdapter otherAdapter;
    private DragGrid userGridView;
    private OtherGridView otherGridView;
    /**
     * Set true when a move animation starts and false when it ends; onItemClick ignores every
     * click while it is true, so a second move cannot start on half-updated lists.
     */
    boolean isMove = false;
    private TextView tv_save;
    private TextView my_channel_tip;
    private boolean isSave = false;//是否正在保存中
    /**
     * Channel id taken from the launching intent; the picked channel with this id gets isCurrent
     * set in initData.
     */
    private int currentSelectType=0;
    /**
     * Passed in by the intent, given to DragAdapter, and returned unchanged in every result
     * intent.
     */
    private int classify = 0;
    /**
     * The comma-joined id string exactly as it was loaded from preferences. saveChannel compares
     * its newly joined string with this value to skip a server call when nothing changed. It stays
     * empty when no channels were stored.
     */
    private String oldSelectChannel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_grid);

        // Both extras default to 0 when the caller does not supply them.
        currentSelectType=getIntent().getIntExtra("currentSelectType",0);
        classify = getIntent().getIntExtra("classify",0);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("保存");
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext,DisplayUtils.sp2px(CustomApplication.mContext,16.0f)));
        topbar.getRightTextView().setTextColor(getResources().getColor(R.color.mainColor));

        topbar.getRightTextView().setClickable(true);
        // Saving from the title bar passes no channel, so a successful save returns type 0.
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveChannel(null);
            }
        });

        // initView must run first, because initData sets adapters and listeners on the grids that
        // initView looks up.
        initView();
        initData();
    }

    @Override
    public void onBackClick() {
        finish();
    }
    /**
     * 初始化数据
     */
    private void initData() {
        // Channel ids and names are stored as two parallel lists under keys that end with the user
        // id. An empty id string skips this whole block and leaves the picked grid empty.
        String myChannelData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelDataA"+ CustomApplication.loginModel.getUid(), "");
        int index=0;
        if(!CommonUtils.isEmpty(myChannelData)){
            String myChannelNameData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyChannelNameDataA"+ CustomApplication.loginModel.getUid(), "");

            // Entry i of the name list must belong to entry i of the id list. The name list needs
            // at least as many entries as the id list, or get(i) throws.
            java.util.List<String>  myChannels = CommonUtils.stringToArrayList(myChannelData);
            java.util.List<String>  myChannelNames = CommonUtils.stringToArrayList(myChannelNameData);
            oldSelectChannel = myChannelData;
            if (myChannels != null && myChannels.size() > 0){
                for (int i = 0 ; i < myChannels.size() ; i++){
                    // selectIds keeps out duplicates. If an id repeats in storage, only its first
                    // occurrence becomes a channel.
                    if (!selectIds.contains(myChannels.get(i))){
                        ChannelItem channelItem = new ChannelItem();
                        // Integer.valueOf throws NumberFormatException on a stored id that is not
                        // numeric.
                        channelItem.id=Integer.valueOf(myChannels.get(i));
                        channelItem.name = myChannelNames.get(i);
                        channelItem.newItem=0;
                        // A single index counter runs across both lists. For example, three saved
                        // channels get orderId 0, 1 and 2, and the first unpicked channel then
                        // gets 3.
                        channelItem.orderId=index;
                        if(channelItem.id==currentSelectType){
                            channelItem.isCurrent=true;
                        }else{
                            channelItem.isCurrent=false;
                        }
                        index++;
                        channelItem.selected=1;
                        channelItem.isWZT=false;
                        userChannelList.add(channelItem);
                        selectIds.add(myChannels.get(i));
                    }
                }
            }
        }

        // Adds every classify id not already picked to the lower grid, skipping ids 14 and 24.
        // Because selectIds collects ids from both loops, each id shows up in at most one grid.
        List<LangClassifyModel> langClassifyList = AppCommon.getLangClassify();
        if (langClassifyList != null && langClassifyList.size() > 0){
            for (int i = 0 ; i < langClassifyList.size() ; i++){
                LangClassifyModel langClassifyModel = langClassifyList.get(i);
                if (langClassifyModel.getClassifyId() == 14l || langClassifyModel.getClassifyId() == 24l)//分类14和24不参与选择
                    continue;
                if (!selectIds.contains(langClassifyModel.getClassifyId()+"")){
                    ChannelItem channelItem = new ChannelItem();
                    // getClassifyId is compared with long literals, so the id is converted through
                    // its string form. Integer.valueOf throws if the value does not fit in an int.
                    channelItem.id=Integer.valueOf(langClassifyModel.getClassifyId()+"");
                    channelItem.name = langClassifyModel.getName();;
                    channelItem.newItem=0;
                    channelItem.orderId=index;
                    channelItem.isCurrent=false;
                    index++;
                    channelItem.selected=0;
                    channelItem.isWZT=false;
                    otherChannelList.add(channelItem);
                    selectIds.add(langClassifyModel.getClassifyId()+"");
                }
            }
        }

        // The adapters are built only after both lists are filled, so the first layout already
        // shows the loaded channels.
        userAdapter = new DragAdapter(this, userChannelList, userGridView,classify);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
        //设置GRIDVIEW的ITEM的点击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);

        // Delete taps on the upper grid. Position 0 is ignored, so the first picked channel can
        // never be removed this way.
        userAdapter.setOnDelecteItemListener(new DragAdapter.OnDelecteItemListener() {
            @Override
            public void onDelete(final int position, View v, ViewGroup contain) {//点击删除
                if (position == 0)
                    return;
                final View targetChild = userGridView.getChildAt(position);//getChildAt 方法，需要传递的是一个相对位置参数，其值从0开始
                // The snapshot of the tapped cell is what flies across the screen; the real cell
                // is removed from its adapter separately.
                final ImageView moveImageView = getView(targetChild);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) targetChild.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final ChannelItem channel = userAdapter.getItem(position);//获取点击的頻道内容
                    // The target adapter's visibility flag is turned off before the channel is
                    // appended. MoveAnim's end handler turns it back on and refreshes, once the
                    // snapshot has landed.
                    otherAdapter.setVisible(false);
                    //添加到最后一个
                    userAdapter.setIsDeleteing(true);
                    otherAdapter.addItem(channel);
                    // The 50 ms delay gives the lower grid time to lay out the appended item, so
                    // its last visible child marks where the animation ends. Any exception here,
                    // such as a null child, is swallowed; then there is no animation and setRemove
                    // is not called.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);//移动动画
                                userAdapter.setRemove(position);
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }

            }

        });
        // Once a drag starts, the button switches to its done text, so the next tap on it saves.
        userAdapter.setOnStartDragingListener(new DragAdapter.OnStartDragingListener() {//当有拖拽时 显示完成
            @Override
            public void onStartDraging() {
                tv_save.setVisibility(View.VISIBLE);
                tv_save.setText("完成");
                my_channel_tip.setText("长按拖动排序");
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initView() {

        RelativeLayout top_grid_layout = (RelativeLayout)findViewById(R.id.top_grid_layout);
        // Both layouts take the theme's main color, so the screen follows the current app theme.
        top_grid_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

        LinearLayout top_grid_bg_layout = (LinearLayout)findViewById(R.id.top_grid_bg_layout);
        top_grid_bg_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        
        userGridView = (DragGrid) findViewById(R.id.userGridView);
        otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
        tv_save = (TextView) findViewById(R.id.tv_save);
        my_channel_tip = (TextView) findViewById(R.id.my_channel_tip);
        // One button toggles between two states. Outside edit mode, a tap shows the delete icons
        // and enters editing. In edit mode, a tap saves, unless a save is already running.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (userAdapter.isDeleteing){//在编辑模式下
                    // isSave becomes true in saveChannel and is reset only on the failure paths,
                    // which blocks duplicate requests while one is in flight.
                    if (!isSave){
                        saveChannel(null);
                    }
                } else {//不在编辑模式
                    userAdapter.hideDeleteIcon(false);
                    userAdapter.showDeleteIcon(true);
                    userAdapter.setIsDeleteing(true);//进入编辑模式
                    userAdapter.notifyDataSetChanged();
                    tv_save.setText("完成");
                    my_channel_tip.setText("长按拖动排序");
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 点击頻道：在已选和未选频道之间移动，或选中已选频道并保存
     */

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Clicks that arrive during a move animation are dropped.
        if (isMove) {
            return;
        }
        // Both grids share this listener, so the grid's view id decides whether the tap adds a
        // channel or removes or opens one.
        switch (adapterView.getId()) {
            case R.id.otherGridView://点击其他频道
                final ImageView moveImageView = getView(view);//分装了一个获取view快照方法
                if (moveImageView != null) {
                    final TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];//一个成员两个值0 成员位置的x坐标 1成员的y坐标
                    newTextView.getLocationInWindow(startLocation);//获取在整个窗口的绝对坐标,获取该view原始位置
                    // The channel is appended to the upper adapter first, and
                    // otherAdapter.setRemove is called only inside the delayed runnable. The lower
                    // adapter's remove() runs when the animation ends.
                    final ChannelItem channel = ((OtherAdapter) adapterView.getAdapter()).getItem(position);//获取点击的頻道内容
                    userAdapter.setVisible(false);
                    //添加到最后一个
                    channel.setNewItem(1);//new tag
                    userAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, otherGridView);
                                otherAdapter.setRemove(position);
                            } catch (Exception e) {
                            }
                        }
                    }, 50L);
                }
                break;
            case R.id.userGridView:
                // With the delete icons showing, a tap moves a picked channel down to the lower
                // grid. Without them, the tap opens that channel.
                if (userAdapter.isDeleteIcon) {//增加删除选择
                    // A position outside the adapter's list is ignored rather than allowed to
                    // throw.
                    if (position < 0 || userAdapter.channelList.size() <= position) {
                        return;
                    }
                    ChannelItem mChannelItem = userAdapter.channelList.get(position);
                    // Channels whose names are in the adapter's defaultItemList are never moved
                    // out.
                    if(userAdapter.defaultItemList.contains(mChannelItem.getName())){//默认频道不移除
                        return;
                    }

                    if (!userAdapter.isDeleteing) {//进入删除模式
                        userAdapter.isDeleteing = true;
                    }
                    final ImageView moveImageView1 = getView(view);
                    if (moveImageView1 != null) {
                        TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        newTextView.getLocationInWindow(startLocation);
                        // This follows the same sequence as the delete listener: snapshot, append
                        // to the lower adapter, a delayed animation, then setRemove on the upper
                        // adapter.
                        final ChannelItem channel = ((DragAdapter) adapterView.getAdapter()).getItem(position);//获取点击的頻道内容
                        otherAdapter.setVisible(false);
                        //添加到最后一个
                        otherAdapter.addItem(channel);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //获取终点的坐标
                                    otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    MoveAnim(moveImageView1, startLocation, endLocation, channel, userGridView);
                                    userAdapter.setRemove(position);
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);
                    }
                } else {//返回选择的频道并且保存
                    // Outside edit mode, tapping a picked channel saves the current order and
                    // returns that channel's id to the caller.
                    saveChannel(userAdapter.channelList.get(position));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击ITEM移动动画
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final ChannelItem moveChannel,
                          final GridView clickGridView) {
        // Builds a floating copy of the snapshot and slides it across the window; the end handler
        // then updates both adapters.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Set here rather than before startAnimation, so clicks are blocked from the first
                // animation frame.
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot is removed from the overlay when the animation ends. The grid it
                // came from decides the update: a DragGrid source means the channel went down, so
                // the lower grid becomes visible and the upper adapter drops the item, and the
                // reverse otherwise.
                moveViewGroup.removeView(mMoveView);
                if (clickGridView instanceof DragGrid) {
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();//删除用户里面数据后进行刷新
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                isMove = false;
            }
        });

    }

    /**
     * 把要移动的view放入容器中并定位到原始位置
     *
     * @param initLocation  移动view的原始位置
     */
    private View getMoveView(ViewGroup moveViewGroup, View holder, int[] initLocation) {
        // The overlay parent is a LinearLayout, so LinearLayout.LayoutParams is used, and the
        // margins place the snapshot at initLocation.
        int x = initLocation[0];
        int y = initLocation[1];
        moveViewGroup.addView(holder);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        holder.setLayoutParams(mLayoutParams);
        return holder;
    }

    /**
     * 创建移动的ITEM容器
     */
    private ViewGroup getMoveViewGroup() {
        // The container is added on top of the window's decor view, with -1 (MATCH_PARENT) on both
        // axes, so the snapshot can move over both grids.
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取点击的Item的快照View
     */
    private ImageView getView(View view) {
        // The old drawing cache is destroyed first, so getDrawingCache renders the cell as it
        // looks now. The bitmap is taken before the cache is disabled again.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Saves the picked channels on the server. A null mChannel means a plain save, and a non-null
     * one means the user also opened that channel.
     */
    private void saveChannel(final ChannelItem mChannel) {//保存已选频道到服务器
        isSave = true;
        final KyLoadingBuilder dialog = new KyLoadingBuilder(this);
        dialog.setIcon(R.drawable.loading04);
        dialog.setText("正在保存...");
        dialog.setOutsideTouchable(false);
        dialog.setBackTouchable(true);
        dialog.show();
        //取消动画,数据改变
        userAdapter.hideDeleteIcon(true);
        userAdapter.showDeleteIcon(false);
        userAdapter.setIsDeleteing(false);
        userAdapter.notifyDataSetChanged();

        String saveIds="";
        String saveName="";
        // Joins the ids and names of the channels with id > 0, in grid order and with no trailing
        // comma. For example, ids 3, 7 and 12 give "3,7,12".
        for(int i=0;i<userAdapter.channelList.size();i++){
            ChannelItem mChannelItem = userAdapter.channelList.get(i);
            if(mChannelItem.id>0){
                Log.e("TAG","id="+mChannelItem.id);
                Log.e("TAG","name="+mChannelItem.name);
                if(saveIds.length()>0){
                    saveIds+=",";
                    saveName+=",";
                }
                saveIds+=mChannelItem.id;
                saveName+=mChannelItem.name;
            }
        }
        // The shortcut applies only when a channel was clicked and the joined ids match what was
        // loaded. It finishes at once with isSelect true, and no request is sent. A null channel
        // always goes to the server.
        if (mChannel != null){
            if (saveIds.equals(oldSelectChannel)){//频道未变化，直接返回选中的频道
                Intent mIntent = new Intent();
                mIntent.putExtra("type", mChannel.id);
                mIntent.putExtra("isSelect",true);
                mIntent.putExtra("classify",classify);
                // -1 is Activity.RESULT_OK.
                setResult(-1, mIntent);
                finish();
                return;
            }
        }
        final String finalSaveIds = saveIds;
        final String finalSaveName = saveName;

        HashMap<String,String> bodyParams = new HashMap<String, String>();
        // Without a login the token is missing, so the dialog is closed, a toast asks the user to
        // log in again, and the screen finishes without setting a result.
        if (CommonUtils.isLogin()){
            bodyParams.put("token",CustomApplication.loginModel.getToken());
        }else{
            dialog.dismiss();
            ToastUtil.show(this,"登录过期，请重新登录");
            finish();
            return;
        }
        // The request carries the token, dataType "2", and dataId set to the joined ids.
        bodyParams.put("dataType","2");
        bodyParams.put("dataId",finalSaveIds);

        HttpsUtils.miniAppDo(bodyParams, "home/menu/user/save.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {

                // The callback switches to the UI thread before it touches the dialog, the views
                // or the adapters.
                TopGridActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        CommonModel model = GsonTools.getCommonModel(data);
                        // A flag of "1" is success. The new ids and names go to the same
                        // preference keys initData reads, so reopening the screen shows the saved
                        // order.
                        if (model.getFlag().equals("1")){
                            ToastUtil.show(TopGridActivity.this,"保存成功");

                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MyChannelDataA"+ CustomApplication.loginModel.getUid(), finalSaveIds);
                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("MyChannelNameDataA"+ CustomApplication.loginModel.getUid(), finalSaveName);

                            Intent mIntent = new Intent();
                            // type is the clicked channel's id, or 0 for a plain save. isSelect
                            // false tells the caller the list itself changed.
                            if (mChannel != null){
                                mIntent.putExtra("type", mChannel.id);
                            }else{
                                mIntent.putExtra("type", 0);
                            }
                            mIntent.putExtra("isSelect",false);
                            mIntent.putExtra("classify",classify);
                            setResult(-1, mIntent);
                            finish();
                        }else{
                            // CODE_10011 is handed to CustomApplication.showTip. Any other failure
                            // shows the server message and puts the screen back in non-edit mode.
                            if (model.getCode().equals(Constant.UserReturnCode.CODE_10011)){
                                CustomApplication.showTip(model,TopGridActivity.this);
                            }else{
                                ToastUtil.show(TopGridActivity.this,model.getMsg());
                                //取消动画,数据改变
                                userAdapter.hideDeleteIcon(true);
                                userAdapter.showDeleteIcon(false);
                                userAdapter.setIsDeleteing(false);
                                userAdapter.notifyDataSetChanged();

                                tv_save.setText("编辑");
                                my_channel_tip.setText("点击进入频道");
                                // Clearing isSave lets the button send a new save.
                                isSave = false;
                            }
                        }

                    }
                });
            }

            @Override
            public void onError(String message) {
                TopGridActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network error the screen also returns to non-edit mode and clears
                        // isSave, so the user can try again.
                        dialog.dismiss();
                        ToastUtil.show(TopGridActivity.this,"保存失败");
                        //取消动画,数据改变
                        userAdapter.hideDeleteIcon(true);
                        userAdapter.showDeleteIcon(false);
                        userAdapter.setIsDeleteing(false);
                        userAdapter.notifyDataSetChanged();

                        tv_save.setText("编辑");
                        my_channel_tip.setText("点击进入频道");
                        isSave = false;
                    }
                });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen; no result is set and nothing is saved.
        super.onBackPressed();
    }

    @Override
    public void onRightClick() {

    }
}
