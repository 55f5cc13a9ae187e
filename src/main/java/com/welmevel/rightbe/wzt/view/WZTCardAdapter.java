/*
 * Feeds a ViewPager with one card per entry of list: entry 0 is an introduction card built in the
 * constructor from the collection's WeiShuInfoDetailModel, and the later entries are content
 * items. instantiateItem inflates each card, sizes its image from the screen width, and picks a
 * content image, the full-width cover or a round cover header. It also tags every clickable view
 * with its page position so the click handlers can look the entry up in list. Like, collect,
 * share, comment and detail handlers send page 0 to collection-level actions on WZTCardActivity
 * and treat other pages as single items. Like and collect change the model in list first and then
 * call notifyDataSetChanged, which redraws every page because getItemPosition returns
 * POSITION_NONE.
 */
package com.welmevel.rightbe.wzt.view;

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
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TextUtil.FontUitls;
import com.welmevel.rightbe.common.TextUtil.ShowAllSpan;
import com.welmevel.rightbe.common.TextUtil.ShowAllTextView;
import com.welmevel.rightbe.common.TextUtil.VerticalTextView;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.common.love.Love;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTCardActivity;
import com.welmevel.rightbe.wzt.activity.WZTContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WZTCardAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Page data: index 0 is the introduction card made in the constructor, so content items start
	 * at index 1. The click handlers change these models in place and then redraw.
	 */
	public List<WeiShuContentDetailModel> list;
	/**
	 * Last bundle built by shareToQQ; it is filled and handed to mTencent in the same call.
	 */
	private Bundle params;
	/**
	 * Collection shown by the pager. like() toggles its like flag and count, which are kept apart
	 * from the copy stored in entry 0.
	 */
	private WeiShuInfoDetailModel weiShuInfoDetailModel;

	private List<String> nameList;
	private WZTCardActivity cardViewActivity;
	/**
	 * Item picked by the most recent onClickShare. The dialog listeners read it only when a button
	 * is tapped, so a later share on another page replaces it.
	 */
	private WeiShuContentDetailModel langInfoModel=null;
	private int screenWidth =0;
	private int screenHeight =0;
	private int textHeight=0;
	private int maxLine=0;
	private int imgW=0;
	private int imgH=0;

	public WZTCardAdapter(Context ctx, WZTCardActivity activity, WeiShuInfoDetailModel wzt) {
		cardViewActivity = activity;
		context = ctx;
		screenWidth = ScreenUtils.getScreenWidth(ctx);
		screenHeight = ScreenUtils.getScreenHeight(ctx);

		imgW = screenWidth;
		// Image height follows the width by a fixed divisor: a 1080 px wide screen gives
		// round(1080 / 1.7647059) = 612 px.
		imgH = Math.round(imgW*1/1.7647059f);

		// Space left for text after a fixed 240 dp and the image. It can be zero or negative on
		// short screens, which makes maxLine non-positive and sends instantiateItem to
		// FontUitls.getTextMaxLine instead.
		textHeight = screenHeight-DisplayUtils.dp2px(cardViewActivity,240)-imgH;
		// Lines that fit, one line being 16 sp of text plus 8 dp of spacing. With, say, 828 px
		// left and 72 px per line this gives 11, and the next step leaves 10; a value of 1 is kept
		// as it is.
		maxLine = textHeight/(DisplayUtils.sp2px(cardViewActivity,16)+DisplayUtils.dp2px(cardViewActivity,8));
		if(maxLine>1) maxLine=maxLine-1;

		list = new ArrayList<>();

		// first page shows the introduction of the whole collection
		WeiShuContentDetailModel lm = new WeiShuContentDetailModel();
		// The intro card reuses the content model. The collection's detail text, behind a fixed
		// heading, becomes its title, and its flags and counters are copied from the collection so
		// page 0 shows them like any item.
		lm.setTitle("【微纸条简介】\n"+wzt.getDetail());
		lm.setLike(wzt.isLike());
		lm.setLikecount(wzt.getLikeCount());
		lm.setCollected(wzt.isSubscribe());
		lm.setCollectcount(wzt.getCollectCount());
		lm.setSharecount(wzt.getShareCount());
		lm.setCommentcount(wzt.getCommentCount());
		lm.setUserid(wzt.getUserid());
		lm.setHeader(wzt.getHeader());
		// On this card langid holds the collection id, not a content id.
		lm.setLangid(wzt.getId() + "");

		list.add(lm);

		weiShuInfoDetailModel = wzt;

		inflater = LayoutInflater.from(context);
	}
	/**
	 * Writing a comment is handled by the activity; the null check lets the adapter run when no
	 * activity was given.
	 */
	private void writeComment(int position){
		if(cardViewActivity!=null){
			cardViewActivity.writeComment(position);
		}
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * POSITION_NONE makes the ViewPager destroy and rebuild every page on notifyDataSetChanged,
	 * and that rebuild is how toggled icons and counts get redrawn.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated with attachToRoot false and then added by hand, because the same view must also
		// be returned as the page key.
		final View itemView = inflater.inflate(R.layout.wzt_cardview_item_layout, container, false);
		container.addView(itemView);

		CardView cardView = (CardView) itemView.findViewById(R.id.cardview);
		cardView.setFocusable(false);

		Love item_layout = (Love) itemView.findViewById(R.id.cardview_item_layout);
		ImageView cardview_item_bg = (ImageView) itemView.findViewById(R.id.cardview_item_bg);
		ShowAllTextView banner_title = (ShowAllTextView) itemView.findViewById(R.id.banner_title);
		VerticalTextView banner_title_vertical = (VerticalTextView) itemView.findViewById(R.id.banner_title_vertical);
		RelativeLayout banner_title_vertical_layout = (RelativeLayout) itemView.findViewById(R.id.banner_title_vertical_layout);
		ImageView banner_header = (ImageView) itemView.findViewById(R.id.banner_header);
		ImageView banner_img = (ImageView) itemView.findViewById(R.id.banner_img);
		LinearLayout banner_like_layout = (LinearLayout) itemView.findViewById(R.id.banner_like_layout);
		ImageView banner_like_icon = (ImageView) itemView.findViewById(R.id.banner_like_icon);
		TextView banner_like_count = (TextView) itemView.findViewById(R.id.banner_like_count);
		LinearLayout banner_collect_layout = (LinearLayout) itemView.findViewById(R.id.banner_collect_layout);
		ImageView banner_collect_icon = (ImageView) itemView.findViewById(R.id.banner_collect_icon);
		TextView banner_collect_count = (TextView) itemView.findViewById(R.id.banner_collect_count);
		LinearLayout banner_share_layout = (LinearLayout) itemView.findViewById(R.id.banner_share_layout);
		ImageView banner_share_icon = (ImageView) itemView.findViewById(R.id.banner_share_icon);
		TextView banner_share_count = (TextView) itemView.findViewById(R.id.banner_share_count);
		LinearLayout banner_comment_layout = (LinearLayout) itemView.findViewById(R.id.banner_comment_layout);
		ImageView banner_comment_icon = (ImageView) itemView.findViewById(R.id.banner_comment_icon);
		TextView banner_comment_count = (TextView) itemView.findViewById(R.id.banner_comment_count);

		// The model is read from list each time a page is built, so changes made by the click
		// handlers show on the next rebuild.
		final WeiShuContentDetailModel comm = list.get(position);
		if(CommonUtils.isEmpty(comm.getTitle())){
			// The placeholder is written into the shared model, so it stays as the title for
			// menus, sharing and detail pages as well.
			comm.setTitle("【纯图片】");
		}

		// Both image views get the computed size; the round header is an imgH by imgH square.
		if(imgW>0&&imgH>0){
			ViewGroup.LayoutParams ivLayoutParams = banner_img.getLayoutParams();
			ivLayoutParams.width = imgW;
			ivLayoutParams.height = imgH;
			banner_img.setLayoutParams(ivLayoutParams);

			ViewGroup.LayoutParams ivLayoutParams1 = banner_header.getLayoutParams();
			ivLayoutParams1.width = imgH;
			ivLayoutParams1.height = imgH;
			banner_header.setLayoutParams(ivLayoutParams1);
		}

		// Image choice: an item's first picture when it has any; otherwise page 0 shows the
		// collection cover full width; otherwise the cover is drawn round in the header slot.
		// INVISIBLE rather than GONE keeps the layout space.
		if(comm.getImglist()!=null&&comm.getImglist().size()>0){
			banner_header.setVisibility(View.INVISIBLE);
			banner_img.setVisibility(View.VISIBLE);
			if(context!=null) {
				Glide.with(context)
						.load(comm.getImglist().get(0))
						.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
						.dontAnimate()
						.into(banner_img);
			}
		}
		else if(position==0){
			banner_header.setVisibility(View.INVISIBLE);
			banner_img.setVisibility(View.VISIBLE);
			if(context!=null) {
				Glide.with(context)
						.load(weiShuInfoDetailModel.getCover())
						.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
						.dontAnimate()
						.into(banner_img);
			}
		}
		else{
			banner_header.setVisibility(View.VISIBLE);
			banner_img.setVisibility(View.INVISIBLE);
			if(context!=null) {
				Glide.with(context)
						.load(weiShuInfoDetailModel.getCover())
						.transform(new CircleTransform(context))
						.dontAnimate()
						.into(banner_header);
			}
		}

		// Fallback for when the constructor's line count came out zero or negative.
		if(maxLine>0)
			banner_title.setMaxShowLines(maxLine);
		else
			banner_title.setMaxShowLines(FontUitls.getTextMaxLine(screenHeight,cardViewActivity));
		banner_title.setMyText(comm.getTitle());

		// Each clickable view carries its page position as a tag, and the listeners read it back
		// from the view they receive.
		banner_title.setTag(position);
		banner_title.setClickable(true);
		banner_title.setFocusable(false);
		// Tapping the show-all span opens the item's detail, or the activity's content mode for
		// page 0.
		banner_title.setOnAllSpanClickListener(new ShowAllSpan.OnAllSpanClickListener() {
			@Override
			public void onClick(View view) {
				onClickDetail((int)view.getTag());
			}
		});
		// Short titles accepted by FontUitls.isPortDisplay are drawn vertically on content pages,
		// while page 0 keeps the horizontal view. A 20-character title that passes the check goes
		// vertical; one of 40 characters or more never does.
		if(comm.getTitle().length()<40&&FontUitls.isPortDisplay(comm.getTitle())&&position>0){
			banner_title.setVisibility(View.INVISIBLE);
			banner_title_vertical_layout.setVisibility(View.VISIBLE);
			banner_title_vertical.setText(FontUitls.formatPortDisplay(comm.getTitle()));
		}
		else{
			banner_title.setVisibility(View.VISIBLE);
			banner_title_vertical_layout.setVisibility(View.INVISIBLE);
		}

		banner_title_vertical_layout.setTag(position);
		// A double tap on the vertical layout plays the heart animation at the screen centre and
		// then toggles the like.
		banner_title_vertical_layout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
			@Override
			public void onDoubleClick(View view, MotionEvent event) {
				if(cardViewActivity.love_layout!=null){
					cardViewActivity.love_layout.addLoveView(screenWidth/2,screenHeight/2);
					onClickLike((int)view.getTag());
				}
			}
		}));

		banner_title_vertical.setTag(position);
		// On the vertical text itself a double tap only calls onClickLike, which adds the heart on
		// its own when liking.
		banner_title_vertical.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
			@Override
			public void onDoubleClick(View view, MotionEvent event) {
				if(cardViewActivity.love_layout!=null){
					onClickLike((int)view.getTag());
				}
			}
		}));
		item_layout.setTag(position);
		item_layout.setClickable(true);
		item_layout.setFocusable(false);
		// A double tap anywhere on the card toggles the like, but only while the activity's
		// love_layout exists.
		item_layout.setOnTouchListener(new OnDoubleClickListener(new OnDoubleClickListener.DoubleClickCallback() {
			@Override
			public void onDoubleClick(View view, MotionEvent event) {
				if(cardViewActivity.love_layout!=null){
					onClickLike((int)view.getTag());
				}
			}
		}));
		// Opens the item menu with its title, original and id. False is returned on every path, so
		// the press is never consumed.
		item_layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				int position = (int)view.getTag();
				if(list!=null&&position<list.size()){
					if(position==0){
						//长按事件屏蔽简介
						return false;
					}
					WeiShuContentDetailModel model = list.get(position);
					AppCommon.showMenu(cardViewActivity, model.getTitle(), model.getOriginal(), model.getLangid(), null);
				}

				return false;
			}
		});
		cardView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		banner_title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

		((LinearLayout)itemView.findViewById(R.id.comment_line)).setBackgroundColor(AppThemeUtils.getInstance().getCardBackgroundColor());
		RelativeLayout comment_layout = (RelativeLayout)itemView.findViewById(R.id.comment_layout);
		comment_layout.setBackgroundResource(AppThemeUtils.getInstance().getCommentBg());
		comment_layout.setClickable(true);
		comment_layout.setTag(position);
		comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				writeComment((int)view.getTag());
			}
		});
		TextView write_comment_text = (TextView)itemView.findViewById(R.id.write_comment_text);
		write_comment_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		// The prompt text depends only on whether the item has any comments yet.
		if(comm.getCommentcount()==0) {
			write_comment_text.setText("抢沙发");
		}
		else{
			write_comment_text.setText("说点什么吧");
		}

		banner_like_layout.setTag(position);
		banner_like_layout.setClickable(true);
		banner_like_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickLike((int)view.getTag());
			}
		});

		banner_collect_layout.setTag(position);
		banner_collect_layout.setClickable(true);
		banner_collect_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickCollect((int)view.getTag());
			}
		});

		banner_share_layout.setTag(position);
		banner_share_layout.setClickable(true);
		banner_share_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickShare((int)view.getTag());
			}
		});

		banner_comment_layout.setTag(position);
		banner_comment_layout.setClickable(true);
		banner_comment_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickComment((int)view.getTag());
			}
		});

		banner_like_count.setText(CommonUtils.getDisplayCount(comm.getLikecount()));

		banner_collect_count.setText(CommonUtils.getDisplayCount(comm.getCollectcount()));

		banner_share_count.setText(CommonUtils.getDisplayCount(comm.getSharecount()));

		banner_comment_count.setText(CommonUtils.getDisplayCount(comm.getCommentcount()));

		// The liked and collected states each switch both the icon and the count colour, between
		// the selected green and the default small-font colour.
		if(comm.isLike()){
			banner_like_icon.setImageResource(R.drawable.my_like_select);
			banner_like_count.setTextColor(ContextCompat.getColor(context,R.color.lightGreenColor));
		}
		else{
			banner_like_icon.setImageResource(R.drawable.my_like);
			banner_like_count.setTextColor(ContextCompat.getColor(context,R.color.defaultSmallFontColor));
		}

		if(comm.isCollected()){
			banner_collect_icon.setImageResource(R.drawable.my_collect_select);
			banner_collect_count.setTextColor(ContextCompat.getColor(context,R.color.lightGreenColor));
		}
		else{
			banner_collect_icon.setImageResource(R.drawable.my_collection);
			banner_collect_count.setTextColor(ContextCompat.getColor(context,R.color.defaultSmallFontColor));
		}
		return itemView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem returned for that page.
		container.removeView((View) object);
	}

	/**
	 * Page 0 switches the activity into content mode 0 instead of opening a new screen. Other
	 * pages open WZTContentActivity with the item serialised under the key "model".
	 */
	private void onClickDetail(int position){
		if(cardViewActivity==null){
			return;
		}
		if(list==null||list.size()==0) return;

		if(position==0) {
			cardViewActivity.enterWZTContentMode(0);
			return;
		}

		WeiShuContentDetailModel comm = list.get(position);

		Intent intent = new Intent(cardViewActivity, WZTContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model",comm);
		intent.putExtras(bundle);
		cardViewActivity.startActivity(intent);
	}

	/**
	 * Toggles the collection-level like on weiShuInfoDetailModel and posts it to the theme like
	 * endpoint with the login token and the collection id. Here the count is not floored at zero.
	 * Network errors are ignored, and a reply whose flag is not "1" is shown through
	 * CustomApplication.showTip.
	 */
	private void like(){
		if(!CommonUtils.isLogin()) {
			Intent intent = new Intent(cardViewActivity, LoginActivity.class);
			cardViewActivity.startActivity(intent);
			return;
		}
		if (weiShuInfoDetailModel.isLike()){
			weiShuInfoDetailModel.setLike(false);
			weiShuInfoDetailModel.setLikeCount(weiShuInfoDetailModel.getLikeCount()-1);
		}
		else{
			weiShuInfoDetailModel.setLike(true);
			weiShuInfoDetailModel.setLikeCount(weiShuInfoDetailModel.getLikeCount()+1);
		}
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("token", CustomApplication.loginModel.getToken());
		map.put("id", weiShuInfoDetailModel.getId()+"");
		HttpsUtils.miniAppDo(map, "weishu/theme/like.do", new HttpCallBack() {
			@Override
			public void onError(String errorMsg) {

			}

			@Override
			public void onSuccess(String value) {
				CommonModel cm = GsonTools.getCommonModel(value);
				if (!cm.getFlag().equals("1")) {
					CustomApplication.showTip(cm,cardViewActivity);
				}
			}
		});

	}

	/**
	 * Toggles optimistically: the model is changed and the pager redrawn before the server is
	 * told, and nothing is undone if the request fails. For page 0 the intro card is updated first
	 * and like() then toggles the collection model, so the two counts stay in step only by being
	 * toggled together.
	 */
	private void onClickLike(int position){
		if(!CommonUtils.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return;
		}
		if(list==null||list.size()==0) return;

		if(position==0){
			WeiShuContentDetailModel comm = list.get(position);
			if(comm.isLike()){
				comm.setLike(false);
				// An unlike never takes the count below zero: a card showing 0 stays at 0.
				if(comm.getLikecount()>0) comm.setLikecount(comm.getLikecount()-1);
			}
			else{
				comm.setLike(true);
				comm.setLikecount(comm.getLikecount()+1);
			}

			list.set(position,comm);

			notifyDataSetChanged();

			like();

			return;
		}

		WeiShuContentDetailModel model = list.get(position);

		if(model.isLike()){
			model.setLike(false);
			if(model.getLikecount()>0) model.setLikecount(model.getLikecount()-1);
		}
		else{
			// The heart animation plays only when liking, not when unliking.
			if(cardViewActivity.love_layout!=null){
				cardViewActivity.love_layout.addLoveView(screenWidth/2,screenHeight/2);
			}
			model.setLike(true);
			model.setLikecount(model.getLikecount()+1);
		}

		list.set(position,model);

		notifyDataSetChanged();

		// The request runs on a new thread, and its reply is only logged.
		new Thread(){
			@Override
			public void run() {
				super.run();
				HashMap<String,String> map = new HashMap<>();
				map.put("token",CustomApplication.loginModel.getToken());
				map.put("id",model.getLangid());
				HttpsUtils.miniAppDo(map,"weishu/content/like.do",new HttpCallBack(){
					@Override
					public void onSuccess(String value) {
						Log.e("TAG","笔芯结果："+value);
					}

					@Override
					public void onError(String errorMsg) {

					}
				});
			}
		}.start();


	}

	/**
	 * Uses the same optimistic toggle as likes, with the count floored at zero. Page 0 then asks
	 * the activity to subscribe to the collection. Other items go through AppCommon.showCollection
	 * with type "2", and its result is ignored.
	 */
	private void onClickCollect(int position){
		if(!CommonUtils.isLogin()) {
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			return;
		}
		if(list==null||list.size()==0) return;

		WeiShuContentDetailModel model = list.get(position);
		if(model.isCollected()){
			model.setCollected(false);
			if(model.getCollectcount()>0) model.setCollectcount(model.getCollectcount()-1);
		}
		else{
			model.setCollected(true);
			model.setCollectcount(model.getCollectcount()+1);
		}
		list.set(position,model);
		notifyDataSetChanged();
		if(position==0){
			cardViewActivity.subscribe();
			return;
		}
		AppCommon.showCollection(cardViewActivity, model.getLangid(), "2", new CollectionCallBack() {
			@Override
			public void onResult(boolean result) {
			}
		});
	}

	/**
	 * Needs no login. Page 0 switches the activity into content mode 1; other pages open
	 * WZTContentActivity with the item, just as onClickDetail does.
	 */
	private void onClickComment(int position){
		if(list==null||list.size()==0) return;
		if(position==0) {
			cardViewActivity.enterWZTContentMode(1);
			return;
		}
		WeiShuContentDetailModel comm = list.get(position);
		Intent intent = new Intent(context, WZTContentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model",comm);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Requires login. Page 0 hands over to the activity's own share, while other pages open a
	 * ShareDialog whose buttons each dismiss it and share the item's title.
	 */
	private void onClickShare(final int position){
		if(!CommonUtils.isLogin()){
			Intent intent = new Intent(cardViewActivity,LoginActivity.class);
			cardViewActivity.startActivity(intent);
			return;
		}
		if(list==null||list.size()==0){
			return;
		}
		if(position==0){
			cardViewActivity.showShare();
			return;
		}

		langInfoModel = list.get(position);

		final ShareDialog shareDialog = new ShareDialog(context).builder().setCancelable(false).setCanceledOnTouchOutside(true);
		shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareDialog.dialog.dismiss();
				// friend_share passes 0, which shareToWX maps to WXSceneTimeline; wx_share passes
				// 1, which maps to WXSceneSession.
				shareToWX(0,langInfoModel.getTitle());
			}
		});
		shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareDialog.dialog.dismiss();
				shareToWX(1,langInfoModel.getTitle());
			}
		});
		shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareDialog.dialog.dismiss();

				// The intent carries no data, so the share type, source id and text are stored in
				// static CustomApplication fields before the broadcast is sent.
				CustomApplication.WbShareType=1;
				CustomApplication.WbShareSourceId = langInfoModel.getLangid();
				CustomApplication.WbShareText = langInfoModel.getTitle();

				Intent intent = new Intent("WeiBo_Share_Action");
				cardViewActivity.sendBroadcast(intent);
			}
		});
		shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareDialog.dialog.dismiss();
				// Both buttons use the same fixed title; 0 goes to shareToQQ and 1 goes to
				// shareToQzone.
				shareToQQ(0,"微句-短句文案，创意共鸣",langInfoModel.getTitle());
			}
		});
		shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				shareDialog.dialog.dismiss();
				shareToQQ(1,"微句-短句文案，创意共鸣",langInfoModel.getTitle());
			}
		});
		shareDialog.show();

	}

	/**
	 * Builds the share bundle with req_type 1, a title, a summary and a fixed target link. Target
	 * 0 sends it through mTencent.shareToQQ with imageUrl as a single string. Any other value
	 * sends it to shareToQzone with imageUrl as a string list. No listener is passed, so the
	 * outcome is not observed.
	 */
	private void shareToQQ(int shareTarget, String title, String content){
		params = new Bundle();
		if (shareTarget == 0) {
			params.putInt("req_type", 1);
			params.putString("title",title);
			params.putString("summary",content);
			params.putString("targetUrl","http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
			params.putString("imageUrl", "http://image.app.example/360@2x.png");
			params.putString("cflag","");
			CustomApplication.mTencent.shareToQQ(cardViewActivity, params, null);
		} else {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", content);
			params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
			// This local list shadows the adapter's list field.
			ArrayList<String> list = new ArrayList<String>();
			list.add("http://image.app.example/360@2x.png");
			params.putStringArrayList("imageUrl", list);

			CustomApplication.mTencent.shareToQzone(cardViewActivity, params, null);
		}
	}

	/**
	 * Sends plain text and uses the same text as the description. Scene 0 is the timeline, and any
	 * other value is a chat session.
	 */
	private void shareToWX(int shareTarget,String text){
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene=shareTarget==0? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		CustomApplication.mWxApi.sendReq(req);
	}

	/**
	 * Returns the type followed by the current millisecond count, or the count alone when type is
	 * null. Two calls in the same millisecond get the same value.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
