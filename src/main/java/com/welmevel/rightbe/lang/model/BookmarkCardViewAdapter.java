/*
 * Builds the swipeable pages of a bookmark's card view, one page per entry in the public list,
 * where the page at index 0 always stands for the bookmark itself. The remaining pages hold the
 * bookmarked items, and tapping their like, collect, share and comment buttons changes the item in
 * place. Each change calls notifyDataSetChanged, and because getItemPosition reports every page as
 * gone, the pager rebuilds all pages from the changed list. Every button carries its page index as
 * a view tag, which lets the click handlers find their item and reach the network through
 * HttpsUtils.miniAppDo. Item types 0 to 3 choose which endpoint is called and which screen opens.
 */
package com.welmevel.rightbe.lang.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TextUtil.FontUitls;
import com.welmevel.rightbe.common.TextUtil.ShowAllSpan;
import com.welmevel.rightbe.common.TextUtil.ShowAllTextView;
import com.welmevel.rightbe.common.TextUtil.VerticalTextView;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.love.Love;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CollectModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.activity.BookmarkListActivity;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;
import com.welmevel.rightbe.wzt.view.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PagerAdapter that inflates a fresh view per page, so no view is reused and each page's state
 * comes straight from its CollectModel at build time.
 */
public class BookmarkCardViewAdapter extends PagerAdapter{
    /**
     * Starts empty and is public; getCount, instantiateItem and all handlers read it, and the
     * bookmark owner's delete flow removes entries from it.
     */
    public List<CollectModel> list;
    private LayoutInflater inflater;
    private List<String> nameList;
    private Context context;
    /**
     * Host activity used to start screens, show dialogs and toasts, and reach bookmarkModel and
     * love_layout, which several handlers read without a null check.
     */
    private BookmarkCardActivity cardViewActivity;
    /**
     * Clipboard service fetched once in the constructor and used only by onClickCopy.
     */
    private ClipboardManager myClipboard;
    private CollectModel langInfoModel=null;

    /**
     * Screen size in pixels, used for layout maths and as the centre point of the like animation.
     */
    private int screenWidth=0;
    private int screenHeight=0;
    private int textHeight=0;
    /**
     * Number of title lines that fit between the top image and the footer; 0 or less makes
     * instantiateItem fall back to FontUitls.getTextMaxLine.
     */
    private int maxLine=0;

    /**
     * Size of the top image, computed once so that every page uses the same dimensions.
     */
    private int imgW=0;
    private int imgH=0;

