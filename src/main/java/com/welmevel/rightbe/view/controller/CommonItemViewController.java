/*
 * Fills one comment row from a DryCommentModel: avatar, nickname, time, content,
 * reply/like/collect counts and the current theme colours. Each clickable child gets the row
 * position as its tag and a listener that forwards that position to an EventDispatcher. setModel
 * rewrites every view and listener on each call, so a binding can be filled again for a different
 * model and position without leftover state.
 */
package com.welmevel.rightbe.view.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pj.core.utilities.ConvertUtility;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.bindings.CommonItemBinding;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;

/**
 * The generic arguments fix setModel's parameters: the model is a DryCommentModel, the buffer is
 * the row position and the action is an EventDispatcher.
 */
public class CommonItemViewController extends BindingViewController<CommonItemBinding, DryCommentModel, Integer, CommonItemViewController.EventDispatcher> {
    public CommonItemViewController(View root) {
        super(root);
    }

    public CommonItemViewController(CommonItemBinding view) {
        super(view);
    }

    public CommonItemViewController(Context context, int layoutId, ViewGroup parent) {
        super(context, layoutId, parent);
    }

    /**
     * Nothing is prepared once per binding; all wiring is repeated in setModel.
     */
    @Override
    protected void onBind(CommonItemBinding view) {

    }

