/*
 * Shows a scrolling feed of posts with a banner carousel as its first row, backed by a refresh
 * layout for pull-to-refresh and load-more paging. getData runs on a worker thread: it refreshes
 * the banner, fills the list from a SharedPreferences cache on the first page, then requests a
 * page from the server, and applies every list change through runOnUiThread before notifying
 * MyAdapter. The list field is the single data source; the adapter shifts positions by one because
 * row 0 is the banner. Row buttons route to the onClick* handlers, which open other screens or
 * update like, collect and follow state at once and then send a request. A local broadcast
 * receiver bumps a post's share count after a share result.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.BannerModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataNameModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.ThirdLangActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.BDThirdActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lives from onCreate to onDestroy, which pair the broadcast receiver registration; onCreateView
 * keeps its inflated root across calls.
 */
public class WeijuBannerFragment extends BaseAnalyticsFragment {
   
	/**
	 * Null until the first onCreateView; getData and getFirstData return early while it is null,
	 * so no load can start before the views exist.
	 */
	private ListView listview;
	/**
	 * Content rows in display order; adapter position p maps to list index p-1 because row 0 is
	 * the banner.
	 */
	private List<LangInfoModel> list;
	private View rootView;
	private AVLoadingIndicatorView avi;
	//刷新
	private RefreshLayout mRefreshLayout;
	/**
	 * Page size sent as pageRecord on each feed request.
	 */
	private static final int Records = 12;//每页条数
	/**
	 * Zero means the next load is a refresh. It grows by one only after a page that returned at
	 * least one item, so an empty page leaves it unchanged.
	 */
	private int pageindex = 0;//当前页
	/**
	 * Only ever set to false here, when a page comes back with no items.
	 */
	private boolean isHasMore = false;
	private MyAdapter adapter;
	/**
	 * Image slot size in pixels, recomputed on configuration changes. imgW is screen width less
	 * two side paddings; imgH is imgW divided by 1.7647059 and rounded.
	 */
	private int imgW = 0;
	private int imgH = 0;

	/**
	 * When true the publish button shows, the cache key gets getType as a suffix, and getData
	 * calls the search endpoint instead of the latest-first endpoint.
	 */
	public boolean isLangType = false;
	/**
	 * Sent as type on feed requests; it also chooses the publish hint text, the contentId storage
	 * key (getType+100) and the banner cache key and banner type.
	 */
	public int getType = 0;
	/**
	 * Passed to the publish screen as its title.
	 */
	public String typeName = "微句";

	private ImageView publish_img;
	private RelativeLayout share_lang_layout;
	private Button care_circle_button;
	/**
	 * nameList holds three share choices built once in onCreateView. mapList is filled from
	 * NavUtils.initNav and gives the dialog items in onClickDelete.
	 */
	private List<String> nameList,mapList;
	private PublishSelectPicPopupWindow menuWindow ;

	private int screenWidth = 0;

	/**
	 * Taken from the banner row in getView, so it stays null until row 0 has been bound;
	 * upateBannerUI does nothing until then.
	 */
	BannerView bannerView = null;
	/**
	 * Banner data in display order; updateBanner fills it and onClickBanner reads it by index.
	 */
	private List<BannerModel> bannerList;
	/**
	 * Views built from bannerList, one per entry at the same index, handed to bannerView both in
	 * upateBannerUI and each time row 0 is rebound.
	 */
	private List<View> viewList;
	private float density = 0;


	/**
	 * Recomputes the image and banner sizes so rows bound after a rotation use the new screen
	 * width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		calculateImageWidth();
	}


	/**
	 * Example: a 1080 px screen with a paddingLR of 30 px gives imgW = 1080 - 60 = 1020 and imgH =
	 * round(1020 / 1.7647059) = 578. screenWidth and density feed the banner row size in getView.
	 */
	private void calculateImageWidth(){
		density = ScreenUtils.getScreenDensity(getActivity());
		int width = ScreenUtils.getScreenWidth(getActivity());
		imgW = width - getResources().getDimensionPixelSize(R.dimen.paddingLR)*2;
		imgH =  Math.round(imgW/1.7647059f);
		screenWidth = width;
	}