    /**
     * Works out all sizes up front, so each page only applies the stored values and does no layout
     * maths of its own.
     */
    public BookmarkCardViewAdapter(Context context, BookmarkCardActivity cardViewActivity) {
        this.context = context;
        this.cardViewActivity=cardViewActivity;

        screenWidth=ScreenUtils.getScreenWidth(context);
        screenHeight=ScreenUtils.getScreenHeight(context);

        // The image takes the full screen width, and its height follows from the fixed ratio; for
        // example, a width of 1080 gives round(1080 / 1.7647059) = 612.
        imgW=screenWidth;
        imgH=Math.round(imgW / 1.7647059f);    //17:30

        // Reserves 240 dp for the footer area; the text area is whatever height is left after the
        // footer and the image are taken away.
        int footerHeight=DisplayUtils.dp2px(cardViewActivity,60+180);
        textHeight=screenHeight-footerHeight-imgH;
        int onelineHeight=DisplayUtils.sp2px(cardViewActivity,16);
        // One line of text is counted as a 16 sp glyph plus 8 dp of spacing; if both conversions
        // scale by 3, that is 48 + 24 = 72 px.
        onelineHeight=onelineHeight+DisplayUtils.dp2px(cardViewActivity,8);

        // Integer division gives the number of lines that fit, for example 1008 / 72 = 14 when the
        // screen is 2340 px tall and the footer is 720 px; one line is then held back, so the
        // result is 13. A count of 1 is kept as it is, so at least one line remains.
        maxLine=textHeight/onelineHeight;
        if(maxLine>1){
            maxLine-=1;
        }

        list=new ArrayList<>();
        inflater=LayoutInflater.from(context);
        myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Passes the page index to the activity, which handles the comment input; nothing happens when
     * there is no activity.
     */
    private void writeComment(int position) {
        if (cardViewActivity != null) {
            cardViewActivity.writeComment(position);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and re-create every page on
     * notifyDataSetChanged, which is how like and collect toggles and deletions reach the screen
     * and how each view tag gets its current index again.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Fills one page: sizes the images, picks the picture, sets up the title and vertical title,
     * binds the double-tap and long-press gestures, themes the card, and fills in the four action
     * buttons for the model at this position.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching and then added by hand; the same view is returned as the page
        // key, which isViewFromObject compares by identity and destroyItem removes.
        View view = inflater.inflate(R.layout.bookmark_card_item, container, false);
        container.addView(view);
        Love loveLayout=view.findViewById(R.id.cardview_item_layout);
        ImageView bg=view.findViewById(R.id.cardview_item_bg);
        ShowAllTextView title=view.findViewById(R.id.banner_title);
        VerticalTextView title_vertical=view.findViewById(R.id.banner_title_vertical);
        RelativeLayout title_vertical_layout=view.findViewById(R.id.banner_title_vertical_layout);
        ImageView header=view.findViewById(R.id.banner_header);
        ImageView img=view.findViewById(R.id.banner_img);

        LinearLayout like_layout=view.findViewById(R.id.banner_like_layout);
        ImageView like_icon=view.findViewById(R.id.banner_like_icon);
        TextView like_count=view.findViewById(R.id.banner_like_count);
        LinearLayout collect_layout=view.findViewById(R.id.banner_collect_layout);
        ImageView collect_icon=view.findViewById(R.id.banner_collect_icon);
        TextView collect_count=view.findViewById(R.id.banner_collect_count);
        LinearLayout share_layout=view.findViewById(R.id.banner_share_layout);
        ImageView share_icon=view.findViewById(R.id.banner_share_icon);
        TextView share_count=view.findViewById(R.id.banner_share_count);
        LinearLayout comment_layout=view.findViewById(R.id.banner_comment_layout);
        ImageView comment_icon=view.findViewById(R.id.banner_comment_icon);
        TextView comment_count=view.findViewById(R.id.banner_comment_count);

        // Assumes position is inside the list bounds, which the pager ensures through getCount.
        CollectModel model=list.get(position);

        // The background image is hidden on every page.
        bg.setVisibility(View.GONE);

        // The content image gets the precomputed rectangle; the avatar becomes an imgH by imgH
        // square, so both slots share the same height.
        if(imgW>0 && imgH>0){
            ViewGroup.LayoutParams imgParams=img.getLayoutParams();
            imgParams.width=imgW;
            imgParams.height=imgH;
            img.setLayoutParams(imgParams);

            ViewGroup.LayoutParams params=header.getLayoutParams();
            params.width=imgH;
            params.height=imgH;
            header.setLayoutParams(params);
        }

        // If the item has images, only the first one is shown, and the avatar is made INVISIBLE
        // rather than GONE so that the layout keeps its space.
        if(model.getImglist()!=null && model.getImglist().size()>0){

            header.setVisibility(View.INVISIBLE);
            img.setVisibility(View.VISIBLE);
            if(context!=null){
                Glide.with(context)
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(img);
            }
        }
        else{
            header.setVisibility(View.VISIBLE);
            img.setVisibility(View.INVISIBLE);
            if(context!=null){

                // The bookmark page has no image list of its own, so it shows the bookmark's icon
                // from the activity in the large image slot.
                if(position==0){
                    header.setVisibility(View.INVISIBLE);
                    img.setVisibility(View.VISIBLE);

                    Glide.with(context)
                            .load(cardViewActivity.bookmarkModel.getIcon())
                            .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                            .dontAnimate()
                            .into(img);
                }
                else{
                    // All other items that have no image show the poster's avatar in the header
                    // slot, cut to a circle.
                    Glide.with(context)
                            .load(model.getHeader())
                            .transform(new CircleTransform(context))
                            .dontAnimate()
                            .into(header);
                }
            }
        }

        // Uses the line count from the constructor; the fallback covers screens where the footer
        // and image leave no full line.
        if(maxLine>0){
            title.setMaxShowLines(maxLine);
        }
        else{
            title.setMaxShowLines(FontUitls.getTextMaxLine(screenHeight, cardViewActivity));
        }

        title.setMyText(model.getTitle());
        // The index is stored on the view so that the shared click listener can tell which page it
        // belongs to.
        title.setTag(position);
        title.setClickable(true);
        title.setFocusable(false);
        // Tapping the show-all span opens the full bookmark list on page 0, and on any other page
        // opens the item's detail through collectShare without sharing.
        title.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
            @Override
            public void onClick(View view) {
                int position=(int)view.getTag();
                if(position==0){
                    Intent intent=new Intent(cardViewActivity, BookmarkListActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("model",cardViewActivity.bookmarkModel);
                    intent.putExtras(bundle);
                    cardViewActivity.startActivity(intent);
                }
                else{
                    collectShare(position,false);
                }
            }
        });

        // Short titles (under 40 characters) that FontUitls accepts for portrait display are drawn
        // vertically instead; page 0 always keeps the horizontal title.
        if(position>0 && model.getTitle().length()<40 && FontUitls.isPortDisplay(model.getTitle())){
            title.setVisibility(View.INVISIBLE);
            title_vertical_layout.setVisibility(View.VISIBLE);
            title_vertical.setText(FontUitls.formatPortDisplay(model.getTitle()));
        }
        else{
            title.setVisibility(View.VISIBLE);
            title_vertical_layout.setVisibility(View.INVISIBLE);
        }
        // Double-tapping the vertical title or its layout likes the item, but only while the
        // activity's love_layout exists; page 0 never shows the vertical title, so it cannot be
        // liked this way.
        title_vertical_layout.setTag(position);
        title_vertical_layout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View v,MotionEvent e) {
                if (cardViewActivity.love_layout!=null) {
                    onClickLike((Integer)v.getTag());
                }
            }
        }));
        title_vertical.setTag(position);
        title_vertical.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View v,MotionEvent e) {
                if (cardViewActivity.love_layout!=null) {
                    onClickLike((Integer)v.getTag());
                }
            }
        }));

        // Double-tapping anywhere on the card likes the item, except on page 0, which returns
        // early because it holds the bookmark rather than an item.
        loveLayout.setTag(position);
        loveLayout.setClickable(true);
        loveLayout.setFocusable(false);
        loveLayout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View v,MotionEvent e) {
                if (cardViewActivity.love_layout!=null) {
                    if((int)v.getTag()==0){
                        return;
                    }
                    onClickLike((Integer)v.getTag());
                }
            }
        }));
        // A long press opens the shared menu with the item's title, original flag and source id;
        // it is skipped for page 0 and for stale indexes past the end of the list. It always
        // returns false, so the event is not consumed.
        loveLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position=(int)v.getTag();
                if(list==null||position>=list.size()){
                    return false;
                }
                if(position==0){
                    return false;
                }

                CollectModel theModel=list.get(position);
                AppCommon.showMenu(cardViewActivity,theModel.getTitle(), theModel.isOriginal(), theModel.getSourceid(), null);
                return false;
            }
        });

        // Theme colours are applied each time a page is built, so pages re-created after
        // notifyDataSetChanged pick up the current theme.
        CardView cardview=view.findViewById(R.id.cardview);
        cardview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        LinearLayout line=view.findViewById(R.id.comment_line);
        line.setBackgroundColor(AppThemeUtils.getInstance().getCardBackgroundColor());

        // The comment bar at the bottom passes its page index to the activity's comment input.
        RelativeLayout comment=view.findViewById(R.id.comment_layout);
        comment.setBackgroundResource(AppThemeUtils.getInstance().getCommentBg());
        comment.setClickable(true);
        comment.setTag(position);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeComment((int)v.getTag());
            }
        });
        TextView comment_text=view.findViewById(R.id.write_comment_text);
        comment_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // The hint text depends only on whether the item already has comments.
        if(model.getCommentcount()==0){
            comment_text.setText("抢沙发");
        }
        else{
            comment_text.setText("说点什么吧");
        }

        // The first page shows the bookmark itself, so it has no actions
        if(position==0){
            comment_layout.setVisibility(View.INVISIBLE);
            like_layout.setVisibility(View.INVISIBLE);
            collect_layout.setVisibility(View.INVISIBLE);
            share_layout.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
            comment.setVisibility(View.INVISIBLE);
        }
        else{
            comment_layout.setVisibility(View.VISIBLE);
            like_layout.setVisibility(View.VISIBLE);
            collect_layout.setVisibility(View.VISIBLE);
            share_layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            comment.setVisibility(View.VISIBLE);
        }

        // With no comments, the label is chosen from the type and typename: types other than 0 and
        // 3 whose typename lacks the comment word get one label, and every other case gets the
        // other. Once the count is above zero, the number itself is shown.
        if(model.getCommentcount()==0){
            if(model.getType()!=0 && model.getType()!=3 && (CommonUtils.isEmpty(model.getTypename()) || !model.getTypename().contains("评论"))){
                comment_count.setText("评论");
            }
            else{
                comment_count.setText("回复");
            }
        }
        else{
            comment_count.setText(""+model.getCommentcount());
        }
        // Tapping the comment count opens the item's detail screen without sharing, the same as a
        // title tap.
        comment_layout.setTag(position);
        comment_layout.setClickable(true);
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectShare((int)v.getTag(),false);
            }
        });

        // A like count of zero shows a fixed label in place of the number; the liked state picks
        // both the icon and the text colour.
        if(model.getLikecount()==0){
            like_count.setText("笔芯");
        }
        else{
            like_count.setText(""+model.getLikecount());
        }
        if(model.isLiked()){
            like_icon.setImageResource(R.drawable.my_like_select);
            like_count.setTextColor(ContextCompat.getColor(cardViewActivity, R.color.lightGreenColor));
        }else{
            like_icon.setImageResource(R.drawable.my_like);
            like_count.setTextColor(ContextCompat.getColor(cardViewActivity, R.color.defaultSmallFontColor));
        }
        like_layout.setTag(position);
        like_layout.setClickable(true);
        like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLike((Integer)v.getTag());
            }
        });

        // When the logged-in user owns this bookmark, the collect button becomes a delete button,
        // with no count or collected state shown; onClickCollect runs the same check to pick its
        // action.
        if(CommonUtils.isLogin() && cardViewActivity.bookmarkModel.getUserid().equals(CustomApplication.loginModel.getUid())){
            collect_icon.setImageResource(R.drawable.my_delete);
            collect_count.setText("删除");
        }
        else{
            if(model.getCollectcount()==0){
                collect_count.setText("收藏");
            }
            else{
                collect_count.setText(""+model.getCollectcount());
            }
            if(model.isCollected()){
                collect_icon.setImageResource(R.drawable.my_collect_select);
                collect_count.setTextColor(ContextCompat.getColor(cardViewActivity, R.color.lightGreenColor));
            }else{
                collect_icon.setImageResource(R.drawable.my_collection);
                collect_count.setTextColor(ContextCompat.getColor(cardViewActivity, R.color.defaultSmallFontColor));
            }
        }
        collect_layout.setTag(position);
        collect_layout.setClickable(true);
        collect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCollect((Integer)v.getTag());
            }
        });

        // The share count is set first and then replaced by a label when the typename contains the
        // comment word (a details button) or when the count is zero.
        share_count.setText(""+model.getSharecount());
        if(!CommonUtils.isEmpty(model.getTypename()) && model.getTypename().contains("评论")){
            share_icon.setImageResource(R.drawable.my_details);
            share_count.setText("详情");
        }
        else{
            share_icon.setImageResource(R.drawable.my_share);
            if(model.getSharecount()==0){
                share_count.setText("分享");
            }
        }
        // Share opens the same detail screen as the comment count, but passes isShare as true;
        // only types 1 and 2 forward that flag to the screen they open.
        share_layout.setTag(position);
        share_layout.setClickable(true);
        share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectShare((int)v.getTag(),true);
            }
        });

        return view;
    }

    /**
     * Removes the exact view returned by instantiateItem, which the pager hands back as object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Opens the bookmark screen for the given id, passed as the "id" extra.
     */
    private void bookmark(int id){
        Intent intent=new Intent(cardViewActivity, BookmarkActivity.class);
        intent.putExtra("id",id);
        cardViewActivity.startActivity(intent);
    }

    /**
     * Copies the item's title to the clipboard as plain text and shows a toast whose wording
     * depends on isShare; it does nothing for an empty list or an empty title, and a failed
     * clipboard write is ignored silently.
     */
    private void onClickCopy(int position,boolean isShare){
        if(list==null||list.size()==0){
            return;
        }

        CollectModel model=list.get(position);
        if(CommonUtils.isEmpty(model.getTitle())){
            return;
        }
        try {
            ClipData myClip = ClipData.newPlainText("text", model.getTitle() );
            myClipboard.setPrimaryClip(myClip);
            if(isShare){
                Toast.makeText(cardViewActivity, "文字已复制，分享启动中...", Toast.LENGTH_SHORT).show();
            }
            else{
                Toast.makeText(cardViewActivity, "文字已复制~", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads the item's details from the server and opens the matching screen: types 0 and 3 open
     * the comment screen, 1 opens the detail screen and 2 opens the content screen. Any other type
     * does nothing. Server errors are ignored, and a reply whose flag is not "1" is shown through
     * showTip.
     */
    private void collectShare(int position,boolean isShare){
        CollectModel model=list.get(position);
        // Type 0 fetches comment content and always opens the comment screen with isShare false,
        // whichever button was pressed.
        if(model.getType()==0){
            HashMap<String,String> params=new HashMap<>();
            params.put("id",model.getSourceid());
            params.put("token", CustomApplication.loginModel.getToken() );
            HttpsUtils.miniAppDo(params, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String json) {
                    CommonModel model=GsonTools.getCommonModel(json);
                    if(model.getFlag().equals("1")){
                        DryCommentModel f=GsonTools.getCommentModel(json);
                        Intent intent=new Intent(cardViewActivity,LangCommentActivity.class);
                        intent.putExtra("id",f.getSourceid());
                        intent.putExtra("isShare",false);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("DryCommentModel",f);
                        intent.putExtras(bundle);
                        cardViewActivity.startActivity(intent);
                    }
                    else{
                        CustomApplication.showTip(model,cardViewActivity);
                    }
                }

                @Override
                public void onError(String json) {

                }
            } );
        }
        else if(model.getType()==1){
            // Type 1 opens the detail screen only when the fetched status is 1; any other status
            // leaves the user where they are, with no message.
            HashMap<String,String> params=new HashMap<>();
            params.put("id",model.getSourceid());
            params.put("token", CustomApplication.loginModel.getToken() );
            HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String json) {
                    CommonModel model=GsonTools.getCommonModel(json);
                    if(model.getFlag().equals("1")){
                        final LangInfoModel f=GsonTools.getLangInfoModel(json);
                        if(f.getStatus()==1){
                            Intent intent=new Intent(cardViewActivity,LangDetailActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("model",f);
                            intent.putExtras(bundle);
                            intent.putExtra("share",isShare);
                            cardViewActivity.startActivity(intent);
                        }
                    }
                    else{
                        CustomApplication.showTip(model,cardViewActivity);
                    }
                }

                @Override
                public void onError(String json) {

                }
            } );
        }
        else if(model.getType()==2){
            // Type 2 fetches the content info and opens the content screen, passing isShare on to
            // it.
            HashMap<String,String> params=new HashMap<>();
            params.put("id",model.getSourceid());
            params.put("token", CustomApplication.loginModel.getToken() );
            HttpsUtils.miniAppDo(params, "weishu/content/info.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String json) {
                    CommonModel model=GsonTools.getCommonModel(json);
                    if(model.getFlag().equals("1")){
                        WeiShuContentDetailModel f=GsonTools.getWeiShuContentDetailModel(json);
                        Intent intent=new Intent(cardViewActivity, WZTContentActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("model",f);
                        intent.putExtra("share",isShare);
                        intent.putExtras(bundle);
                        cardViewActivity.startActivity(intent);
                    }
                    else{
                        CustomApplication.showTip(model,cardViewActivity);
                    }
                }

                @Override
                public void onError(String json) {

                }
            } );
        }
        else if(model.getType()==3){
            // Type 3 opens the same comment screen as type 0, but adds type = 1 so that the screen
            // can tell the two kinds apart.
            HashMap<String,String> params=new HashMap<>();
            params.put("id",model.getSourceid());
            params.put("token", CustomApplication.loginModel.getToken() );
            HttpsUtils.miniAppDo(params, "weishu/theme/comment/detail.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String json) {
                    CommonModel model=GsonTools.getCommonModel(json);
                    if(model.getFlag().equals("1")){
                        DryCommentModel f=GsonTools.getCommentModel(json);
                        Intent intent=new Intent(cardViewActivity,LangCommentActivity.class);
                        intent.putExtra("id",f.getSourceid());
                        intent.putExtra("type",1);
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("DryCommentModel",f);
                        intent.putExtras(bundle);
                        cardViewActivity.startActivity(intent);
                    }
                    else{
                        CustomApplication.showTip(model,cardViewActivity);
                    }
                }

                @Override
                public void onError(String json) {

                }
            } );
        }
    }

    /**
     * Likes or unlikes an item for the logged-in user, and sends a guest to the login screen
     * instead. The model is updated first and the pages are redrawn before the request goes out,
     * so the local change stands whatever the server answers.
     */
    private void onClickLike(int position){

        if(!CommonUtils.isLogin()){
            Intent intent=new Intent(cardViewActivity, LoginActivity.class);
            cardViewActivity.startActivity(intent);
            return;
        }

        CollectModel model=list.get(position);
        if(model.isLiked()){
            // The count is only lowered while it is above zero, so it cannot go below 0 in the
            // model.
            if(model.getLikecount()>0){
                model.setLikecount(model.getLikecount()-1);
            }
            model.setLiked(false);
        }
        else{
            model.setLikecount(model.getLikecount()+1);
            model.setLiked(true);
            // The floating heart animation is started only when liking, from the centre of the
            // screen.
            if(cardViewActivity.love_layout!=null){
                cardViewActivity.love_layout.addLoveView(screenWidth/2, screenHeight/2);
            }
        }
        notifyDataSetChanged();
        // Types 0, 2 and 3 each call one endpoint for both liking and unliking; type 1 picks a
        // like or a cancel endpoint from the new liked state.
        if(model.getType()==0){
            Map<String,String> map=new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getSourceid());

            HttpsUtils.miniAppDo(map, "miniapp/langappid/langlikecomment.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {

                }

                @Override
                public void onError(String json) {

                }
            });
        }
        else if(model.getType()==1){
            // At this point isLiked already holds the new state, so true means the user has just
            // liked the item.
            if(model.isLiked()){
                HashMap<String,String> params=new HashMap<>();
                params.put("token",CustomApplication.loginModel.getToken());
                params.put("id",model.getSourceid());
                params.put("type","1");
                params.put("answerid","0");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String json) {
                        Log.e("TAG","笔芯结果："+json);
                    }

                    @Override
                    public void onError(String json) {

                    }
                } );
            }
            else{
                HashMap<String,String> params=new HashMap<>();
                params.put("token",CustomApplication.loginModel.getToken());
                params.put("id",model.getSourceid());
                HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String json) {
                        Log.e("TAG","笔芯结果："+json);
                    }

                    @Override
                    public void onError(String json) {

                    }
                } );
            }
        }
        else if(model.getType()==2){
            HashMap<String,String> params=new HashMap<>();
            params.put("token",CustomApplication.loginModel.getToken());
            params.put("id",model.getSourceid());
            HttpsUtils.miniAppDo(params, "weishu/content/like.do", new HttpCallBack() {
                @Override
                public void onSuccess(final String json) {
                    Log.e("TAG","笔芯结果："+json);
                }

                @Override
                public void onError(String json) {

                }
            } );
        }
        else if(model.getType()==3){
            Map<String,String> map=new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id", model.getSourceid());
            HttpsUtils.miniAppDo(map, "weishu/theme/comment/like.do", new HttpCallBack() {
                @Override
                public void onSuccess(String json) {

                }

                @Override
                public void onError(String json) {

                }
            });
        }
    }

    /**
     * For the bookmark owner, asks for confirmation and then removes the item from the bookmark;
     * for everyone else, toggles the collected state locally and then tells the server. Guests are
     * sent to login first.
     */
    private void onClickCollect(int position){
        if(!CommonUtils.isLogin()){
            Intent intent=new Intent(cardViewActivity, LoginActivity.class);
            cardViewActivity.startActivity(intent);
            return;
        }

        CollectModel model=list.get(position);

        // Ownership is decided by comparing the bookmark's user id with the logged-in uid, the
        // same test instantiateItem uses to show the delete button.
        if(CommonUtils.isLogin() && cardViewActivity.bookmarkModel.getUserid().equals(CustomApplication.loginModel.getUid())){
            CustomDialog.Builder builder=new CustomDialog.Builder(cardViewActivity);
            builder.setTitle("温馨提示");
            builder.setMessage("确定要从本收藏夹中删除吗？");
            builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                    // The delete request is built and sent from a new background thread; the
                    // success path hops back with runOnUiThread before it touches the toast, the
                    // list and the pager.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String,String> postParams=new HashMap<>();
                            postParams.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                            postParams.put("bookmarkId",""+cardViewActivity.bookmarkModel.getBookmarkId());
                            // The delete is keyed by the bookmark id and the item's own id, not by
                            // its source id as the other requests are.
                            postParams.put("contentId",""+model.getId());

                            HttpsUtils.miniAppDo(postParams,"bookmark/content/delete.do", new HttpCallBack() {
                                @Override
                                public void onSuccess(String json) {
                                    final CommonModel commonModel=GsonTools.getCommonModel(json);
                                    cardViewActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(commonModel.getFlag().equals("1")){
                                                ToastUtil.show(cardViewActivity,"删除成功");
                                                // The item is removed by object rather than by
                                                // index, so it is found even if the list has
                                                // shifted, and the rebuild that follows gives every
                                                // page its new index.
                                                list.remove(model);
                                                notifyDataSetChanged();
                                            }
                                            else{
                                                CustomApplication.showTip(commonModel,cardViewActivity);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onError(String json) {
                                    ToastUtil.show(cardViewActivity,"删除失败，请稍后尝试~");
                                }
                            });
                        }
                    }){}.start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }
        else{
            // The local toggle moves the count by one in step with the flag, and the pages are
            // then redrawn before the server is told.
            if(model.isCollected()){
                model.setCollected(false);
                model.setCollectcount(model.getCollectcount()-1);
            }
            else{
                model.setCollected(true);
                model.setCollectcount(model.getCollectcount()+1);
            }
            notifyDataSetChanged();
            // Types 0, 2 and 3 always call addcollection with their own type number, whichever way
            // the flag was toggled; only type 1 switches to a cancel endpoint when the item has
            // just been uncollected.
            if(model.getType()==0){
                HashMap<String,String> params=new HashMap<>();
                params.put("token",CustomApplication.loginModel.getToken());
                params.put("sourceid",model.getSourceid());
                params.put("type","0");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String json) {
                        Log.e("TAG","收藏结果："+json);
                    }

                    @Override
                    public void onError(String json) {

                    }
                } );
            }
            else if(model.getType()==1){
                if(model.isCollected()){
                    HashMap<String,String> params=new HashMap<>();
                    params.put("token",CustomApplication.loginModel.getToken());
                    params.put("sourceid",model.getSourceid());
                    params.put("type","1");
                    HttpsUtils.miniAppDo(params, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(final String json) {
                            Log.e("TAG","收藏结果："+json);
                        }

                        @Override
                        public void onError(String json) {

                        }
                    } );
                }
                else{
                    // The cancel call for type 1 sends the source id under the key "id", while
                    // addcollection expects it under "sourceid".
                    HashMap<String,String> params=new HashMap<>();
                    params.put("token",CustomApplication.loginModel.getToken());
                    params.put("id",model.getSourceid());
                    HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                        @Override
                        public void onSuccess(final String json) {
                            Log.e("TAG","笔芯结果："+json);
                        }

                        @Override
                        public void onError(String json) {

                        }
                    } );
                }

            }
            else if(model.getType()==2){
                HashMap<String,String> params=new HashMap<>();
                params.put("token",CustomApplication.loginModel.getToken());
                params.put("sourceid",model.getSourceid());
                params.put("type","2");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String json) {
                        Log.e("TAG","收藏结果："+json);
                    }

                    @Override
                    public void onError(String json) {

                    }
                } );
            }
            else if(model.getType()==3){
                HashMap<String,String> params=new HashMap<>();
                params.put("token",CustomApplication.loginModel.getToken());
                params.put("sourceid",model.getSourceid());
                params.put("type","3");
                HttpsUtils.miniAppDo(params, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(final String json) {
                        Log.e("TAG","收藏结果："+json);
                    }

                    @Override
                    public void onError(String json) {

                    }
                } );
            }
        }
    }
}
