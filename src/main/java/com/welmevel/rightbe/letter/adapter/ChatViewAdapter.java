/*
 * Feeds a ListView showing one chat conversation, using a list of LetterdbModel rows and two maps
 * keyed by user id that hold avatar sources and display names. Callers fill the rows with the add,
 * insert, update and clear methods, which notify the list after a change. Callers fill the maps
 * through setUserInfo, and getView reads them when it binds a row. getView uses one of two
 * recycled layouts per row: a text bubble, or a single text line for rows whose type is nonzero.
 * The bubble sits on the right for the user's own messages, with a send-state icon, and on the
 * left for everyone else's. Tapping a bubble's click label opens UserLangActivity for that sender.
 * Tapping a resend icon marks the row as sending and passes it to ChatViewActivity.resendMessage.
 */
package com.welmevel.rightbe.letter.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.keyboard.SimpleCommonUtils;
import com.welmevel.rightbe.keyboard.adapter.ChattingListAdapter;
import com.welmevel.rightbe.keyboard.data.ImMsgBean;
import com.welmevel.rightbe.keyboard.utils.ImageLoadUtils;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.letter.activity.ChatViewActivity;
import com.welmevel.rightbe.letter.holder.TextMsgViewHolder;
import com.welmevel.rightbe.letter.holder.TimeMsgViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sj.keyboard.utils.imageloader.ImageBase;

/**
 * Implements both listener interfaces so that this one adapter instance is the click handler for
 * every row; onClick tells the sources apart by their view class.
 */
public class ChatViewAdapter extends BaseAdapter implements View.OnClickListener , View.OnLongClickListener {
    /**
     * Maps a user id to the avatar source handed to Glide. Own messages look it up by getUserid,
     * other people's by getFromuserid.
     */
    public Map<String, String> headerMap = null;
    /**
     * Maps a user id to the name shown above left-side bubbles, looked up by getFromuserid.
     */
    public Map<String, String> nameMap = null;
    private ChatViewActivity mActivity;
    /**
     * List order is display order, with index 0 at the top. Clickable views carry their row index
     * as a tag, so a change to this list between drawing and clicking shifts which row that tag
     * points to.
     */
    public List<LetterdbModel> mData = null;
    /**
     * Computed in the constructor as 70% of the screen width, so a 1080 px wide display gives 756.
     */
    private int mMaxWidth;
    /**
     * Computed as 15% of the screen width, so a 1080 px wide display gives 162.
     */
    private int mMinWidth;

