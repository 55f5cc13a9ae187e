package com.welmevel.rightbe.lang.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LangDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{

	private LangInfoModel langInfoModel;
	private ListView listview;
	private RefreshLayout mRefreshLayout;
	private MyAdapter adapter;
	private int imgW=0;//图片宽度
	private int imgFullWidth=0;
	private String mSamllImg="";
	private KeyMapDailog dialog=null;
	private int pageIndex = 0;
	private List<DryCommentModel> list=null;
	private List<String> moreList;
	private int opIndex=0,shareType=0;
	private AVLoadingIndicatorView avi;
	private boolean latestComment;

	private void initComment(){
		listview=(ListView)findViewById(R.id.lang_listview);
		adapter=new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Log.e("TAG","position="+i);
				if (list==null||list.size()==0) return;
				// Shifts the tapped position down by one and clamps it at zero, so positions 0 and
				// 1 both open the first comment.
				i=i-1;
				while (i<0){
					i++;
				}
				commentMore(i);
			}
		});
		mRefreshLayout = (RefreshLayout)findViewById(R.id.refreshLayout);
		mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
		mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
		mRefreshLayout.setPrimaryColors( AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
		mRefreshLayout.setEnableRefresh(true);
		mRefreshLayout.setEnableLoadMore(false);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getLatest();
			}
		}); mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				loadMore();
			}
		});
		listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		getLatest();
	}
	private void getLatest() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				// A refresh always asks for page 0; the success handler then bumps pageIndex to 1,
				// so the next loadMore asks for page 1.
				pageIndex = 0;
				Map<String,String>map=new HashMap<String,String>();
				map.put("pageIndex",""+pageIndex);
				// Both refresh and loadMore ask for 12 comments per page; keep the two values
				// equal or pages will overlap or skip.
				map.put("pageRecord", "12");
				map.put("id",langInfoModel.getLangid());
				if(CommonUtils.isLogin()){
					map.put("token",CustomApplication.loginModel.getToken());
				}
				// Order type "0" is sent when the stored CommentOrderKey is 0 (also its default
				// when unset) or latestComment is set; any other stored value sends "1".
				if(SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey",0)==0||latestComment){
					map.put("type","0");
				}else {
					map.put("type","1");
				}
				HttpsUtils.miniAppDo(map,"miniapp/langappid/v2langcommentlist.do", new HttpCallBack() {
					@Override
					public void onSuccess(String date_str) {
						Log.e("TAG", "评论内容：" + date_str);
						final CommonModel commonModel = GsonTools.getCommonModel(date_str);
						if (commonModel.getFlag().equals("1")) {
							final List<DryCommentModel> dryCommentModel = GsonTools.getDryCommentModel1(date_str);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The list is cleared only when the new first page has items,
									// so an empty first page keeps the comments already shown and
									// only turns load-more off.
									if (dryCommentModel!=null&&dryCommentModel.size() > 0) {
										list.clear();
										Log.e("TAG", "评论内容大小=" + dryCommentModel.size());
										if (dryCommentModel.size() > 0) {
											mRefreshLayout.setEnableLoadMore(true);
										} else {
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(dryCommentModel);
									} else {
										mRefreshLayout.setEnableLoadMore(false);
									}
									mRefreshLayout.finishRefresh();
									adapter.notifyDataSetChanged();
									// Runs on every successful refresh, even an empty one, so
									// pageIndex is 1 afterwards.
									pageIndex++;
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mRefreshLayout.finishRefresh();
									CustomApplication.showTip(commonModel,LangDetailActivity.this);
								}
							});
						}
					}

					@Override
					public void onError(String error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRefreshLayout.finishRefresh();
							}
						});
					}
				});
			}
		}.start();
		// Runs on the calling thread right after the comment request starts, without waiting for
		// it.
		requestAttentionGuys(langInfoModel);
	}

	private void loadMore() {
		new Thread(){
			@Override
			public void run() {
				super.run();
				Map<String,String>map=new HashMap<String,String>();
				map.put("pageIndex",""+pageIndex);
				map.put("pageRecord", "12");
				map.put("id",langInfoModel.getLangid());
				if(CommonUtils.isLogin()){
					map.put("token",CustomApplication.loginModel.getToken());
				}
				if(SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CommentOrderKey",0)==0||latestComment){
					map.put("type","0");
				}else {
					map.put("type","1");
				}
				HttpsUtils.miniAppDo(map,"miniapp/langappid/v2langcommentlist.do", new HttpCallBack() {
					@Override
					public void onSuccess(final String date_str) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Stops the footer spinner first so it ends whether the response
								// succeeds, fails or is empty.
								mRefreshLayout.finishLoadMore();
								final CommonModel commonModel=GsonTools.getCommonModel(date_str);
								if(commonModel.getFlag().equals("1")){
									// Advances on any flag "1" reply, including an empty page.
									pageIndex++;
									List<DryCommentModel>dryCommentModel=GsonTools.getDryCommentModel1(date_str);
									int size=list.size();
									if(dryCommentModel!=null&&dryCommentModel.size()>0){
										if (dryCommentModel.size()>0){
											mRefreshLayout.setEnableLoadMore(true);
										}else {
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(dryCommentModel);
									} else {
										// End-of-list toast; load-more stays off until the next
										// refresh turns it back on.
										ToastUtil.show(LangDetailActivity.this,"亲，我是有底线的~");
										mRefreshLayout.setEnableLoadMore(false);
									}
									if(dryCommentModel!=null){
										adapter.notifyDataSetChanged();
									}
								}else{
									CustomApplication.showTip(commonModel,LangDetailActivity.this);
								}
							}
						});

					}

					@Override
					public void onError(String error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mRefreshLayout.finishLoadMore();
							}
						});
					}
				});
			}
		}.start();
	}

	/**
	 * 评论
	 */
	private void onClickComment(){
		if(!CommonUtils.isLogin()) {
			startActivity(new Intent(LangDetailActivity.this,LoginActivity.class));
			return;
		}
		if(CommonUtils.bindMobile(LangDetailActivity.this)){
			return;
		}
		dialog=new KeyMapDailog("发表评论...", new KeyMapDailog.SendBackListener() {
			public void sendBack(final String inputText) {
				if(inputText==null || inputText.length()==0)
				{
					return;
				}
				// Posting the work lets sendBack return before the dialog is dismissed and the
				// spinner shown.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
						avi.show();
						new Thread(){
							@Override
							public void run() {
								super.run();
								HashMap<String,String>map=new HashMap<String,String>();
								map.put("token",CustomApplication.loginModel.getToken());
								map.put("id", langInfoModel.getLangid());
								// A top-level comment: type "0", answerid "0" and an empty uid.
								map.put("uid","");
								map.put("type", "0");
								map.put("content",inputText);
								map.put("answerid", "0");
								HttpsUtils.miniAppDo(map,"miniapp/langappid/langcl.do",new HttpCallBack() {
									@Override
									public void onSuccess(String data) {
										final CommonModel commonModel=GsonTools.getCommonModel(data);
										if(commonModel.getFlag().equals("1")){
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													avi.hide();
													ToastUtil.show(LangDetailActivity.this,"评论成功");
													DryCommentModel dryCommentModel=new DryCommentModel();
													dryCommentModel.setContent(inputText);
													MemberModel member= CommonUtils.getMember();
													if(member!=null){
														dryCommentModel.setMemberIcon(member.getMemberIcon());
													}
													dryCommentModel.setUserid(CustomApplication.loginModel.getUid());
													dryCommentModel.setHeader(CustomApplication.loginModel.getHeader());
													dryCommentModel.setNickname(CustomApplication.loginModel.getNickname());
													dryCommentModel.setTime(""+System.currentTimeMillis());
													dryCommentModel.setCcount("0");
													dryCommentModel.setLcount("0");
													dryCommentModel.setIslike("0");
													dryCommentModel.setSharecount("0");
													dryCommentModel.setCollectcount("0");
													dryCommentModel.setIscollect("0");
													dryCommentModel.setType("0");
													dryCommentModel.setSourceid(langInfoModel.getLangid());
													// The returned id may arrive as decimal text, e.g.
													// "123.0"; the next line parses it as a double and
													// truncates, giving "123".
													dryCommentModel.setCommentid(""+commonModel.getData());
													dryCommentModel.setCommentid((int)Double.valueOf(dryCommentModel.getCommentid())+"");
													Log.e("TAG","评论id"+commonModel.getData());
													// The new comment is prepended locally with zeroed
													// counters instead of reloading the page.
													list.add(0,dryCommentModel);
													adapter.notifyDataSetChanged();
													if(list.size()>1){
														listview.setSelection(0);
													}
													// Keeps the header count in step with the prepended
													// comment.
													langInfoModel.setCommentcount(langInfoModel.getCommentcount()+1);
													updateUI();
												}
											});
										}else{
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													avi.hide();
													ToastUtil.show(LangDetailActivity.this,"提交失败");
												}
											});
										}
									}
									@Override
									public void onError(String error) {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												avi.hide();
												ToastUtil.show(LangDetailActivity.this,"提交失败");
											}
										});
									}
								});
							}
						}.start();
					}
				}, 5);
			}
		});
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	private void onClickImageView(View view){
		if(langInfoModel.getImglist()==null||langInfoModel.getImglist().size()==0){
			return;
		}
		// Only the first image is checked; if it is a GIF no preview opens.
		if(langInfoModel.getImglist().get(0).toLowerCase().contains(".gif")){
			return;
		}
		List<String> positionList= CommonUtils.stringToArrayList(view.getTag().toString());
		if(positionList== null|| positionList.size()==0) {
			return;
		}
		// Global flag that stops a second preview opening while one is already starting; it is set
		// here before the activity is launched.
		if(CustomApplication.isWatchingImg){
			return;
		}
		CustomApplication.isWatchingImg=true;
		mSamllImg=langInfoModel.getImgEnd();
		// The second element of the tag is a 1-based image number; a tag of "x,3" gives position
		// 2.
		int position = Integer.valueOf(positionList.get(1))-1;
		Log.e("TAG", "当前位置：" + position);
		Intent intent=new Intent(LangDetailActivity.this,SelfImagePreviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("isListImg", true);
		intent.putExtra("imgs", langInfoModel.getImg());
		//计算视图在窗口中的坐标，单位像素
		int[]location = new int[2];
		view.getLocationInWindow(location);
		int x = location[0];
		// Moves the start point up by 20 dp, e.g. 60 px at density 3.
		int y = location[1] - (int) (20 *ScreenUtils.getScreenDensity(CustomApplication.mContext));
		intent.putExtra("viewX", x);
		intent.putExtra("viewY", y);
		// A single image is sent at full width with height width/1.7647059, e.g. 1080 gives 612;
		// several images are sent as imgW squares.
		if(langInfoModel.getImglist().size()==1){
			intent.putExtra("imgW", imgFullWidth);
			intent.putExtra("imgH", Math.round(imgFullWidth/1.7647059f));
		}else{
			intent.putExtra("imgW", imgW);
			intent.putExtra("imgH", imgW);
		}
		startActivity(intent);
		// No window animation, so the preview's own start position (viewX, viewY) is what the user
		// sees.
		overridePendingTransition(0,0);
	}

	/**
	 * Builds a per-comment action sheet; index is captured here, so actions act on whatever item
	 * sits at that position when chosen.
	 */
	private void commentMore(final int index){
		if(list==null||list.size()==0) return;
		final DryCommentModel dryCommentModel=list.get(index);
		shareType=0;
		opIndex=index;
		// moreList is rebuilt on every open and the click handler reads it by position, so its
		// order must match the order items are added to the sheet.
		moreList.clear();
		moreList.add("回复");
		if(dryCommentModel.getIslike().equals("0")){
			moreList.add("笔芯");
		}
		if(dryCommentModel.getIscollect().equals("0")){
			moreList.add("收藏");
		}
		moreList.add("复制");
		// Delete is offered only to a logged-in user who wrote the comment or owns this lang
		// entry.
		if(CommonUtils.isLogin()&&(CustomApplication.loginModel.getUid().equals(dryCommentModel.getUserid())||CustomApplication.loginModel.getUid().equals(langInfoModel.getUserid()))) {
			moreList.add("删除");
		}

		moreList.add("举报");
		ActionSheetDialog dialog=new ActionSheetDialog(this).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
		for(String item:moreList){
			dialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener(){

				@Override
				public void onClick(int which) {
					// Sheet positions start at 1, so which-1 maps to moreList; 0 is ignored.
					if(which>0){
						final String key=moreList.get(which-1);
						if(key.equals("回复")){
							commentReply(index,true);
						}else if(key.equals("笔芯")){
							commentLike(index);
						}else if(key.equals("收藏")){
							commentCollect(index);
						}else if(key.equals("删除")){
							final CustomDialog.Builder builder=new CustomDialog.Builder(LangDetailActivity.this);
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
						}else if(key.equals("复制")){
							onClickCopy(dryCommentModel.getContent(),false);
						}else if (key.equals("举报")){
							report(dryCommentModel.getCommentid(),3);
						}
					}

				}
			});
		}

		dialog.show();
	}

	private void commentLike(int i) {
		if(list==null||list.size()==0) return;
		if(!CommonUtils.isLogin()) {
			startActivity(new Intent(LangDetailActivity.this,LoginActivity.class));
			return;
		}
		final DryCommentModel item=list.get(i);
		if(CommonUtils.isEmpty(item.getCommentid())) {
			return;
		}
		// lcount must be numeric text or Integer.valueOf throws.
		int lcount=Integer.valueOf(item.getLcount());
		// Toggles the like locally before the request; unliking never drives the count below zero,
		// e.g. "0" stays "0" and "5" becomes "4".
		if(item.getIslike().equals("1")){
			if(lcount>0){lcount--;}
			item.setIslike("0");
		}else{
			lcount++;
			item.setIslike("1");
		}
		item.setLcount(lcount+"");
		list.set(i, item);
		adapter.notifyDataSetChanged();
		HashMap<String, String>map=new HashMap<String, String>();
		map.put("token",CustomApplication.loginModel.getToken());
		map.put("id", item.getCommentid());
		// The reply is ignored, so the local toggle is never rolled back if the server rejects it.
		HttpsUtils.miniAppDo(map,"miniapp/langappid/langlikecomment.do", new HttpCallBack() {

			@Override
			public void onSuccess(String data) {

			}

			@Override
			public void onError(String error) {
			}
		});
	}

	private void commentUser(int i){
		if(list==null||list.size()==0) return;
		DryCommentModel item=list.get(i);
		Intent intent=new Intent(LangDetailActivity.this,UserLangActivity.class);
		intent.putExtra("userid", item.getUserid());
		// Opens the commenter's page with type 1 and their nickname as title.
		intent.putExtra("type", 1);
		intent.putExtra("title", item.getNickname());
		startActivity(intent);
	}
}
