/*
 * Shows a list of DryCommentModel comments in a RecyclerView and turns taps on each row into
 * navigation, dialogs and server requests. onBindViewHolder fills a row from its model and stores
 * the adapter position as the tag of each clickable view. Each click listener reads that tag back
 * and passes it to a private handler: commentUser, commentMore, commentReply, commentLike or
 * commentCollect. The like, collect and delete handlers change the shared list and redraw first,
 * then send their request through HttpsUtils.miniAppDo. commentMore builds a bottom action sheet
 * whose entries depend on the row's state and on the logged-in user, and routes each choice back
 * to the same handlers.
 */
package com.welmevel.rightbe.wzt.view;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WZTCommentRecyclerAdapter extends RecyclerView.Adapter<WZTCommentRecyclerAdapter.ViewHolder> {
    /**
     * Used for image loading, starting activities, dialogs and toasts. startActivity is called on
     * it with no FLAG_ACTIVITY_NEW_TASK, so it needs to be an Activity context rather than the
     * application context.
     */
    public Context mContext;
    /**
     * This is the caller's list object, not a copy. commentDelete removes entries from it and
     * commentLike writes entries back, so the caller sees those changes. It must be non-null,
     * because getItemCount reads its size with no check.
     */
    private List<DryCommentModel> list;
    /**
     * Passed on to the reply screen as the string extra "id" in commentReply.
     */
    private long id;
    /**
     * User id compared with each comment's userid, both to tag author rows and to allow deletion
     * in commentMore. It must be non-null, because onBindViewHolder calls writer.equals on every
     * bind.
     */
    private String writer;
    private ClipboardManager myClipboard;

    /**
     * Labels of the sheet most recently built by commentMore. It is cleared and refilled each
     * time, and the sheet listeners index into it when tapped.
     */
    private List<String> moreList;
    private int opIndex = 0;
    private int shareType = 0;
    private boolean isShareWx = false;

    public WZTCommentRecyclerAdapter(Context context, List<DryCommentModel> list, long id, String writer) {
        this.mContext = context;
        this.list = list;
        this.id = id;
        this.writer = writer;
        // The clipboard service is looked up once here, and every copy action in onClickCopy
        // reuses it.
        myClipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public WZTCommentRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout and viewType is ignored. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_listview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WZTCommentRecyclerAdapter.ViewHolder holder, int position) {
        Log.e("TAG", "position="+position);
        // The same position is stored as a tag on the clickable views below, so the listeners can
        // find this model again when tapped.
        final DryCommentModel model = list.get(position);

        holder.comment_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        holder.item_gas_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        // 头像
        holder.drycomment_listview_item_header.setClickable(true);
        // Each bind overwrites the tag with the current position, so a recycled view always points
        // at the row it now shows. The listener itself is a fresh object on every bind.
        holder.drycomment_listview_item_header.setTag(position);
        holder.drycomment_listview_item_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                commentUser(p);
            }
        });

        // 私密图标
        holder.drycomment_listview_private_icon.setClickable(true);
        // The private icon opens the same user page as the avatar and the nickname.
        holder.drycomment_listview_private_icon.setTag(position);
        holder.drycomment_listview_private_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                commentUser(p);
            }
        });

        // 昵称
        holder.drycomment_listview_item_name.setClickable(true);
        holder.drycomment_listview_item_name.setTag(position);
        holder.drycomment_listview_item_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                commentUser(p);
            }
        });

        // 更多
        holder.drycomment_listview_item_more.setClickable(true);
        holder.drycomment_listview_item_more.setTag(position);
        holder.drycomment_listview_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = (Integer) v.getTag();
                commentMore(p);
            }
        });

        //回复
        holder.drycomment_listview_item_reply.setBackgroundResource(AppThemeUtils.getInstance().getCommentButtonBackground());
        holder.drycomment_listview_item_reply.setClickable(true);
        holder.drycomment_listview_item_reply.setTag(position);
        holder.drycomment_listview_item_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                commentReply(position, true);
            }
        });
        holder.reply_text.setText("回复");

        holder.replycount_text.setTag(position);
        // The reply count arrives as a string. For example, ccount "3" shows the link with 3 in
        // its text, while "0" hides it. INVISIBLE rather than GONE keeps the link's space, so the
        // row layout does not shift.
        int rcount = Integer.valueOf(model.getCcount());
        if (rcount > 0) {
            holder.replycount_text.setVisibility(View.VISIBLE);
            holder.replycount_text.setText("查看"+rcount+"条回复 >");
        } else {
            holder.replycount_text.setVisibility(View.INVISIBLE);
        }
        holder.replycount_text.setClickable(true);
        // The link passes isReply false. The reply button above passes true for the same screen.
        holder.replycount_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                commentReply(position, false);
            }
        });

        // 笔芯
        holder.lang_like.setVisibility(View.VISIBLE);
        holder.lang_like.setTag(position);
        holder.lang_like.setFocusable(false);
        holder.lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                commentLike(position);
            }
        });
        // Only the exact flag "1" is drawn as liked; any other value gets the plain icon and the
        // theme's small text color.
        if (model.getIslike().equals("1")) {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            holder.lang_like_text.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        } else {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        // For example, lcount "0" shows the placeholder label, while "12" shows the string "12"
        // exactly as received.
        if (ConvertUtility.parseInt(model.getLcount()) < 1) {
            holder.lang_like_text.setText("笔芯");
        } else {
            holder.lang_like_text.setText(model.getLcount());
        }

        // 收藏
        holder.lang_collect.setVisibility(View.VISIBLE);
        holder.lang_collect.setTag(position);
        holder.lang_collect.setFocusable(false);
        holder.lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                commentCollect(position);
            }
        });
        ImageView imgCollection = holder.lang_collect_img;
        TextView txtCollectCount = holder.lang_collect_text;
        // Collect state follows the same rule as like: only "1" gets the selected icon and the
        // green text.
        if (model.getIscollect().equals("1")) {
            imgCollection.setImageResource(R.drawable.collection_sel);
            txtCollectCount.setTextColor(ContextCompat.getColor(mContext, R.color.lightGreenColor));
        } else {
            imgCollection.setImageResource(R.drawable.collection);
            txtCollectCount.setTextColor(ContextCompat.getColor(mContext, R.color.defaultSmallFontColor));
        }
        // For example, collectcount "0" shows the label and "7" shows "7".
        if (ConvertUtility.parseInt(model.getCollectcount()) < 1) {
            txtCollectCount.setText("收藏");
        } else {
            txtCollectCount.setText(model.getCollectcount());
        }

        // The avatar is reloaded on every bind and cropped to a circle. dontAnimate turns off
        // Glide's transition, so a recycled row does not fade its image in again.
        Glide.with(mContext).load(model.getHeader()).transform(new CircleTransform(mContext)).dontAnimate().into(holder.drycomment_listview_item_header);

        // The private icon is shown only when the model carries a non-empty value. INVISIBLE keeps
        // its space in the layout.
        if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
            holder.drycomment_listview_private_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(model.getPrivateIcon()).transform(new CircleTransform(mContext)).dontAnimate().into(holder.drycomment_listview_private_icon);
        } else {
            holder.drycomment_listview_private_icon.setVisibility(View.INVISIBLE);
        }

        CommonUtils.getDisplayCount(ConvertUtility.parseInt(model.getLcount()));
        // The time string is parsed as a long and formatted by DateUtil.getChatDate.
        String time = "" + DateUtil.getChatDate(Long.valueOf(model.getTime()));
        holder.drycomment_listview_item_time.setText(time);

        // When the comment's author is the writer, the time line gets the author prefix instead of
        // the bare time.
        if (writer.equals(model.getUserid())) {
            holder.drycomment_listview_item_time.setText("作者  ·  " + time);
        }

        holder.drycomment_listview_item_time.setTag(position);
        holder.drycomment_listview_item_time.setFocusable(false);
        holder.drycomment_listview_item_name.setText(model.getNickname());

        holder.drycomment_listview_item_content.setTag(position);
        holder.drycomment_listview_item_content.setText(model.getContent());
        holder.drycomment_listview_item_content.setFocusable(false);

        // The default name color is set first and then replaced by the member color when a member
        // icon is present. Setting it every time matters because recycled rows keep the last
        // color.
        holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
        if (!CommonUtils.isEmpty(model.getMemberIcon())) {
            holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        holder.drycomment_listview_item_content.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        if (!CommonUtils.isEmpty(model.getMemberIcon())) {
            holder.drycomment_listview_item_name.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());

            // 会员图标
            holder.lang_member_icon.setVisibility(View.VISIBLE);
            // The member icon load is wrapped so that an exception thrown here is reported through
            // LangPublishActivity.uploadError and does not end the bind.
            // DiskCacheStrategy.RESOURCE caches the decoded image.
            if (mContext != null) {
                try {
                    Glide.with(mContext).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(holder.lang_member_icon);
                } catch (Exception ex) {
                    LangPublishActivity.uploadError("微纸条评论列表加载图片报错：" + ex.getLocalizedMessage());
                }
            }
        } else {
            holder.lang_member_icon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One row for each model in the shared list.
        return list.size();
    }

    /**
     * Opens the comment author's page with the extras userid, type 1 and the nickname as title. It
     * does nothing when the list is empty.
     */
    private void commentUser(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        DryCommentModel model = list.get(position);

        Intent intent = new Intent(mContext, UserLangActivity.class);
        intent.putExtra("userid", model.getUserid());
        intent.putExtra("type", 1);
        intent.putExtra("title", model.getNickname());
        mContext.startActivity(intent);
    }

    /**
     * 底部弹出列表
     */
    private void commentMore(final int index) {
        // An example sheet for a comment that is liked but not collected, viewed by someone who is
        // neither its author nor the writer: reply, collect, copy, report.
        if (list == null || list.size() == 0) {
            return;
        }
        if (moreList == null) {
            moreList = new ArrayList<String>();
        }
        final DryCommentModel model = list.get(index);
        // The entry point is shown here rather than on the row because the sheet's entries change
        // with the comment's state.
        shareType = 0;
        opIndex = index;
        moreList.clear();
        moreList.add("回复");

        // Like and collect appear in the sheet only when their flag is "0". Undoing either one
        // goes through the row buttons, which toggle.
        if (model.getIslike().equals("0")) {
            moreList.add("笔芯");
        }

        if (model.getIscollect().equals("0")) {
            moreList.add("收藏");
        }

        moreList.add("复制");

        // Delete is offered only to a logged-in user whose uid matches either the comment's author
        // or the writer.
        if (CommonUtils.isLogin() && (CustomApplication.loginModel.getUid().equals(model.getUserid()) || CustomApplication.loginModel.getUid().equals(writer))) {
            moreList.add("删除");
        }

        moreList.add("举报");
        // setCancelable(false) together with setCanceledOnTouchOutside(true) means the sheet
        // closes on an outside touch.
        ActionSheetDialog sheetDialog = new ActionSheetDialog(mContext).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
        for (String str : moreList) {
            // Every item gets an identical listener, and the choice is decided by the label found
            // at the tapped position.
            sheetDialog.addSheetItem(str, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // The sheet numbers its items from 1, hence which - 1. In the example above,
                    // which 3 reads index 2 and copies the text. A value of 0 or less is ignored.
                    if (which > 0) {
                        String name = moreList.get(which - 1);
                        if (name.equals("回复")) {
                            commentReply(index, true);
                        } else if (name.equals("笔芯")) {
                            commentLike(index);
                        } else if (name.equals("收藏")) {
                            commentCollect(index);
                        } else if (name.equals("删除")) {
                            // Deletion needs a second confirmation. Only the positive button
                            // reaches commentDelete.
                            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                            builder.setTitle("温馨提示");
                            builder.setMessage("确定要删除？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    commentDelete(index);
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else if (name.equals("复制")) {
                            onClickCopy(model.getContent());
                        } else if (name.equals("举报")) {
                            // Reports the comment by its commentid with report type 6.
                            report(model.getCommentid(), 6);
                        }
                    }
                }
            });
        }
        sheetDialog.show();
    }

    /**
     * Toggles the like on one comment. It needs a logged-in user and a non-empty commentid, and
     * sends the user to LoginActivity when no one is logged in.
     */
    private void commentLike(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        final DryCommentModel model = list.get(position);
        if (CommonUtils.isEmpty(model.getCommentid())) {
            return;
        }

        // Optimistic toggle: the local model and row change first, and the request follows on a
        // background thread. A count that is not a number is read as 0.
        int likeCount = ConvertUtility.parseInt(model.getLcount());
        // For example, islike "1" with lcount "4" becomes "0" and "3", and islike "0" with "4"
        // becomes "1" and "5". Unliking never takes the count below 0.
        if (model.getIslike().equals("1")) {
            if (likeCount > 0) {
                likeCount--;
            }
            model.setIslike("0");
        } else {
            likeCount++;
            model.setIslike("1");
        }
        model.setLcount(likeCount + "");
        // The same object is stored back at its position. notifyItemChanged then rebinds only that
        // row, which redraws the icon and the count.
        this.list.set(position, model);
        notifyItemChanged(position);

        // The request runs on a new thread. Both callbacks are empty, so the row keeps its toggled
        // state whatever the server answers.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Map<String, String> map = new HashMap<>();
                // The token comes from CustomApplication.loginModel, which the isLogin check above
                // guards.
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", model.getCommentid());
                HttpsUtils.miniAppDo(map, "weishu/theme/comment/like.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        }.start();
    }

    /**
     * Toggles the collection flag the same way commentLike toggles the like: login check,
     * commentid check, local change, redraw, then a request on a new thread.
     */
    private void commentCollect(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        final DryCommentModel model = list.get(position);
        if (CommonUtils.isEmpty(model.getCommentid())) {
            return;
        }
        // For example, iscollect "1" with collectcount "5" becomes "0" and "4"; otherwise it
        // becomes "1" and "6".
        if (model.getIscollect().equals("1")) {
            model.setIscollect("0");
            model.setCollectcount(""+(Integer.valueOf(model.getCollectcount()) - 1));
        } else {
            model.setIscollect("1");
            model.setCollectcount(""+(Integer.valueOf(model.getCollectcount()) + 1));
        }
        // The model is changed in place, so redrawing this row is enough without a list.set.
        notifyItemChanged(position);
        new Thread() {
            @Override
            public void run() {
                super.run();
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("sourceid", model.getCommentid());
                // The collection request sends the comment as sourceid with type "3" to a
                // different path than the like request. Only a successful result is logged.
                map.put("type", "3");
                HttpsUtils.miniAppDo(map, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("TAG", "收藏结果：" + result);
                    }

                    @Override
                    public void onError(String error) {

                    }
                });
            }
        }.start();
    }

    /**
     * Reached only from the confirmation dialog in commentMore, after its login and ownership
     * checks.
     */
    private void commentDelete(int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        final DryCommentModel model = list.get(position);
        if (CommonUtils.isEmpty(model.getCommentid())) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("id", model.getCommentid());
        map.put("type", "0");
        // The row is removed before the request is sent. notifyDataSetChanged rebinds every row,
        // so each later row's position tags shift down. For example, after deleting row 2 of 5,
        // the row that was 3 gets tag 2.
        this.list.remove(model);
        notifyDataSetChanged();
        // Unlike like and collect, this call is made directly on the calling thread with no new
        // Thread. Only a successful result is logged.
        HttpsUtils.miniAppDo(map, "weishu/theme/comment/delete.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "删除结果：" + result);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Opens the comment screen. isReply is true from the reply button and the sheet, and false
     * from the reply-count link. It does nothing for an empty list or a comment without a
     * commentid.
     */
    private void commentReply(int position, boolean isReply) {
        if (list == null || list.size() == 0) {
            return;
        }
        final DryCommentModel model = list.get(position);
        if (CommonUtils.isEmpty(model.getCommentid())) {
            return;
        }
        Intent intent = new Intent(mContext, LangCommentActivity.class);
        intent.putExtra("id", "" + id);
        Bundle bundle = new Bundle();
        // The whole model travels under the key "DryCommentModel". putSerializable requires
        // DryCommentModel to be Serializable.
        bundle.putSerializable("DryCommentModel", model);
        intent.putExtras(bundle);
        intent.putExtra("isReply", isReply);
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    /**
     * Needs a logged-in user. Otherwise it opens LoginActivity, and the report screen is not
     * shown.
     */
    private void report(String id, int newType) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        Intent intent = new Intent(mContext, ReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", newType);
        mContext.startActivity(intent);
    }

    /**
     * Copies the comment text as plain text with the label "text". Any exception is swallowed, in
     * which case the confirmation toast is not shown.
     */
    private void onClickCopy(String content) {
        try {
            ClipData myClip;
            String text = content;
            myClip = ClipData.newPlainText("text", text);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(mContext, "内容已复制~", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
        }
    }

    /**
     * Looks up each row view once when the row is inflated, so binding never has to call
     * findViewById.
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

        private ImageView lang_member_icon; // 会员图标

        public ViewHolder(View itemView) {
            super(itemView);
            drycomment_listview_item_header = (ImageView) itemView.findViewById(R.id.drycomment_listview_item_header);
            drycomment_listview_private_icon = (ImageView) itemView.findViewById(R.id.drycomment_listview_private_icon);
            drycomment_listview_item_name = (TextView) itemView.findViewById(R.id.drycomment_listview_item_name);
            drycomment_listview_item_time = (TextView) itemView.findViewById(R.id.drycomment_listview_item_time);
            drycomment_listview_item_content = (TextView) itemView.findViewById(R.id.drycomment_listview_item_content);

            drycomment_listview_item_reply = (RelativeLayout) itemView.findViewById(R.id.drycomment_listview_item_reply);
            reply_text = (TextView) itemView.findViewById(R.id.reply_text);
            replycount_text = (TextView) itemView.findViewById(R.id.replycount_text);

            drycomment_listview_item_more = (FrameLayout) itemView.findViewById(R.id.drycomment_listview_item_more);

            lang_like = (RelativeLayout) itemView.findViewById(R.id.lang_like);
            lang_like_img = (ImageView) itemView.findViewById(R.id.lang_like_img);
            lang_like_text = (TextView) itemView.findViewById(R.id.lang_like_text);

            lang_collect = (RelativeLayout) itemView.findViewById(R.id.lang_collect);
            lang_collect_img = (ImageView) itemView.findViewById(R.id.lang_collect_img);
            lang_collect_text = (TextView) itemView.findViewById(R.id.lang_collect_text);

            comment_layout = (RelativeLayout) itemView.findViewById(R.id.comment_layout);
            item_gas_line = (LinearLayout) itemView.findViewById(R.id.item_gas_line);
            lang_member_icon = (ImageView) itemView.findViewById(R.id.lang_member_icon);
        }
    }
}
