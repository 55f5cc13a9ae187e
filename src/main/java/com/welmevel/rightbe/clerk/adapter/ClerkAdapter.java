/*
 * Binds a list of LangInfoModel posts into RecyclerView rows and turns taps on those rows into
 * screen changes or server requests. onBindViewHolder fills each row's author header, title,
 * optional first image and counters, and tags each clickable view with its row position so the
 * private click handlers can find the model in mList. Follow, like, unlike, uncollect and delete
 * change mList first, call notifyDataSetChanged, then post through HttpsUtils.miniAppDo with the
 * logged-in token; collecting waits for AppCommon.showCollection's result instead. addList appends
 * without notifying, so the caller decides when the view refreshes.
 */
package com.welmevel.rightbe.clerk.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClerkAdapter extends RecyclerView.Adapter<ClerkAdapter.ViewHolder>
{
	/**
	 * Shared backing data for every row; it is public, so outside code can also read or change it,
	 * and getItemCount and all handlers index into it directly.
	 */
	public List<LangInfoModel> mList;
	private Activity mActivity;
	/**
	 * Base width in pixels for sizing the uploaded image in each row; it is also passed to the
	 * preview screen as both the width and height extras.
	 */
	private int imgW=0;
	/**
	 * Caches the row's child views once per inflated layout so binding does not repeat
	 * findViewById on every scroll.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder
	{
		FrameLayout lang_user_header_layout;
		ImageView lang_user_header;
		ImageView private_icon;
		TextView lang_user_nickname;
		Button lang_care;
		TextView lang_time;
		ExpandableTextView lang_content;
		ImageView up_img_1;
		FrameLayout up_img_layout;
		LinearLayout lang_op_layout;
		Button lang_op1;
		// 操作按钮
		RelativeLayout lang_share;
		TextView lang_share_text;
		ImageView lang_share_comment;
		RelativeLayout lang_collect;
		ImageView lang_collect_img;
		TextView lang_collect_text;
		RelativeLayout lang_like;
		ImageView lang_like_img;
		TextView lang_like_text;
		RelativeLayout lang_comment;
		TextView lang_comment_text;

		public ViewHolder(View view)
		{
			super(view);
			lang_user_header_layout=(FrameLayout)view.findViewById(R.id.lang_user_header_layout);
			lang_user_header=(ImageView)view.findViewById(R.id.lang_user_header);
			private_icon=(ImageView)view.findViewById(R.id.private_icon);
			lang_user_nickname=(TextView)view.findViewById(R.id.lang_user_nickname);
			lang_time=(TextView)view.findViewById(R.id.lang_time);
			lang_care=(Button)view.findViewById(R.id.lang_care);
			lang_content=(ExpandableTextView)view.findViewById(R.id.lang_content);
			// 操作按钮
			lang_op_layout=view.findViewById(R.id.lang_op_layout);
			lang_op1=view.findViewById(R.id.lang_op1);
			up_img_layout=view.findViewById(R.id.up_img_layout);
			up_img_1=view.findViewById(R.id.up_img_1);
			lang_share=(RelativeLayout)view.findViewById(R.id.lang_share);
			lang_share_text = (TextView) view.findViewById(R.id.lang_share_text);
			lang_share_comment = view.findViewById(R.id.lang_share_comment);
			lang_collect=(RelativeLayout)view.findViewById(R.id.lang_collect);
			lang_collect_img = (ImageView) view.findViewById(R.id.lang_collect_img);
			lang_collect_text=(TextView)view.findViewById(R.id.lang_collect_text);
			lang_like=(RelativeLayout)view.findViewById(R.id.lang_like);
			lang_like_img=(ImageView)view.findViewById(R.id.lang_like_img);
			lang_like_text=(TextView)view.findViewById(R.id.lang_like_text);
			lang_comment=(RelativeLayout)view.findViewById(R.id.lang_comment);
			lang_comment_text=(TextView)view.findViewById(R.id.lang_comment_text);
		}

	}

	/**
	 * The mList check is always true here because fields start as null, so every adapter begins
	 * with its own empty list.
	 */
	public ClerkAdapter(Activity activity,int w)
	{
		if (mList==null)
			mList=new ArrayList<>();
		mActivity=activity;
		imgW=w;
	}

	@Override
	public ClerkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.clert_item_layout, parent, false);
		ClerkAdapter.ViewHolder vh = new ClerkAdapter.ViewHolder(v);
		return vh;
	}

	@Override
	public void onBindViewHolder(ClerkAdapter.ViewHolder holder, final int position)
	{
		// Each branch below sets both the shown and hidden state, because a recycled holder still
		// carries whatever the previous row set.
		final LangInfoModel model=mList.get(position);
		if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
			holder.private_icon.setVisibility(View.VISIBLE);
			Glide.with(mActivity).load(model.getPrivateIcon())
					.transform(new CircleTransform(mActivity)).dontAnimate()
					.into(holder.private_icon);
		}else{
			holder.private_icon.setVisibility(View.GONE);
		}
		// 用户头像
		holder.lang_user_header_layout.setTag(position);
		holder.lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickUser((int) v.getTag());
			}
		});
		// 设置用户昵称
		holder.lang_user_nickname.setText(model.getNickname());
		holder.lang_user_nickname.setTag(position);
		holder.lang_user_nickname.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickUser((int)v.getTag());
			}
		});
		// 关注
		holder.lang_care.setTag(position);
		holder.lang_care.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickCare((int)v.getTag());
			}
		});

		//显示头像，先去缓存找，如果没有则下载图片
		Glide.with(mActivity).load(model.getHeader())
				.transform(new CircleTransform(mActivity)).dontAnimate()
				.into(holder.lang_user_header);

		// 显示签名和阅读量
		if (!CommonUtils.isEmpty(model.getSign())) {
			// With a sign the line reads as the sign, a separator and the view count; without one
			// only the count label is shown.
			holder.lang_time.setText(model.getSign() + " · 阅读量: " + model.getExploreCount());
		}else{
			holder.lang_time.setText("阅读量: "+model.getExploreCount());
		}
		// 关注按钮
		if(model.iscare()){
			// INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
			// the author is already followed.
			holder.lang_care.setVisibility(View.INVISIBLE);
		}else{
			holder.lang_care.setVisibility(View.VISIBLE);
		}
		// 显示标题
		if(CommonUtils.isEmpty(model.getTitle())){
			holder.lang_content.setVisibility(View.GONE);
		}else{
			holder.lang_content.setVisibility(View.VISIBLE);
			// The position is passed along with the text; ExpandableTextView uses it as a second
			// argument, presumably to track each row's expanded state.
			holder.lang_content.setText(model.getTitle(),position);
		}
		//显示语记操作按钮，如果是自己的语记则显示删除,否则不显示
		holder.lang_op1.setTag(position);
		holder.lang_op1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDelete((int)v.getTag());
			}
		});
		// Only the viewer's own posts show the operation layout holding the delete button; the
		// listener is still attached on every bind.
		if (model.isMy()){
			holder.lang_op_layout.setVisibility(View.VISIBLE);
			holder.lang_op1.setVisibility(View.VISIBLE);
		}else{
			holder.lang_op_layout.setVisibility(View.GONE);
			holder.lang_op1.setVisibility(View.GONE);
		}
		// 显示上传的图片
		holder.up_img_layout.setVisibility(View.GONE);
		List<String> upimgs = model.getImglist();
		if(upimgs!=null&&upimgs.size()>0){
			holder.up_img_layout.setVisibility(View.VISIBLE);
			holder.up_img_1.setVisibility(View.VISIBLE);
			holder.up_img_layout.setVisibility(View.VISIBLE);
			// The tag has the form "row,image number", and only the first image is ever shown, so
			// the number is always 1; onClickImageView splits it back apart.
			holder.up_img_layout.setTag(position+",1");
			holder.up_img_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e("TAG","点击了图片:"+v.getTag());
					onClickImageView(v);
				}
			});

			ViewGroup.LayoutParams image_layoutParams = holder.up_img_layout.getLayoutParams();  //获取布局的LayoutParams
			ViewGroup.LayoutParams iamge_parmes = holder.up_img_1.getLayoutParams();
			// Tall images (scale above 1) are narrowed to 60% of imgW with height in proportion:
			// imgW 1000 and scale 1.5 give width 600 and height 900. Otherwise the image fills the
			// width and height is imgW times scale, so scale 0.75 gives height 750.
			if(model.getScaleSize()>1){
				iamge_parmes.width=(int)(imgW*0.6);
				iamge_parmes.height=(int)Math.round(imgW*0.6*model.getScaleSize());
			}else{
				iamge_parmes.width=ViewGroup.LayoutParams.MATCH_PARENT;
				iamge_parmes.height=(int)Math.round(imgW*model.getScaleSize());;
			}
			holder.up_img_1.setLayoutParams(iamge_parmes); //为对应的ImageView设置LayoutParams
			// The surrounding frame copies the image's size, including MATCH_PARENT, so the
			// clickable area matches the picture.
			image_layoutParams.width=iamge_parmes.width;
			image_layoutParams.height=iamge_parmes.height;
			// 应用到布局中
			holder.up_img_layout.setLayoutParams(image_layoutParams);

			// Both branches load the same way: cached on disk as the decoded resource, memory
			// cache allowed, cropped to fill, with the theme placeholder shown meanwhile. A load
			// exception is reported through LangPublishActivity.uploadError instead of being
			// thrown out of binding.
			try {
				if(upimgs.get(0).contains(".gif")){
					Glide.with(mActivity).load(upimgs.get(0))
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.skipMemoryCache(false).dontAnimate().centerCrop()
							.placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).into(holder.up_img_1);
				}else{
					Glide.with(mActivity).load(upimgs.get(0))
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.skipMemoryCache(false).dontAnimate().centerCrop()
							.placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).into(holder.up_img_1);
				}
			}catch (Exception e){
				LangPublishActivity.uploadError("加载gif图片报错："+e.getLocalizedMessage());
			}
		}
		//分享显示，0为分享 ，否则显示多少人分享
		if (model.getSharecount()==0) {
			holder.lang_share_text.setText("分享");
		} else {
			holder.lang_share_text.setText(CommonUtils.getDisplayCount(model.getSharecount()));
		}
		//收藏显示,0为收藏，否则显示多少人收藏
		if(model.iscollect()){
			holder.lang_collect_img.setImageResource(R.drawable.collection_sel);
			holder.lang_collect_text.setTextColor(ContextCompat.getColor(mActivity, R.color.lightGreenColor));
		}else{
			holder.lang_collect_img.setImageResource(R.drawable.collection);
			holder.lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
		}
		if(model.getCollectcount()==0){
			holder.lang_collect_text.setText("收藏");
		}else{
			holder.lang_collect_text.setText(CommonUtils.getDisplayCount(model.getCollectcount()));
		}
		//点赞显示,0为点赞，否则显示多少人点赞
		if(model.islike()){
			holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
			holder.lang_like_text.setTextColor(ContextCompat.getColor(mActivity, R.color.lightGreenColor));
		}else{
			holder.lang_like_img.setImageResource(R.drawable.workgroup_img_like);
			holder.lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
		}
		if(model.getLikecount()==0){
			holder.lang_like_text.setText("喜欢");
		}else{
			holder.lang_like_text.setText(CommonUtils.getDisplayCount(model.getLikecount()));
		}
		//评论显示,0为评论，否则显示评论数
		if(model.getCommentcount()==0){
			holder.lang_comment_text.setText("评论");
		}else{
			holder.lang_comment_text.setText(CommonUtils.getDisplayCount(model.getCommentcount()));
		}

		//分享单击
		holder.lang_share.setTag(position);
		holder.lang_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickShare((int)v.getTag(),v);
			}
		});
		//收藏单击
		holder.lang_collect.setTag(position);
		holder.lang_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickCollect((int)v.getTag());
			}
		});
		//点赞单击
		holder.lang_like.setTag(position);
		holder.lang_like.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickLike((int)v.getTag());
			}
		});
		//评论单击
		holder.lang_comment.setTag(position);
		holder.lang_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickDetail((int)v.getTag());
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return mList.size();
	}

	/**
	 * Null or empty input leaves the list unchanged; no notify call is made here.
	 */
	public void addList(List<LangInfoModel> list)
	{
		if (mList==null)
			mList=new ArrayList<LangInfoModel>();
		if(list!=null&&list.size()>0){
			mList.addAll(list);
		}
	}

	/**
	 * 点击图片进入放大图片界面
	 *
	 */
	private void onClickImageView(View view){
		// Each handler starts by returning quietly when there is no activity or no data, so taps
		// during teardown or before loading do nothing.
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		//防止多击
		if(CustomApplication.isWatchingImg){
			return;
		}
		CustomApplication.isWatchingImg=true;

		// With a tag such as "3,1", the code expects li to hold "3" and "1", which gives row index
		// 3 and a 0-based preview position of 0.
		List<String> li =  CommonUtils.stringToArrayList(view.getTag().toString());
		int index = Integer.valueOf(li.get(0));
		LangInfoModel model = mList.get(index);
		model.getImgEnd();
		int position = Integer.valueOf(li.get(1))-1;

		//启动放大的activity
		Intent mIntent = new Intent(mActivity, SelfImagePreviewActivity.class);
		mIntent.putExtra("position", position);
		mIntent.putExtra("isListImg",true);

		// Only the first entry of the model's image list string is sent as "imgs", matching the
		// single image the row displays.
		List<String> imgslist = CommonUtils.stringToArrayList(model.getImg());
		String imgs = imgslist.get(0);
		mIntent.putExtra("imgs",imgs);

		//点击图片返回到之前的View位置
		int[] loc = new int[2] ;
		// The window coordinates let the preview animate from, and back to, the tapped image's
		// place on screen.
		view.getLocationInWindow(loc);//获取当前图片的位置，loc[0]是图片的x坐标，loc[1]是y坐标

		// 因为有状态栏所以Y轴需要减去一定距离（大约20）
		loc[1] -= (int)(ScreenUtils.getScreenDensity(CustomApplication.mContext)*20.0F);

		mIntent.putExtra("viewX", loc[0]);
		mIntent.putExtra("viewY", loc[1]);
		mIntent.putExtra("imgW", imgW);
		mIntent.putExtra("imgH", imgW);
		mActivity.startActivity(mIntent);
		// Zero transition resources disable the default activity animation so the preview's own
		// zoom from viewX and viewY is all the user sees.
		mActivity.overridePendingTransition(0,0);
	}

	/**
	 * 点击用户头像进入用户语记界面
	 *
	 */
	private void onClickUser(int position){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		// Type 1 and the nickname as title are passed so UserLangActivity opens the tapped
		// author's posts under their name.
		LangInfoModel model = mList.get(position);
		Intent intent = new Intent(mActivity, UserLangActivity.class);
		intent.putExtra("userid", model.getUserid());
		intent.putExtra("type",1);
		intent.putExtra("title",model.getNickname());
		mActivity.startActivity(intent);
	}

	/**
	 * 点击删除，确认后删除语记
	 *
	 */
	private void onClickDelete(final int position){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		// Delete, follow, collect and like all need a login; without one they open LoginActivity
		// and change nothing.
		if(!CommonUtils.isLogin()){
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
			return;
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
		builder.setTitle("温馨提示");
		builder.setMessage("确定要删除？");

		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The position captured when the delete button was tapped is what gets
						// removed, so the list must not have shifted while the dialog was open.
						deleteIndex(position);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void deleteIndex(int index){
		if(mList==null||mList.size()==0){return;}
		LangInfoModel model = mList.get(index);
		HashMap<String, String> params = new HashMap<>();
		// The token comes from CustomApplication.loginModel, which the login check in
		// onClickDelete is relied on to have filled.
		params.put("token", CustomApplication.loginModel.getToken());
		params.put("id", model.getLangid());
		// The row is dropped and the list redrawn before the request is sent, and both callbacks
		// are empty, so the visible list does not depend on the server's reply.
		mList.remove(index);
		notifyDataSetChanged();
		HttpsUtils.miniAppDo(params, "miniapp/langappid/deletelanginfo.do", new HttpCallBack() {
			@Override
			public void onError(String exception) {
			}

			@Override
			public void onSuccess(String result) {
			}
		});
	}

	/**
	 * 点击关注
	 *
	 */
	private void onClickCare(int position){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		if(!CommonUtils.isLogin()){
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
			return;
		}
		LangInfoModel model = mList.get(position);
		// Following is one-way here: an already followed author returns early, and there is no
		// unfollow path.
		if (model.iscare()){
			return;
		}
		// 更新列表
		mList.get(position).setIscare(true);
		notifyDataSetChanged();

		HashMap<String, String> params = new HashMap<>();
		params.put("token",CustomApplication.loginModel.getToken());
		params.put("authorid", model.getUserid());
		HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {
			@Override
			public void onError(String error) {
			}

			@Override
			public void onSuccess(String response) {
			}
		});
	}

	private void onClickDetail(int i){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		LangInfoModel model = mList.get(i);
		Intent intent = new Intent(mActivity, LangDetailActivity.class);
		Bundle bundle = new Bundle();
		// The whole model is serialized into the intent, so the detail screen gets a copy rather
		// than the list's instance.
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	private void onClickShare(int i,View view){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		LangInfoModel model = mList.get(i);
		Intent intent = new Intent(mActivity, LangDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		// Sharing opens the same detail screen as commenting, with the "share" flag set so that
		// screen handles the share.
		bundle.putBoolean("share",true);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
	}

	/**
	 * 点击收藏
	 *
	 */
	private void onClickCollect(final int position){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		if(!CommonUtils.isLogin()){
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
			return;
		}
		final LangInfoModel model = mList.get(position);
		// An existing collection is undone locally first: the flag clears and the count drops by
		// one, but never below 0, so a count of 0 stays 0.
		if(model.iscollect()){
			//已经收藏过
			mList.get(position).setIscollect(false);
			if(model.getCollectcount()>0){
				mList.get(position).setCollectcount(model.getCollectcount()-1);
			}
			notifyDataSetChanged();
			HashMap<String, String> params = new HashMap<>();
			params.put("token", CustomApplication.loginModel.getToken());
			params.put("id", model.getLangid());
			HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
				@Override
				public void onError(String exception) {}
				@Override
				public void onSuccess(String result) {
					Log.e("TAG", "笔芯结果：" + result);
				}
			});
			return;
		}

		// A new collection is not applied until AppCommon.showCollection reports success; a false
		// result leaves the row unchanged.
		AppCommon.showCollection(mActivity,model.getLangid(),"1", new CollectionCallBack() {
			@Override
			public void onResult(boolean ret) {
				if(ret){
					// The update is posted to the UI thread because notifyDataSetChanged must run
					// there, and this code does not fix which thread the callback arrives on.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							model.setIscollect(true);
							model.setCollectcount(model.getCollectcount()+1);
							mList.set(position,model);
							notifyDataSetChanged();
						}
					});
				}
			}
		});
	}

	/**
	 * 点击点赞
	 *
	 */
	private void onClickLike(int position){
		if(mActivity==null){return;}
		if(mList==null||mList.size()==0){return;}
		if(!CommonUtils.isLogin()){
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
			return;
		}
		LangInfoModel model = mList.get(position);
		// Like toggles locally before the request: a liked post with 5 likes becomes unliked with
		// 4, and an unliked post with 5 becomes liked with 6. Unliking never takes the count below
		// 0.
		if(model.islike()){
			//已经点赞过
			model.setIslike(false);
			if(model.getLikecount()>0){
				model.setLikecount(model.getLikecount()-1);
			}
			mList.set(position,model);
			notifyDataSetChanged();
			HashMap<String, String> params = new HashMap<>();
			params.put("token", CustomApplication.loginModel.getToken());
			params.put("id", model.getLangid());
			HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
				@Override
				public void onError(String exception) {
				}

				@Override
				public void onSuccess(String result) {
					Log.e("TAG","笔芯结果："+result);
				}
			});
			return;
		}
		model.setIslike(true);
		model.setLikecount(model.getLikecount()+1);
		mList.set(position,model);
		notifyDataSetChanged();
		HashMap<String, String> params = new HashMap<>();
		params.put("token", CustomApplication.loginModel.getToken());
		params.put("id", model.getLangid());
		// Liking posts type "1" and answerid "0" to langcl.do, while unliking posts only the token
		// and id to canclelike.do.
		params.put("type", "1");
		params.put("answerid", "0");
		HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
			@Override
			public void onError(String exception) {
			}

			@Override
			public void onSuccess(String result) {
				Log.e("TAG","笔芯结果："+result);
			}
		});
	}
}
