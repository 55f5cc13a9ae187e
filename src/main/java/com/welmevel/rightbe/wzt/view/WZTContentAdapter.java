/*
 * Binds a list of WeiShuContentDetailModel posts to a ListView, one row per post. Each row has a
 * date header (only when contentType is 2), a meta line with time, an original mark and location,
 * expandable text, up to nine square thumbnails in three rows of three, and share, collect, like,
 * comment and more buttons. getView inflates one of two layouts and caches the children in a
 * ViewHolder. It rebinds the whole row on every call and writes the row position into view tags,
 * so the click handlers can find the model again in the shared list. Like and collect change the
 * model in place and redraw only that row through updateItem or update, while delete removes the
 * item and calls notifyDataSetChanged before sending its request. The map choices behind the
 * location line come from initNav, which the constructor runs once to record which map packages
 * are installed.
 */
package com.welmevel.rightbe.wzt.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentPublishActivity;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State passes between getView and the click handlers only through the shared list and the
 * position tags. Any code that changes the list must call notifyDataSetChanged or one of the
 * row-refresh methods; otherwise the tags on visible rows keep old indices and can select a
 * different model than the one on screen.
 */
public class WZTContentAdapter extends BaseAdapter {

    /**
     * Upper bound on the rows getCount reports while canBrowseAll is false; the list itself still
     * holds every item.
     */
    private static final int maxReadCount = 10;

    /**
     * The caller's own list object, stored by reference: deleteIndex removes from it directly, so
     * the owner sees the removal too. Every position tag in the rows is an index into this list.
     */
    private List<WeiShuContentDetailModel> list;
    /**
     * Host activity used to inflate rows, start other activities and post callbacks to the UI
     * thread; mContext holds the same object.
     */
    private Activity mActivity;

    /**
     * Chooses layout and sizing: 2 selects the daily layout with date headers and narrower
     * thumbnails, any other value the standard layout. It is read through byteValue(), so it must
     * not be null.
     */
    private Byte contentType = (byte)0;
    /**
     * When true, getCount ignores maxReadCount and reports the whole list.
     */
    private boolean canBrowseAll;
    /**
     * Uid of the space being shown. onClickMore gives the owner menu when it equals the logged-in
     * uid. It must be non-null whenever a logged-in user opens the menu on a post they did not
     * write, because equals is called on it.
     */
    private String wztUserId;
    /**
     * The ListView this adapter feeds; updateItem and onClickCollect read its visible range and
     * its children to refresh a single row in place.
     */
    private NestedListView listview;
    /**
     * Clipboard service, looked up once in the constructor and used by onClickCopy.
     */
    private ClipboardManager myClipboard;

    /**
     * Same object as mActivity; used for colour resources and for the package lookups in
     * isInstallByread.
     */
    public Context mContext;

    //屏幕宽度
    private int screenWidth = 0;
    //屏幕密度
    private float density = 0;
    //这行图片高度
    private int imgW = 0;
    //当前最大加载到的位置
    private int maxLoad = 0;

    /**
     * Stores the collaborators, derives the thumbnail edge length from the screen width and builds
     * the map app list. The edge is a third of the width left after a fixed dp margin, truncated
     * to int. For a 1080 px screen at density 3, the daily layout gives (1080 - 130*3) / 3 = 230
     * px and the standard layout gives (1080 - 30*3) / 3 = 330 px.
     */
    public WZTContentAdapter(List<WeiShuContentDetailModel> list, Activity mainActivity, NestedListView listview, Byte contentType, boolean canBrowseAll, String wztUserId) {
        this.list = list;
        this.mActivity=mainActivity;
        this.mContext=mainActivity;
        this.contentType = contentType;
        this.canBrowseAll = canBrowseAll;
        this.wztUserId = wztUserId;
        this.listview = listview;
        screenWidth = ScreenUtils.getScreenWidth(mainActivity);
        density = ScreenUtils.getScreenDensity(mainActivity);
        if (contentType.byteValue() == 2) {
            //日常
            imgW = (int) ((screenWidth - (130 * density)) / 3.0f);
        } else {
            imgW = (int) ((screenWidth - (30 * density)) / 3.0f);
        }

        // The clipboard service is cast from the generic system service lookup; it is only needed
        // by onClickCopy.
        myClipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // initNav must run before the first tap on a location, because onClickLocation returns
        // early while mapList is null or empty.
        initNav();
    }

    /**
     * Caps the rows at maxReadCount unless browsing everything is allowed. With 25 items,
     * canBrowseAll false reports 10 and true reports 25; with 7 items it reports 7 either way.
     */
    @Override
    public int getCount() {
        if (list != null && list.size() > maxReadCount && !canBrowseAll) {
            return maxReadCount;
        } else {
            return list.size();
        }
    }

    /**
     * Returns the model straight from the shared list, without applying the getCount cap.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Row ids are just positions, so after deleteIndex removes an item, every later row takes the
     * id of the one before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are never enabled as list items; every interaction goes through the listeners that
     * getView attaches to child views.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    /**
     * Agrees with isEnabled, so the ListView treats every row as disabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Holds the child views of one inflated row, so that rebinding a recycled row skips
     * findViewById. Each image cell is an ImageView inside a FrameLayout: the wrapper carries the
     * click tag and listener, and the ImageView gets the size and the Glide load. getView uses
     * these fields without null checks; the three date fields are touched only in the daily
     * layout.
     */
    static class ViewHolder {
        TextView day_text;
        TextView month_text;
        TextView year_text;
        TextView lang_time;
        ExpandableTextView lang_content;
        LinearLayout up_img_layout;
        ImageView up_img_1;
        FrameLayout up_img_1_layout;
        ImageView up_img_2;
        FrameLayout up_img_2_layout;
        ImageView up_img_3;
        FrameLayout up_img_3_layout;
        LinearLayout middle_img_layout;
        ImageView middle_img_1;
        FrameLayout middle_img_1_layout;
        ImageView middle_img_2;
        FrameLayout middle_img_2_layout;
        ImageView middle_img_3;
        FrameLayout middle_img_3_layout;
        LinearLayout down_img_layout;
        ImageView down_img_1;
        FrameLayout down_img_1_layout;
        ImageView down_img_2;
        FrameLayout down_img_2_layout;
        ImageView down_img_3;
        FrameLayout down_img_3_layout;
        ImageView lang_share_img;
        TextView lang_share_text;
        RelativeLayout lang_share;
        ImageView lang_collect_img;
        TextView lang_collect_text;
        RelativeLayout lang_collect;
        ImageView lang_like_img;
        TextView lang_like_text;
        RelativeLayout lang_like;
        ImageView lang_share_comment;
        TextView lang_comment_text;
        RelativeLayout lang_comment;
        RelativeLayout lang_more;
        /**
         * Private to the holder, but the enclosing adapter still reads these two, which it may do
         * because the holder is a nested class.
         */
        private RelativeLayout wzt_content_layout;
        private LinearLayout item_gas_line;
    }