	/**
	 * Setup runs only on the first call. Later calls reuse rootView with its adapter, listeners
	 * and loaded data, and only detach it from its old parent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called before the rootView check so sizes are current even when the cached view is
		// reused.
		calculateImageWidth();
		if (rootView == null) {	
			rootView = inflater.inflate(R.layout.sharelangfragment, container, false);
			avi = (AVLoadingIndicatorView)rootView.findViewById(R.id.avi);
			pageindex = 0;
			if(list==null){
				list = new ArrayList<>();	
			}
			if(nameList==null){
				nameList = new ArrayList<>();
				nameList.add("分享给微信好友");
				nameList.add("分享到微信朋友圈");
				nameList.add("取消");
			}
			listview = (ListView)rootView.findViewById(R.id.lang_listview);

			care_circle_button = (Button)rootView.findViewById(R.id.care_circle_button);
			care_circle_button.setVisibility(View.VISIBLE);
			care_circle_button.setClickable(true);
			care_circle_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button only reacts while the list is empty; it starts a refresh unless a
					// refresh or load-more is already running.
					if(list!=null&&list.size()==0){
							if(mRefreshLayout.getState()!= RefreshState.Loading&&mRefreshLayout.getState()!= RefreshState.Refreshing){
								mRefreshLayout.autoRefresh();
							}
					}
				}
			});
			
			adapter = new MyAdapter();
			listview.setAdapter(adapter);			
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {	
					Log.e("TAG", "position=" + position);
					if(list==null){
						return;
					}
					if(list!=null&&list.size()==0){
						return;
					}
					// The banner occupies position 0, so a content row at position p is list index
					// p-1. The loop raises a negative result to 0, so a tap on position 0 opens
					// index 0 once the list has items.
					int realPosition = position -1;
					while (realPosition<0){
						realPosition++;
					}

					onClickDetail(realPosition);
				}
			});
			
			  //下拉刷新
			mRefreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
			
			//设置 Header 为 贝塞尔雷达 样式
			mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
			//设置 Footer 为 经典 样式
			mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
			mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),AppThemeUtils.getInstance().getRefreshAccessColor());
			//设置刷新
			mRefreshLayout.setEnableRefresh(true);
			mRefreshLayout.setEnableLoadMore(true);
			// A refresh resets pageindex to 0 before loading, which makes getData reload the
			// banner and clear the stored contentId.
			mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshlayout) {
					pageindex = 0;
					getData();
				}
			});

			// Load-more keeps pageindex, so getData asks for the next page or continues after the
			// stored contentId.
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshlayout) {
					getData();
				}
			});
			
			publish_img = (ImageView)rootView.findViewById(R.id.publish_img);
			publish_img.setClickable(true);
			publish_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Users who are not logged in go to the login screen; logged-in users who
					// still have to bind a phone are sent there by bindMobile and stop too.
					if(!CommonUtils.isLogin()){
						Intent intent = new Intent(getActivity(),LoginActivity.class);
						getActivity().startActivity(intent);
						return;
					}

					if(bindMobile()){
						return;
					}

					Intent intent = new Intent(getActivity(),LangPublishActivity.class);
					intent.putExtra("titlename",typeName);
					intent.putExtra("type",getType);
					// The hint text depends on getType: 44, 30, 116 or 117, and 21 each have their
					// own text, and any other value gets the default text.
					if(getType==44){
						intent.putExtra("tipname","分享你的心声");
					}else if(getType==30){
						intent.putExtra("tipname","分享新鲜事");
					}else if(getType==116||getType==117){
						intent.putExtra("tipname","记录你的点点滴滴~");
					}else if(getType==21){
						intent.putExtra("tipname","探索你想知道的");
					}else{
						intent.putExtra("tipname","限600个字符，非原创标明来源");
					}
					
					// Started through the activity with request code 1002, so the result goes to
					// the host activity and not to this fragment.
					getActivity().startActivityForResult(intent,1002);
				}
			});
			
			if(isLangType){
				publish_img.setVisibility(View.VISIBLE);
			}else{
				publish_img.setVisibility(View.GONE);
			}
			share_lang_layout = (RelativeLayout)rootView.findViewById(R.id.share_lang_layout);
			share_lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
			listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
			listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
			// Divider of 10 dp in the background colour gives a gap between rows; at density 3
			// that is 30 px.
			listview.setDividerHeight((int)(10*ScreenUtils.getScreenDensity(CustomApplication.mContext)));
			care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

			// Loaded before the first refresh so onClickDelete can build its dialog items.
			mapList = NavUtils.initNav();
			// autoRefresh triggers the OnRefreshListener above, which sets pageindex to 0 and
			// calls getData.
			mRefreshLayout.autoRefresh();
		} else {

			// Android will not attach a view that already has a parent, so the cached root is
			// removed from the previous container first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		return rootView;
	}
	
	 /**
	  * The receiver is registered here and unregistered in onDestroy, so it stays active while the
	  * view is destroyed and recreated.
	  */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  //注册广播
	  registerBroadcast();
	 }
	 
	 @Override
	 public void onDestroy() {
	  super.onDestroy();
	  LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
	 }
	 
	 /**
	  * Listens only for the "WXShareResult" action on the local broadcast manager, so broadcasts
	  * from outside the process never reach mItemViewListClickReceiver.
	  */
	 private void registerBroadcast() {
	  LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
	     IntentFilter mItemViewListClickFilter = new IntentFilter();
	     mItemViewListClickFilter.addAction("WXShareResult");
	     mLocalBroadcastManager.registerReceiver(mItemViewListClickReceiver, mItemViewListClickFilter);
	 }
	 
	 /**
	  * Posts notifyDataSetChanged to the main thread, because HTTP callbacks such as the share
	  * receiver's may run on a worker thread.
	  */
	 private void update(){
		if(getActivity()==null){
   	   	    return;
		}
		   getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	 }

	/**
	 * Asks the refresh layout to refresh, which resets to the first page; it does nothing before
	 * onCreateView or after the fragment is detached.
	 */
	public void updateFirstPage(){
		if(getActivity()==null){
			return;
		}
		if(mRefreshLayout!=null){
			mRefreshLayout.autoRefresh();
		}
	}

	/**
	 * An empty list triggers a first-page load. A filled list is only scrolled to the top, and
	 * only when hasInit is true.
	 */
	public void getFirstData(final boolean hasInit){
		if(getActivity()==null){
			return;
		}
		if(listview==null){
			return;
		}
		if(list==null){
			return;
		}
		if(list.size()==0){
			if(mRefreshLayout!=null){
				pageindex = 0;
				mRefreshLayout.autoRefresh();
			}
		}else {
			if(hasInit){
				listview.setSelection(0);
			}
		}

	}
	 
	 /**
	  * The request is built and sent from a new thread on each call. A check on listview stops
	  * calls made before onCreateView.
	  */
	 private void getData(){
		 if(listview==null){
			 return;
		 }
		new Thread(){

			@Override
			public void run() {
				super.run();

				// Only the first page reloads the banner, so load-more leaves the carousel as it
				// is.
				if(pageindex==0){
					updateBanner();
				}

				// The cache is shown only on an empty first load, so saved items appear while the
				// network request is pending. A later successful refresh clears them before it
				// adds the fresh page.
				if(list.size()==0&&pageindex== 0){
					//获取缓存中的数据
					String lang_json = null;
					// Cache key choice: with isLangType, "HeartWordData" plus getType, e.g.
					// "HeartWordData44"; else "LifeShareData" only for getType 9; any other type
					// reads no cache.
					if(isLangType){
						lang_json = SPManageUtils.getInstance(CustomApplication.mContext).
								getSPString("HeartWordData"+getType,"");
					}else if(getType==9){
						lang_json = SPManageUtils.getInstance(CustomApplication.mContext).
								getSPString("LifeShareData","");
					}

					if(!CommonUtils.isEmpty(lang_json)){

						final List<LangInfoModel> cachedList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(lang_json));

						if(getActivity()==null){
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(cachedList!=null&&cachedList.size()>0){	

									// Runs on the main thread because list backs the adapter;
									// cached items hide the empty-state button.
									list.addAll(cachedList);
									if(care_circle_button.getVisibility()==View.VISIBLE){
										care_circle_button.setVisibility(View.GONE);
									}
								}
								adapter.notifyDataSetChanged();
							}
						});
					}

				}

				HashMap<String,String> map = new HashMap<>();
				map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				map.put("type",getType+"");

				// For a later page, a stored id of the last item asks for pageIndex 0 plus that
				// contentId, so the server continues after that item. With no id the page number
				// is sent. For getType 9 the key is getKey(109).
				if(pageindex>0){
					String contentId = SPManageUtils.getInstance(CustomApplication.mContext).
							getSPString(CommonUtils.getKey(getType+100),"");
					if(CommonUtils.isEmpty(contentId)){
						//没有记录的contentId，按页码查询
						map.put("pageIndex",pageindex+"");
					}else{
						//按上次最后一条的contentId查询
						map.put("pageIndex","0");
						map.put("contentId",contentId);
					}
				}else{
					//清空存储的contentId
					SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(getType+100),"");
					map.put("pageIndex",pageindex+"");
				}

				map.put("pageRecord",Records+"");

				String link = "miniapp/langappid/getfirstlang.do";
				if(isLangType){
					map.put("title","心里话");
					link = "miniapp/langappid/searchlist.do";
				}else{
					//查询最新的数据
					map.put("isNew","1");
				}

				HttpsUtils.miniAppDo(map, link, new HttpCallBack() {

					@Override
					public void onSuccess(final String resultString) {		
						final CommonModel commonModel = GsonTools.getCommonModel(resultString);
						// Any flag other than "1" ends the loading indicator and shows the
						// server's tip, leaving the list unchanged.
						if(commonModel.getFlag().equals("1")){
							final List<LangInfoModel> subList = CommonUtils.formatLangInfoList(GsonTools.getUserLangInfoModel(resultString));
							if(getActivity()==null){
								return;
							}
							//存储contentId
							if(subList!=null&&subList.size()>0){
								// The id of the page's last item is saved before the UI update and
								// drives the next load-more request.
								LangInfoModel langInfoModel = subList.get(subList.size()-1);
								SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(getType+100),langInfoModel.getId()+"");
							}

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// Tells which action started this load. A load-more appends to
									// the list, and anything else is a refresh, which clears the
									// list and so also drops cached items.
									if(mRefreshLayout.getState()== RefreshState.Loading){
										mRefreshLayout.finishLoadMore();
									}else{
										list.clear();
										mRefreshLayout.finishRefresh();
									}

									// Only a non-empty page is cached, and only the raw first-page
									// response, so the cache always holds one page in server
									// format.
									if(subList!=null&&subList.size()>0){		
										//存储缓存数据
										if(pageindex== 0){
											if(isLangType){
												SPManageUtils.getInstance(CustomApplication.mContext).
														putSPString("HeartWordData"+getType,resultString);
											}else if(getType==9){
												SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LifeShareData",resultString);
											}
										}
										
										if(subList.size()>0){
											mRefreshLayout.setEnableLoadMore(true);
										}else{
											mRefreshLayout.setEnableLoadMore(false);
										}
										
										list.addAll(subList);
									}else{
										// An empty page turns off load-more, so the footer stops
										// asking for more until a refresh turns it back on.
										isHasMore = false;
										mRefreshLayout.setEnableLoadMore(false);
									}

									adapter.notifyDataSetChanged();

									// After a refresh the list scrolls back to the banner row.
									if(pageindex== 0){
										listview.setSelection(0);
									}

									// pageindex increases only after items arrive. Example: a
									// refresh with 12 items moves it from 0 to 1, and the next
									// load-more asks for page 1 or continues after the saved id.
									if(subList!=null&&subList.size()>0){
										pageindex = pageindex+1;
										if(care_circle_button.getVisibility()==View.VISIBLE){
											care_circle_button.setVisibility(View.GONE);
										}
									}
								}
							});		
						}else{
							if(getActivity()==null){
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(mRefreshLayout.getState()== RefreshState.Loading){
										mRefreshLayout.finishLoadMore();
									}else{
										mRefreshLayout.finishRefresh();
									}		
									CustomApplication.showTip(commonModel, getActivity());
								}
							});
						}	
					}
					
					// Network failure only stops the refresh or load-more animation; the list
					// keeps what it had.
					@Override
					public void onError(String errorString) {		
						if(getActivity()==null){
							return ;
						}
						getActivity().runOnUiThread(new Runnable() {		
							@Override
							public void run() {							
								if(mRefreshLayout.getState()== RefreshState.Loading){
									mRefreshLayout.finishLoadMore();
								}else{
									mRefreshLayout.finishRefresh();
								}
							}
						});						
					}
				});
			}
		}.start();
	 }
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickImageView(View v){
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }
		 if(getActivity()==null){
			 return;
		 }
		 //防止重复打开图片预览
		 if(CustomApplication.isWatchingImg){
			 return;
		 }
		 CustomApplication.isWatchingImg = true;
		 // The tag is set in getView as "row,index", e.g. "3,1"; the first part picks the list
		 // item and the second, minus one, becomes the preview start index (0 here).
		 List<String> articleIds = CommonUtils.stringToArrayList(v.getTag().toString());
		 LangInfoModel langInfoModel = list.get(Integer.valueOf(articleIds.get(0)));
		 langInfoModel.getImgEnd();
		 int selectPosition = Integer.valueOf(articleIds.get(1))-1;
		 Intent img = new Intent(getActivity(),SelfImagePreviewActivity.class);
		 img.putExtra("position", selectPosition);
		 img.putExtra("isListImg", true);
		 List<String> imglist =CommonUtils.stringToArrayList(langInfoModel.getImg());
		
		 // Only the first string from the post's img field is passed to the preview as "imgs".
		 img.putExtra("imgs", imglist.get(0));
		 int[] location = new int[2];
		 v.getLocationInWindow(location); //获取在当前窗口内的绝对坐标 
		 int viewX = location[0];
		 // The window position of the tapped view is sent so the preview can open from that spot;
		 // y is raised by 20 dp, e.g. 60 px at density 3.
		 int viewY = location[1]-(int)(20*ScreenUtils.getScreenDensity(CustomApplication.mContext));
		 img.putExtra("viewX", viewX);
		 img.putExtra("viewY", viewY);
		 img.putExtra("imgW", imgW);
		 img.putExtra("imgH", imgH);
		 getActivity().startActivity(img);
		 // Passing 0 and 0 turns off the default activity transition.
		 getActivity().overridePendingTransition(0, 0);
	 }  
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickUser(int position){
		 if(getActivity()==null){
			 return;
		 }
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }
		 if(position>=list.size()){
			 return;
		 }
		 LangInfoModel langInfoModel = list.get(position);//用户主页
		 Intent userIntent = new Intent(getActivity(),UserLangActivity.class);
		 userIntent.putExtra("userid", langInfoModel.getUserid());
		 userIntent.putExtra("type", 1);
		 userIntent.putExtra("title", langInfoModel.getNickname());
		 startActivity(userIntent);
	 }

	/**
	 * Despite the name, it offers navigation to the post's location: one dialog item for each name
	 * in mapList, each opening the matching map app.
	 */
	private void onClickDelete(int position){
		if(getActivity()==null){
			return;
		}
		if(list==null){
			return;
		}
		if(list.size()==0){
			return;
		}
		if(mapList==null){
			return;
		}
		if(mapList.size()==0){
			return;
		}

		final LangInfoModel langInfoModel = list.get(position);//导航

		ActionSheetDialog dialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);

		for(String name: mapList){

			dialog.addSheetItem(name, null,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// which is treated as one-based, so which 1 maps to mapList index 0. A
							// value of 0 or less does nothing, and a name matching none of the
							// three strings does nothing either.
							if(which>0){
								String name = mapList.get(which-1);
								if(name.equals("高德地图")){
									NavUtils.gaodeNav(getActivity(),
											langInfoModel.getCity(),
											langInfoModel.getLocation(),
											langInfoModel.getLatitude()+"",
											langInfoModel.getLongtitude()+"");

								}else if(name.equals("百度地图")){

									NavUtils.baiduNav(getActivity(),
											langInfoModel.getCity(),
											langInfoModel.getLocation(),
											langInfoModel.getLatitude()+"",
											langInfoModel.getLongtitude()+"");

								}else if(name.equals("腾讯地图")) {

									// This app gets zeros and null for the start point and the
									// post's coordinates and place name for the destination.
									NavUtils.openTencentMap(getActivity(),
											0.0,
											0.0,
											null,
											langInfoModel.getLatitude(),
											langInfoModel.getLongtitude(),
											langInfoModel.getLocation());

								}
							}
						}
					});
		}
		dialog.show();
	}
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickCare(int position){
		 if(getActivity()==null){
			 return;
		 }
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }
		 if(!CommonUtils.isLogin()){//登录界面
			 startActivity(new Intent(getActivity(),LoginActivity.class));
			 return;
		 }

		 LangInfoModel langInfoModel = list.get(position);//关注
		 // Already-followed authors are ignored, so repeated taps send no duplicate requests.
		 if(langInfoModel.iscare()){
			 return;
		 }
		 langInfoModel.setIscare(true);
		 list.set(position, langInfoModel);
		 adapter.notifyDataSetChanged(); 
		 Map<String,String> map = new HashMap<String, String>();
		 map.put("token", CustomApplication.loginModel.getToken());
		 map.put("authorid", langInfoModel.getUserid());
		 map.put("dataId", langInfoModel.getLangid());
		 //关注(类型)
		 HttpsUtils.miniAppDo(map, "miniapp/langappid/addcare.do", new HttpCallBack() {
			
			@Override
			public void onSuccess(String resultString) {			
			}
			
			@Override
			public void onError(String errorString) {				
			}
		});
		 
	 }
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickDetail(int position){
		 if(getActivity()==null){
			 return;
		 }
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }

		 if(position>=list.size()){
			 return;
		 }

		 LangInfoModel langInfoModel = list.get(position);//详情
		 Intent detailIntent = new Intent(getActivity(),LangDetailActivity.class);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("model", langInfoModel);
		 detailIntent.putExtras(bundle);
		 startActivity(detailIntent);

	 }
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickShare(int position,View v){		
		 if(getActivity()==null){
			 return;
		 }
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }
		 LangInfoModel langInfoModel = list.get(position);//分享
		 Intent detailIntent = new Intent(getActivity(),LangDetailActivity.class);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("model", langInfoModel);
		 bundle.putBoolean("share", true);
		 detailIntent.putExtras(bundle);
		 startActivity(detailIntent);		 
	 }
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickCollect(final int position){
		 if(getActivity()==null){
			 return;
		 }
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }
		 if(!CommonUtils.isLogin()){//登录界面
			 startActivity(new Intent(getActivity(),LoginActivity.class));
			 return;
		 }
		 final LangInfoModel langInfoModel = list.get(position);//收藏
		 if(langInfoModel.iscollect()){
			 langInfoModel.setIscollect(false);
			 // The count is lowered only while above zero, so a stale 0 never becomes negative.
			 if(langInfoModel.getCollectcount()>0){
				 langInfoModel.setCollectcount(langInfoModel.getCollectcount()-1);
		     }		 
			 list.set(position, langInfoModel);
			 adapter.notifyDataSetChanged(); 
			 Map<String,String> map = new HashMap<String, String>();
			 map.put("token", CustomApplication.loginModel.getToken());
			 map.put("id", langInfoModel.getLangid());				 
			//取消收藏	
			 HttpsUtils.miniAppDo(map, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
				
				@Override
				public void onSuccess(String resultString) {
					Log.e("TAG", "笔芯结果："+resultString);
				}
				
				@Override
				public void onError(String errorString) {
				}
			  });								 				
		 }else{		
			 AppCommon.showCollection(getActivity(), langInfoModel.getLangid(),"1", new CollectionCallBack() {
				
				@Override
				public void onResult(boolean isSuccess) {					
					if(isSuccess){
						if(getActivity()==null){
							return;
						}
						//需要在主线程中更新ui
						getActivity().runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								langInfoModel.setIscollect(true);
								langInfoModel.setCollectcount(langInfoModel.getCollectcount()+1);
								 list.set(position, langInfoModel);
								 adapter.notifyDataSetChanged(); 
							}
						});
					}
				}
			});
		 }
	 }
	 
	 /**
		* 在主线程中执行
		*/
	 private void onClickLike(int position){		 
		 if(getActivity()==null){
			 return;
		 }
		 if(list==null){
			 return;
		 }
		 if(list.size()==0){
			 return;
		 }
		 if(!CommonUtils.isLogin()){//登录界面
			 startActivity(new Intent(getActivity(),LoginActivity.class));
			 return;
		 }		 
		 LangInfoModel langInfoModel = list.get(position);//笔芯
		 if(langInfoModel.islike()){
			 langInfoModel.setIslike(false);
			 if(langInfoModel.getLikecount()>0){
				 langInfoModel.setLikecount(langInfoModel.getLikecount()-1);
		     }
			 list.set(position, langInfoModel);
			 adapter.notifyDataSetChanged(); 
			 Map<String,String> map = new HashMap<String, String>();
			 map.put("token", CustomApplication.loginModel.getToken());
			 map.put("id", langInfoModel.getLangid());				 
			 HttpsUtils.miniAppDo(map, "miniapp/langappid/canclelike.do", new HttpCallBack() {
				
				@Override
				public void onSuccess(String resultString) {
					Log.e("TAG", "笔芯结果："+resultString);
				}
				
				@Override
				public void onError(String errorString) {
					
				}
			});
		 }else{
			 langInfoModel.setIslike(true);
			 langInfoModel.setLikecount(langInfoModel.getLikecount()+1);
			 list.set(position, langInfoModel);
			 adapter.notifyDataSetChanged(); 
			 Map<String,String> map = new HashMap<String, String>();
			 map.put("token", CustomApplication.loginModel.getToken());
			 map.put("id", langInfoModel.getLangid());
			 // A like is sent with type "1" and answerid "0" to the like endpoint; an unlike sends
			 // only token and id to the cancel endpoint.
			 map.put("type", "1");//笔芯类别
			 map.put("answerid", "0");
			 HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
				
				@Override
				public void onSuccess(String resultString) {
					Log.e("TAG", "笔芯结果："+resultString);
				}
				
				@Override
				public void onError(String errorString) {					
				}
			});
			 
		 }		 
	 }
	 
	 /**
	  * Two view types: position 0 is the banner, positions 1..n are list items 0..n-1. getCount is
	  * list.size()+1, so the banner row shows even with an empty list.
	  */
	 private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// Shifted by one like the rows; position 0 gives index -1.
			return list.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		 @Override
		 public boolean isEnabled(int position) {
			 return super.isEnabled(position);
		 }

		 @Override
		public int getItemViewType(int position) {
			int type = 1;
			if(position==0){
				type = 0;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The banner row reuses its convertView and rebinds bannerView every time, which also
			// sets the field that upateBannerUI waits on.
			if(getItemViewType(position)==0){
				if(convertView==null){
					convertView = View.inflate(getActivity(), R.layout.banner_item_layout, null);
				}
				bannerView = (BannerView)convertView.findViewById(R.id.banner);

				RelativeLayout banner_item_layout = (RelativeLayout)convertView.findViewById(R.id.banner_item_layout);
				banner_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				bannerView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

				bannerView.startLoop(true);
				ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
				// The banner is screen width minus 20 dp, with a 3:1 width-to-height ratio.
				// Example: 1080 px at density 3 gives width 1020 and height 340.
				lp.width = (int) (screenWidth-20*density);
				lp.height = (int) ((screenWidth-20*density) / 3);
				bannerView.setLayoutParams(lp);
				// Rebinding keeps the built banner views shown when the banner row is recycled or
				// rebuilt.
				if(viewList!=null&&viewList.size()>0){
					bannerView.setViewList(viewList);
				}
			}else {

				int realPosition = position-1;
				// Row buttons below store realPosition as their tag, so the click handlers get
				// list indexes and not adapter positions.
				final LangInfoModel langInfoModel = list.get(realPosition);//item
				if(convertView==null){
					convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
				}
				//复用的视图不是内容条目时重新创建
				if(convertView.findViewById(R.id.lang_user_header)==null){
					convertView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
				}

				ImageView lang_user_header = (ImageView)convertView.findViewById(R.id.lang_user_header);
				ImageView private_icon = (ImageView)convertView.findViewById(R.id.private_icon);

				if(!CommonUtils.isEmpty(langInfoModel.getPrivateIcon())){
					private_icon.setVisibility(View.VISIBLE);
					Glide.with(getActivity())
							.load(langInfoModel.getPrivateIcon())
							.transform(new CircleTransform(getActivity()))
							.dontAnimate()
							.into(private_icon);
				}else{
					private_icon.setVisibility(View.GONE);
				}

				ImageView lang_member_icon = (ImageView)convertView.findViewById(R.id.lang_member_icon);

				if(!CommonUtils.isEmpty(langInfoModel.getMemberIcon())){
					lang_member_icon.setVisibility(View.VISIBLE);
					Glide.with(getActivity())
							.load(langInfoModel.getMemberIcon())
							.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.fitCenter()
							.centerCrop()
							.into(lang_member_icon);
				}else{
					// INVISIBLE rather than GONE keeps the icon's space, so the layout stays the
					// same with or without a member icon.
					lang_member_icon.setVisibility(View.INVISIBLE);
				}

				FrameLayout lang_user_header_layout = (FrameLayout)convertView.findViewById(R.id.lang_user_header_layout);
				lang_user_header_layout.setTag(realPosition);
				lang_user_header_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickUser((Integer) v.getTag());
					}
				});

				TextView lang_user_nickname = (TextView)convertView.findViewById(R.id.lang_user_nickname);
				lang_user_nickname.setTag(realPosition);
				lang_user_nickname.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickUser((Integer) v.getTag());
					}
				});

				TextView lang_time = (TextView)convertView.findViewById(R.id.lang_time);
				Button lang_care = (Button)convertView.findViewById(R.id.lang_care);
				lang_care.setTag(realPosition);
				lang_care.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickCare((Integer) v.getTag());
					}
				});

				ExpandableTextView lang_content = (ExpandableTextView)convertView.findViewById(R.id.lang_content);
				// The text view reports the index it was given in setText below, so taps, long
				// presses and double taps act on the right list item.
				lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
					@Override
					public void onClickContentText(int position) {
						onClickDetail(position);
					}

					@Override
					public void onLongPressContentText(int position) {
						if(getActivity()==null){
							return;
						}
						if(list==null){
							return;
						}
						if(list.size()==0){
							return;
						}
						if(position>=list.size()){
							return;
						}
						LangInfoModel model = list.get(position);
						AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(),model.getLangid(),model);
					}

					@Override
					public void onDoubleContentText(int position) {
						// A double tap on the text toggles like the same way the like button does.
						onClickLike(position);
					}

					@Override
					public void onExpandStateChanged(TextView textView, boolean isExpanded) {

					}
				});

				Glide.with(getActivity())
						.load(langInfoModel.getHeader())
						.transform(new CircleTransform(getActivity()))
						.dontAnimate()
						.into(lang_user_header);

				lang_user_nickname.setText(langInfoModel.getNickname());
				// Fills a missing type name on the model itself, so the change stays in list.
				if(CommonUtils.isEmpty(langInfoModel.getTypename())){
					langInfoModel.setTypename("微句");
				}

				if(!CommonUtils.isEmpty(langInfoModel.getSign())){
					lang_time.setText(langInfoModel.getSign()+" · "+langInfoModel.getTime());
				}else{
					lang_time.setText(langInfoModel.getTime());
				}

				if(langInfoModel.iscare()){
					lang_care.setVisibility(View.INVISIBLE);
				}else{
					lang_care.setVisibility(View.VISIBLE);
				}

				lang_content.setText(langInfoModel.getTitle(), realPosition);

				RelativeLayout item_layout = (RelativeLayout)convertView.findViewById(R.id.lang_item_layout);

				item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());

				// Set after the default colour so that posts with a member icon use the member
				// nickname colour.
				if(!CommonUtils.isEmpty(langInfoModel.getMemberIcon())){
					lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
				}

				lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				convertView.findViewById(R.id.lang_item_line).setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
				lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

				LinearLayout lang_op_layout = (LinearLayout)convertView.findViewById(R.id.lang_op_layout);
				Button lang_op1 = (Button)convertView.findViewById(R.id.lang_op1);
				lang_op1.setTag(realPosition);
				lang_op1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The location button opens the navigation dialog in onClickDelete; it
						// shows only when the post has a location, with text city and location.
						onClickDelete((Integer) v.getTag());
					}
				});

				if(!CommonUtils.isEmpty(langInfoModel.getLocation())) {
					lang_op_layout.setVisibility(View.VISIBLE);
					lang_op1.setVisibility(View.VISIBLE);
					lang_op1.setText(langInfoModel.getCity()+"  ·  "+langInfoModel.getLocation());
				}else{
					lang_op_layout.setVisibility(View.GONE);
					lang_op1.setVisibility(View.GONE);
				}

				//图片区域
				FrameLayout up_img_layout = (FrameLayout)convertView.findViewById(R.id.up_img_layout);
				ImageView up_img_1 = (ImageView)convertView.findViewById(R.id.up_img_1);
				// Both image containers get the height from calculateImageWidth, so single images
				// and the image banner take the same height in every row.
				ViewGroup.LayoutParams lp = up_img_1.getLayoutParams();
				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp.height = imgH;
				up_img_1.setLayoutParams(lp);

				com.welmevel.rightbe.common.ImageBanner.BannerView ib_banner = (com.welmevel.rightbe.common.ImageBanner.BannerView)convertView.findViewById(R.id.banner_view);
				ViewGroup.LayoutParams lp1 = ib_banner.getLayoutParams();
				lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
				lp1.height = imgH;
				ib_banner.setLayoutParams(lp1);

				TextView imgCount = (TextView)convertView.findViewById(R.id.img_count);

				if(langInfoModel.getImglist()==null){
					ib_banner.setVisibility(View.GONE);
					up_img_layout.setVisibility(View.GONE);
					imgCount.setVisibility(View.GONE);
				}else {

					// Several images on API 21 or later use the swipeable image banner, given the
					// list view and adapter row realPosition+1. Otherwise one thumbnail is shown
					// with a count label such as "3张" for three images.
					if(langInfoModel.getImglist().size()>1&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
						ib_banner.setVisibility(View.VISIBLE);
						imgCount.setVisibility(View.VISIBLE);
						up_img_layout.setVisibility(View.GONE);
						ib_banner.setDataList(langInfoModel.getImglist(),listview,realPosition+1,imgCount, getActivity(),imgW,imgH,langInfoModel.getSmallImg());
					}else{
						if(langInfoModel.getImglist().size()>1){
							imgCount.setVisibility(View.VISIBLE);
							imgCount.setText(langInfoModel.getImglist().size()+"张");
						}else{
							imgCount.setVisibility(View.GONE);
						}
						ib_banner.setVisibility(View.GONE);
						up_img_layout.setVisibility(View.VISIBLE);
						up_img_layout.setClickable(true);
						// Tag format "row,1" is parsed in onClickImageView; the 1 makes the
						// preview start at the first image.
						up_img_layout.setTag(realPosition+","+1);
						up_img_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.e("TAG", "点击了图片:"+v.getTag());
								onClickImageView(v);
							}
						});

						Glide.with(getActivity())
								.load(langInfoModel.getImglist().get(0)+ CommonUtils.formatString(langInfoModel.getSmallImg()))
								.dontAnimate()
								.placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
								.error(AppThemeUtils.getInstance().getDefaultBitmap())
								.transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
								.into(up_img_1);
					}
				}

				ImageView lang_share_img = (ImageView)convertView.findViewById(R.id.lang_share_img);
				TextView lang_share_text = (TextView)convertView.findViewById(R.id.lang_share_text);
				lang_share_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
				// Zero counts show a word label instead of a number; other counts are formatted by
				// CommonUtils.getDisplayCount.
				lang_share_text.setText(langInfoModel.getSharecount()==0?"分享":CommonUtils.getDisplayCount(langInfoModel.getSharecount()));
				ImageView lang_collect_img = (ImageView)convertView.findViewById(R.id.lang_collect_img);
				TextView lang_collect_text = (TextView)convertView.findViewById(R.id.lang_collect_text);
				if(langInfoModel.iscollect()){
					lang_collect_img.setImageResource(R.drawable.collection_sel);
					lang_collect_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.lightGreenColor));
				}else{
					lang_collect_img.setImageResource(R.drawable.collection);
					lang_collect_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
				}

				lang_collect_text.setText(langInfoModel.getCollectcount()==0?"收藏":CommonUtils.getDisplayCount(langInfoModel.getCollectcount()));
				ImageView lang_like_img = (ImageView)convertView.findViewById(R.id.lang_like_img);
				TextView lang_like_text = (TextView)convertView.findViewById(R.id.lang_like_text);
				if(langInfoModel.islike()){
					lang_like_img.setImageResource(R.drawable.workgroup_img_like_sel);
					lang_like_text.setTextColor(ContextCompat.getColor(getActivity(),R.color.lightGreenColor));
				}else{
					lang_like_img.setImageResource(R.drawable.workgroup_img_like);
					lang_like_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
				}
				// With zero likes the label depends on the post type: 21 and 30 share one word, 44
				// has another, and other types use a third.
				if(langInfoModel.getLikecount()==0){
					if(langInfoModel.getType()==21||langInfoModel.getType()==30){
						lang_like_text.setText("喜欢");
					}else if(langInfoModel.getType()==44){
						lang_like_text.setText("同感");
					}else{
						lang_like_text.setText("笔芯");
					}
				}else{
					lang_like_text.setText(CommonUtils.getDisplayCount(langInfoModel.getLikecount()));
				}
				ImageView lang_share_comment = (ImageView)convertView.findViewById(R.id.lang_share_comment);
				TextView lang_comment_text = (TextView)convertView.findViewById(R.id.lang_comment_text);
				lang_comment_text.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
				lang_comment_text.setText(langInfoModel.getCommentcount()==0?"评论":CommonUtils.getDisplayCount(langInfoModel.getCommentcount()));
				RelativeLayout lang_share = (RelativeLayout)convertView.findViewById(R.id.lang_share);
				lang_share.setTag(realPosition);
				lang_share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickShare((Integer) v.getTag(), v);
					}
				});
				RelativeLayout lang_collect = (RelativeLayout)convertView.findViewById(R.id.lang_collect);
				lang_collect.setTag(realPosition);
				lang_collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickCollect((Integer) v.getTag());
					}
				});
				RelativeLayout lang_like = (RelativeLayout)convertView.findViewById(R.id.lang_like);
				lang_like.setTag(realPosition);
				lang_like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickLike((Integer) v.getTag());
					}
				});
				RelativeLayout lang_comment = (RelativeLayout)convertView.findViewById(R.id.lang_comment);
				lang_comment.setTag(realPosition);
				lang_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The comment button opens the detail screen, like a tap on the row.
						onClickDetail((Integer) v.getTag());
					}
				});

			}

			return convertView;
		}		 
	 }

	/**
	 * 微信分享回调
	 * 注册广播
	 */
	BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("OK");
			// Only acts when mLangInfoModel is set; a successful server reply increments its share
			// count and refreshes the list on the UI thread.
			if(intent.getAction().equals("WXShareResult") && mLangInfoModel!=null){
				//分享数加1
				Map<String,String> map = new HashMap<>();
				map.put("token", CustomApplication.loginModel.getToken());
				map.put("id", mLangInfoModel.getLangid());
				HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
					@Override
					public void onSuccess(String resultString) {
						avi.hide();
						final CommonModel commonModel = GsonTools.getCommonModel(resultString);
						if(commonModel.getFlag().equals("1")){
							mLangInfoModel.setSharecount(mLangInfoModel.getSharecount()+1);
							// indexOf finds the item by equals; if the model is no longer in list
							// the count still rises on the object, but no list slot is replaced.
							int position = list.indexOf(mLangInfoModel);
							if(position>=0){
								list.set(position, mLangInfoModel);
							}
							update();
						}else{
							CustomApplication.showTip(commonModel,getActivity());
						}
					}

					@Override
					public void onError(String errorString) {
						avi.hide();
					}
				});
			}
		}
	};

	/**
	 * Post that the share result applies to; the receiver and shareToWX both read it.
	 */
	private LangInfoModel mLangInfoModel;

	/**
	 * first_button shares to a chat (shareToWX(1)) and second_button to the timeline
	 * (shareToWX(0)); the popup is dismissed first in either case.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.first_button:
					shareToWX(1);
					break;
				case R.id.second_button:
					shareToWX(0);
					break;
				default:
					break;
			}

		}

	};

	/**
	 * Sends the post title as a plain text message. type 0 picks the timeline scene and any other
	 * value picks a chat session.
	 */
	private void shareToWX(int type) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = mLangInfoModel.getTitle();
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = mLangInfoModel.getTitle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;

		if(type==0){
			//分享到朋友圈
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else{
			//分享给朋友
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}

		CustomApplication.mWxApi.sendReq(req);
	}

	/**
	 * Builds a request id by appending the current milliseconds to the type, e.g.
	 * "text1700000000000"; a null type gives just the milliseconds.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Returns true after opening the binding screen only when the user is logged in, need equals
	 * "1" and no mobile is stored; else false and the caller goes on.
	 */
	private boolean bindMobile(){
		if(CommonUtils.isLogin()){
			if(!CommonUtils.isEmpty(CustomApplication.loginModel.getNeed())
					&&CustomApplication.loginModel.getNeed().equals("1")){

				if(CommonUtils.isEmpty(CustomApplication.loginModel.getMobile())){

					startActivity(new Intent(getActivity(),BDThirdActivity.class));
					return true;

				}
			}
		}
		return false;
	}


	/**
	 * Runs on getData's worker thread. When bannerList is empty it first shows cached or default
	 * banners, then requests fresh ones; the HTTP result replaces the list only when it holds
	 * banners.
	 */
	private void updateBanner(){
		Log.e("TAG", "首次从缓存里面获取数据Banner");
		if(bannerList==null){
			bannerList = new ArrayList<>();
		}
		if(bannerList.size()==0){
			String spKey = "CommentBannerData";
			// getType 26 uses its own cache key and requests banner type "4"; all other types
			// share "CommentBannerData" and type "3".
			if(getType==26){
				spKey = "XFJZBannerData";
			}
			String json = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(spKey,"");
			if(!CommonUtils.isEmpty(json)){
				List<BannerModel> list = GsonTools.getBannerModel(json);
				if(list!=null&&list.size()>0){
					bannerList.addAll(list);
				}else{
					BannerModel model = new BannerModel();
					model.setType((byte)0);
					model.setSourceid("");
					model.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
					model.setImg("http://image.sample-cdn.example/wordbg181012.png");
					model.setFontcolor("000000");
					model.setFontname("");
					model.setFontsize(18.0f);
					bannerList.add(model);
				}

				String third_data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName","");
				if(!CommonUtils.isEmpty(third_data)){
					List<ThirdDataNameModel> thirdList = GsonTools.getThirdDataNameModel(third_data);
					if(thirdList!=null&&thirdList.size()>0){
						for(ThirdDataNameModel thirdName:thirdList){
							BannerModel bannerModel = new BannerModel();
							bannerModel.setType((byte)-100);
							bannerModel.setTypeid(thirdName.getId());
							bannerModel.setName(thirdName.getName());
							bannerModel.setImg(thirdName.getBgurl());
							bannerModel.setFontcolor("000000");
							bannerModel.setFontname("");
							bannerModel.setFontsize(18.0f);
							// Each entry is inserted at index 0, so these entries come before the
							// server banners in reverse order: third-party entries [A, B] give [B,
							// A, banners...].
							bannerList.add(0,bannerModel);
						}
					}
				}

				// bannerList is filled before the UI step; if bannerView is still null the views
				// are built later by a later call from the network reply.
				upateBannerUI();
			}else{
				BannerModel model = new BannerModel();
				model.setType((byte)0);
				model.setSourceid("");
				model.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
				model.setImg("http://image.sample-cdn.example/wordbg181012.png");
				model.setFontcolor("000000");
				model.setFontname("");
				model.setFontsize(18.0f);
				bannerList.add(model);
				String third_data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName","");
				if(!CommonUtils.isEmpty(third_data)){
					List<ThirdDataNameModel> thirdList = GsonTools.getThirdDataNameModel(third_data);
					if(thirdList!=null&&thirdList.size()>0){
						for(ThirdDataNameModel thirdName:thirdList){
							BannerModel bannerModel = new BannerModel();
							bannerModel.setType((byte)-100);
							bannerModel.setTypeid(thirdName.getId());
							bannerModel.setName(thirdName.getName());
							bannerModel.setImg(thirdName.getBgurl());
							bannerModel.setFontcolor("000000");
							bannerModel.setFontname("");
							bannerModel.setFontsize(18.0f);
							bannerList.add(0,bannerModel);
						}
					}
				}
				upateBannerUI();
			}
		}
		HashMap<String,String> map = new HashMap<>();
		if(CommonUtils.isLogin()){
			map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
		}
		if(getType==26){
			map.put("type","4");
		}else{
			map.put("type","3");
		}

		HttpsUtils.miniAppDo(map, "miniapp/langappid/getbanner.do", new HttpCallBack() {

			@Override
			public void onSuccess(String resultString) {
				Log.e("TAG", "轮播数据："+resultString);
				final CommonModel commonModel = GsonTools.getCommonModel(resultString);
				// On a good reply with banners, the raw response is cached, the list is rebuilt
				// from it and the third-party entries are added again in front.
				if(commonModel.getFlag().equals("1")){
					List<BannerModel> list = GsonTools.getBannerModel(resultString);
					if(list!=null&&list.size()>0){
						String spKey = "CommentBannerData";
						if(getType==26){
							spKey = "XFJZBannerData";
						}
						SPManageUtils.getInstance(CustomApplication.mContext).putSPString(spKey,resultString);
						bannerList.clear();
						bannerList.addAll(list);
						String third_data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName","");
						if(!CommonUtils.isEmpty(third_data)){
							List<ThirdDataNameModel> thirdList = GsonTools.getThirdDataNameModel(third_data);
							if(thirdList!=null&&thirdList.size()>0){
								for(ThirdDataNameModel thirdName:thirdList){
									BannerModel bannerModel = new BannerModel();
									bannerModel.setType((byte)-100);
									bannerModel.setTypeid(thirdName.getId());
									bannerModel.setName(thirdName.getName());
									bannerModel.setImg(thirdName.getBgurl());
									bannerModel.setFontcolor("000000");
									bannerModel.setFontname("");
									bannerModel.setFontsize(18.0f);
									bannerList.add(0,bannerModel);
								}
							}
						}
						upateBannerUI();
					}
				}
			}

			@Override
			public void onError(String errorString) {
				Log.e("TAG", "轮播数据失败："+errorString);
			}
		});
	}

	/**
	 * Needs bannerView from the banner row. viewList is created before that check so getView can
	 * use it even when this call returns early.
	 */
	private void upateBannerUI(){
		if(getActivity()==null){
			return;
		}
		if(viewList==null){
			viewList = new ArrayList<>();
		}
		if(bannerView==null){
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The whole view list is rebuilt on the UI thread; each layout's tag is its
				// bannerList index, which onClickBanner uses.
				viewList.clear();
				for(int banner_type=0;banner_type<bannerList.size();banner_type++) {
					if(getActivity()==null){
						continue;
					}
					BannerModel bannerModel = bannerList.get(banner_type);
					RelativeLayout layout = new RelativeLayout(getActivity());
					ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					layout.setLayoutParams(lp1);
					layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
					ImageView imageView = new ImageView(getActivity());
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					imageView.setLayoutParams(lp);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

					RequestOptions options = new RequestOptions()
							.error(AppThemeUtils.getInstance().getDefaultImageBg());
					RequestOptions transformation = RequestOptions.bitmapTransform(new RoundedCorners(25));
					// Banners without an image load a fixed default background; both paths use 25
					// px rounded corners and a placeholder.
					if (CommonUtils.isEmpty(bannerModel.getImg())) {

						Glide.with(getActivity())
								.load("http://image.sample-cdn.example/wordbg181012.png")
								.apply(transformation)
								.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
								.dontAnimate()
								.into(imageView);
					} else {
						Glide.with(getActivity())
								.load(bannerModel.getImg())
								.apply(transformation)
								.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
								.dontAnimate()
								.into(imageView);
					}
					layout.addView(imageView);
					// Types 0, 2 and 4 get a text overlay of the content; other types show the
					// image alone.
					if (bannerModel.getType().byteValue() == 0 || bannerModel.getType().byteValue() == 2 || bannerModel.getType().byteValue() == 4) {

						TextView textView = new TextView(getActivity());
						lp1 = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						textView.setLayoutParams(lp1);

						textView.setTag(banner_type);
						if (bannerModel.getFontsize() == null) {
							textView.setTextSize(16);
						} else {
							// The overlay is 2 sp smaller than the model size, e.g. 18 gives 16; a
							// null size uses 16.
							textView.setTextSize(bannerModel.getFontsize() - 2);
						}
						textView.setText(CommonUtils.formatString(bannerModel.getContent()));
						textView.setGravity(Gravity.CENTER);
						if (CommonUtils.isEmpty(bannerModel.getFontcolor())) {
							textView.setTextColor(Color.parseColor("#000000"));
						} else {
							// Font colour is stored as hex digits without "#", e.g. "000000";
							// empty means black.
							textView.setTextColor(Color.parseColor("#" + bannerModel.getFontcolor()));
						}
						textView.setBackgroundColor(Color.parseColor("#00000000"));
						textView.setPadding(22, 45, 22, 45);
						textView.setLineSpacing(10, 1);
						textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
						TextPaint tp = textView.getPaint();
						tp.setFakeBoldText(true);
						textView.setMaxLines(2);
						textView.setEllipsize(TextUtils.TruncateAt.END);
						layout.addView(textView);
					}

					layout.setTag(banner_type);
					layout.setClickable(true);
					layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("TAG", "点击："+v.getTag());
							onClickBanner((Integer) v.getTag());
						}
					});

					viewList.add(layout);
				}

				bannerView.setViewList(viewList);

			}
		});
	}

	/**
	 * Ignores out-of-range indexes. Type 2 opens a comment by sourceid, 1 opens content as a web
	 * URL, 4 opens a post by sourceid, -100 opens the third-party category; type 0 does nothing.
	 */
	private void onClickBanner(int position){
		if(bannerList!=null&&bannerList.size()>position) {
			BannerModel bannerModel = bannerList.get(position);
			if (bannerModel.getType().byteValue() == 2) {
				//点击区域（0，则不跳转，1：外部网页连接。2，服务器内部信息
				if (!CommonUtils.isEmpty(bannerModel.getSourceid())) {
					dealWithComment(bannerModel.getSourceid());
				}
			} else if (bannerModel.getType().byteValue() == 1) {
				if (!CommonUtils.isEmpty(bannerModel.getContent())) {
					Intent web = new Intent(getActivity(), MyWebActivity.class);
					web.putExtra("url", bannerModel.getContent());
					startActivity(web);
				}
			} else if (bannerModel.getType().byteValue() == 4) {
				if (!CommonUtils.isEmpty(bannerModel.getSourceid())) {
					dealWithLang(bannerModel.getSourceid());
				}
			} else if (bannerModel.getType().byteValue() == -100) {
				//第三方分类
				Intent i = new Intent(getActivity(), ThirdLangActivity.class);
				i.putExtra("type", bannerModel.getTypeid());
				i.putExtra("name",bannerModel.getName());
				startActivity(i);
			}
		}
	}

	/**
	 * Shows the loading indicator, fetches the comment by id and opens the comment screen with the
	 * parsed model; a failed flag shows the server tip.
	 */
	private void dealWithComment(String id){

		avi.show();
		HashMap<String,String> commentMap = new HashMap<>();
		commentMap.put("id",id);
		if(CommonUtils.isLogin()){
			commentMap.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
		}
		HttpsUtils.miniAppDo(commentMap, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
			@Override
			public void onSuccess(String resultString) {

				avi.hide();

				final CommonModel commonModel = GsonTools.getCommonModel(resultString);

				if(commonModel.getFlag().equals("1")){

					DryCommentModel dryCommentModel = GsonTools.getCommentModel(resultString);

					Intent detailIntent = new Intent(getActivity(),LangCommentActivity.class);
					detailIntent.putExtra("id",dryCommentModel.getSourceid());
					Bundle bundle = new Bundle();
					bundle.putSerializable("DryCommentModel",dryCommentModel);
					detailIntent.putExtras(bundle);
					startActivity(detailIntent);

				}else{
					CustomApplication.showTip(commonModel,getActivity());
				}
			}

			@Override
			public void onError(String errorString) {
				avi.hide();
			}
		});
	}

	/**
	 * Fetches a post by id and opens its detail screen only when its status is 1; other statuses
	 * just hide the indicator.
	 */
	private void dealWithLang(String id){
		avi.show();
		HashMap<String,String> map = new HashMap<>();
		map.put("id",id);
		if(CommonUtils.isLogin()){
			map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
		}
		HttpsUtils.miniAppDo(map, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {

			@Override
			public void onSuccess(String resultString) {
				avi.hide();
				final CommonModel commonModel = GsonTools.getCommonModel(resultString);

				if(commonModel.getFlag().equals("1")){
					LangInfoModel model = GsonTools.getLangInfoModel(resultString);

					if(model.getStatus()==1){
						Intent detailIntent = new Intent(getActivity(),LangDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("model", model);
						detailIntent.putExtras(bundle);
						startActivity(detailIntent);
					}
				}else{
					CustomApplication.showTip(commonModel,getActivity());
				}		
			}

			@Override
			public void onError(String errorString) {
				avi.hide();
			}
		});
	}

}
