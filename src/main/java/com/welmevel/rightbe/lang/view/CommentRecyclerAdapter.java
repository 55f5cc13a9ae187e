/*
 * Binds a list of comment models into RecyclerView rows and handles the actions each row offers:
 * opening the author's profile, replying, liking, collecting, copying, deleting and reporting.
 * onBindViewHolder fills a row and stores its position as the tag of each clickable view. Each
 * click listener reads that tag back and passes it to a private handler, which looks the model up
 * in the shared list. Like and collect change the model and refresh the row before the request
 * goes out on a new thread, and delete removes the model from the list before its request. The
 * more menu's labels live in the moreList field, which the menu's item listeners read when an item
 * is tapped.
 */
package com.welmevel.rightbe.lang.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pj.core.utilities.ConvertUtility;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the list passed in rather than a copy: delete removes from it, and like and collect
 * change the models taken from it, so the caller's list reflects those actions.
 */
public class CommentRecyclerAdapter extends RecyclerView.Adapter<CommentRecyclerAdapter.ViewHolder> {
    private int opIndex = 0;
    private int shareType = 0;
    private boolean isShareWx = false;
    /**
     * Fetched once in the constructor from the given context and used only by onClickCopy.
     */
    private ClipboardManager myClipboard;
    private List<DryCommentModel> list;
    public Context mContext;
    /**
     * Labels of the current more menu; created on first use, then cleared and refilled on every
     * commentMore call. The menu's item listeners read it when an item is tapped, so it must hold
     * the same labels, in the same order, as the sheet that is showing.
     */
    private List<String> moreList;
    /**
     * Passed on to LangCommentActivity as its id extra; its length also decides in
     * onBindViewHolder whether the reply controls show.
     */
    private String id;
    /**
     * Compared with each comment's user id to mark the time text of the writer's own comments.
     */
    private String writer;
    private int type;
    /**
     * Read only when id is shorter than 32 characters; a value of 1 then hides the reply button.
     */
    private int way;