    /**
     * Returns a bound row: it inflates a new view or reuses convertView with its holder, then
     * rebinds the theme colours, date header, meta line, text, thumbnails, counters and listeners.
     * Every field is set again on each call, because a recycled view still shows the previous
     * row's state. updateItem also calls this with an existing child to redraw one row in place.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Log.e("List","position="+position+" childCount="+parent.getChildCount());
        View view;
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated from the
        // layout that matches contentType and gets its holder stored as its tag.
        if (convertView == null) {
            if (contentType.byteValue() == 2) {
                view = View.inflate(mActivity, R.layout.wzt_content_daily_item_layout, null);
            } else {
                view = View.inflate(mActivity, R.layout.wzt_content_item_layout, null);
            }
            // The holder is filled once per inflated view; later binds of the same view reach it
            // through getTag, which the else branch relies on.
            holder = new ViewHolder();

            //日期
            holder.day_text = view.findViewById(R.id.day_text);
            holder.month_text = view.findViewById(R.id.month_text);
            holder.year_text = view.findViewById(R.id.year_text);

            //时间等
            holder.lang_time = view.findViewById(R.id.lang_time);
            //文字内容
            holder.lang_content = view.findViewById(R.id.lang_content);
            //第一行图片
            holder.up_img_layout = view.findViewById(R.id.up_img_layout);
            holder.up_img_1 = view.findViewById(R.id.up_img_1);
            holder.up_img_1_layout = view.findViewById(R.id.up_img_1_layout);
            holder.up_img_2 = view.findViewById(R.id.up_img_2);
            holder.up_img_2_layout = view.findViewById(R.id.up_img_2_layout);
            holder.up_img_3 = view.findViewById(R.id.up_img_3);
            holder.up_img_3_layout = view.findViewById(R.id.up_img_3_layout);
            //第二行图片
            holder.middle_img_layout = view.findViewById(R.id.middle_img_layout);
            holder.middle_img_1 = view.findViewById(R.id.middle_img_1);
            holder.middle_img_1_layout = view.findViewById(R.id.middle_img_1_layout);
            holder.middle_img_2 = view.findViewById(R.id.middle_img_2);
            holder.middle_img_2_layout = view.findViewById(R.id.middle_img_2_layout);
            holder.middle_img_3 = view.findViewById(R.id.middle_img_3);
            holder.middle_img_3_layout = view.findViewById(R.id.middle_img_3_layout);
            //第三行图片
            holder.down_img_layout = view.findViewById(R.id.down_img_layout);
            holder.down_img_1 = view.findViewById(R.id.down_img_1);
            holder.down_img_1_layout = view.findViewById(R.id.down_img_1_layout);
            holder.down_img_2 = view.findViewById(R.id.down_img_2);
            holder.down_img_2_layout = view.findViewById(R.id.down_img_2_layout);
            holder.down_img_3 = view.findViewById(R.id.down_img_3);
            holder.down_img_3_layout = view.findViewById(R.id.down_img_3_layout);
            //分享
            holder.lang_share_img = view.findViewById(R.id.lang_share_img);
            holder.lang_share_text = view.findViewById(R.id.lang_share_text);
            holder.lang_share = view.findViewById(R.id.lang_share);
            //收藏
            holder.lang_collect_img = view.findViewById(R.id.lang_collect_img);
            holder.lang_collect_text= view.findViewById(R.id.lang_collect_text);
            holder.lang_collect = view.findViewById(R.id.lang_collect);
            //喜欢
            holder.lang_like_img = view.findViewById(R.id.lang_like_img);
            holder.lang_like_text = view.findViewById(R.id.lang_like_text);
            holder.lang_like = view.findViewById(R.id.lang_like);
            //评论
            holder.lang_share_comment = view.findViewById(R.id.lang_share_comment);
            holder.lang_comment_text= view.findViewById(R.id.lang_comment_text);
            holder.lang_comment = view.findViewById(R.id.lang_comment);
            //更多
            holder.lang_more = view.findViewById(R.id.lang_more);

            //根布局
            holder.wzt_content_layout = view.findViewById(R.id.wzt_content_layout);

            //间隔线
            holder.item_gas_line = view.findViewById(R.id.item_gas_line);

            view.setTag(holder);
        } else {
            // A recycled view always carries the holder set at inflation, so the cast below is
            // valid as long as only this adapter produces these views.
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        //底部间隔线背景色
        holder.item_gas_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        //根布局
        holder.wzt_content_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        //文字内容
        holder.lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        // Reads the list by the given position; getCount never reports more rows than the list
        // holds, so a position from the ListView is always in range.
        WeiShuContentDetailModel model = list.get(position);
        String day = "";
        boolean isToday = false;
        // Only the daily layout shows a date header and replaces the time with hour:minute; for
        // other types day stays empty and isToday stays false.
        if (contentType.byteValue() == 2) {
            holder.day_text.setText(model.getDay());
            holder.month_text.setText(model.getMonth()+"月");
            holder.year_text.setText(model.getYear());
            // Hour and minute are joined with a colon exactly as the model returns them; for
            // example "08" and "30" give "08:30". No padding is added here.
            day = model.getHour()+":"+model.getMinute();
            // isToday is true when the day text contains 今日; it later shrinks the thumbnails of
            // this row by 10 dp.
            isToday = model.getDay().contains("今日");
            // Consecutive posts on the same day show the header only on the first one. A row whose
            // day equals the previous row's day hides day, month and year with INVISIBLE, which
            // keeps their space in the layout. Both branches set visibility explicitly, because a
            // recycled row may carry the opposite state from its last use.
            if (position > 0) {
                WeiShuContentDetailModel lastModel = list.get(position-1);
                if (model.getDay().equals(lastModel.getDay())) {
                    holder.day_text.setVisibility(View.INVISIBLE);
                    holder.month_text.setVisibility(View.INVISIBLE);
                    holder.year_text.setVisibility(View.INVISIBLE);
                } else {
                    holder.day_text.setVisibility(View.VISIBLE);
                    holder.month_text.setVisibility(View.VISIBLE);
                    holder.year_text.setVisibility(View.VISIBLE);
                }
            } else {
                holder.day_text.setVisibility(View.VISIBLE);
                holder.month_text.setVisibility(View.VISIBLE);
                holder.year_text.setVisibility(View.VISIBLE);
            }
        }

        // Builds the meta line: the model's time, or hour:minute when day was filled. Original
        // posts get a "原创 · " prefix and a non-empty location adds " · location". Example: an
        // original daily post at 09:15 with location X yields "原创 · 09:15 · X".
        String time = model.getTime();
        if (!CommonUtils.isEmpty(day)) {
            time = day;
        }
        // The original branch rebuilds time from scratch rather than prefixing, so it must repeat
        // the day-versus-time choice made just above.
        if (model.getOriginal()) {
            time = "原创 · "+model.getTime();
            if (!CommonUtils.isEmpty(day)) {
                time = "原创 · "+day;
            }
        }
        // The location is appended last, after either form of the time, so it also appears in
        // daily rows.
        if (!CommonUtils.isEmpty(model.getLocation())) {
            time += " · "+model.getLocation();
        }
        holder.lang_time.setText(time);
        // The click listener reads the position back from this tag, which is rewritten on every
        // bind, so a recycled view always reports the row it currently shows.
        holder.lang_time.setTag(position);
        //定位点击
        holder.lang_time.setClickable(true);
        // A tap goes to onClickLocation, which does nothing unless the post has a location and at
        // least one map app was found by initNav.
        holder.lang_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLocation((int)v.getTag());
            }
        });
        // The position is handed to ExpandableTextView so the callbacks below can report which row
        // was touched.
        holder.lang_content.setText(model.getTitle(), position);
        // A single tap on the text opens the detail page, a long press opens the copy menu in
        // AppCommon, and a double tap likes the post as the like button does. Expand and collapse
        // need no handling here.
        holder.lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onClickContentText(int position) {
                onClickDetail(position);
            }

            @Override
            public void onLongPressContentText(int position) {
                // The long-press path returns when there is no activity, the list is empty, or the
                // reported position no longer exists in the list, instead of throwing from
                // list.get.
                if (mActivity == null) {
                    return;
                }
                if (list == null || list.size() == 0) {
                    return;
                }
                if (position >= list.size()) {
                    return;
                }
                WeiShuContentDetailModel model = list.get(position);
                // The menu receives the title, the original flag and the post id, the same values
                // the 复制 item in onClickMore passes to CommonUtils.copy.
                AppCommon.showMenu(mActivity,model.getTitle(),model.getOriginal(),model.getLangid(),null);
            }

            @Override
            public void onDoubleContentText(int position) {
                // Double tap shares onClickLike with the like button, including its login check
                // and its one-way rule.
                onClickLike(position);
            }

            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {

            }
        });

        //图片区域
        holder.up_img_layout.setVisibility(View.GONE);
        // All three image rows start hidden with GONE on every bind, so a recycled row that once
        // showed nine images collapses to the right number of rows. A null or empty image list, or
        // one with more than nine entries, matches no branch below and leaves all rows hidden.
        holder.middle_img_layout.setVisibility(View.GONE);
        holder.down_img_layout.setVisibility(View.GONE);
        // Thumbnail edge for this row: imgW, reduced by 10 dp when the day is today. With imgW 230
        // at density 3 that gives 230 - 30 = 200 px.
        int useImgW = imgW;
        if (isToday) {
            useImgW = (int) (useImgW - 10*density);
        }
        // Each branch handles one exact count from 1 to 9 and fills cells in reading order: images
        // 1 to 3 in the top row, 4 to 6 in the middle row, 7 to 9 in the bottom row. Unused cells
        // in a visible row are set INVISIBLE rather than GONE, so they still take their slot.
        if (model.getImglist() != null) {
            if (model.getImglist().size() == 1) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                // Cell tags have the form "position,n", where n is the 1-based image number;
                // onClickImageView reads both parts to find the post and turns n into the 0-based
                // preview index.
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });

                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                // Width and height both take useImgW, so every thumbnail is a square of the same
                // size.
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                // The URL is the list entry followed by the formatted imgEnd value. The theme's
                // default image shows until the load completes, and dontAnimate disables Glide's
                // transition, so a recycled cell switches images without a fade.
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                // With one image, the empty second and third cells are hidden but still resized,
                // so the row keeps three equal slots.
                holder.up_img_2_layout.setVisibility(View.INVISIBLE);
                holder.up_img_2.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);

                holder.up_img_3.setVisibility(View.INVISIBLE);
                holder.up_img_3_layout.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
            } else if (model.getImglist().size() == 2) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Two images: the first two top cells are bound from entries 0 and 1, and the
                // third cell becomes invisible.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //图片3隐藏掉
                holder.up_img_3.setVisibility(View.INVISIBLE);
                holder.up_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 3) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Three images fill the top row exactly; the middle and bottom rows keep the GONE
                // state from the reset above.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);
            } else if (model.getImglist().size() == 4) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Four images: a full top row plus the first middle cell, with tag n = 4 bound
                // from entry 3.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);

                //中间行第一张
                //确定第二行加载了图片1
                holder.middle_img_layout.setVisibility(View.VISIBLE);

                // The middle row has to be shown again here, because the reset at the start of the
                // image section hid it.
                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+"4");
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp_m1 = holder.middle_img_1.getLayoutParams();
                lp_m1.width = useImgW;
                lp_m1.height = useImgW;
                holder.middle_img_1.setLayoutParams(lp_m1);
                Glide.with(mActivity).load(model.getImglist().get(3) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_1);

                // These empty middle cells are not resized here; they keep the size from their
                // layout or from an earlier bind.
                holder.middle_img_2.setVisibility(View.INVISIBLE);
                holder.middle_img_2_layout.setVisibility(View.INVISIBLE);

                holder.middle_img_3.setVisibility(View.INVISIBLE);
                holder.middle_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 5) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Five images: a full top row, middle cells bound from entries 3 and 4 with tags 4
                // and 5, and the sixth cell invisible.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);

                //中间行第一张
                //确定第二行加载了图片1
                holder.middle_img_layout.setVisibility(View.VISIBLE);

                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+"4");
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp_m1 = holder.middle_img_1.getLayoutParams();
                lp_m1.width = useImgW;
                lp_m1.height = useImgW;
                holder.middle_img_1.setLayoutParams(lp_m1);
                Glide.with(mActivity).load(model.getImglist().get(3) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_1);

                //确定第二张图片
                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+"5");
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m2 = holder.middle_img_2.getLayoutParams();
                lp_m2.width = useImgW;
                lp_m2.height = useImgW;
                holder.middle_img_2.setLayoutParams(lp_m2);
                Glide.with(mActivity).load(model.getImglist().get(4) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_2);

                //中间隐藏掉第三张
                holder.middle_img_3.setVisibility(View.INVISIBLE);
                // Making only the last middle cell invisible keeps the two bound cells
                // left-aligned in their slots.
                holder.middle_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 6) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Six images fill the top and middle rows; the bottom row stays GONE.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);

                //中间行第一张
                //确定第二行加载了图片1
                holder.middle_img_layout.setVisibility(View.VISIBLE);

                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+"4");
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp_m1 = holder.middle_img_1.getLayoutParams();
                lp_m1.width = useImgW;
                lp_m1.height = useImgW;
                holder.middle_img_1.setLayoutParams(lp_m1);
                Glide.with(mActivity).load(model.getImglist().get(3) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_1);

                //确定第二张图片
                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+"5");
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m2 = holder.middle_img_2.getLayoutParams();
                lp_m2.width = useImgW;
                lp_m2.height = useImgW;
                holder.middle_img_2.setLayoutParams(lp_m2);
                Glide.with(mActivity).load(model.getImglist().get(4) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_2);

                //确定第三张图片
                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                // Tag numbers run on across rows, so the last middle cell is n = 6 and maps to
                // preview index 5.
                holder.middle_img_3_layout.setTag(position+","+"6");
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m3 = holder.middle_img_3.getLayoutParams();
                lp_m3.width = useImgW;
                lp_m3.height = useImgW;
                holder.middle_img_3.setLayoutParams(lp_m3);
                Glide.with(mActivity).load(model.getImglist().get(5) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_3);
            } else if (model.getImglist().size() == 7) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Seven images: two full rows plus the first bottom cell, bound from entry 6 with
                // tag n = 7.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);

                //中间行第一张
                //确定第二行加载了图片1
                holder.middle_img_layout.setVisibility(View.VISIBLE);

                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+"4");
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp_m1 = holder.middle_img_1.getLayoutParams();
                lp_m1.width = useImgW;
                lp_m1.height = useImgW;
                holder.middle_img_1.setLayoutParams(lp_m1);
                Glide.with(mActivity).load(model.getImglist().get(3) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_1);

                //确定第二张图片
                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+"5");
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m2 = holder.middle_img_2.getLayoutParams();
                lp_m2.width = useImgW;
                lp_m2.height = useImgW;
                holder.middle_img_2.setLayoutParams(lp_m2);
                Glide.with(mActivity).load(model.getImglist().get(4) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_2);

                //确定第三张图片
                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+"6");
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m3 = holder.middle_img_3.getLayoutParams();
                lp_m3.width = useImgW;
                lp_m3.height = useImgW;
                holder.middle_img_3.setLayoutParams(lp_m3);
                Glide.with(mActivity).load(model.getImglist().get(5) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_3);

                //下一行
                holder.down_img_layout.setVisibility(View.VISIBLE);

                // The bottom row is shown only in the branches for seven, eight and nine images.
                holder.down_img_1.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setTag(position+","+"7");
                holder.down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_dm1 = holder.down_img_1.getLayoutParams();
                lp_dm1.width = useImgW;
                lp_dm1.height = useImgW;
                holder.down_img_1.setLayoutParams(lp_dm1);
                Glide.with(mActivity).load(model.getImglist().get(6) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.down_img_1);

                // The two empty bottom cells become invisible so the single image keeps the first
                // slot.
                holder.down_img_2.setVisibility(View.INVISIBLE);
                holder.down_img_2_layout.setVisibility(View.INVISIBLE);

                holder.down_img_3.setVisibility(View.INVISIBLE);
                holder.down_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 8) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Eight images: two full rows plus two bottom cells from entries 6 and 7, with the
                // last cell invisible.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);

                //中间行第一张
                //确定第二行加载了图片1
                holder.middle_img_layout.setVisibility(View.VISIBLE);

                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+"4");
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp_m1 = holder.middle_img_1.getLayoutParams();
                lp_m1.width = useImgW;
                lp_m1.height = useImgW;
                holder.middle_img_1.setLayoutParams(lp_m1);
                Glide.with(mActivity).load(model.getImglist().get(3) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_1);

                //确定第二张图片
                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+"5");
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m2 = holder.middle_img_2.getLayoutParams();
                lp_m2.width = useImgW;
                lp_m2.height = useImgW;
                holder.middle_img_2.setLayoutParams(lp_m2);
                Glide.with(mActivity).load(model.getImglist().get(4) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_2);

                //确定第三张图片
                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+"6");
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m3 = holder.middle_img_3.getLayoutParams();
                lp_m3.width = useImgW;
                lp_m3.height = useImgW;
                holder.middle_img_3.setLayoutParams(lp_m3);
                Glide.with(mActivity).load(model.getImglist().get(5) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_3);

                //下一行的第一张
                holder.down_img_layout.setVisibility(View.VISIBLE);

                holder.down_img_1.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setTag(position+","+"7");
                holder.down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_dm1 = holder.down_img_1.getLayoutParams();
                lp_dm1.width = useImgW;
                lp_dm1.height = useImgW;
                holder.down_img_1.setLayoutParams(lp_dm1);
                Glide.with(mActivity).load(model.getImglist().get(6) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.down_img_1);

                //下一行的第二张
                holder.down_img_2.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setVisibility(View.VISIBLE);
                // The tag for the eighth image is n = 8, which the preview turns into index 7.
                holder.down_img_2_layout.setTag(position+","+"8");
                holder.down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_dm2 = holder.down_img_2.getLayoutParams();
                lp_dm2.width = useImgW;
                lp_dm2.height = useImgW;
                holder.down_img_2.setLayoutParams(lp_dm2);
                Glide.with(mActivity).load(model.getImglist().get(7) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.down_img_2);

                holder.down_img_3.setVisibility(View.INVISIBLE);
                holder.down_img_3_layout.setVisibility(View.INVISIBLE);
            } else if (model.getImglist().size() == 9) {
                //确定第一行加载了图片1
                holder.up_img_layout.setVisibility(View.VISIBLE);

                // Nine images fill all three rows, with tags n = 1 to 9 mapping to entries 0 to 8.
                holder.up_img_1.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setVisibility(View.VISIBLE);
                holder.up_img_1_layout.setTag(position+","+"1");
                holder.up_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp = holder.up_img_1.getLayoutParams();
                lp.width = useImgW;
                lp.height = useImgW;
                holder.up_img_1.setLayoutParams(lp);
                Glide.with(mActivity).load(model.getImglist().get(0) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_1);

                //确定第二张图片
                holder.up_img_2.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setVisibility(View.VISIBLE);
                holder.up_img_2_layout.setTag(position+","+"2");
                holder.up_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_2 = holder.up_img_2.getLayoutParams();
                lp_2.width = useImgW;
                lp_2.height = useImgW;
                holder.up_img_2.setLayoutParams(lp_2);
                Glide.with(mActivity).load(model.getImglist().get(1) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_2);

                //确定第三张图片
                holder.up_img_3.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setVisibility(View.VISIBLE);
                holder.up_img_3_layout.setTag(position+","+"3");
                holder.up_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_3 = holder.up_img_3.getLayoutParams();
                lp_3.width = useImgW;
                lp_3.height = useImgW;
                holder.up_img_3.setLayoutParams(lp_3);
                Glide.with(mActivity).load(model.getImglist().get(2) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.up_img_3);

                //中间行第一张
                //确定第二行加载了图片1
                holder.middle_img_layout.setVisibility(View.VISIBLE);

                holder.middle_img_1.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setVisibility(View.VISIBLE);
                holder.middle_img_1_layout.setTag(position+","+"4");
                holder.middle_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                //设置图片尺寸
                ViewGroup.LayoutParams lp_m1 = holder.middle_img_1.getLayoutParams();
                lp_m1.width = useImgW;
                lp_m1.height = useImgW;
                holder.middle_img_1.setLayoutParams(lp_m1);
                Glide.with(mActivity).load(model.getImglist().get(3) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_1);

                //确定第二张图片
                holder.middle_img_2.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setVisibility(View.VISIBLE);
                holder.middle_img_2_layout.setTag(position+","+"5");
                holder.middle_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m2 = holder.middle_img_2.getLayoutParams();
                lp_m2.width = useImgW;
                lp_m2.height = useImgW;
                holder.middle_img_2.setLayoutParams(lp_m2);
                Glide.with(mActivity).load(model.getImglist().get(4) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_2);

                //确定第三张图片
                holder.middle_img_3.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setVisibility(View.VISIBLE);
                holder.middle_img_3_layout.setTag(position+","+"6");
                holder.middle_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_m3 = holder.middle_img_3.getLayoutParams();
                lp_m3.width = useImgW;
                lp_m3.height = useImgW;
                holder.middle_img_3.setLayoutParams(lp_m3);
                Glide.with(mActivity).load(model.getImglist().get(5) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.middle_img_3);

                //下一行的第一张
                holder.down_img_layout.setVisibility(View.VISIBLE);

                holder.down_img_1.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setVisibility(View.VISIBLE);
                holder.down_img_1_layout.setTag(position+","+"7");
                holder.down_img_1_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_dm1 = holder.down_img_1.getLayoutParams();
                lp_dm1.width = useImgW;
                lp_dm1.height = useImgW;
                holder.down_img_1.setLayoutParams(lp_dm1);
                Glide.with(mActivity).load(model.getImglist().get(6) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.down_img_1);

                //下一行的第二张
                holder.down_img_2.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setVisibility(View.VISIBLE);
                holder.down_img_2_layout.setTag(position+","+"8");
                holder.down_img_2_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_dm2 = holder.down_img_2.getLayoutParams();
                lp_dm2.width = useImgW;
                lp_dm2.height = useImgW;
                holder.down_img_2.setLayoutParams(lp_dm2);
                Glide.with(mActivity).load(model.getImglist().get(7) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.down_img_2);

                holder.down_img_3.setVisibility(View.VISIBLE);
                holder.down_img_3_layout.setVisibility(View.VISIBLE);
                holder.down_img_3_layout.setTag(position+","+"9");
                holder.down_img_3_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("TAG", "点击了图片:" + v.getTag());
                        onClickImageView(v);
                    }
                });
                ViewGroup.LayoutParams lp_dm3 = holder.down_img_3.getLayoutParams();
                lp_dm3.width = useImgW;
                lp_dm3.height = useImgW;
                holder.down_img_3.setLayoutParams(lp_dm3);
                Glide.with(mActivity).load(model.getImglist().get(8) + CommonUtils.formatString(model.getImgEnd()))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(holder.down_img_3);
            }
        }

        // Each counter shows its label word when the count is zero and the formatted count
        // otherwise. update repeats these exact rules for a single row, so a change here must be
        // made there too.
        if (model.getSharecount() == 0) {
            holder.lang_share_text.setText("分享");
        } else {
            holder.lang_share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
        }
        // Collected and liked states switch both the icon and the text colour, between the green
        // resource colour and the theme's small text colour; both are set in each branch so a
        // recycled row never keeps the wrong one.
        if (model.isCollected()) {
            holder.lang_collect_img.setImageResource(R.drawable.collection_sel);
            holder.lang_collect_text.setTextColor(ContextCompat.getColor(mContext,R.color.lightGreenColor));
        } else {
            holder.lang_collect_img.setImageResource(R.drawable.collection);
            holder.lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        // The collect text gets its colour first and its content second; the two steps are
        // independent, so a zero count still shows the selected colour.
        if (model.getCollectcount() == 0) {
            holder.lang_collect_text.setText("收藏");
        } else {
            holder.lang_collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
        }
        if (model.isLike()) {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            holder.lang_like_text.setTextColor(ContextCompat.getColor(mContext,R.color.lightGreenColor));
        } else {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (model.getLikecount() == 0) {
            holder.lang_like_text.setText("喜欢");
        } else {
            holder.lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
        }
        // The comment count only changes display; tapping the comment button opens the detail
        // page.
        if (model.getCommentcount() == 0) {
            holder.lang_comment_text.setText("评论");
        } else {
            holder.lang_comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
        }

        // The footer buttons take their position from tags, like the meta line does, and each
        // listener is replaced on every bind.
        holder.lang_share.setTag(position);
        holder.lang_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickShare((int)v.getTag(),v);
            }
        });
        holder.lang_collect.setTag(position);
        holder.lang_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCollect((int)v.getTag());
            }
        });
        holder.lang_like.setTag(position);
        holder.lang_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLike((int)v.getTag());
            }
        });
        holder.lang_comment.setTag(position);
        holder.lang_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDetail((int)v.getTag());
            }
        });
        // setClickable is set explicitly so the more button takes taps even if its layout does not
        // declare it clickable.
        holder.lang_more.setTag(position);
        holder.lang_more.setClickable(true);
        holder.lang_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMore((int)v.getTag());
            }
        });
        return view;
    }

    //点击了图片
    private void onClickImageView(View v) {
        // Opens the full-screen preview for one thumbnail. The static
        // CustomApplication.isWatchingImg flag guards against a double launch: it is set before
        // the activity starts and is never cleared in this class, so taps return here while it
        // stays true.
        if (list == null || list.size() == 0) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (CustomApplication.isWatchingImg) {
            return;
        }
        CustomApplication.isWatchingImg = true;

        // The "position,n" tag written in getView is read back as a list whose first element
        // selects the post and whose second element is the tapped image number. Example: tag "3,5"
        // opens post 3 at preview index 4.
        List<String> dataList = CommonUtils.stringToArrayList(v.getTag().toString());
        int page = Integer.valueOf(dataList.get(0));
        WeiShuContentDetailModel model = list.get(page);
        int position = Integer.valueOf(dataList.get(1));
        // The decrement turns the 1-based cell number into the 0-based index the preview receives.
        position --;

        Intent intent = new Intent(mActivity, SelfImagePreviewActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("isListImg",true);
        // The preview receives model.getImg() and the isListImg flag together with the index; the
        // thumbnails were drawn from getImglist().
        intent.putExtra("imgs", model.getImg());
        int viewX = 0;
        int viewY = 0;
        int width = 0;
        int height = 0;
        //点击的view坐标
        int[] location = new int[2];
        // The tapped cell's window coordinates go out as extras, with y moved up by 20 dp; at
        // density 3 that is 60 px.
        v.getLocationInWindow(location);
        viewX = location[0];
        viewY = location[1] - (int)(20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
        // Both size extras use imgW, the unadjusted thumbnail edge computed in the constructor.
        width = imgW;
        height = imgW;
        intent.putExtra("viewX", viewX);
        intent.putExtra("viewY", viewY);
        intent.putExtra("imgW", width);
        intent.putExtra("imgH", height);
        mActivity.startActivity(intent);
        // overridePendingTransition(0, 0) turns off the system transition for this launch.
        mActivity.overridePendingTransition(0,0);
    }

    //点击了删除
    private void onClickDelete(final int position) {
        // Asks for confirmation before deleting. A logged-out user goes to LoginActivity instead.
        // The position is final, so the dialog deletes the row whose menu was opened.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }

        // The dialog is built fresh on each call; only the positive button leads to deleteIndex,
        // while the negative button just closes it.
        CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
        builder.setTitle("温馨提示");
        builder.setMessage("确定要删除？");
        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Closing the dialog comes first; deleteIndex then removes the row and
                        // sends the request.
                        deleteIndex(position);
                    }
                }
        );
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }

    //删除下标
    private void deleteIndex(int position) {
        // Removes the post locally before telling the server. The model is read before list.remove
        // so that its langid still goes into the request. The callbacks are empty, so the row
        // stays removed whatever the server answers.
        if (list == null || list.size() == 0) {
            return;
        }

        WeiShuContentDetailModel model = list.get(position);

        //请求删除
        HashMap<String, String> map = new HashMap<>();
        // The token comes from the static login model; the only caller runs this after its login
        // check.
        map.put("token", CustomApplication.loginModel.getToken());
        map.put("dataId", model.getLangid());
        // Removing by index shifts every later item down by one, which makes the position tags on
        // visible rows stale until the next bind.
        list.remove(position);
        // notifyDataSetChanged makes the ListView rebind its visible rows, which rewrites their
        // position tags to the shifted indices.
        notifyDataSetChanged();
        // The request is sent from the calling thread through HttpsUtils.miniAppDo; nothing here
        // waits for it or reverts the removal.
        HttpsUtils.miniAppDo(map, "weishu/content/delete.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
            }
            @Override
            public void onError(String result) {
            }
        });
    }

    //点击了全文
    private void onClickDetail(int position) {
        // Opens WZTContentActivity with the whole model as a Serializable extra under "model". It
        // is reached from a tap on the text, the comment button and the 详情 menu item.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        WeiShuContentDetailModel model = list.get(position);
        Intent intent = new Intent(mActivity, WZTContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    //点击了分享
    private void onClickShare(int position, View view) {
        // Starts the same activity as onClickDetail with the same model extra; the only difference
        // is the boolean "share" extra set to true.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        WeiShuContentDetailModel model = list.get(position);
        Intent intent = new Intent(mActivity, WZTContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean("share", true);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
    }

    //点击了收藏
    private void onClickCollect(final int position) {
        // Collecting is one-way here: a post that is already collected returns early.
        // AppCommon.showCollection carries out the action. Only when its callback passes true is
        // the model marked collected, its count raised by one on the UI thread, and the row
        // redrawn.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        // A logged-out user is sent to LoginActivity and nothing is collected.
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        if (model.isCollected()) {
            return;
        }
        // listview is copied into a final local so the anonymous callback can use it.
        final NestedListView l=listview;
        AppCommon.showCollection(mActivity,model.getLangid(),"2",new CollectionCallBack(){
            @Override
            public void onResult(boolean showLoading) {
                if(showLoading){
                    // The callback may arrive off the UI thread, so the model change and the view
                    // update are posted through runOnUiThread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setCollected(true);
                            model.setCollectcount(model.getCollectcount()+1);
                            // update expects the row to be on screen: it indexes the ListView
                            // children by position minus the first visible position and reads that
                            // child's holder.
                            update(position,l);
                        }
                    });

                }
            }
        });

    }

    //点击了喜欢
    private void onClickLike(final int position) {
        // Like is applied optimistically: the model is marked and its count raised before the
        // server call, then the row is redrawn through updateItem. Liking is one-way, so a second
        // tap or double tap on a liked post returns at once.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        if (model.isLike()) {
            return;
        }
        // Example: likecount 0 becomes 1, and on the redraw the label changes from 喜欢 to the
        // formatted count, with the icon switching to the selected one.
        model.setLike(true);
        model.setLikecount(model.getLikecount() + 1);
        // updateItem redraws the row only if it is visible; otherwise the changed model is picked
        // up when the row is next bound.
        updateItem(position);

        //请求喜欢
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The request runs on a new background thread. The success callback only logs the
                // result and errors are ignored, so the local like stays set either way.
                HashMap<String, String> map = new HashMap<>();
                map.put("token", CustomApplication.loginModel.getToken());
                map.put("id", model.getLangid());
                // The post id goes out under "id", together with the token read from the static
                // login model.
                HttpsUtils.miniAppDo(map, "weishu/content/like.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.e("TAG","笔芯结果："+result);
                    }
                    @Override
                    public void onError(String result) {
                    }
                });
            }
        }.start();
    }

    /**
     * Opens ReportActivity with the post id and a numeric type; the more menu passes type 5. Login
     * is checked first, and a logged-out user goes to LoginActivity instead.
     */
    private void report(String reportid,int type) {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(mActivity, LoginActivity.class);
            mActivity.startActivity(intent);
            return;
        }
        Intent intent = new Intent(mActivity, ReportActivity.class);
        intent.putExtra("id", reportid);
        intent.putExtra("type",type);
        mActivity.startActivity(intent);
    }

    //点击了更多
    private void onClickMore(final int position) {
        // Builds an action sheet whose items depend on ownership. The post's author and the space
        // owner both get 编辑, 详情, 复制 and 删除; everyone else, including logged-out users, gets 复制, 详情
        // and 举报.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        final List<String> menu = new ArrayList<>();
        // Each owner check evaluates the login test first, so loginModel is read only while a user
        // is logged in; the second check calls equals on wztUserId.
        if (CommonUtils.isLogin() && model.getUserid().equals(CustomApplication.loginModel.getUid())) {
            //自己创建的内容
            menu.add("编辑");
            menu.add("详情");
            menu.add("复制");
            menu.add("删除");
        } else if (CommonUtils.isLogin() && wztUserId.equals(CustomApplication.loginModel.getUid())) {
            //属于我的空间
            menu.add("编辑");
            menu.add("详情");
            menu.add("复制");
            menu.add("删除");
        } else {
            // The visitor menu puts 复制 first and 详情 second, the reverse of the owner menu, so
            // index positions differ between the two.
            menu.add("复制");
            menu.add("详情");
            menu.add("举报");
        }

        ActionSheetDialog mDialog = new ActionSheetDialog(mActivity).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // Every item gets an identical listener, which picks the action by the label at which - 1
        // and so treats which as 1-based. Example: for a visitor the menu is 复制, 详情, 举报, so which
        // = 3 selects 举报 and calls report with type 5. A which of 0 or less does nothing.
        for (String action : menu) {
            mDialog.addSheetItem(action, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (which > 0) {
                        String selectValue = menu.get(which-1);
                        // The labels double as action keys, so the strings added to menu above and
                        // the ones compared here must match exactly.
                        if (selectValue.equals("复制")) {
                            CommonUtils.copy(mActivity,model.getTitle(),model.getOriginal(),model.getLangid(),false);
                        } else if (selectValue.equals("详情")) {
                            onClickDetail(position);
                        } else if (selectValue.equals("举报")) {
                            report(model.getLangid(),5);
                        } else if (selectValue.equals("编辑")) {
                            // 编辑 passes the model captured when the menu was built to the publish
                            // screen.
                            onClickEdit(model);
                        } else if (selectValue.equals("删除")) {
                            // 删除 goes through the confirmation dialog in onClickDelete, which
                            // checks login again before anything is removed.
                            onClickDelete(position);
                        }
                    }
                }
            });
        }
        mDialog.show();
    }

    //点击了复制
    private void onClickCopy(String mString) {
        // Puts the text on the clipboard as plain text labelled "text" and shows a short toast.
        // Any exception, including one from the toast, is caught and dropped.
        try {
            ClipData myClip = ClipData.newPlainText("text", mString);
            myClipboard.setPrimaryClip(myClip);
            Toast.makeText(mActivity.getApplicationContext(), "内容已复制~", Toast.LENGTH_SHORT).show();
        } catch(Exception e) {

        }
    }

    //点击了编辑
    private void onClickEdit(WeiShuContentDetailModel model) {
        // Opens WZTContentPublishActivity with the model as a Serializable extra.
        Intent intent = new Intent(mActivity, WZTContentPublishActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        // startActivityForResult with request code 1004 delivers the result to mActivity's
        // onActivityResult, not to this adapter.
        mActivity.startActivityForResult(intent, 1004);
    }

    //点击了定位
    private void onClickLocation(final int position) {
        // Offers navigation to the post's location. It returns early when the post has no location
        // or no map app was found; otherwise it lists the labels from mapList and passes the city,
        // location text and coordinates to the matching launcher.
        if (mActivity == null) {
            return;
        }
        if (list == null || list.size() == 0) {
            return;
        }
        final WeiShuContentDetailModel model = list.get(position);
        if (CommonUtils.isEmpty(model.getLocation())) {
            return;
        }

        // mapList is filled only once, in the constructor, so an app installed later is not
        // offered until a new adapter is created.
        if (mapList == null || mapList.size() == 0) {
            return;
        }

        ActionSheetDialog mDialog = new ActionSheetDialog(mActivity).builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        // The sheet shows the map labels in the order initNav added them.
        for (String action : mapList) {
            mDialog.addSheetItem(action, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // As in onClickMore, which is treated as 1-based, and the label decides the
                    // launcher, so these strings must match the ones added in initNav.
                    if (which > 0) {
                        String selectValue = mapList.get(which-1);
                        if (selectValue.equals("高德地图")) {
                            // Latitude and longitude are turned into strings by concatenation with
                            // an empty string before being passed on.
                            gaodeNav(model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (selectValue.equals("百度地图")) {
                            baiduNav(model.getCity(), model.getLocation(), model.getLatitude() + "", model.getLongtitude() + "");
                        } else if (selectValue.equals("腾讯地图")) {
                            // The origin is passed as 0.0, 0.0 with no name, so openTencentMap
                            // leaves out the origin part and builds a route with only a
                            // destination.
                            openTencentMap(mContext, 0.0, 0.0, null, model.getLatitude(), model.getLongtitude(), model.getLocation());
                        }
                    }
                }
            });
        }
        mDialog.show();
    }

    //导航内容
    private List<String> mapList;
    /**
     * Package names that initNav checks; the third one is also set as the target package of the
     * intent in openTencentMap.
     */
    public static final String PACKEGE_GAODE = "com.autonavi.minimap";
    public static final String PACKEGE_BAIDU = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";


    /**
     * Builds the list of map choices, which has no initializer, creating it on the first call.
     */
    private void initNav() {
        if (mapList == null){
            mapList = new ArrayList<>();
        }
        //如果数据已经存在,不需要重新赋值
        if (mapList.size() == 0) {
            // A label is added for each checked package that is installed, in a fixed order that
            // becomes the order of the action sheet. With none installed the list stays empty and
            // a tap on a location does nothing.
            if (isInstallByread(PACKEGE_GAODE)) {
                mapList.add("高德地图");
            }
            if (isInstallByread(PACKEGE_BAIDU)) {
                mapList.add("百度地图");
            }
            if (isInstallByread(PN_TENCENT_MAP)) {
                mapList.add("腾讯地图");
            }
        }
    }

    /**
     * Detection asks the package manager whether the package is installed.
     */
    private boolean isInstallByread(String packageName) {
        // getPackageInfo throws NameNotFoundException for a package the package manager does not
        // report, and that is mapped to false.
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //百度导航
    private void baiduNav(String city, String address, String latitude, String longtitude) {
        // Builds a driving direction URI: the origin is the device position stored in
        // CustomApplication as "lat,lon", the region is the city and the destination is the
        // location text.
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?origin=" + CustomApplication.latitude + "," + CustomApplication.longtitude + "&region=" + city + "&destination=" + address + "&mode=driving"));
        // FLAG_ACTIVITY_NEW_TASK starts the map app in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }

    //高德导航
    private void gaodeNav(String city, String address, String latitude, String longtitude) {
        try {
            // Opens a map view at the given coordinates, using the location text as the point
            // name. Uri.encode escapes that text so spaces and symbols survive in the query.
            // parseUri throws URISyntaxException only for a malformed string; that is printed and
            // nothing opens.
            Intent intent = Intent.parseUri("androidamap://viewMap?sourceApplication=appname" +
                    "&poiname=" + Uri.encode(address) + "&lat=" + latitude + "&lon=" + longtitude + "&dev=0", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 腾讯地图路线规划
     */
    public static void openTencentMap(Context c, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Assembles a driving route URI in steps: the fixed prefix, an optional origin, then the
        // destination name and coordinates. Example: slat 0 with destination X at 31.2, 121.5
        // appends only "&to=X&tocoord=31.2,121.5".
        StringBuilder sb = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=zhongshuo");

        // The origin is added only for a non-zero start latitude; passing 0.0, as onClickLocation
        // does, leaves out the from and fromcoord parameters.
        if (slat != 0) {
            sb.append("&from=").append(sname).append("&fromcoord=").append(slat).append(",").append(slon);
        }

        // Destination name and coordinates are appended as they are, with no encoding of the name.
        sb.append("&to=").append(dname).append("&tocoord=").append(dlat).append(",").append(dlon);

        Intent in = new Intent(Intent.ACTION_VIEW);
        // setPackage restricts resolution to that one package; onClickLocation offers this entry
        // only when initNav found the package installed.
        in.setPackage(PN_TENCENT_MAP);
        in.setData(Uri.parse(sb.toString()));
        // startActivity runs on the given context; the only caller passes mContext, the activity,
        // so no new-task flag is needed.
        c.startActivity(in);
    }

    /**
     * Redraws only the counters and the collect and like state of one row, leaving its text and
     * images alone. The row must be on screen: the child is found at index minus the first visible
     * position, so index 6 with first visible 4 is child 2. A position outside the visible range
     * has no child to read a holder from.
     */
    public void update(int index, NestedListView listview){
        int visibleFirst = listview.getFirstVisiblePosition();
        //更新view
        View view = listview.getChildAt(index - visibleFirst);
        // The holder is the one getView stored as the child's tag, so the fields below are the
        // same views getView bound.
        ViewHolder holder = (ViewHolder) view.getTag();
        WeiShuContentDetailModel model = list.get(index);
        // These counter rules are a copy of the ones in getView and must stay in step with them.
        if (model.getSharecount() == 0) {
            holder.lang_share_text.setText("分享");
        } else {
            holder.lang_share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
        }
        if (model.isCollected()) {
            holder.lang_collect_img.setImageResource(R.drawable.collection_sel);
            holder.lang_collect_text.setTextColor(ContextCompat.getColor(mContext,R.color.lightGreenColor));
        } else {
            holder.lang_collect_img.setImageResource(R.drawable.collection);
            holder.lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (model.getCollectcount() == 0) {
            holder.lang_collect_text.setText("收藏");
        } else {
            holder.lang_collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
        }
        if (model.isLike()) {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
            holder.lang_like_text.setTextColor(ContextCompat.getColor(mContext,R.color.lightGreenColor));
        } else {
            holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
            holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
        }
        if (model.getLikecount() == 0) {
            holder.lang_like_text.setText("喜欢");
        } else {
            holder.lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
        }
        if (model.getCommentcount() == 0) {
            holder.lang_comment_text.setText("评论");
        } else {
            holder.lang_comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
        }
    }

    //局部更新
    private void updateItem(int index) {
        // 获取当前可见区域的第一个位置
        int visibleFirst = listview.getFirstVisiblePosition();
        // 获取当前可见区域的最后一个位置
        int visibleLast = listview.getLastVisiblePosition();
        // Redraws a whole row only when index lies within the visible range; rows off screen are
        // bound from the updated model by getView when they scroll into view.
        if (index >= visibleFirst && index <= visibleLast) {
            //更新view
            View view = listview.getChildAt(index - visibleFirst);
            // Passing the existing child as convertView makes getView reuse its holder and rebind
            // it in place; the returned view is that same child, so it is not attached again.
            getView(index,view,listview);
        }
    }
}
