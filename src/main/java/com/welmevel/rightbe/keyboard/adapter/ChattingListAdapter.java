/*
 * Backs a chat message list with LetterdbModel records in mData, which stays null until the first
 * add or getCurrentCount call. Callers append one message with addData or a batch with
 * addDataList, or replace one with updateData, and each of these refreshes the view through
 * notifyDataSetChanged. getView builds a layout only for type 0 text messages. It shows the user's
 * own messages on the right with a send-state icon, and others on the left with a nickname. It
 * loads a round avatar with Glide, then passes the text to disPlayTextView for emoticon rendering.
 * disPlayLeftImageView and ViewHolderLeftImage handle left-side image rows.
 */
package com.welmevel.rightbe.keyboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.dbmodel.LetterdbModel;
import com.welmevel.rightbe.keyboard.SimpleCommonUtils;
import com.welmevel.rightbe.keyboard.data.ImMsgBean;
import com.welmevel.rightbe.keyboard.utils.ImageLoadUtils;
import com.welmevel.rightbe.letter.holder.TextMsgViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sj.keyboard.utils.imageloader.ImageBase;

public class ChattingListAdapter extends BaseAdapter {
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Null until first written. getCount treats null as zero, while getItem and getView read the
     * list directly and rely on the list view asking only for positions below getCount.
     */
    private List<LetterdbModel> mData;
    /**
     * 构造函数
     *
     * @param activity Activity
     */
    public ChattingListAdapter(Activity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    /**
     * 向item添加数据
     *
     * @param data 消息
     */
    public void addData(LetterdbModel data) {
        // A null message is dropped without a refresh.
        if (data == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<LetterdbModel>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }
    /**
     * 批量向item添加数据
     * @param data 数据源
     */
    public void addDataList(List<LetterdbModel> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<LetterdbModel>();
        }
        // Reverses the caller's list in place before appending, so the caller sees its own list
        // reordered. For example, a batch [m3, m2, m1] is appended as m1, m2, m3 after the
        // existing items.
        Collections.reverse(data);
        for (LetterdbModel s : data) {
            mData.add(s);
        }
        notifyDataSetChanged();
    }


    //更新item的时候，需要使用该方法
    public void updateData(int position, LetterdbModel data) {
        // Positions at or past the end return without a refresh. With 4 messages, position 4 is
        // ignored and position 3 replaces the last one.
        if (mData == null || mData.size() <= position) {
            return;
        }
        mData.set(position, data);
        notifyDataSetChanged();
    }

    /**
     * 获取当前条目数
     * @return int count
     */
    public int getCurrentCount() {
        // Unlike getCount, this also allocates the empty list, so later adds find mData already
        // created.
        if (mData == null) {
            mData = new ArrayList<LetterdbModel>();
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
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
    public View getView(int position, View convertView,ViewGroup parent) {
        LetterdbModel data = mData.get(position);
        View view;
        // 只有类型 0（文本）的消息有布局，其他类型显示空视图
        if (data.getType() != 0) {
            // The blank view has no tag, which is why the instanceof test below refuses it for
            // reuse as a text row.
            view = new View(mActivity);
        }else{
            TextMsgViewHolder holder1 = null;
            // 复用的视图可能是非文本消息的空视图，没有持有者
            if (convertView == null || !(convertView.getTag() instanceof TextMsgViewHolder)) {
                holder1 = new TextMsgViewHolder();
                view = mInflater.inflate(R.layout.text_msg_view, null);
                view.setFocusable(true);
                //right
                holder1.right_avatar = view.findViewById(R.id.text_right_avatar);
                holder1.right_content = view.findViewById(R.id.text_right_content);
                holder1.right_state = view.findViewById(R.id.state_text);
                //left
                holder1.left_avatar = view.findViewById(R.id.text_left_avatar);
                holder1.left_content = view.findViewById(R.id.text_left_content);
                holder1.name = view.findViewById(R.id.text_name);
                view.setTag(holder1);
            } else {
                view = convertView;
                holder1 = (TextMsgViewHolder) view.getTag();
            }

            // An isSelf of 1 puts the message on the right, and any other value takes the left
            // branch. Each branch sets every visibility explicitly, because a recycled row may
            // last have been bound to the other side.
            if(data.getIsSelf()==1){
                //right
                holder1.left_avatar.setVisibility(View.INVISIBLE);
                holder1.left_content.setVisibility(View.INVISIBLE);
                holder1.name.setVisibility(View.INVISIBLE);

                holder1.right_avatar.setVisibility(View.VISIBLE);
                holder1.right_content.setVisibility(View.VISIBLE);
                //先设置头像和消息
                Glide.with(CustomApplication.mContext).load(data.getHeader()).transform(new CircleTransform(CustomApplication.mContext)).dontAnimate().into(holder1.right_avatar);
                // State 0 means sent, 1 means sending, and any other value means failed.
                // clearAnimation in the sent and failed branches stops a spin left over from a
                // recycled row that last showed a sending message.
                if(data.getState()==0){
                    //发送成功，隐藏状态图标
                    holder1.right_state.clearAnimation();
                    holder1.right_state.setVisibility(View.INVISIBLE);
                }else if(data.getState()==1){
                    //发送中，显示状态图标
                    holder1.right_state.setVisibility(View.VISIBLE);
                    holder1.right_state.setImageResource(R.mipmap.sending);
                    //添加动画
                    Animation animation = AnimationUtils.loadAnimation(mActivity,R.anim.roraterepeat);
                    holder1.right_state.startAnimation(animation);
                }else{
                    //发送失败，显示重发图标
                    holder1.right_state.clearAnimation();
                    holder1.right_state.setVisibility(View.VISIBLE);
                    holder1.right_state.setImageResource(R.mipmap.resent);
                }

            }else{
                //left
                holder1.left_avatar.setVisibility(View.VISIBLE);
                holder1.left_content.setVisibility(View.VISIBLE);
                holder1.name.setVisibility(View.VISIBLE);

                holder1.right_avatar.setVisibility(View.INVISIBLE);
                holder1.right_content.setVisibility(View.INVISIBLE);
                holder1.right_state.clearAnimation();
                // GONE rather than INVISIBLE, so on the left-side layout the state icon takes up
                // no space.
                holder1.right_state.setVisibility(View.GONE);
                holder1.name.setText(data.getNickname());
                Glide.with(CustomApplication.mContext).load(data.getHeader()).transform(new CircleTransform(CustomApplication.mContext)).dontAnimate().into(holder1.left_avatar);
            }

            // The text is set last, after the correct side's content view has been made visible.
            disPlayTextView(position, view, holder1, data);
        }
        return view;
    }



    /**
     * 加载文本类型消息
     * @param position
     * @param view
     * @param holder1
     */

    public void disPlayTextView(int position, View view, TextMsgViewHolder holder1,LetterdbModel data) {

        // Uses the same isSelf test as getView, so the text lands in whichever content view
        // getView made visible.
        if(data.getIsSelf() == 1){
            //右边
            SimpleCommonUtils.spannableEmoticonFilter(holder1.right_content, data.getContent());
        }else{
            //左边
            SimpleCommonUtils.spannableEmoticonFilter(holder1.left_content, data.getContent());
        }
    }

    /**
     * 加载图片类型 , 左边图片
     * @param position listview位置
     * @param view 视图
     * @param holder 持有者
     */
    public void disPlayLeftImageView(int position, View view, ViewHolderLeftImage holder,ImMsgBean data) {
        try {
            // The scheme of the image string picks the loader. A file URI is cropped by
            // ImageBase.Scheme.FILE into a path that Glide loads, and any other scheme goes to the
            // ImageLoadUtils instance built with this activity.
            if (ImageBase.Scheme.FILE == ImageBase.Scheme.ofUri(data.getImage())) {
                // 本地文件图片
                String path = ImageBase.Scheme.FILE.crop(data
                        .getImage());
                Glide.with(holder.iv_image.getContext()).load(path).dontAnimate().into(holder.iv_image);
            } else{
                ImageLoadUtils.getInstance(mActivity).displayImage(
                        data.getImage(), holder.iv_image);
            }
        } catch (IOException e) {
            // An IOException is only printed, and the image view keeps whatever it showed before.
            e.printStackTrace();
        }

    }
    /**
     * 点击事件，为图片和文字
     * @param v
     */
    public void onClick(View v) {
        // Only the two text content ids print anything; any other id does nothing.
        switch (v.getId()) {
            case R.id.text_left_content:
                System.out.print("点击了左边的文字\n");
                break;
            case R.id.text_right_content:
                System.out.print("点击了右边\n");
                break;
        }
    }
    /**
     * 长按事件为图片和文字
     * @param v
     */
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.text_left_content:
                System.out.print("长安了左边\n");
                break;
            case R.id.text_right_content:
                System.out.print("长安了右边\n");
                break;
        }
        // Returns true for every view, so the long press is consumed even for ids that match no
        // case.
        return true;
    }

    /*
    * 左边图片的持有者
    * */
    public final class ViewHolderLeftImage {
        public ImageView iv_avatar;
        /**
         * The target that disPlayLeftImageView loads the picture into.
         */
        public ImageView iv_image;
    }




}
