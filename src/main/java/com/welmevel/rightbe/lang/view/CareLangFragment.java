/*
 * Shows a paged, pull-to-refresh feed of posts from authors the user follows. Each row lets the
 * user open the post, like, collect, follow, share, or navigate to its location, and large pages
 * get one ad item mixed in. getData fetches a page on a background thread and applies every list
 * change on the UI thread before notifying MyAdapter, which binds either a post row or an ad view
 * from the shared list. The raw JSON of the first page is cached in preferences under "CareData"
 * and shown while the network call runs. A "CareUpdateKey" flag, plus a "CareLang_Update_Action"
 * broadcast, tells other receivers when a newer post has arrived. Together, pageindex, the stored
 * last-item id and the refresh layout's state decide whether a response replaces the list or
 * extends it.
 */
package com.welmevel.rightbe.lang.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;
import com.qq.e.ads.nativ.NativeExpressADView;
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
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.ad.viewmodel.AdManagerUtil;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ImageBanner.BannerView;
import com.welmevel.rightbe.common.LangReadRecordUtil;
import com.welmevel.rightbe.common.NavUtils;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.CircleActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The view tree is built once and kept in rootView. The share-result receiver lives from onCreate
 * to onDestroy, so it can outlast the fragment's view.
 */
public class CareLangFragment extends BaseAnalyticsFragment {

	private RelativeLayout lang_layout;
	private ListView listview;
	private AVLoadingIndicatorView avi;

	private Button care_circle_button;

	/**
	 * Zero-based index of the next page to request. It is reset to 0 before a refresh and
	 * incremented after every successful response, even an empty one, so load-more always asks for
	 * the page after the last one received.
	 */
	private int pageindex = 0;
	/**
	 * Page size, sent to the server as "pagerecords".
	 */
	private static final int Records = 12;

	private boolean isHasMore = false;        //是否有更多数据

	//刷新组件
	private RefreshLayout mRefreshLayout;

	private PublishSelectPicPopupWindow menuWindow; //弹出层

	/**
	 * Latches after getNewData triggers its first automatic refresh, so later calls do nothing.
	 */
	private boolean firstFlag = false;

	private MyAdapter adapter;

	/**
	 * Holds LangInfoModel posts and ad SDK objects side by side. Every handler that casts an entry
	 * to LangInfoModel relies on the position pointing at a post row, and the adapter branches on
	 * the entry's type.
	 */
	private ArrayList<Object> list;

	/**
	 * Kept across onCreateView calls, so the list, adapter and scroll position survive the
	 * fragment's view being destroyed and recreated.
	 */
	private View rootView;

	public MainActivity mainActivity;

	/**
	 * Filled by calculateImageWidth. imgH fixes the height of every row image and banner, and both
	 * values are passed to the image preview.
	 */
	private int imgW = 0;//图片宽度
	private int imgH = 0;//图片高度
	private int screenWidth = 0;

	/**
	 * The width is the screen width minus the left and right padding, and the height is that width
	 * divided by a fixed ratio and rounded. For example, a 1080 px screen with paddingLR of 30 px
	 * gives imgW 1020 and imgH round(1020 / 1.7647059) = 578.
	 */
	private void calculateImageWidth() {

		int screenWidth = ScreenUtils.getScreenWidth(getActivity());

		float density = ScreenUtils.getScreenDensity(getActivity());

		//去掉两个边框
		int padding = getResources().getDimensionPixelSize(R.dimen.paddingLR) * 2;

		imgW = screenWidth - padding;
		imgH = Math.round(imgW / 1.7647059f);

		this.screenWidth = screenWidth;
	}


