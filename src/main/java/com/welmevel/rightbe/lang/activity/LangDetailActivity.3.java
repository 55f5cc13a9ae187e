package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.common.utils.LangUtils;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;

/**
 * Detail screen for one LangInfoModel. initLang binds the views from it, and updateUI refreshes
 * the counters and toggles after the model changes.
 */
public class LangDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    private View mAttentionGuysContainer;
    private ViewGroup mAttentionGuyIconsContainer;
    private TextView mAttentionGuyTitle;
    private View mAttentionGuysMoreButton;

    private Button lang_care;

    private TextView lang_comment_text;
    private TextView lang_detail_comment_title;
    private ImageView lang_collect_img;
    private TextView lang_collect_text;
    private ImageView lang_like_img;
    private TextView lang_like_text;
    private TextView lang_share_text;
    private LangInfoModel langInfoModel;
    /**
     * When true, the comment title always reads "最新评论", whatever order is stored in preferences.
     */
    private boolean latestComment = false;

    ImageView up_img_1;
    FrameLayout up_img_1_layout;
    ImageView up_img_2;
    FrameLayout up_img_2_layout;
    ImageView up_img_3;
    FrameLayout up_img_3_layout;
    LinearLayout up_img_layout;
    ImageView middle_img_1;
    FrameLayout middle_img_1_layout;
    ImageView middle_img_2;
    FrameLayout middle_img_2_layout;
    ImageView middle_img_3;
    FrameLayout middle_img_3_layout;
    LinearLayout middle_img_layout;
    ImageView down_img_1;
    FrameLayout down_img_1_layout;
    ImageView down_img_2;
    FrameLayout down_img_2_layout;
    ImageView down_img_3;
    FrameLayout down_img_3_layout;
    LinearLayout down_img_layout;

    /**
     * Requires langInfoModel to be non-null, because it is read throughout without a check.
     * Assigns the fields that updateContent relies on, so updateContent does nothing until this
     * has run.
     */
    private void initLang(View rootView) {
        lang_detail_comment_title = rootView.findViewById(R.id.lang_detail_comment_title);
        // The stored order defaults to 0 when absent, which selects the "最新评论" title. Any non-zero
        // value selects "最热评论" unless latestComment is set.
        int commentOrder = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey", 0);
        if (commentOrder != 0 && !latestComment)
            lang_detail_comment_title.setText("最热评论");
        else
            lang_detail_comment_title.setText("最新评论");

        LinearLayout lang_detail_menu_layout = (LinearLayout) rootView.findViewById(R.id.lang_detail_menu_layout);
        lang_detail_menu_layout.setClickable(true);
        lang_detail_menu_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
        ImageView lang_user_header = (ImageView) rootView.findViewById(R.id.lang_user_header);
        ImageView private_icon = (ImageView) rootView.findViewById(R.id.private_icon);
        FrameLayout lang_user_header_layout = (FrameLayout) rootView.findViewById(R.id.lang_user_header_layout);
        lang_user_header_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickUser();
            }
        });

        ImageView lang_member_icon = (ImageView) rootView.findViewById(R.id.lang_member_icon);
        // An empty or absent member icon hides the badge with INVISIBLE, so it still keeps its
        // layout space. The private icon below uses GONE and gives its space up.
        if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
            lang_member_icon.setVisibility(View.VISIBLE);
            try {
                // A failing image load is reported through uploadError and does not stop the rest
                // of the view setup.
                Glide.with(LangDetailActivity.this).load(langInfoModel.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().
                        into(lang_member_icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
            }
        } else {
            lang_member_icon.setVisibility(View.INVISIBLE);
        }

        TextView lang_user_nickname = (TextView) rootView
                .findViewById(R.id.lang_user_nickname);
        lang_user_nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onClickUser();
            }
        });
        TextView lang_time = (TextView) rootView.findViewById(R.id.lang_time);
        lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        lang_care = (Button) rootView.findViewById(R.id.lang_care);

        lang_care.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onClickCare();
            }
        });
        final ExpandableTextView lang_content = (ExpandableTextView) rootView.findViewById(R.id.lang_content);
        try {
            Glide.with(LangDetailActivity.this).load(langInfoModel.getHeader()).transform(new CircleTransform(LangDetailActivity.this)).dontAnimate().
                    into(lang_user_header);
        } catch (Exception e) {
            LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
        }
        //private icon
        if (!CommonUtils.isEmpty(langInfoModel.getPrivateIcon())) {
            private_icon.setVisibility(View.VISIBLE);
            try {
                Glide.with(LangDetailActivity.this).load(langInfoModel.getPrivateIcon()).transform(new CircleTransform(LangDetailActivity.this)).dontAnimate().
                        into(private_icon);
            } catch (Exception e) {
                LangPublishActivity.uploadError("微句详情加载图片报错：" + e.getLocalizedMessage());
            }
        } else {
            private_icon.setVisibility(View.GONE);
        }


        lang_user_nickname.setText(langInfoModel.getNickname());

        String lang_time_text = "";
        // The label is built from three parts: an optional "原创" prefix, the read count, and an
        // optional sign. Each part is joined by " · ", and the time is appended later if it
        // survives the age check.
        if (langInfoModel.isOriginal()) {
            if (!CommonUtils.isEmpty(langInfoModel.getSign()))
                lang_time_text = "原创" + " · 阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount()) + " · " + langInfoModel.getSign();
            else
                lang_time_text = "原创" + " · 阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount());
        } else {
            if (!CommonUtils.isEmpty(langInfoModel.getSign()))
                lang_time_text = "阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount()) + " · " + langInfoModel.getSign();
            else
                lang_time_text = "阅读量：" + CommonUtils.getDisplayCount(langInfoModel.getExploreCount());
        }
        // createtime is in seconds. The long literal keeps the multiplication out of int range;
        // for example, 1,700,000,000 × 1000 would overflow an int.
        String displayTime = CommonUtils.getNewDateTime(langInfoModel.getCreatetime() * 1000L);
        // Kept in seconds so it compares directly with createtime. Three days is 3 × 24 × 60 × 60
        // = 259,200 seconds.
        int curTime = (int) (System.currentTimeMillis() / 1000);
        // hide the time of non-original posts older than three days, except types 30 and 116 and the user's own posts
        if (langInfoModel.getType() != 30 &&
                langInfoModel.getType() != 116
                && !langInfoModel.isOriginal() && (curTime - langInfoModel.getCreatetime()) >= 3 * 24 * 60 * 60
                && (!CommonUtils.isLogin() || !langInfoModel.getUserid().equals(CustomApplication.loginModel.getUid()))) {
            // isLogin is tested before loginModel is read, so a logged-out user never dereferences
            // loginModel. getUserid() must be non-null when this part is reached.
            displayTime = "";
        }
        // A cleared time adds no trailing " · " separator.
        if (!CommonUtils.isEmpty(displayTime))
            lang_time_text = lang_time_text + " · " + displayTime;
        lang_time.setText(lang_time_text);
        // INVISIBLE keeps the follow button's space, so the header layout does not shift when the
        // follow state changes.
        if (langInfoModel.iscare()) {
            lang_care.setVisibility(View.INVISIBLE);
        } else {
            lang_care.setVisibility(View.VISIBLE);
        }
        String contentStr = langInfoModel.getTitle();
        lang_content.setText(contentStr);

        lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
        if (!CommonUtils.isEmpty(langInfoModel.getMemberIcon())) {
            lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
        }
        lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        lang_content.setText(langInfoModel.getTitle(), 0);
        lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
            }

            @Override
            public void onClickContentText(int position) {
            }

            @Override
            public void onLongPressContentText(int position) {
                // A long press opens the shared menu with the full model, its title and its
                // original flag.
                AppCommon.showMenu(LangDetailActivity.this, langInfoModel.getTitle(), langInfoModel.isOriginal(), langInfoModel.getLangid(), langInfoModel);
            }

            @Override
            public void onDoubleContentText(int position) {//双击点赞
                onClickLike();
            }
        });

        LinearLayout lang_op_layout = (LinearLayout) rootView
                .findViewById(R.id.lang_op_layout);
        final Button lang_op1 = (Button) rootView
                .findViewById(R.id.lang_op1);

        lang_op_layout.setVisibility(View.GONE);
        lang_op1.setVisibility(View.GONE);
        lang_op1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        up_img_layout = (LinearLayout) rootView.findViewById(R.id.up_img_layout);
        up_img_1 = (ImageView) rootView.findViewById(R.id.up_img_1);
        up_img_1_layout = (FrameLayout) rootView.findViewById(R.id.up_img_1_layout);
        up_img_2 = (ImageView) rootView.findViewById(R.id.up_img_2);
        up_img_2_layout = (FrameLayout) rootView.findViewById(R.id.up_img_2_layout);
        up_img_3 = (ImageView) rootView.findViewById(R.id.up_img_3);
        up_img_3_layout = (FrameLayout) rootView.findViewById(R.id.up_img_3_layout);
        middle_img_layout = (LinearLayout) rootView.findViewById(R.id.middle_img_layout);
        middle_img_1 = (ImageView) rootView.findViewById(R.id.middle_img_1);
        middle_img_1_layout = (FrameLayout) rootView.findViewById(R.id.middle_img_1_layout);
        middle_img_2 = (ImageView) rootView.findViewById(R.id.middle_img_2);
        middle_img_2_layout = (FrameLayout) rootView.findViewById(R.id.middle_img_2_layout);
        middle_img_3 = (ImageView) rootView.findViewById(R.id.middle_img_3);
        middle_img_3_layout = (FrameLayout) rootView.findViewById(R.id.middle_img_3_layout);
        down_img_layout = (LinearLayout) rootView.findViewById(R.id.down_img_layout);
        down_img_1 = (ImageView) rootView.findViewById(R.id.down_img_1);
        down_img_1_layout = (FrameLayout) rootView.findViewById(R.id.down_img_1_layout);
        down_img_2 = (ImageView) rootView.findViewById(R.id.down_img_2);
        down_img_2_layout = (FrameLayout) rootView.findViewById(R.id.down_img_2_layout);
        down_img_3 = (ImageView) rootView.findViewById(R.id.down_img_3);
        down_img_3_layout = (FrameLayout) rootView.findViewById(R.id.down_img_3_layout);
        // Must run after every up/middle/down image field above has been assigned.
        updateImg();

        ImageView lang_share_img = (ImageView) rootView.findViewById(R.id.lang_share_img);
        lang_share_text = (TextView) rootView.findViewById(R.id.lang_share_text);
        lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        // Any count below 1, including 0 or a negative value, shows the action label instead of a
        // number. The same rule holds for collect, like and comment.
        if (langInfoModel.getSharecount() < 1) {
            lang_share_text.setText("分享");
        } else {
            lang_share_text.setText(CommonUtils.getDisplayCount(langInfoModel.getSharecount()) + "");
        }

        lang_collect_img = (ImageView) rootView.findViewById(R.id.lang_collect_img);
        lang_collect_text = (TextView) rootView.findViewById(R.id.lang_collect_text);
        // A collected post shows the selected icon with lightGreenColor text. Otherwise it uses
        // the theme's small-text color. updateContent repeats this rule and must stay in step with
        // it.
        if (langInfoModel.iscollect()) {
            lang_collect_img.setImageResource(R.drawable.collection_sel);
            lang_collect_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getCollectcount() < 1) {
            lang_collect_text.setText("收藏");
        } else {
            lang_collect_text.setText(CommonUtils.getDisplayCount(langInfoModel.getCollectcount()));
        }

        lang_like_img = (ImageView) rootView.findViewById(R.id.lang_like_img);
        lang_like_text = (TextView) rootView.findViewById(R.id.lang_like_text);
        if (langInfoModel.islike()) {
            lang_like_img
                    .setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getLikecount() < 1) {
            // With no likes, the label depends on the post type, so different types show different
            // like wording.
            lang_like_text.setText(LangUtils.getDescriptionByLangType(langInfoModel.getType()));
        } else {
            lang_like_text.setText(CommonUtils.getDisplayCount(langInfoModel.getLikecount()) + "");
        }

        ImageView lang_share_comment = (ImageView) rootView.findViewById(R.id.lang_share_comment);
        lang_comment_text = (TextView) rootView.findViewById(R.id.lang_comment_text);
        lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        if (langInfoModel.getCommentcount() < 1) {
            lang_comment_text.setText("评论");
        } else {
            lang_comment_text.setText(CommonUtils.getDisplayCount(langInfoModel.getCommentcount()));
        }

        RelativeLayout lang_share = (RelativeLayout) rootView.findViewById(R.id.lang_share);
        lang_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare(v);
            }
        });
        RelativeLayout lang_collect = (RelativeLayout) rootView.findViewById(R.id.lang_collect);
        lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCollect();
            }
        });
        RelativeLayout lang_like = (RelativeLayout) rootView.findViewById(R.id.lang_like);
        lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLike();
            }
        });
        RelativeLayout lang_comment = (RelativeLayout) rootView.findViewById(R.id.lang_comment);
        lang_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
        findViewById(R.id.lang_detail_common_button).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        // The bottom button and the comment entry in the action row both open the same comment
        // flow.
        findViewById(R.id.lang_detail_common_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickComment();
            }
        });
        rootView.findViewById(R.id.lang_detial_item_line_1).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

        ((RelativeLayout) rootView.findViewById(R.id.lang_detail_attention_layout)).setBackgroundResource(AppThemeUtils.getInstance().getWeiJuLikeBackground());

        findViewById(R.id.lang_detail_gasline).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) rootView.findViewById(R.id.detail_right)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        ((LinearLayout) rootView.findViewById(R.id.detail_left)).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());


        // The null check makes this block run once per activity. A repeated initLang therefore
        // does not add a second listener or send a second request.
        if (mAttentionGuyIconsContainer == null) {
            mAttentionGuysContainer = rootView.findViewById(R.id.lang_detail_attention_guys_container);
            mAttentionGuyIconsContainer = (ViewGroup) rootView.findViewById(R.id.lang_detail_attention_guys);
            mAttentionGuyTitle = (TextView) rootView.findViewById(R.id.lang_detail_attention_title);
            mAttentionGuysMoreButton = rootView.findViewById(R.id.lang_detail_attention_guys_more);
            mAttentionGuysMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current title text is passed on as the title of FansActivity, together
                    // with the author's user id and this post's id.
                    if (mAttentionGuyTitle != null) {
                        Intent intent = new Intent(LangDetailActivity.this, FansActivity.class);
                        intent.putExtra("title", mAttentionGuyTitle.getText());
                        intent.putExtra("user_id", langInfoModel.getUserid());
                        intent.putExtra("source_id", langInfoModel.getLangid());
                        startActivity(intent);
                    }
                }
            });
            // The container starts hidden, and requestAttentionGuys is called right after this.
            mAttentionGuysContainer.setVisibility(View.GONE);
            requestAttentionGuys(langInfoModel);

        }

    }


    /**
     * Compares the calling thread with the main looper's thread. It returns true only on the UI
     * thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Safe to call from any thread, because view updates are posted to the UI thread when needed.
     * Callers change langInfoModel first and then call this.
     */
    public void updateUI() {
        if (isMainThread()) {
            updateContent();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateContent();
                }
            });
        }

    }

    /**
     * Returns early if initLang has not yet assigned the views. It must run on the UI thread,
     * which updateUI guarantees. It touches only the follow state and the share, collect, like and
     * comment rows, and it reads langInfoModel without a null check.
     */
    private void updateContent() {
        if (lang_care == null
                || lang_share_text == null
                || lang_collect_img == null
                || lang_collect_text == null
                || lang_like_img == null
                || lang_like_text == null
                || lang_comment_text == null) {
            return;
        }

        if (langInfoModel.iscare()) {
            lang_care.setVisibility(View.INVISIBLE);
        } else {
            lang_care.setVisibility(View.VISIBLE);
        }
        if (langInfoModel.getSharecount() < 1) {
            lang_share_text.setText("分享");
        } else {
            lang_share_text.setText(langInfoModel.getSharecount() + "");
        }

        if (langInfoModel.iscollect()) {
            lang_collect_img.setImageResource(R.drawable.collection_sel);
            lang_collect_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_collect_img.setImageResource(R.drawable.collection);
            lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getCollectcount() < 1) {
            lang_collect_text.setText("收藏");
        } else {
            lang_collect_text.setText(langInfoModel.getCollectcount() + "");
        }

        if (langInfoModel.islike()) {
            lang_like_img
                    .setImageResource(R.drawable.workgroup_img_like_sel);
            lang_like_text.setTextColor(ContextCompat.getColor(LangDetailActivity.this, R.color.lightGreenColor));
        } else {
            lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (langInfoModel.getLikecount() < 1) {
            lang_like_text.setText(LangUtils.getDescriptionByLangType(langInfoModel.getType()));
        } else {
            lang_like_text.setText(langInfoModel.getLikecount() + "");
        }

        if (langInfoModel.getCommentcount() < 1) {
            lang_comment_text.setText("评论");
        } else {
            lang_comment_text.setText(langInfoModel.getCommentcount() + "");
        }
    }




}
