/*
 * Builds the ViewPager pages for a list of LangInfoModel cards, each showing either a content
 * image or a round header picture, a title laid out horizontally or vertically, and like, collect,
 * share and comment controls. The constructor derives the image size and how many title lines fit
 * from the screen size, and instantiateItem applies them to every page it inflates. Each control
 * stores its page position in its view tag and routes taps to the onClick* handlers, which check
 * login and bounds, change the model inside list, call notifyDataSetChanged and send a request
 * through HttpsUtils. Because getItemPosition always returns POSITION_NONE, that notify rebuilds
 * every page from list, which is how new like and collect states reach the screen. Comment and
 * share open LangDetailActivity with the model, and the comment box hands off to the owning
 * CardViewActivity.
 */
package com.welmevel.rightbe.lang.model;

import android.content.Context;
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

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TextUtil.FontUitls;
import com.welmevel.rightbe.common.TextUtil.ShowAllSpan;
import com.welmevel.rightbe.common.TextUtil.ShowAllTextView;
import com.welmevel.rightbe.common.TextUtil.VerticalTextView;
import com.welmevel.rightbe.common.love.Love;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.CardViewActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.view.OnDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardViewAdapter extends PagerAdapter {
    /**
     * Owning activity: it supplies love_layout for the heart animation, writeComment for the
     * comment box, the UI thread for collect results and the context for the login and share
     * screens.
     */
    private CardViewActivity cardViewActivity;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing data for the pager, read by index in every page and click handler; it is public so
     * callers can fill it, and they must call notifyDataSetChanged after changing it, as any
     * PagerAdapter requires.
     */
    public List<LangInfoModel> list;
    private List<String> nameList;

    /**
     * Screen size in pixels plus sizes derived once in the constructor: imgW and imgH size the
     * picture, textHeight is the room left for the title and maxLine is the title's line limit.
     */
    private int screenWidth = 0, screenHeight = 0, textHeight = 0, maxLine = 0, imgW = 0, imgH = 0;

    public CardViewAdapter(Context context, CardViewActivity cardViewActivity) {
        this.context = context;
        this.cardViewActivity = cardViewActivity;
        screenWidth = ScreenUtils.getScreenWidth(cardViewActivity);
        screenHeight = ScreenUtils.getScreenHeight(cardViewActivity);
        imgW = screenWidth;
        // Image height follows from the width; on a screen 1080 px wide, imgH = round(1080 /
        // 1.7647059) = 612.
        imgH = Math.round(imgW / 1.7647059f);

        // Room left for the title after 240dp of other content and the image; on short screens
        // this can be zero or negative.
        textHeight = screenHeight - DisplayUtils.dp2px(cardViewActivity,240) - imgH;

        // Divides by the height of one line, 16sp text plus 8dp spacing. At density 3 and font
        // scale 1 with a 2160 px screen: textHeight = 2160 - 720 - 612 = 828, one line = 48 + 24 =
        // 72, so maxLine = 11.
        maxLine = textHeight / (DisplayUtils.sp2px(cardViewActivity,16) + DisplayUtils.dp2px(cardViewActivity,8));

        // One line is held back as slack, so 11 becomes 10; a value of 1 is kept, and zero or
        // negative values fall through to the FontUitls fallback in instantiateItem.
        if (maxLine > 1) {
            maxLine -= 1;
        }

        list = new ArrayList<LangInfoModel>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the bundle built by the most recent shareToQQ call.
     */
    private Bundle params;
    /**
     * Set by onClickShare to the model of the card being shared.
     */
    private LangInfoModel langInfoModel = null;

    /**
     * Forwards a tap on the comment box to the activity; does nothing when no activity was given.
     */
    private void writeComment(int position) {
        if (cardViewActivity != null) {
            cardViewActivity.writeComment(position);
        }
    }

    @Override
    public int getItemPosition(final Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so pages always show the current list and its like and collect
        // flags, at the cost of a full rebuild on each toggle.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // Inflated without attaching, then added by hand, because a PagerAdapter must add its page
        // to the container itself.
        View view = inflater.inflate(R.layout.cardview_item, container, false);

        container.addView(view);

        Love loveLayout = (Love) view.findViewById(R.id.cardview_item_layout);
        ImageView bgImage = (ImageView) view.findViewById(R.id.cardview_item_bg);
        final ShowAllTextView textView = (ShowAllTextView) view.findViewById(R.id.banner_title);
        final VerticalTextView verticalTextView = (VerticalTextView) view.findViewById(R.id.banner_title_vertical);
        final RelativeLayout verticalLayout = (RelativeLayout) view.findViewById(R.id.banner_title_vertical_layout);
        ImageView headerImg = (ImageView) view.findViewById(R.id.banner_header);
        ImageView contentImg = (ImageView) view.findViewById(R.id.banner_img);
        LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.banner_like_layout);
        ImageView likeImg = (ImageView)view.findViewById(R.id.banner_like_icon);
        TextView likeCount = (TextView)view.findViewById(R.id.banner_like_count);
        LinearLayout collectLayout = (LinearLayout)view.findViewById(R.id.banner_collect_layout);
        ImageView collectImg = (ImageView)view.findViewById(R.id.banner_collect_icon);
        TextView collectCount = (TextView)view.findViewById(R.id.banner_collect_count);
        LinearLayout shareLayout = (LinearLayout)view.findViewById(R.id.banner_share_layout);
        ImageView shareImg = (ImageView)view.findViewById(R.id.banner_share_icon);
        TextView shareCount = (TextView)view.findViewById(R.id.banner_share_count);
        LinearLayout commentLayout = (LinearLayout)view.findViewById(R.id.banner_comment_layout);
        ImageView commentImg = (ImageView)view.findViewById(R.id.banner_comment_icon);
        TextView commentCount = (TextView)view.findViewById(R.id.banner_comment_count);


        // ViewPager only asks for positions below getCount, so this index is within list when the
        // page is built.
        final LangInfoModel model = list.get(position);
        bgImage.setVisibility(View.GONE);

        // Fixes the content image to the screen-derived size and the header image to a square with
        // side imgH, e.g. 1080x612 and 612x612.
        if(imgW > 0 && imgH > 0) {
            ViewGroup.LayoutParams layoutParams = contentImg.getLayoutParams();
            layoutParams.width = imgW;
            layoutParams.height = imgH;
            contentImg.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams1 = headerImg.getLayoutParams();
            layoutParams1.width = imgH;
            layoutParams1.height = imgH;
            headerImg.setLayoutParams(layoutParams1);
        }
        // With at least one image, only the first is shown and the header stays INVISIBLE, still
        // taking its space; otherwise the header picture is loaded and cropped round by
        // CircleTransform in its place.
        if(model.getImglist() != null && model.getImglist().size() > 0) {
            headerImg.setVisibility(View.INVISIBLE);
            contentImg.setVisibility(View.VISIBLE);
            // Glide needs a context; without one the image view is left as inflated.
            if(context != null) {
                Glide.with(context)
                        .load(model.getImglist().get(0))
                        .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                        .dontAnimate()
                        .into(contentImg);
            }
        }else{
            headerImg.setVisibility(View.VISIBLE);
            contentImg.setVisibility(View.INVISIBLE);
            if(context != null) {
                Glide.with(context)
                        .load(model.getHeader())
                        .transform(new CircleTransform(context))
                        .dontAnimate()
                        .into(headerImg);
            }
        }

        // Uses the computed line limit when positive, else lets FontUitls derive one from the
        // screen height.
        if(maxLine > 0){
            textView.setMaxShowLines(maxLine);
        }else{
            textView.setMaxShowLines(FontUitls.getTextMaxLine(screenHeight,cardViewActivity));
        }
        textView.setMyText(model.getTitle());
        // Every interactive view carries its page position in its tag, and listeners read it back
        // at tap time; the tags are set again whenever the pages are rebuilt.
        textView.setTag(position);
        textView.setClickable(true);
        textView.setFocusable(false);
        // Tapping the show-all span opens the detail screen, the same as the comment counter.
        textView.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
            @Override
            public void onClick(View view)
            {
                int position = (Integer)view.getTag();
                onClickComment(position);
            }
        });

        // Titles under 40 characters that FontUitls accepts for portrait display go to the
        // vertical view; the horizontal view is made INVISIBLE rather than GONE, so it keeps its
        // space.
        if(model.getTitle().length() < 40 && FontUitls.isPortDisplay(model.getTitle())){
            textView.setVisibility(View.INVISIBLE);
            verticalLayout.setVisibility(View.VISIBLE);
            verticalTextView.setText(FontUitls.formatPortDisplay(model.getTitle()));
        }else{
            textView.setVisibility(View.VISIBLE);
            verticalLayout.setVisibility(View.INVISIBLE);
        }

        verticalLayout.setTag(position);
        // A double-tap on the vertical title, its text or the whole card calls onClickLike for
        // this position, but only while the activity has a love_layout; since onClickLike toggles,
        // a double-tap on a liked card removes the like.
        verticalLayout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                if(cardViewActivity.love_layout != null) {
                    int position = (Integer)v.getTag();
                    onClickLike(position);
                }
            }
        }));

        verticalTextView.setTag(position);
        verticalTextView.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                if(cardViewActivity.love_layout != null) {
                    int position = (Integer)v.getTag();
                    onClickLike(position);
                }
            }
        }));

        loveLayout.setTag(position);
        loveLayout.setClickable(true);
        loveLayout.setFocusable(false);
        loveLayout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
            @Override
            public void onDoubleClick(View v, MotionEvent event) {
                if(cardViewActivity.love_layout != null) {
                    int position = (Integer)v.getTag();
                    onClickLike(position);
                }
            }
        }));

        // A long press opens the AppCommon menu for the card after the same bounds checks as the
        // click handlers; returning false leaves the event unconsumed.
        loveLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = (Integer)v.getTag();
                if(list == null || list.size() == 0){
                    return false;
                }
                if(position >= list.size()) {
                    return false;
                }
                LangInfoModel model = list.get(position);
                AppCommon.showMenu(cardViewActivity,model.getTitle(),model.isOriginal(),model.getLangid(),model);
                return false;
            }
        });

        CardView cardView = (CardView) view.findViewById(R.id.cardview);
        // Colours come from the current AppThemeUtils theme each time a page is built, so a
        // rebuild picks up a theme change.
        cardView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        textView.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        LinearLayout commentLine = (LinearLayout)view.findViewById(R.id.comment_line);
        commentLine.setBackgroundColor(AppThemeUtils.getInstance().getCardBackgroundColor());
        RelativeLayout writeComment = (RelativeLayout) view.findViewById(R.id.comment_layout);
        writeComment.setBackgroundResource(AppThemeUtils.getInstance().getCommentBg());
        writeComment.setClickable(true);
        writeComment.setTag(position);
        writeComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                writeComment(position);
            }
        });
        TextView writeCommentText = (TextView) view.findViewById(R.id.write_comment_text);
        writeCommentText.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // The prompt text differs when the card has no comments yet.
        if (model.getCommentcount() == 0) {
            writeCommentText.setText("抢沙发");
        } else {
            writeCommentText.setText("说点什么吧");
        }

        linearLayout.setTag(position);
        linearLayout.setClickable(true);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                onClickLike(position);
            }
        });

        collectLayout.setTag(position);
        collectLayout.setClickable(true);
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                onClickCollect(position);
            }
        });

        shareLayout.setTag(position);
        shareLayout.setClickable(true);
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                onClickShare(position);
            }
        });

        commentLayout.setTag(position);
        commentLayout.setClickable(true);
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                onClickComment(position);
            }
        });

        // Counts are formatted by CommonUtils.getDisplayCount; the icons and text colours below
        // switch on islike and iscollect, which the handlers change before the rebuild.
        likeCount.setText(CommonUtils.getDisplayCount(model.getLikecount()));
        collectCount.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
        model.getCollectcount();
        shareCount.setText(CommonUtils.getDisplayCount(model.getSharecount()));
        model.getSharecount();

        commentCount.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
        model.getCommentcount();
        if(model.islike()){
            likeImg.setImageResource(R.drawable.my_like_select);
            likeCount.setTextColor(ContextCompat.getColor(context, R.color.lightGreenColor));
        }else{
            likeImg.setImageResource(R.drawable.my_like);
            likeCount.setTextColor(ContextCompat.getColor(context, R.color.defaultSmallFontColor));
        }
        if(model.iscollect()){
            collectImg.setImageResource(R.drawable.my_collect_select);
            collectCount.setTextColor(ContextCompat.getColor(context, R.color.lightGreenColor));
        }else{
            collectImg.setImageResource(R.drawable.my_collection);
            collectCount.setTextColor(ContextCompat.getColor(context, R.color.defaultSmallFontColor));
        }


        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned; nothing else is held per page.
        container.removeView((View) object);
    }

    /**
     * Gesture-style like: it plays the heart at the centre of the given Love view and likes only
     * when not yet liked, so it never removes a like. It returns early on an empty list or an
     * out-of-range position.
     */
    private void onClickItem(int position,View view){
        if(list == null || list.size() == 0){
            return;
        }
        if(position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);
        Love loveLayout = (Love)view;
        if(!model.islike()){
            loveLayout.addLoveView(screenWidth/2.0f,screenHeight/2.0f);
            onClickLike(position);
        }
    }

    /**
     * Toggles the like for one card. Without login it opens LoginActivity; an empty list or
     * out-of-range position does nothing. The model and count change and the pages rebuild before
     * the request is sent, so the screen does not wait for the network.
     */
    private void onClickLike(int position){
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        if(position >= list.size()) {
            return;
        }
        final LangInfoModel model = list.get(position);
        if(model.islike()){
            model.setIslike(false);
            // The count never drops below zero, so a card showing 0 likes stays at 0 when unliked.
            if(model.getLikecount() > 0) {
                model.setLikecount(model.getLikecount() - 1);
            }
            list.set(position, model);
            notifyDataSetChanged();
            final HashMap<String,String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id",model.getLangid());
            // The cancel request carries the login token and card id; its result is only logged,
            // and an error leaves the local state as already changed.
            HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG","笔芯结果："+result);
                }

                @Override
                public void onError(String e) {

                }
            });
            return;
        }else{
            // Centre of the screen in integer pixels, e.g. (540, 1080) on a 1080x2160 screen.
            if(cardViewActivity.love_layout != null) {
                // 在屏幕中央播放点赞动画
                cardViewActivity.love_layout.addLoveView(screenWidth / 2, screenHeight / 2);
            }
        }
        // The like is applied locally first: a count of 5 shows as 6 at once.
        model.setIslike(true);
        model.setLikecount(model.getLikecount() + 1);
        list.set(position,model);
        notifyDataSetChanged();

        // Copied to a final local so the background thread can use it.
        final String langid = model.getLangid();

        // The like request runs on a new thread with type "1"; its response and any error are
        // ignored.
        new Thread(){
            @Override
            public void run() {
                super.run();
                HashMap<String,String> map = new HashMap<>();
                map.put("token",CustomApplication.loginModel.getToken());
                map.put("id",langid);
                map.put("type","1");
                map.put("answerid","0");//回应的id，直接点赞这项为0
                HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(String e) {

                    }
                });
            }
        }.start();
    }

    /**
     * Toggles collect. Removing works like unliking, changed locally first; adding waits for
     * AppCommon.showCollection to report success before anything changes.
     */
    private void onClickCollect(int position){
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        if(position >= list.size()) {
            return;
        }
        final LangInfoModel model = list.get(position);
        if(model.iscollect()){
            model.setIscollect(false);
            // As with likes, the collect count does not go below zero.
            if(model.getCollectcount() > 0) {
                model.setCollectcount(model.getCollectcount() - 1);
            }
            list.set(position, model);
            notifyDataSetChanged();
            final HashMap<String,String> map = new HashMap<>();
            map.put("token", CustomApplication.loginModel.getToken());
            map.put("id",model.getLangid());
            HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG","笔芯结果："+result);
                }

                @Override
                public void onError(String e) {

                }
            });
            return;
        }
        Log.e("TAG","点击了收藏");
        // Only a true result updates the model, and the change is posted through runOnUiThread so
        // list and the pages change on the main thread.
        AppCommon.showCollection(cardViewActivity,model.getLangid(),"1", new CollectionCallBack() {
            @Override
            public void onResult(boolean result) {
                if(result){
                    cardViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            model.setIscollect(true);
                            model.setCollectcount(model.getCollectcount() + 1);
                            // The model object is updated either way; its slot is written only if
                            // the same object still sits at that index, which guards against list
                            // having been replaced or shortened meanwhile.
                            if (position < list.size() && list.get(position) == model) {
                                list.set(position, model);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens LangDetailActivity with the card serialized under "model"; no login is needed, unlike
     * liking, collecting and sharing.
     */
    private void onClickComment(int position){
        if(list == null || list.size() == 0){
            return;
        }
        if(position >= list.size()) {
            return;
        }
        LangInfoModel model = list.get(position);

        Intent intent = new Intent(context, LangDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("model", model);

        intent.putExtras(mBundle);

        context.startActivity(intent);
    }

    /**
     * Requires login, then opens the same detail screen with "share" set to true; the chosen model
     * is also kept in langInfoModel.
     */
    private void onClickShare(int position){
        if(!CommonUtils.isLogin()){
            Intent intent = new Intent(cardViewActivity, LoginActivity.class);
            cardViewActivity.startActivity(intent);
            return;
        }
        if(list == null || list.size() == 0){
            return;
        }
        if(position >= list.size()) {
            return;
        }
        langInfoModel = list.get(position);

        Intent intent = new Intent(cardViewActivity, LangDetailActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("model", langInfoModel);
        mBundle.putBoolean("share",true);
        intent.putExtras(mBundle);

        cardViewActivity.startActivity(intent);
    }

    /**
     * Builds the share bundle in params: type 0 goes to shareToQQ with imageUrl as a single
     * string, any other type goes to shareToQzone with imageUrl as a string list. Both calls pass
     * a null listener, so the outcome is not observed.
     */
    private void shareToQQ(int type, String title, String text) {
        params = new Bundle();
        if (type == 0) {
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", text);
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app");
            params.putString("imageUrl", "http://image.example/360@2x.png");
            params.putString("cflag", "");

            CustomApplication.mTencent.shareToQQ(cardViewActivity, params, null);
        } else {
            //分享类型
            params.putInt("req_type", 1);
            //标题
            params.putString("title", title);
            //摘要
            params.putString("summary", text);
            //内容跳转链接
            params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app");
            //分享的图片, 以ArrayList<String>的类型传入
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add("http://image.example/360@2x.png");

            params.putStringArrayList("imageUrl", imageUrls);

            CustomApplication.mTencent.shareToQzone(cardViewActivity, params, null);
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWX(int flag, String text) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

// 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

// 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // A flag of 0 posts to the timeline scene; any other value sends to a chat session.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
// 调用api接口发送消息到微信
        CustomApplication.mWxApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, giving "text" followed by the millis for a
        // text share; a null type yields the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