	/**
	 * Recomputes the sizes so rows bound after a rotation or screen-size change use the new width.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		calculateImageWidth();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Runs before the rootView check, so the sizes follow the current screen even when the
		// saved view is reused.
		calculateImageWidth();

		// Only the first call inflates and wires the views. Later calls reuse the same tree and
		// its adapter.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.langflagment_layout, container, false);

			//信息
			if (list == null) {
				list = new ArrayList<Object>();
			}

			// The three labels of the WeChat share sheet: friend, timeline and cancel.
			if (nameList == null) {
				nameList = new ArrayList<String>();
				nameList.add("分享给微信好友");
				nameList.add("分享到微信朋友圈");
				nameList.add("取消");
			}

			avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);

			//button
			care_circle_button = (Button) rootView.findViewById(R.id.care_circle_button);

			care_circle_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());

			care_circle_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addCareCircle();
				}
			});

			pageindex = 0;

			//列表
			listview = rootView.findViewById(R.id.lang_listview);

			adapter = new MyAdapter();
			listview.setAdapter(adapter);

			//监听事件
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

					Log.e("TAG", "position=" + position);

					if (list == null || list.size() == 0) {
						return;
					}

					// Clamps a negative position up to 0 before the lookup.
					while (position < 0) {
						position++;
					}

					onClickDetail(position);
				}
			});

			//记录可见条目的阅读数据
			listview.setOnScrollListener(new AbsListView.OnScrollListener() {

				//翻滚时
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					if (visibleItemCount > 0) {
						LangReadRecordUtil.getInstance().addDataFromObjListView(list, firstVisibleItem, visibleItemCount);
					}
				}

				//滚动状态发生变化时
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
			});

			// The header drives pull-to-refresh and the footer drives load-more. Both call
			// getData, which tells them apart later from the layout's state.
			mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
			mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
			mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
			mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
			mRefreshLayout.setEnableRefresh(true);
			mRefreshLayout.setEnableLoadMore(true);
			mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshlayout) {
					// A refresh always asks for page 0. If the update flag was set, it is cleared
					// first and the update broadcast is sent so its receivers learn the flag
					// changed.
					pageindex = 0;//改成新的页数

					if (SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0").equals("1")) {
						SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "0");

						Intent intent = new Intent("CareLang_Update_Action");
                        CustomApplication.mContext.sendBroadcast(intent);
					}

					getData();//第一页
				}
			});
			// Load-more uses the current pageindex, which the previous successful response has
			// already advanced.
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshlayout) {
					getData();
				}
			});

			lang_layout = rootView.findViewById(R.id.lang_layout);

			lang_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

			listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

			Drawable drawable = new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor());
			listview.setDivider(drawable);

			// A 10 dp gap between rows, converted to pixels. For example, density 3 gives 30 px.
			int DividerHeight = (int) (10 * ScreenUtils.getScreenDensity(CustomApplication.mContext));
			listview.setDividerHeight(DividerHeight);

			// Names of the navigation apps offered by onClickDelete. If this list is empty, that
			// chooser never opens.
			mapList = NavUtils.initNav();

			//列表为空且是第一页时，先显示缓存数据
			if (list.size() == 0 && pageindex == 0) {

				// The cached value is a full earlier first-page response, so it is parsed the same
				// way as a live one.
				String tempData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareData", "");
				if (CommonUtils.isEmpty(tempData)) {
					//如果为空的话，那么不要执行
				} else {
					final List<LangInfoModel> cached = GsonTools.getUserLangInfoModel(tempData);

					// This already runs on the main thread, so runOnUiThread executes the block at
					// once. A non-empty cache hides the follow-circle button, just as live data
					// does.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (cached != null && cached.size() > 0) {
								care_circle_button.setVisibility(View.INVISIBLE);
								list.addAll(cached);
							}

							adapter.notifyDataSetChanged();
						}
					});
				}
			}
		}else {
			// A view can have only one parent. The retained rootView must leave the container it
			// was last attached to before being returned again, or attaching it to the new
			// container throws.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy ties the receiver to the fragment's
		// lifetime rather than its view's.
		registerBroadcast();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
	}

	private void registerBroadcast() {

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		//微信分享结果的广播
		intentFilter.addAction("WXShareResult");
		// Registered with LocalBroadcastManager, so only in-process local broadcasts of
		// "WXShareResult" reach this receiver.
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);

	}

	/**
	 * Reacts to the share result by reporting the share to the server and bumping the shared
	 * post's count in the list.
	 */
	BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {

			System.out.println("OK");

			switch (intent.getAction()){

				case "WXShareResult":{

					//分享成功的回调
					if (mLangInfoModel != null) {
						HashMap<String, String> parme = new HashMap<>();
						parme.put("token", CustomApplication.loginModel.getToken());
						parme.put("id", mLangInfoModel.getLangid());

						HttpsUtils.miniAppDo(parme, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
							@Override
							public void onSuccess(String data) {

								avi.hide();

								final CommonModel commonModel = GsonTools.getCommonModel(data);

								// A flag of "1" means the server accepted the share. The count is
								// raised locally by one instead of reloading the page, and the
								// model is written back at its own index before redrawing.
								if (commonModel.getFlag().equals("1")) {

									//分享数加一
									mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);

									int pos = list.indexOf(mLangInfoModel);

									list.set(pos, mLangInfoModel);
									update();
								} else {
									// Any other flag is shown to the user through showTip, and the
									// count stays unchanged.
									CustomApplication.showTip(commonModel, getActivity());
								}
							}

							@Override
							public void onError(String error) {

								avi.hide();
							}
						});
					}
				}
				break;
			}
		}
	};

	private List<String> nameList;
	private List<String> mapList;

	//为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {

			menuWindow.dismiss();

			switch (v.getId()) {
				case R.id.first_button: {
					shareToWX(1);
				}
				break;

				case R.id.second_button: {
					shareToWX(0);
				}
				break;
			}
		}

	};

	public String userid = null;

	/**
	 * Refreshes only when another part of the app has set "CareUpdateKey" to "1". Whether or not
	 * it refreshed, it then resets the flag to "0" and sends the update broadcast.
	 */
	public void getLatest() {

		//获取最新的帖子
		String updateKey = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareUpdateKey", "0");
		if (updateKey.equals("1")) {

			Log.e("TAG", "进来获取数据了");

			if (mRefreshLayout != null) {
				Log.e("TAG", "进来获取数据了刷新界面");
				mRefreshLayout.autoRefresh(100, 300, 1, false);
			}
		}

		Log.e("TAG", "进来获取数据了：" + updateKey);

		SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "0");

		Intent intent = new Intent("CareLang_Update_Action");
        CustomApplication.mContext.sendBroadcast(intent);
	}

	/**
	 * A one-shot trigger. It starts the first refresh only once both the refresh layout and the
	 * activity exist, and firstFlag stops repeats.
	 */
	public void getNewData() {

		if (mRefreshLayout != null && getActivity() != null) {

			if (!firstFlag) {
				firstFlag = true;

				//主动调用刷新函数
				mRefreshLayout.autoRefresh();
			}
		}
	}

	/**
	 * Logged-out users are sent to the login screen instead of the circle screen.
	 */
	private void addCareCircle() {

		if (getActivity() == null) {
			return;
		}

		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);

			return;
		}

		if (getActivity() == null) {
			return;
		}

		Intent intent = new Intent(getActivity(), CircleActivity.class);
		startActivity(intent);
	}

	//刷新列表
	private void update() {

		if (getActivity() == null) {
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
	 * Implements tap-to-top. If the list is already scrolled to its first row, it reloads page 0;
	 * otherwise it only scrolls to the top. An empty list reloads at once. Nothing happens while a
	 * refresh is running, which avoids stacking two page-0 loads.
	 */
	public void updateFirstPage() {

		if (getActivity() == null) {
			return;
		}

		if (listview == null || list == null || mRefreshLayout == null) {
			return;
		}

		//正在刷新时不处理
		if (mRefreshLayout.getState() == RefreshState.Refreshing) {
			return;
		}

		if (list != null && list.size() > 0) {

			int lastInfoListItem = listview.getFirstVisiblePosition();
			if (lastInfoListItem == 0) {
				//	获取数据
				if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
					pageindex = 0;
					mRefreshLayout.autoRefresh();
				}
			} else {
				listview.setSelection(0);
			}
		} else {
			//	获取数据
			if (mRefreshLayout != null && mRefreshLayout.getState() != RefreshState.Refreshing) {
				pageindex = 0;
				mRefreshLayout.autoRefresh();
			}
		}
	}
	/**
	 * Needs a logged-in user. An empty list starts a page-0 load. A non-empty one only scrolls to
	 * the top, and only when isFirstData is true.
	 */
	public void getFirstData(boolean isFirstData) {

		if (getActivity() == null) {
			return;
		}

		if (!CommonUtils.isLogin()) {
			return;
		}

		if (listview == null || list == null) {
			return;
		}

		if (list.size() == 0) {
			//	获取数据
			if (mRefreshLayout != null) {
				pageindex = 0;
				mRefreshLayout.autoRefresh();
			}
		} else {
			if (isFirstData) {
				listview.setSelection(0);
			}
		}
	}

	/**
	 * Fetches one page. The request runs on a new thread, and each outcome (data, server failure,
	 * network error) posts a main-thread block that ends the refresh or load animation and clears
	 * isGettingData.
	 */
	public void getData() {

		Log.e("TAG", "更新数据！");

		if (listview == null) {
			return;
		}

		// An application-wide busy flag. The completion blocks below set it back to false.
		CustomApplication.customApplication.isGettingData = true;

		new Thread() {
			@Override
			public void run() {

				super.run();

				// Same cache fallback as in onCreateView, for when the list is still empty at page
				// 0. Here it runs off the main thread, so the list change is posted to the UI.
				if (list.size() == 0 && pageindex == 0) {

					String tempData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CareData", "");
					if (CommonUtils.isEmpty(tempData)) {
						//如果为空的话，那么不要执行
					} else {
						final List<LangInfoModel> cached = GsonTools.getUserLangInfoModel(tempData);

						if (getActivity() == null) {
							return;
						}

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (cached != null && cached.size() > 0) {
									care_circle_button.setVisibility(View.INVISIBLE);
									list.addAll(cached);
								}

								adapter.notifyDataSetChanged();
							}
						});
					}
				}

				//取数据
				String pageindexStr = "" + pageindex;

				HashMap<String, String> parme = new HashMap<>();
				parme.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				parme.put("type", "2");//2 关注

				// Pages after the first prefer a cursor. If the id of the last item received is
				// stored, the request sends pageindex 0 plus that id as contentId; otherwise it
				// sends the numeric page. For example, after a first page whose last item has id
				// 5031, load-more sends pageindex "0" and contentId "5031".
				if (pageindex > 0) {
					String id = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(CommonUtils.getKey(1), "");
					if (CommonUtils.isEmpty(id)) {
						parme.put("pageindex", pageindexStr);
					} else {
						parme.put("pageindex", "" + 0);
						parme.put("contentId", id);
					}
				} else {
					// A page-0 request clears the stored cursor so the next load-more starts after
					// this fresh first page, not an older one.
					SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(1), "");
					parme.put("pageindex", pageindexStr);
				}

				parme.put("pagerecords", Records + "");

				// The token is run through formatString here, but not in the like, collect and
				// follow requests.
				HttpsUtils.miniAppDo(parme, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
					@Override
					public void onSuccess(final String data) {

						Log.e("TAG", "获取到更新数据！");

						//当前的标志
						final CommonModel commonModel = GsonTools.getCommonModel(data);

						if (commonModel.getFlag().equals("1")) {

							final List<LangInfoModel> userLangInfoModel = GsonTools.getUserLangInfoModel(data);

							if (getActivity() == null) {
								return;
							}

							// Stores the id of the last item in this page as the cursor for the
							// next load-more, before the UI update runs.
							if (userLangInfoModel != null && userLangInfoModel.size() > 0) {

								LangInfoModel tempModel = userLangInfoModel.get(userLangInfoModel.size() - 1);
								String id = "" + tempModel.getId();

								SPManageUtils.getInstance(CustomApplication.mContext).putSPString(CommonUtils.getKey(1), id);
							}

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// The layout state tells the two cases apart. Loading means
									// the result is appended, except on the first page, which
									// replaces the cached copy; anything else is a refresh, so the
									// list is cleared first.
									if (mRefreshLayout.getState() == RefreshState.Loading) {
										mRefreshLayout.finishLoadMore();
										if (pageindex == 0) {
											list.clear();
										}
									} else {
										list.clear();
										mRefreshLayout.finishRefresh();
									}

									if (userLangInfoModel != null && userLangInfoModel.size() > 0) {

										// The whole response string for page 0 replaces the
										// "CareData" cache that is shown on the next cold start.
										if (pageindex == 0) {
											//缓存第一页数据
											SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareData", data);

											LangInfoModel tempModel = userLangInfoModel.get(0);

											//记录最新一条的时间
											if (CommonUtils.isLogin()) {
												// The key is per user id, so each account keeps its
												// own newest creation time. When the newest post is
												// later than the stored value, the value is raised,
												// the update flag is set to "1" and the broadcast is
												// sent. On a first run the stored default of 0 means
												// any positive time sets the flag.
												int langid = SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("CareLangID" + CustomApplication.loginModel.getUid(), 0);
												if (tempModel.getCreatetime() > langid) {
													SPManageUtils.getInstance(CustomApplication.mContext).putSPInt("CareLangID" + CustomApplication.loginModel.getUid(), tempModel.getCreatetime());
													SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CareUpdateKey", "1");

													Intent intent = new Intent("CareLang_Update_Action");
                                                    CustomApplication.mContext.sendBroadcast(intent);
												}
											}
										}

										care_circle_button.setVisibility(View.INVISIBLE);

										if (userLangInfoModel.size() > 0) {
											mRefreshLayout.setEnableLoadMore(true);
										} else {
											mRefreshLayout.setEnableLoadMore(false);
										}

										list.addAll(userLangInfoModel);

										//广告数据
										if (userLangInfoModel.size() > 5) {
											if (AdManagerUtil.getInstance().AdChannel == 3) {

												NativeExpressADView adView = AdManagerUtil.getInstance().getNativeExpressADView();
												if (adView != null) {
													if (pageindex == 0) {
														list.add(2, adView);
													} else {
														list.add(list.size() - userLangInfoModel.size() + 2, adView);
													}
												}
											} else if (AdManagerUtil.getInstance().AdChannel == 2) {

												TTFeedAd nativeExpressAdData = AdManagerUtil.getInstance().getTTFeedAd();
												if (nativeExpressAdData != null) {
													if (pageindex == 0) {
														list.add(2, nativeExpressAdData);
													} else {
														list.add(list.size() - userLangInfoModel.size() + 2, nativeExpressAdData);
													}
												}
											}
										}

										Log.e("TAG", "更新数据界面！");
									} else {
										//无数据
										if (pageindex == 0) {
											//显示页面
											care_circle_button.setVisibility(View.VISIBLE);
										}

										isHasMore = false;
										mRefreshLayout.setEnableLoadMore(false);
									}

									adapter.notifyDataSetChanged();

									// A new first page jumps back to the top.
									if (pageindex == 0) {
										listview.setSelection(0);
									}

									// Advances even when the page was empty, so the next load-more
									// asks for the following index.
									pageindex++;

									//标记数据获取结束
									CustomApplication.customApplication.isGettingData = false;
								}
							});
						} else {
							//获取数据失败

							if (getActivity() == null) {
								return;
							}

							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {

									// The server rejected the request. The running animation ends
									// and the flag clears like on success, but the list is left
									// untouched and the reason is shown.
									if (mRefreshLayout.getState() == RefreshState.Loading) {
										mRefreshLayout.finishLoadMore();
									} else {
										mRefreshLayout.finishRefresh();
									}

									//标记数据获取结束
									CustomApplication.customApplication.isGettingData = false;

									CustomApplication.showTip(commonModel, getActivity());
								}
							});
						}
					}

					@Override
					public void onError(String error) {

						if (getActivity() == null) {
							return;
						}

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// A network failure ends the animation and clears the flag without
								// showing any message, and the list is kept.
								if (mRefreshLayout.getState() == RefreshState.Loading) {
									mRefreshLayout.finishLoadMore();
								} else {
									mRefreshLayout.finishRefresh();
								}

								//标记数据获取结束
								CustomApplication.customApplication.isGettingData = false;
							}
						});
					}
				});
			}
		}.start();
	}

	/**
	 * 预览图片
	 */
	private void onClickImageView(View imgView) {

		// Opens the image preview for a single-image row. The global isWatchingImg flag blocks a
		// second preview from opening while one is already starting.
		if (list == null || list.size() == 0) {
			return;
		}

		if (getActivity() == null) {
			return;
		}

		if (CustomApplication.isWatchingImg) {
			return;
		}

		//预览图片的功能
		CustomApplication.isWatchingImg = true;

		//给的格式应该是，  位置，索引号
		String str = imgView.getTag().toString();
		List<String> list = CommonUtils.stringToArrayList(str);
		int postion = Integer.valueOf(list.get(0));

		LangInfoModel model = (LangInfoModel) this.list.get(postion);

		String lastImage = model.getImgEnd();

		int currentImg = Integer.valueOf(list.get(1));
		currentImg--;    //从1开始计数

		Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
		intent.putExtra("position", currentImg);
		intent.putExtra("isListImg", true);
		// Only the first entry of the model's original-image list is passed.
		intent.putExtra("imgs", CommonUtils.stringToArrayList(model.getImg()).get(0));//列表只传原图第一张

		int[] location = new int[2];
		imgView.getLocationInWindow(location);

		int x = location[0];
		int y = location[1];
		// Passes the tapped image's window position, moved up by 20 dp (60 px at density 3), plus
		// the row image size, so the preview can start from where the image sits. The pending
		// transition is set to none so the activity switch itself is not animated.
		y -= (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));//往上偏移的位置

		intent.putExtra("viewX", x);
		intent.putExtra("viewY", y);
		intent.putExtra("imgW", imgW);
		intent.putExtra("imgH", imgH);

		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(0, 0);
	}

	//点击用户头像，或者用户昵称
	private void onClickUser(int postion) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		if (postion >= list.size()) {
			return;
		}

		//判断是位置
		LangInfoModel model = (LangInfoModel) list.get(postion);

		Intent intent = new Intent(getActivity(), UserLangActivity.class);
		intent.putExtra("userid", model.getUserid());
		intent.putExtra("type", 1);
		intent.putExtra("title", model.getNickname());
		startActivity(intent);
	}

	//关注
	private void onClickCare(int postion) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			return;
		}

		LangInfoModel data = (LangInfoModel) list.get(postion);

		//已关注则不处理
		if (data.iscare()) {
			return;
		}

		data.setIscare(true);
		list.set(postion, data);
		adapter.notifyDataSetChanged();

		HashMap<String, String> parme = new HashMap<>();
		parme.put("token", CustomApplication.loginModel.getToken());
		parme.put("authorid", data.getUserid());
		parme.put("dataId", data.getLangid());

		HttpsUtils.miniAppDo(parme, "miniapp/langappid/addcare.do", new HttpCallBack() {
			@Override
			public void onSuccess(final String data) {

			}

			@Override
			public void onError(String error) {

			}
		});
	}

	//进入详情
	private void onClickDetail(int postion) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		if (postion >= list.size()) {
			return;
		}

		Object object = list.get(postion);

		if (object instanceof LangInfoModel) {

			LangInfoModel model = (LangInfoModel) object;

			Intent intent = new Intent(getActivity(), LangDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", model);
			intent.putExtras(bundle);

			startActivity(intent);
		}
	}

	private LangInfoModel mLangInfoModel;
	//分享功能
	private void onClickShare(int position,View v) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		LangInfoModel model = (LangInfoModel) list.get(position);

		Intent intent = new Intent(getActivity(), LangDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		bundle.putBoolean("share", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	//收藏功能
	private void onClickCollect(int position) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		if (!CommonUtils.isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}

		//判断是位置
		final LangInfoModel model = (LangInfoModel) list.get(position);

		if (model.iscollect()) {
			//取消收藏

			model.setIscollect(false);
			if (model.getCollectcount() > 0) {
				model.setCollectcount(model.getCollectcount() - 1);
			}

			list.set(position, model);

			adapter.notifyDataSetChanged();


			HashMap<String, String> parme = new HashMap<>();
			parme.put("token", CustomApplication.loginModel.getToken());
			parme.put("id", model.getLangid());

			HttpsUtils.miniAppDo(parme, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
				@Override
				public void onSuccess(final String data) {

					Log.e("TAG", "笔芯结果：" + data);
				}

				@Override
				public void onError(String error) {

				}
			});

		} else {
			//收藏
			AppCommon.showCollection(getActivity(), model.getLangid(),"1", new CollectionCallBack() {
				@Override
				public void onResult(boolean result) {

					if (result) {

						if (getActivity() == null) {
							return;
						}

						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {

								model.setIscollect(true);
								model.setCollectcount(model.getCollectcount() + 1);
								list.set(position, model);
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			});
		}
	}

	//赞功能
	private void onClickLike(int position) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		if (!CommonUtils.isLogin()) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}

		//判断是位置
		final LangInfoModel model = (LangInfoModel) list.get(position);

		if (model.islike()) {
			//取消点赞

			model.setIslike(false);
			if (model.getLikecount() > 0) {
				model.setLikecount(model.getLikecount() - 1);
			}

			list.set(position, model);
			adapter.notifyDataSetChanged();

			HashMap<String, String> parme = new HashMap<>();
			parme.put("token", CustomApplication.loginModel.getToken());
			parme.put("id", model.getLangid());

			HttpsUtils.miniAppDo(parme, "miniapp/langappid/canclelike.do", new HttpCallBack() {
				@Override
				public void onSuccess(final String data) {

					Log.e("TAG", "笔芯结果：" + data);
				}

				@Override
				public void onError(String error) {

				}
			});

		} else {
			model.setIslike(true);
			model.setLikecount(model.getLikecount() + 1);

			list.set(position, model);

			adapter.notifyDataSetChanged();

			HashMap<String, String> parme = new HashMap<>();
			parme.put("token", CustomApplication.loginModel.getToken());
			parme.put("id", model.getLangid());
			parme.put("type", "1");
			parme.put("answerid", 0 + "");

			HttpsUtils.miniAppDo(parme, "miniapp/langappid/langcl.do", new HttpCallBack() {
				@Override
				public void onSuccess(final String data) {

					Log.e("TAG", "笔芯结果：" + data);
				}

				@Override
				public void onError(String error) {

				}
			});
		}
	}

	/**
	 * Binds the shared list. Every position reports the same view type, so the recycled row passed
	 * in may come from any of the layouts. Each branch therefore checks for one of its own child
	 * views and inflates a new row when that child is missing.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {


			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public boolean isEnabled(int position) {

			return super.isEnabled(position);
		}

		/*
		 * 处理每一个视图
		 * @param position为当前的列表视图的第几个
		 * */
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View rowView, ViewGroup arg2) {

			//布局模板列表
			final Object object = list.get(position);

			LangInfoModel model = null;

			if (object instanceof LangInfoModel) {
				model = (LangInfoModel) object;
			} else if (AdManagerUtil.getInstance().AdChannel == 3) {

				if (rowView == null) {
					rowView = View.inflate(getActivity(), R.layout.item_express_ad, null);
				}

				ViewGroup viewGroup = (ViewGroup) rowView.findViewById(R.id.express_ad_container);
				if (viewGroup == null) {
					rowView = View.inflate(getActivity(), R.layout.item_express_ad, null);
					viewGroup = (ViewGroup) rowView.findViewById(R.id.express_ad_container);
				}

				final NativeExpressADView adView = (NativeExpressADView) object;

				// If the container already hosts this exact ad view, the row is returned without
				// rendering again.
				if (viewGroup.getChildCount() > 0 && viewGroup.getChildAt(0) == adView) {
					return rowView;
				}

				if (viewGroup.getChildCount() > 0) {
					viewGroup.removeAllViews();
				}

				// The ad view may still sit in another recycled row, and a view cannot have two
				// parents, so it is detached before being added here.
				if (adView.getParent() != null) {
					((ViewGroup) adView.getParent()).removeView(adView);
				}

				viewGroup.addView(adView);

				adView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

				adView.render();

				return rowView;
			} else if (AdManagerUtil.getInstance().AdChannel == 2) {

				final TTFeedAd nativeExpressAdData = (TTFeedAd) object;

				nativeExpressAdData.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
					@Override
					public void onSelected(int position, String value, boolean enforce) {

						if (list != null && list.contains(nativeExpressAdData)) {
							list.remove(nativeExpressAdData);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onShow() {

					}
				});

				nativeExpressAdData.getAdView().setBackgroundColor(Color.parseColor("#FFFFFFFF"));

				MediationNativeManager mediationManager = nativeExpressAdData.getMediationManager();
				if (mediationManager != null) {
					if (mediationManager.isExpress()) {
						return nativeExpressAdData.getAdView();
					}
				}
				return nativeExpressAdData.getAdView();
			}

			if (rowView == null) {
				rowView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
			}

			ImageView lang_user_header = (ImageView) rowView.findViewById(R.id.lang_user_header);
			// A recycled ad row has no header view, so a fresh post row is inflated in its place.
			if (lang_user_header == null) {
				rowView = View.inflate(getActivity(), R.layout.banner_lang_item_layout, null);
				lang_user_header = (ImageView) rowView.findViewById(R.id.lang_user_header);        //头像
			}

			//私人标记
			ImageView private_icon = (ImageView) rowView.findViewById(R.id.private_icon);
			if (!CommonUtils.isEmpty(model.getPrivateIcon())) {
				private_icon.setVisibility(View.VISIBLE);

				Glide.with(getActivity())
						.load(model.getPrivateIcon())
						.transform(new CircleTransform(getActivity()))
						.dontAnimate()
						.into(private_icon);
			} else {
				private_icon.setVisibility(View.GONE);
			}

			//会员标记
			ImageView lang_member_icon = (ImageView) rowView.findViewById(R.id.lang_member_icon);
			if (!CommonUtils.isEmpty(model.getMemberIcon())) {
				lang_member_icon.setVisibility(View.VISIBLE);

				Glide.with(getActivity())
						.load(model.getMemberIcon())
						.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
						.fitCenter()
						.centerCrop()
						.into(lang_member_icon);
			} else {
				lang_member_icon.setVisibility(View.INVISIBLE);
			}

			//点击头像，点击昵称，都进入用户界面
			FrameLayout layout = (FrameLayout) rowView.findViewById(R.id.lang_user_header_layout);
			// Each clickable view stores its row position at bind time, and the handlers read it
			// from the tag. This way a recycled row always acts on the post it currently shows.
			layout.setTag(position);
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					//点击用户页面
					onClickUser((int) v.getTag());
				}
			});

			TextView lang_user_nickname = (TextView) rowView.findViewById(R.id.lang_user_nickname);        //昵称
			lang_user_nickname.setTag(position);
			lang_user_nickname.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickUser((int) v.getTag());
				}
			});

			//类型与签名
			TextView lang_time = (TextView) rowView.findViewById(R.id.lang_time);

			//关注
			Button lang_care = (Button) rowView.findViewById(R.id.lang_care);
			lang_care.setTag(position);
			lang_care.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					//点击关注
					onClickCare((int) v.getTag());
				}
			});

			//动态描述

			final ExpandableTextView lang_content = (ExpandableTextView) rowView.findViewById(R.id.lang_content);

			// Gestures on the text reuse the row actions: a tap opens the detail, a long press
			// opens the copy menu, and a double tap toggles the like. The position they receive is
			// the one given to setText further below.
			lang_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
				@Override
				public void onClickContentText(int position) {

					onClickDetail(position);
				}

				@Override
				public void onLongPressContentText(int position) {

					if (getActivity() == null) {
						return;
					}

					if (list == null || list.size() == 0) {
						return;
					}

					if (position >= list.size()) {
						return;
					}

					//判断是位置
					LangInfoModel model = (LangInfoModel) list.get(position);

					//长按弹出菜单
					String content = model.getTitle();
					String langId = model.getLangid();

					boolean isOriginal = model.isOriginal();

					AppCommon.showMenu(getActivity(), content, isOriginal, langId, model);
				}

				@Override
				public void onDoubleContentText(int position) {

					onClickLike(position);
				}

				@Override
				public void onExpandStateChanged(TextView textView, boolean isExpanded) {
				}
			});

			Glide.with(getActivity())
					.load(model.getHeader())
					.transform(new CircleTransform(getActivity()))
					.dontAnimate()
					.into(lang_user_header);

			lang_user_nickname.setText(model.getNickname());

			// The default type name is written into the model itself, so later reads of this model
			// also see it.
			if (CommonUtils.isEmpty(model.getTypename())) {
				model.setTypename("微句");//默认表示微句
			}

			lang_time.setText(model.getTypename());
			// When a signature exists, the label becomes "signature · type name".
			if (!CommonUtils.isEmpty(model.getSign())) {
				lang_time.setText(model.getSign() + " · " + model.getTypename());
			}

			//如果关注了
			if (model.iscare()) {
				lang_care.setVisibility(View.INVISIBLE);
			} else {
				lang_care.setVisibility(View.VISIBLE);
			}

			//设置文案内容
			lang_content.setText(model.getTitle(), position);

			//设置样式
			RelativeLayout lang_item_layout = (RelativeLayout) rowView.findViewById(R.id.lang_item_layout);

			lang_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

			lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());

			// Members' nicknames use the member colour, which overrides the normal colour set just
			// above.
			if (!CommonUtils.isEmpty(model.getMemberIcon())) {
				lang_user_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
			}

			lang_content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

			View lang_item_line = rowView.findViewById(R.id.lang_item_line);
			lang_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

			lang_time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

			//底部信息
			LinearLayout lang_op_layout = (LinearLayout) rowView.findViewById(R.id.lang_op_layout);

			//如果有位置信息
			Button lang_op1 = (Button) rowView.findViewById(R.id.lang_op1);
			// This button shows "city · location" and opens the navigation chooser in
			// onClickDelete. The whole bar is hidden when the post has no location.
			lang_op1.setTag(position);//点击的时候，触发那个位置

			lang_op1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickDelete((int) v.getTag());
				}
			});

			if (!CommonUtils.isEmpty(model.getLocation())) {
				lang_op_layout.setVisibility(View.VISIBLE);
				lang_op1.setVisibility(View.VISIBLE);

				lang_op1.setText(model.getCity()+"  ·  "+model.getLocation());
			} else {
				lang_op_layout.setVisibility(View.GONE);
				lang_op1.setVisibility(View.GONE);
			}

			final FrameLayout ll_UpImg = (FrameLayout) rowView.findViewById(R.id.up_img_layout);
			final ImageView img1View = (ImageView) rowView.findViewById(R.id.up_img_1);
			// Both the single image and the banner are forced to imgH, so every row's picture area
			// has the same height.
			ViewGroup.LayoutParams params = img1View.getLayoutParams();
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = imgH;//图片高度
			img1View.setLayoutParams(params);

			//横向滚动
			final BannerView bannerView = (BannerView) rowView.findViewById(R.id.banner_view);
			ViewGroup.LayoutParams params2 = bannerView.getLayoutParams();
			params2.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params2.height = imgH;//图片高度
			bannerView.setLayoutParams(params2);

			final TextView img_count = (TextView) rowView.findViewById(R.id.img_count);

			if (model.getImglist() == null) {

				//没有内容，则都不显示
				bannerView.setVisibility(View.GONE);
				ll_UpImg.setVisibility(View.GONE);
				img_count.setVisibility(View.GONE);
			} else if (model.getImglist().size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				bannerView.setVisibility(View.VISIBLE);
				img_count.setVisibility(View.VISIBLE);
				ll_UpImg.setVisibility(View.GONE);

				bannerView.setDataList(model.getImglist(), listview, position + 1, img_count, getActivity(), imgW, imgH, model.getSmallImg());
			} else {
				// On older API levels, a post with several images still shows only the first one,
				// with an "N张" count label. For example, 3 images show "3张".
				if (model.getImglist().size() > 1) {
					img_count.setVisibility(View.VISIBLE);
					img_count.setText(model.getImglist().size() + "张");
				} else {
					img_count.setVisibility(View.GONE);
				}

				//显示图片
				bannerView.setVisibility(View.GONE);
				ll_UpImg.setVisibility(View.VISIBLE);

				ll_UpImg.setClickable(true);
				// Matches the "position,number" format that onClickImageView parses. The image
				// number is 1-based.
				ll_UpImg.setTag(position + "," + 1);//索引这张图片
				ll_UpImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("TAG", "点击了图片:" + v.getTag());
						onClickImageView(v);
					}
				});

				// Loads the first image with the model's small-image string appended, cropped to
				// the centre and given rounded corners, and shows the theme's default bitmap while
				// loading or on failure.
				Glide.with(getActivity())
						.load(model.getImglist().get(0) + CommonUtils.formatString(model.getSmallImg()))
						.dontAnimate()
						.placeholder(AppThemeUtils.getInstance().getDefaultBitmap())
						.error(AppThemeUtils.getInstance().getDefaultBitmap())
						.transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6))
						.into(img1View);
			}

			//分享功能
			ImageView shareImg = (ImageView) rowView.findViewById(R.id.lang_share_img);
			TextView shareWord = (TextView) rowView.findViewById(R.id.lang_share_text);
			shareWord.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

			// A zero count shows the action's word label, and any other count shows the formatted
			// number. The collect, like and comment counters follow the same rule.
			shareWord.setText(model.getSharecount() == 0 ? "分享" : (CommonUtils.getDisplayCount(model.getSharecount())));

			//收藏功能
			TextView collectText = (TextView) rowView.findViewById(R.id.lang_collect_text);
			ImageView collectImg = (ImageView) rowView.findViewById(R.id.lang_collect_img);

			if (model.iscollect()) {
				collectImg.setImageResource(R.drawable.collection_sel);
				collectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
			} else {
				collectImg.setImageResource(R.drawable.collection);
				collectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
			}
			collectText.setText(model.getCollectcount() == 0 ? "收藏" : (CommonUtils.getDisplayCount(model.getCollectcount())));

			//喜欢功能
			TextView likeText = (TextView) rowView.findViewById(R.id.lang_like_text);
			ImageView likeImg = (ImageView) rowView.findViewById(R.id.lang_like_img);

			if (model.islike()) {
				likeImg.setImageResource(R.drawable.workgroup_img_like_sel);
				likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
			} else {
				likeImg.setImageResource(R.drawable.workgroup_img_like);
				likeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
			}

			//功能
			if (model.getLikecount() == 0) {
				//根据类型进行区分
				if (model.getType() == 21 || model.getType() == 30) {
					likeText.setText("喜欢");
				} else if (model.getType() == 44) {
					likeText.setText("同感");
				} else {
					likeText.setText("笔芯");
				}
			} else {
				likeText.setText(CommonUtils.getDisplayCount(model.getLikecount()));
			}

			//评论功能
			ImageView commentImg = (ImageView) rowView.findViewById(R.id.lang_share_comment);
			TextView commentText = (TextView) rowView.findViewById(R.id.lang_comment_text);
			commentText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
			commentText.setText(model.getCommentcount() == 0 ? "评论" : (CommonUtils.getDisplayCount(model.getCommentcount())));

			//分享功能
			RelativeLayout lang_share = (RelativeLayout) rowView.findViewById(R.id.lang_share);
			lang_share.setTag(position);
			lang_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//	分享功能
					onClickShare((int)v.getTag(),v);
				}
			});

			//收藏功能
			RelativeLayout collectLayout = (RelativeLayout) rowView.findViewById(R.id.lang_collect);
			collectLayout.setTag(position);
			collectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//	收藏功能
					onClickCollect((int) v.getTag());

				}
			});

			//点赞功能
			RelativeLayout likeLayout = (RelativeLayout) rowView.findViewById(R.id.lang_like);
			likeLayout.setTag(position);
			likeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//	点赞功能
					onClickLike((int) v.getTag());
				}
			});

			//评论功能
			RelativeLayout commentLayout = (RelativeLayout) rowView.findViewById(R.id.lang_comment);
			commentLayout.setTag(position);
			commentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickDetail((int)v.getTag());
				}
			});

			return rowView;
		}

		/**
		 * The id is just the position, so ids change whenever an ad is inserted or removed.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A single view type means ListView may hand any recycled row to any position. The
		 * re-inflate checks in getView depend on this.
		 */
		@Override
		public int getViewTypeCount() {

			return 1;
		}

		@Override
		public int getItemViewType(int position) {

			return 1;
		}
	}

	//选择地图，导航到该条微句的位置
	private void onClickDelete(int position) {

		if (getActivity() == null) {
			return;
		}

		if (list == null || list.size() == 0) {
			return;
		}

		if (mapList == null || mapList.size() == 0) {
			return;
		}

		//	导航的一个项目  高德  百度  腾讯
		final LangInfoModel informationListModel = (LangInfoModel) list.get(position);

		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity())
				.builder()
				.setTitle("请选择")
				.setCancelable(false)
				.setCanceledOnTouchOutside(true);

		for (String s : mapList) {
			actionSheetDialog.addSheetItem(s, null,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {

							// The sheet's index is treated as 1-based: index 0 is ignored, and
							// index n maps to mapList entry n − 1. The chosen name is then matched
							// against the three known names to pick the NavUtils call.
							if (which > 0) {
								String itemDesc = mapList.get(which - 1);
								if (itemDesc.equals("高德地图")) {
									//高德地图
									NavUtils.gaodeNav(getActivity(), informationListModel.getCity(), informationListModel.getLocation(), informationListModel.getLatitude() + "", informationListModel.getLongtitude() + "");
								} else if (itemDesc.equals("百度地图")) {
									NavUtils.baiduNav(getActivity(), informationListModel.getCity(), informationListModel.getLocation(), informationListModel.getLatitude() + "", informationListModel.getLongtitude() + "");
								} else if (itemDesc.equals("腾讯地图")) {
									// This call passes 0.0, 0.0 and null for its origin arguments,
									// and the post's coordinates and location text for the
									// destination.
									NavUtils.openTencentMap(getActivity(), 0.0, 0.0, null, informationListModel.getLatitude(), informationListModel.getLongtitude(), informationListModel.getLocation());
								}
							}
						}
					});
		}

		actionSheetDialog.show();
	}

	/**
	 * shareToWX
	 *
	 * @param scene 0 分享到朋友圈，其他值分享给微信好友
	 */
	private void shareToWX(int scene) {

		//初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = mLangInfoModel.getTitle();        //分享的内容

		//用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;

		msg.description = mLangInfoModel.getTitle(); //内容摘要

		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");       //transaction字段用于唯一标识一个请求
		req.message = msg;
		// Inverts the argument: scene 0 becomes 1, and any other value becomes 0. These are the
		// SDK's timeline and session targets respectively.
		req.scene = scene == 0 ? 1 : 0;                  //发送(聊天界面)还是朋友圈

		// 调用api接口发送数据到微信
		CustomApplication.mWxApi.sendReq(req);
	}

	/**
	 * Makes a per-request id from the type followed by the current time in milliseconds, so "text"
	 * gives "text" plus the digits of the current time. A null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