    public ChatViewAdapter(ChatViewActivity context) {
        mData = new ArrayList<LetterdbModel>();
        // Field initializers have already run and left both maps null, so both are created here.
        if (headerMap == null) {
            headerMap = new HashMap<String, String>();
        }
        if (nameMap == null) {
            nameMap = new HashMap<String, String>();
        }
        mActivity = context;
        // Reads the default display's metrics through the activity's window manager to get its
        // width in pixels.
        WindowManager wm = (WindowManager) mActivity.getSystemService(
                Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mMaxWidth = (int) (dm.widthPixels * 0.7f);
        mMinWidth = (int) (dm.widthPixels * 0.15f);
    }

    /**
     * Appends one row at the bottom of the list; a null row is ignored and nothing is redrawn.
     */
    public void addData(LetterdbModel mData1){
        if(mData1 == null){
            return;
        }
        if(mData == null){
            mData = new ArrayList<LetterdbModel>();
        }
        mData.add(mData1);
        notifyDataSetChanged();
    }

    /**
     * Stores nothing unless all three values are non-empty. A later call with the same id
     * overwrites both entries. No redraw is triggered, so rows already on screen keep their old
     * avatar and name until the list next rebinds them.
     */
    public void setUserInfo(String userid,String img,String name){
        if(CommonUtils.isEmpty(userid) || CommonUtils.isEmpty(img)  || CommonUtils.isEmpty(name)){
            return;
        }
        if(headerMap == null){
            headerMap = new HashMap<String, String>();
        }
        if(nameMap == null){
            nameMap = new HashMap<String, String>();
        }
        headerMap.put(userid,img);
        nameMap.put(userid,name);
    }

    /**
     * Appends the whole batch at the bottom in its given order, then redraws once.
     */
    public void addDataList(List<LetterdbModel> mDatas){
        if(mDatas == null || mDatas.size() == 0){
            return;
        }
        if(mData == null){
            mData = new ArrayList<LetterdbModel>();
        }
        for (LetterdbModel model: mDatas) {
            mData.add(model);
        }
        notifyDataSetChanged();
    }
    /**
     * Inserts each element at index 0 in turn, which reverses the batch at the top: inserting [a,
     * b, c] before [x] gives [c, b, a, x].
     */
    public void insertDataList(List<LetterdbModel> mDatas){
        if(mDatas == null || mDatas.size() == 0){
            return;
        }
        if(mData == null){
            mData = new ArrayList<LetterdbModel>();
        }
        for (LetterdbModel model: mDatas) {
            mData.add(0,model);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Redraws only when rows were actually removed.
     */
    public void clearData(){
        if(mData != null && mData.size() > 0){
            mData.clear();
            notifyDataSetChanged();
        }        
    }
    /**
     * Replaces a row in place. A position at or beyond the current size is ignored.
     */
    public void updateData(int position,LetterdbModel model){
        if(mData != null && mData.size()>position){
            mData.set(position,model);
            notifyDataSetChanged();
        }
    }
    /**
     * Unlike getCount, tolerates a null list: it creates an empty list and reports 0.
     */
    public int getCurrentCount(){
        if(mData == null){
            mData = new ArrayList<LetterdbModel>();
            return  0;
        }
        return mData.size();
    }

    /**
     * Returns null rather than throwing when the index is out of range or the list is null.
     */
    public LetterdbModel getIndexData(int index){
        if(index >= 0 && mData != null && index < mData.size()){
            return mData.get(index);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 12;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    //1: text message, 2: time/notice line
    @Override
    public int getItemViewType(int position) {
        if(mData.get(position) == null){
            return -1;
        }else if(mData.get(position).getType() != 0){
            return 2;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LetterdbModel mData1 = mData.get(position);
        int type = getItemViewType(position);
        TextMsgViewHolder detailViewHolder = null;
        TimeMsgViewHolder timeViewHolder = null;
        switch (type){
            case 1:
                if(view == null){
                    detailViewHolder = new TextMsgViewHolder();
                    // Inflating without a parent means the layout parameters on the XML root are
                    // not applied.
                    view = LayoutInflater.from(mActivity).inflate(R.layout.text_msg_view, null);
                    view.setFocusable(true); 
                    detailViewHolder.right_avatar = (ImageView) view.findViewById(R.id.text_right_avatar);
                    detailViewHolder.right_content = (TextView) view.findViewById(R.id.text_right_content);
                    detailViewHolder.right_state = (ImageView) view.findViewById(R.id.state_text);
                    detailViewHolder.right_click = (TextView) view.findViewById(R.id.text_right_click);
                    detailViewHolder.right_layout = (RelativeLayout) view.findViewById(R.id.text_right_content_layout);
                    
                    detailViewHolder.left_avatar = (ImageView) view.findViewById(R.id.text_left_avatar);
                    detailViewHolder.left_content = (TextView) view.findViewById(R.id.text_left_content);
                    detailViewHolder.name = (TextView) view.findViewById(R.id.text_name);
                    detailViewHolder.left_click = (TextView) view.findViewById(R.id.text_left_click);
                    detailViewHolder.left_layout = (RelativeLayout) view.findViewById(R.id.text_left_content_layout);
                    view.setTag(detailViewHolder);
                }else {
                    detailViewHolder = (TextMsgViewHolder) view.getTag();
                }
                // Rows with isSelf equal to 1 go on the right. Each branch sets the visibility of
                // every left-side and right-side view, because a recycled view may still show the
                // other side's state.
                if(mData1.getIsSelf() == 1) {
                    detailViewHolder.left_avatar.setVisibility(View.INVISIBLE);
                    detailViewHolder.left_content.setVisibility(View.INVISIBLE);
                    detailViewHolder.left_layout.setVisibility(View.INVISIBLE);
                    detailViewHolder.name.setVisibility(View.INVISIBLE);
                    detailViewHolder.left_click.setVisibility(View.INVISIBLE);

                    detailViewHolder.right_avatar.setVisibility(View.VISIBLE);
                    detailViewHolder.right_content.setVisibility(View.VISIBLE);
                    detailViewHolder.right_click.setVisibility(View.VISIBLE);
                    detailViewHolder.right_layout.setVisibility(View.VISIBLE);
                    Glide.with(CustomApplication.mContext).load(headerMap.get(mData1.getUserid())).transform(new CircleTransform(CustomApplication.mContext)).dontAnimate().into(detailViewHolder.right_avatar);
                    detailViewHolder.right_click.setClickable(true);
                    // The tag holds the row index that onClick reads back to find the message.
                    detailViewHolder.right_click.setTag(position);
                    detailViewHolder.right_click.setOnClickListener(this);

                    // State 0 hides the icon and stops any spin left over from a recycled view.
                    // State 1 shows a spinning, unclickable icon. Any other value shows a
                    // clickable resend icon tagged with the row index.
                    if(mData1.getState() == 0){
                        detailViewHolder.right_state.clearAnimation();
                        detailViewHolder.right_state.setVisibility(View.INVISIBLE);
                    }else if(mData1.getState() == 1){
                        detailViewHolder.right_state.setVisibility(View.VISIBLE);
                        detailViewHolder.right_state.setImageResource(R.mipmap.sending);
                        detailViewHolder.right_state.setOnClickListener(null);
                        detailViewHolder.right_state.setClickable(false);
                        Animation rotateAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.roraterepeat);
                        detailViewHolder.right_state.startAnimation(rotateAnimation);
                    }else {
                        detailViewHolder.right_state.clearAnimation();
                        detailViewHolder.right_state.setVisibility(View.VISIBLE);
                        detailViewHolder.right_state.setImageResource(R.mipmap.resent);
                        detailViewHolder.right_state.setTag(position);
                        detailViewHolder.right_state.setClickable(true);
                        detailViewHolder.right_state.setOnClickListener(this);
                    }
                    // Registers the content view with the activity each time the row is bound. The
                    // menu offers three items with ids 0, 1 and 2 in group 0, and a chosen item
                    // goes to the activity's context-item callback.
                    mActivity.registerForContextMenu(detailViewHolder.right_content);
                    detailViewHolder.right_content.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                            menu.add(0, 0, 0, "添加");
                            menu.add(0, 1, 0, "删除");
                            menu.add(0, 2, 0, "删除ALL");
                        }
                    });
                }else {
                    detailViewHolder.left_avatar.setVisibility(View.VISIBLE);
                    detailViewHolder.left_content.setVisibility(View.VISIBLE);
                    detailViewHolder.name.setVisibility(View.VISIBLE);
                    detailViewHolder.left_click.setVisibility(View.VISIBLE);
                    detailViewHolder.left_layout.setVisibility(View.VISIBLE);
                    detailViewHolder.right_avatar.setVisibility(View.INVISIBLE);
                    detailViewHolder.right_content.setVisibility(View.INVISIBLE);
                    detailViewHolder.right_state.clearAnimation();
                    detailViewHolder.right_state.setVisibility(View.GONE);
                    detailViewHolder.right_click.setVisibility(View.INVISIBLE);
                    detailViewHolder.right_layout.setVisibility(View.INVISIBLE);
                    detailViewHolder.name.setText(nameMap.get(mData1.getFromuserid()));
                    Glide.with(CustomApplication.mContext).load(headerMap.get(mData1.getFromuserid())).transform(new CircleTransform(CustomApplication.mContext)).dontAnimate().into(detailViewHolder.left_avatar);
                    detailViewHolder.left_click.setTag(position);
                    detailViewHolder.left_click.setClickable(true);
                    detailViewHolder.left_click.setOnClickListener(this);
                    // The long-click handler returns true, so a long press on the label is
                    // consumed and does nothing else.
                    detailViewHolder.left_click.setOnLongClickListener(this);
                    //对Textview注册上下文菜单
                    mActivity.registerForContextMenu(detailViewHolder.left_content);
                    //注册上下文操作view
                    detailViewHolder.left_content.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                            menu.add(0, 0, 0, "添加");
                            menu.add(0, 1, 0, "删除");
                            menu.add(0, 2, 0, "删除ALL");
                        }
                    });
                }
                // Writes the message text into whichever side was just made visible.
                disPlayTextView(position, view, detailViewHolder, mData1);
                break;
            case 2:
                if (view == null) {
                    timeViewHolder = new TimeMsgViewHolder();
                    view = LayoutInflater.from(mActivity).inflate(R.layout.xiaohuitiao_msg_view, null);
                    timeViewHolder.time = (TextView) view.findViewById(R.id.xiaohuitiao_msg_view_content);
                    view.setTag(timeViewHolder);
                } else {
                    timeViewHolder = (TimeMsgViewHolder) view.getTag();
                }
                // These rows show the model's extra text, passed through the emoticon filter, in
                // place of its content.
                SimpleCommonUtils.spannableEmoticonFilter(timeViewHolder.time, mData1.getExtra());
                break;
            default:
                // Null rows get an untagged blank view, so such a view is never reused as a
                // holder.
                view = new View(mActivity);
                break;
        }
        return view;
    }
    
    /**
     * Chooses the right-side or left-side text view using the same isSelf test as getView, and
     * passes the content through the emoticon filter.
     */
    public void disPlayTextView(int position, View view, TextMsgViewHolder detailViewHolder, LetterdbModel chatBean){
        if(chatBean.getIsSelf() == 1){
            SimpleCommonUtils.spannableEmoticonFilter(detailViewHolder.right_content, chatBean.getContent());
        }else {
            SimpleCommonUtils.spannableEmoticonFilter(detailViewHolder.left_content, chatBean.getContent());
        }
    }

    //显示左侧图片
    public void disPlayLeftImageView(int position, View view, ChattingListAdapter.ViewHolderLeftImage viewHolder2, ImMsgBean chatBean) {
        try {
            if (ImageBase.Scheme.FILE == ImageBase.Scheme.ofUri(chatBean.getImage())) {
                String imagePath = ImageBase.Scheme.FILE.crop(chatBean.getImage());
                Glide.with(viewHolder2.iv_image.getContext()).load(imagePath).dontAnimate().into(viewHolder2.iv_image);
            } else {
                ImageLoadUtils.getInstance(mActivity).displayImage(chatBean.getImage(), viewHolder2.iv_image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final class ViewHolderLeftImage {
        public ImageView iv_avatar;
        public ImageView iv_image;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            int position = (int) v.getTag();
            LetterdbModel model = mData.get(position);
            Intent intent = new Intent(mActivity, UserLangActivity.class);
            // For an own message the title is the logged-in user's nickname. For anyone else's it
            // is the model's nickname, and the user id comes from getFromuserid. The type extra is
            // always 1.
            if (model.getIsSelf() == 1) {
                intent.putExtra("userid", model.getUserid());
                intent.putExtra("title", CustomApplication.loginModel.getNickname());
            } else {
                intent.putExtra("userid", model.getFromuserid());
                intent.putExtra("title", model.getNickname());
            }
            intent.putExtra("type", 1);
            mActivity.startActivity(intent);
        } else if (v instanceof ImageView) {
            int position = (int) v.getTag();
            LetterdbModel model = mData.get(position);
            if (model != null) {
                // Switching to state 1 and redrawing before the resend call makes the icon spin at
                // once and stop accepting taps, so a second tap cannot start a second resend of
                // the same row.
                model.setState(1);
                mData.set(position, model);
                notifyDataSetChanged();
                mActivity.resendMessage(model, position);
            }
        }
    }
}