    @Override
    public void setModel(final DryCommentModel model, Integer position, final EventDispatcher eventDispatcher) {
        CommonItemBinding binding = this.getBinding();
        final Context context = binding.getRoot().getContext();
        ImageView drycommentListviewItemHeader = binding.drycommentListviewItemHeader;
        ImageView drycommentListviewPrivateIcon = binding.drycommentListviewPrivateIcon;
        TextView drycommentListviewItemTime = binding.drycommentListviewItemTime;
        TextView drycommentListviewItemName = binding.drycommentListviewItemName;
        TextView drycommentListviewItemContent = binding.drycommentListviewItemContent;
        RelativeLayout commentListviewItemLayout = binding.commentListviewItemLayout;
        LinearLayout drycommentListviewItemHeaderLayout = binding.drycommentListviewItemHeaderLayout;
        LinearLayout itemGasLine = binding.itemGasLine;
        drycommentListviewItemHeaderLayout.setClickable(true);
        // The position is read back from the tag when the click happens, so the dispatcher gets
        // the position from the latest setModel call.
        drycommentListviewItemHeaderLayout.setTag(position);
        drycommentListviewItemHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer Position = (Integer) v.getTag();
                // With a null dispatcher the views stay clickable but clicks are ignored.
                if (eventDispatcher != null) {
                    eventDispatcher.onComment(Position);
                }
            }
        });
        drycommentListviewItemName.setClickable(true);
        drycommentListviewItemName.setTag(position);
        // Tapping the nickname does the same as tapping the header area: both report onComment.
        drycommentListviewItemName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer Position = (Integer) v.getTag();
                if (eventDispatcher != null) {
                    eventDispatcher.onComment(Position);
                }
            }
        });
        //更多事件
        View drycommentListviewItemMore = binding.drycommentListviewItemMore;
        drycommentListviewItemMore.setClickable(true);
        drycommentListviewItemMore.setTag(position);
        // Reports onMoreAction with the row position.
        drycommentListviewItemMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer Position = (Integer) v.getTag();
                if (eventDispatcher != null) {
                    eventDispatcher.onMoreAction(Position);
                }
            }
        });
        //回复事件
        RelativeLayout drycommentListviewItemReply = binding.drycommentListviewItemReply;
        drycommentListviewItemReply.setClickable(true);
        drycommentListviewItemReply.setTag(position);
        // Reports onReplay with the row position.
        drycommentListviewItemReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer Position = (Integer) v.getTag();
                if (eventDispatcher != null) {
                    eventDispatcher.onReplay(Position);
                }
            }
        });
        //回复数
        TextView replyText = binding.replyText;
        int replyCounts = ConvertUtility.parseInt(model.getCcount());
        // Counts above 999 are shown in thousands as a float, e.g. 1500 → 1500f/1000f = 1.5 →
        // "1.5k回复", and 1000 → "1.0k回复"; counts from 1 to 999 show the plain number, and 0 or less
        // shows the label alone.
        if (replyCounts > 999) {
            replyText.setText((float) replyCounts / (float) 1000 + "k回复");
        } else if (replyCounts > 0) {
            replyText.setText(replyCounts + "回复");
        } else {
            replyText.setText("回复");
        }
        //点赞控件
        View langLike = binding.langLike;
        langLike.setVisibility(View.VISIBLE);
        langLike.setTag(position);
        langLike.setFocusable(false);
        // Reports onActionLike with the row position.
        langLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer Position = (Integer) v.getTag();
                if (eventDispatcher != null) {
                    eventDispatcher.onActionLike(Position);
                }
            }
        });
        ImageView langLikeImg = binding.langLikeImg;
        TextView langLikeText = binding.langLikeText;
        // Only the exact string "1" counts as liked; any other value gets the plain icon and the
        // small-text colour.
        if (model.getIslike().equals("1")) {
            langLikeImg.setImageResource(R.drawable.workgroup_img_like_sel);
            langLikeText.setTextColor(ContextCompat.getColor(context, R.color.lightGreenColor));
        } else {
            langLikeImg.setImageResource(R.drawable.workgroup_img_like);
            langLikeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        // A count below 1 shows the "笔芯" label; otherwise the model's raw count string is shown,
        // not the parsed number.
        if (ConvertUtility.parseInt(model.getLcount()) < 1) {
            langLikeText.setText("笔芯");
        } else {
            langLikeText.setText(model.getLcount());
        }
        //收藏控件
        View langCollect = binding.langCollect;
        langCollect.setVisibility(View.VISIBLE);
        langCollect.setTag(position);
        langCollect.setFocusable(false);
        // Reports onActionCollect with the row position.
        langCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer Position = (Integer) v.getTag();
                if (eventDispatcher != null) {
                    eventDispatcher.onActionCollect(Position);
                }
            }
        });
        ImageView langCollectImg = binding.langCollectImg;
        TextView langCollectText = binding.langCollectText;
        // Same rule as for likes: only "1" marks the row as collected.
        if (model.getIscollect().equals("1")) {
            langCollectImg.setImageResource(R.drawable.collection_sel);
            langCollectText.setTextColor(ContextCompat.getColor(context, R.color.lightGreenColor));
        } else {
            langCollectImg.setImageResource(R.drawable.collection);
            langCollectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        // A count below 1 shows the "收藏" label instead of the number.
        if (ConvertUtility.parseInt(model.getCollectcount()) < 1) {
            langCollectText.setText("收藏");
        } else {
            langCollectText.setText(model.getCollectcount());
        }
        //头像		格式：文件地址
        Glide.with(context).load(model.getHeader()).transform(new CircleTransform(context)).dontAnimate().into(drycommentListviewItemHeader);
        if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
            drycommentListviewPrivateIcon.setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getPrivateIcon()).transform(new CircleTransform(context)).dontAnimate().into(drycommentListviewPrivateIcon);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift
            // between rows with and without it.
            drycommentListviewPrivateIcon.setVisibility(View.INVISIBLE);
        }
        //时间		建议格式：日期或日期时间
        CommonUtils.getDisplayCount(ConvertUtility.parseInt(model.getLcount()));
        // Long.valueOf throws NumberFormatException if the time string is not a decimal long.
        drycommentListviewItemTime.setText("" + DateUtil.getChatDate(Long.valueOf(model.getTime())));
        drycommentListviewItemTime.setTag(position);
        drycommentListviewItemTime.setFocusable(false);

        //昵称
        drycommentListviewItemName.setText(model.getNickname());
        //内容
        drycommentListviewItemContent.setTag(position);
        drycommentListviewItemContent.setText(model.getContent());
        drycommentListviewItemContent.setFocusable(false);
        //皮肤样式
        commentListviewItemLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        itemGasLine.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        // The default nickname colour is set first and then overridden when the model has a member
        // icon; reversing these lines would lose that override.
        drycommentListviewItemName.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
        if (!CommonUtils.isEmpty(model.getMemberIcon())) {
            drycommentListviewItemName.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        drycommentListviewItemContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        drycommentListviewItemReply.setBackgroundResource(AppThemeUtils.getInstance().getCommentButtonBackground());
        drycommentListviewItemTime.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
    }

    /**
     * Callbacks for row clicks; each gets the position that setModel stored in the clicked view's
     * tag.
     */
    public interface EventDispatcher {
        void onMoreAction(Integer position);

        void onReplay(Integer position);

        void onComment(Integer position);

        void onActionLike(Integer position);

        void onActionCollect(Integer position);
    }
}