    /**
     * Needs a non-null context, since the clipboard service is fetched from it at once; the other
     * arguments are stored as given.
     */
    public CommentRecyclerAdapter(Context mContext, List<DryCommentModel> list, String id, String writer, int type, int way) {
        this.mContext = mContext;
        this.list = list;
        this.id = id;
        this.writer = writer;
        this.type = type;
        this.way = way;
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; parent
        // only supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_listview_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        Log.e("TAG", "position=" + position);

        // The position comes from RecyclerView, so the list must still match what the adapter last
        // reported through its notify calls.
        DryCommentModel model = list.get(position);

        // Theme colors are read from AppThemeUtils on every bind, not stored in the holder.
        holder.comment_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        holder.item_gas_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        holder.drycomment_listview_item_header.setClickable(true);
        // The bind position is kept as the view's tag and read back on click, and the handler then
        // fetches the model from the list at that index. A rebind, such as the one
        // notifyDataSetChanged causes in commentDelete, rewrites the tag with the row's new
        // position.
        holder.drycomment_listview_item_header.setTag(position);
        holder.drycomment_listview_item_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentUser(i);
            }
        });

        // The private icon and the name open the same profile as the header, through commentUser.
        holder.drycomment_listview_private_icon.setClickable(true);
        holder.drycomment_listview_private_icon.setTag(position);
        holder.drycomment_listview_private_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentUser(i);
            }
        });

        holder.drycomment_listview_item_name.setClickable(true);
        holder.drycomment_listview_item_name.setTag(position);
        holder.drycomment_listview_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentUser(i);
            }
        });

        // The more button opens the action sheet that commentMore builds for this position.
        holder.drycomment_listview_item_more.setClickable(true);
        holder.drycomment_listview_item_more.setTag(position);
        holder.drycomment_listview_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentMore(i);
            }
        });

        // The reply button passes true to commentReply, while the reply count text below passes
        // false.
        holder.drycomment_listview_item_reply.setBackgroundResource(AppThemeUtils.getInstance().getCommentButtonBackground());
        holder.drycomment_listview_item_reply.setClickable(true);
        holder.drycomment_listview_item_reply.setTag(position);
        holder.drycomment_listview_item_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentReply(i, true);
            }
        });

        holder.reply_text.setText("回复");
        holder.replycount_text.setTag(position);
        // Integer.valueOf throws NumberFormatException when the reply count is not a decimal
        // integer string. For example, "3" shows 查看3条回复 >, and "0" hides the text.
        int replyCount = Integer.valueOf(model.getCcount());
        if (replyCount > 0) {
            holder.replycount_text.setVisibility(View.VISIBLE);
            holder.replycount_text.setText("查看" + replyCount + "条回复 >");
        } else
            holder.replycount_text.setVisibility(View.INVISIBLE);
        holder.replycount_text.setClickable(true);
        holder.replycount_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentReply(i, false);
            }
        });

        // Overrides the count-based visibility set above. An id of 32 or more characters shows
        // both the count text and the reply button whatever the count. A shorter id hides the
        // count text and hides the reply button only when way is 1. INVISIBLE keeps each view's
        // space in the layout.
        if (id.length() >= 32) {
            holder.replycount_text.setVisibility(View.VISIBLE);
            holder.drycomment_listview_item_reply.setVisibility(View.VISIBLE);
        } else {
            holder.replycount_text.setVisibility(View.INVISIBLE);
            if (way == 1)
                holder.drycomment_listview_item_reply.setVisibility(View.INVISIBLE);
            else
                holder.drycomment_listview_item_reply.setVisibility(View.VISIBLE);
        }

        holder.lang_like.setVisibility(View.VISIBLE);
        // Tagged like the other clickable views; the click goes to commentLike, which ignores
        // comments already liked.
        holder.lang_like.setTag(position);
        holder.lang_like.setFocusable(false);
        holder.lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentLike(i);
            }
        });

        // Only the exact string "1" counts as liked; any other value shows the plain icon. equals
        // is called on the flag itself, so a null flag would throw.
        if (model.getIslike().equals("1")) {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            holder.lang_like_text.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        } else {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }

        // A count below 1 shows the label 笔芯 instead of a number; otherwise the count string is
        // shown as stored. For example, "0" shows 笔芯 and "12" shows 12.
        int likeCountInt = ConvertUtility.parseInt(model.getLcount()).intValue();
        if (likeCountInt < 1) {
            holder.lang_like_text.setText("笔芯");
        } else {
            holder.lang_like_text.setText(model.getLcount());
        }

        holder.lang_collect.setVisibility(View.VISIBLE);
        holder.lang_collect.setTag(position);
        holder.lang_collect.setFocusable(false);
        holder.lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag();
                commentCollect(i);
            }
        });

        ImageView img = holder.lang_collect_img;
        TextView txt = holder.lang_collect_text;
        // Follows the same pattern as the like state, but the unselected text uses the fixed
        // defaultSmallFontColor resource rather than a theme color.
        if (model.getIscollect().equals("1")) {
            img.setImageResource(R.drawable.collection_sel);
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        } else {
            img.setImageResource(R.drawable.collection);
            txt.setTextColor(ContextCompat.getColor(mContext, R.color.defaultSmallFontColor));
        }
        int collectCountInt = ConvertUtility.parseInt(model.getCollectcount()).intValue();
        if (collectCountInt < 1) {
            txt.setText("收藏");
        } else {
            txt.setText(model.getCollectcount());
        }

        // Loads the avatar through Glide with CircleTransform; dontAnimate puts the image in place
        // without a transition.
        Glide.with(mContext).load(model.getHeader()).transform(new CircleTransform(mContext)).dontAnimate().into(holder.drycomment_listview_item_header);

        // The private icon shows only when its source is non-empty; INVISIBLE keeps its space so
        // the row layout stays the same.
        if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
            holder.drycomment_listview_private_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(model.getPrivateIcon()).transform(new CircleTransform(mContext)).dontAnimate().into(holder.drycomment_listview_private_icon);
        } else
            holder.drycomment_listview_private_icon.setVisibility(View.INVISIBLE);

        CommonUtils.getDisplayCount(Integer.valueOf(model.getLcount()));

        // Long.valueOf needs the time as a decimal string, or it throws NumberFormatException
        // before the row gets its text.
        String date = "" + DateUtil.getChatDate(Long.valueOf(model.getTime()));
        holder.drycomment_listview_item_time.setText(date);

        // For the writer's own comment, the same date is shown after the 作者 prefix, replacing the
        // text set just above.
        if (writer.equals(model.getUserid()))
            holder.drycomment_listview_item_time.setText("作者" + "  " + "·" + "  " + date);

        holder.drycomment_listview_item_time.setTag(position);
        holder.drycomment_listview_item_time.setFocusable(false);

        holder.drycomment_listview_item_name.setText(model.getNickname());

        holder.drycomment_listview_item_content.setTag(position);
        holder.drycomment_listview_item_content.setText(model.getContent());
        holder.drycomment_listview_item_content.setFocusable(false);

        holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
        holder.drycomment_listview_item_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

    }


    @Override
    public int getItemCount() {
        // Reads the live list, so the count drops as soon as commentDelete removes a model.
        return list.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it finds each child view once per inflated
     * row, so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView drycomment_listview_item_header;
        private ImageView drycomment_listview_private_icon;
        private TextView drycomment_listview_item_name;
        private TextView drycomment_listview_item_time;
        private TextView drycomment_listview_item_content;
        private RelativeLayout drycomment_listview_item_reply;
        private TextView reply_text;
        private TextView replycount_text;
        private FrameLayout drycomment_listview_item_more;
        private RelativeLayout lang_like;
        private ImageView lang_like_img;
        private TextView lang_like_text;
        private RelativeLayout lang_collect;
        private ImageView lang_collect_img;
        private TextView lang_collect_text;
        private RelativeLayout comment_layout;
        private LinearLayout item_gas_line;

        /**
         * Every id must exist in comment_listview_item: findViewById returns null for a missing
         * id, and the bind that uses that field would then throw.
         */
        public ViewHolder(View v) {
            super(v);

            drycomment_listview_item_header = (ImageView) v.findViewById(R.id.drycomment_listview_item_header);
            drycomment_listview_private_icon = (ImageView) v.findViewById(R.id.drycomment_listview_private_icon);
            drycomment_listview_item_name = (TextView) v.findViewById(R.id.drycomment_listview_item_name);
            drycomment_listview_item_time = (TextView) v.findViewById(R.id.drycomment_listview_item_time);
            drycomment_listview_item_content = (TextView) v.findViewById(R.id.drycomment_listview_item_content);
            drycomment_listview_item_reply = (RelativeLayout) v.findViewById(R.id.drycomment_listview_item_reply);
            reply_text = (TextView) v.findViewById(R.id.reply_text);
            replycount_text = (TextView) v.findViewById(R.id.replycount_text);
            drycomment_listview_item_more = (FrameLayout) v.findViewById(R.id.drycomment_listview_item_more);
            lang_like = (RelativeLayout) v.findViewById(R.id.lang_like);
            lang_like_img = (ImageView) v.findViewById(R.id.lang_like_img);
            lang_like_text = (TextView) v.findViewById(R.id.lang_like_text);
            lang_collect = (RelativeLayout) v.findViewById(R.id.lang_collect);
            lang_collect_img = (ImageView) v.findViewById(R.id.lang_collect_img);
            lang_collect_text = (TextView) v.findViewById(R.id.lang_collect_text);
            comment_layout = (RelativeLayout) v.findViewById(R.id.comment_layout);
            item_gas_line = (LinearLayout) v.findViewById(R.id.item_gas_line);
        }


    }

    /**
     * 评论用户
     */
    private void commentUser(int index) {
        if (null == list || list.size() == 0)
            return;

        DryCommentModel model = list.get(index);

        // Opens the profile screen for the comment's author, passing type 1 and using the nickname
        // as the title.
        Intent intent = new Intent(mContext, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        mContext.startActivity(intent);

    }


    /**
     * 评论更多处理
     */
    private void commentMore(int index) {
        if (null == list || list.size() == 0)
            return;

        // Created on first use and then reused, so listeners from an older sheet would read the
        // labels of the latest call.
        if (moreList == null)
            moreList = new ArrayList<String>();

        DryCommentModel model = list.get(index);

        shareType = 0;
        opIndex = index;

        // Builds the labels in a fixed order. Like and collect appear only while their flags are
        // "0", and delete only for the logged-in author. For example, a comment by another user
        // that is not yet liked but already collected gives 回复, 笔芯, 复制, 举报.
        moreList.clear();
        moreList.add("回复");
        if (model.getIslike().equals("0")) {
            moreList.add("笔芯");
        }
        if (model.getIscollect().equals("0")) {
            moreList.add("收藏");
        }
        moreList.add("复制");
        // isLogin is checked first, so loginModel is read only while a user is logged in.
        if (CommonUtils.isLogin() && CustomApplication.loginModel.getUid().equals(model.getUserid())) {
            moreList.add("删除");
        }
        moreList.add("举报");

        ActionSheetDialog op = new ActionSheetDialog(mContext).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);

        // Adds one sheet item per label, each with its own listener; the listener finds its label
        // again through the item number it receives, not through the loop variable s.
        for (String s : moreList) {
            op.addSheetItem(s, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Item numbers are taken as 1-based, and anything 0 or below is
                            // ignored. Number n maps to moreList entry n - 1, so in the example
                            // above item 2 is 笔芯 and calls commentLike. index and model are the
                            // ones captured when the sheet was built.
                            if (which > 0) {
                                String s = moreList.get(which - 1);
                                if (s.equals("回复")) {
                                    commentReply(index, true);
                                } else if (s.equals("笔芯")) {
                                    commentLike(index);
                                } else if (s.equals("收藏")) {
                                    commentCollect(index);
                                } else if (s.equals("删除")) {
                                    // Delete asks for confirmation first; only the positive button
                                    // calls commentDelete, and both buttons dismiss the dialog.
                                    CustomDialog.Builder dBuilder = new CustomDialog.
                                            Builder(mContext);
                                    dBuilder.setTitle("温馨提示");
                                    dBuilder.setMessage("确定要删除？");
                                    dBuilder.setPositiveButton("确定",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                    commentDelete(index);
                                                }
                                            });
                                    dBuilder.setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dBuilder.create().show();


                                } else if (s.equals("复制")) {
                                    onClickCopy(model.getContent());
                                } else if (s.equals("举报")) {
                                    // Reports the comment by its comment id with report type 6;
                                    // report sends a logged-out user to the login screen.
                                    report(model.getCommentid(), 6);
                                }
                            }
                        }
                    }); //底部动作表选择
        }
        op.show();

    }

    /**
     * 评论点赞处理
     */
    private void commentLike(final int index) {

        if (null == list || list.size() == 0)
            return;

        // When no one is logged in, it opens LoginActivity and changes nothing.
        if (!CommonUtils.isLogin()) { //必须要登录才可以点赞
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }

        final DryCommentModel model = list.get(index);

        //判断是否为空
        if (CommonUtils.isEmpty(model.getCommentid()))
            return;

        //判断是否为点赞
        if (model.getIslike().equals("1"))
            return;

        //界面提前显示 点赞数字+1
        model.setLcount("" + (Integer.valueOf(model.getLcount())
                + 1));
        // Together with the count raised just above, this marks the like locally before any
        // request is sent. For example, "4" becomes "5". A second tap then stops at the earlier
        // check on "1".
        model.setIslike("1");
        list.set(index, model);
        // Rebinds only this row, so the new icon and count show at once.
        notifyItemChanged(index);

        // The request runs on a new thread. Both callbacks are empty, so the raised count stays as
        // it is whatever the server answers.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> params = new HashMap<>();
                params.put("token", CustomApplication.loginModel.getToken());
                // The comment id goes under the key id here, while commentCollect sends it as
                // sourceid along with type 3.
                params.put("id", model.getCommentid());

                HttpsUtils.miniAppDo(params, "weishu/theme/comment/like.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onError(String ex) {

                    }
                });
            }
        }.start();


    }

    /**
     * 评论点击收藏处理
     */
    private void commentCollect(final int index) {

        if (null == list || list.size() == 0)
            return;

        if (!CommonUtils.isLogin()) { //必须要登录才可以收藏
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }

        final DryCommentModel model = list.get(index);

        //判断是否为空
        if (CommonUtils.isEmpty(model.getCommentid()))
            return;

        // A comment already collected is left unchanged, so repeat taps send nothing.
        if (model.getIscollect().equals("1"))
            return;

        //界面提前显示 收藏数字+1
        model.setIscollect("1");
        // Raised locally, as the like count is. Integer.valueOf throws when the stored count is
        // not numeric. For example, "0" becomes "1".
        model.setCollectcount("" + (Integer.valueOf(model.getCollectcount()) + 1));

        // Redraws this row so the collected icon, color and new count show.
        notifyItemChanged(index);

        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> params = new HashMap<>();
                params.put("token", CustomApplication.loginModel.getToken());
                params.put("sourceid", model.getCommentid());
                params.put("type", "3");

                HttpsUtils.miniAppDo(params, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Only success is logged; the local change stays either way.
                        Log.e("TAG", "收藏结果：" + response);
                    }

                    @Override
                    public void onError(String ex) {

                    }
                });
            }
        }.start();


    }

    /**
     * 评论删除处理
     */
    private void commentDelete(final int index) {

        if (null == list || list.size() == 0)
            return;

        if (!CommonUtils.isLogin()) { //必须要登录才可以删除
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }

        final DryCommentModel model = list.get(index);

        //判断是否为空
        if (CommonUtils.isEmpty(model.getCommentid()))
            return;

        HashMap<String, String> params = new HashMap<>();
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", model.getCommentid());
        params.put("type", "0");
        // The model is removed as an object, not by index, before the request is sent.
        // notifyDataSetChanged then rebinds every row, so the position tags of later rows shift
        // down by one.
        list.remove(model);
        notifyDataSetChanged();
        // Unlike the like and collect requests, this call is made on the calling thread, with no
        // new Thread around it.
        HttpsUtils.miniAppDo(params, "weishu/theme/comment/delete.do", new HttpCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("TAG", "删除结果：" + response);
            }

            @Override
            public void onError(String ex) {

            }
        });
    }

    /**
     * 评论回复处理
     */
    private void commentReply(int index, boolean isReply) {
        if (null == list || list.size() == 0)
            return;

        DryCommentModel model = list.get(index);

        //判断是否为空
        if (CommonUtils.isEmpty(model.getCommentid()))
            return;

        // Passes the adapter's id, the whole model serialized under the key DryCommentModel, and
        // isReply. The reply button and the menu send true, and the reply count text sends false.
        Intent intent = new Intent(mContext, LangCommentActivity.class);
        intent.putExtra("id", id + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("DryCommentModel",model);
        intent.putExtras(bundle);
        intent.putExtra("isReply", isReply);
        intent.putExtra("type", 1);

        mContext.startActivity(intent);
    }


    /**
     * 举报
     */
    private void report(String id, int type) {
        // Inside this method, id and type are the parameters, not the adapter fields of the same
        // names.
        if (!CommonUtils.isLogin()) {  //必须要登录
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }


    //复制内容
    private void onClickCopy(String text) {
        // Any exception is caught and dropped, so a copy that fails shows no toast.
        try {
            //创建一个新的文本clip对象
            ClipData myClip = ClipData.newPlainText("text", text);
            //把clip对象放在剪切板中
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(mContext, "内容已复制~", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {

        }
    }


}
