/*
 * Shows a themed discovery feed as a ListView whose rows are either a section header or up to
 * three cover cells, all filled from one server request. onCreateView builds the view once and
 * calls getData. getData sends the request on a new thread and, back on the UI thread, replaces
 * list, headerList and lineNumber before notifying MyAdapter. The adapter maps row r to list index
 * r*3: a header row reads its title there, and a content row reads up to three items starting
 * there. Taps on headers and cells go to onClickHeaderItem and onClickItem, which pick the
 * activity to open from the tapped item's type or ids.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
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
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.gsonmodel.ClassifyModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.wzt.activity.ClassifyActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.activity.WZTListOfClassifyActivity;
import com.welmevel.rightbe.wzt.activity.WZTSearchActivity;
import com.welmevel.rightbe.wzt.model.TwoTuple;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WZTFindFragment extends BaseAnalyticsFragment {
	private View rootView = null;
	/**
	 * Items per content row. Both row kinds multiply the row position by this to find their first
	 * list index, so row 4 starts at list index 12.
	 */
	private final int linecount = 3;

	public String userid = null;
	public int dataType = 0;
	private int pageindex = 0;
	private boolean isHasMore = false;
	private ImageView no_data_img;

	/**
	 * Page size, sent as pageRecord with every request.
	 */
	private static final int Records = 12;

	/**
	 * Flat item list from the last successful response. The adapter and both click handlers index
	 * it, the handlers by the view tag that getView sets.
	 */
	private List<WeiShuInfoDetailModel> list;
	/**
	 * Row indices are kept as strings, so getView tests membership with position + "".
	 */
	private List<String> headerList; //header 所在行索引

	private MyAdapter adapter;
	/**
	 * Set from the server header's count rather than from list.size(). getCount returns it, so it
	 * alone decides how many rows are drawn.
	 */
	private int lineNumber = 0; // 行数
	private RefreshLayout mRefreshLayout;
	private ListView listview;

	private RelativeLayout wzt_homefind;
	private TextView classify_text;
	private LinearLayout my_classify_layout;
	private RelativeLayout search_top;
	private AVLoadingIndicatorView avi;

	/**
	 * Side length in pixels of each square cover cell; getView also gives each title this width.
	 */
	private int imgW = 0;

	/**
	 * True while a request is in flight; getData turns away any call made while it is set.
	 */
	private boolean isGetting = false;

	private void calculateImageWidth() {
		// Takes 40 density-scaled units off the screen width and splits the rest into three. With
		// a width of 1080 and a density value of 3 this gives (1080 - 120) / 3 = 320.
		float x = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.getScreenDensity(getActivity())*40) / 3;
		imgW = (int) x;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The screen width changes on rotation. Rows already on screen keep their old cell size
		// until getView draws them again.
		calculateImageWidth();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused, so the setup below and the first fetch happen
		// only once per fragment instance.
		if(rootView == null) {

			rootView = inflater.inflate(R.layout.wzt_homefind_layout,container,false);

			pageindex = 0;

			if (list == null) {
				list = new ArrayList<WeiShuInfoDetailModel>();
				// Same formula as calculateImageWidth, run only when the list is first created.
				float x = (ScreenUtils.getScreenWidth(getActivity()) - ScreenUtils.getScreenDensity(getActivity())*40) / 3;
				imgW = (int) x;
			}
			if (headerList == null) {
				headerList = new ArrayList<String>();
			}

			no_data_img = (ImageView)rootView.findViewById(R.id.no_data_img);


			listview = (ListView) rootView.findViewById(R.id.wzt_listview);
			adapter = new MyAdapter();
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Whole-row clicks are only logged; navigation comes from the listeners that
					// getView attaches to the header and cell layouts.
					Log.e("TAG", "position="+position + "");
				}
			});

			// 刷新头部和尾部
			mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

			BezierRadarHeader headerView = new BezierRadarHeader(getActivity());
			headerView.setEnableHorizontalDrag(true);
			mRefreshLayout.setRefreshHeader(headerView);
			ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
			classicsFooter.setSpinnerStyle(SpinnerStyle.FixedBehind);
			mRefreshLayout.setRefreshFooter(classicsFooter);
			mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
			mRefreshLayout.setEnableRefresh(true);
			// Load-more stays off because each response replaces the whole list; only
			// pull-to-refresh fetches again.
			mRefreshLayout.setEnableLoadMore(false);


			mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshLayout) {
					// Resets the page before fetching, so the request always asks for the first
					// page.
					pageindex = 0;
					getData();
				}
			});
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshlayout) {
					// Closes the footer at once, since no further page is ever requested.
					refreshlayout.finishLoadMore();
				}
			});

			search_top = (RelativeLayout) rootView.findViewById(R.id.search_top);
			search_top.setClickable(true);
			search_top.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap that arrives after the fragment is detached has no activity to start
					// from, so it is ignored.
					if (getActivity() == null) {
						return;
					}
					Intent intent = new Intent(getActivity(), WZTSearchActivity.class);
					startActivity(intent);
				}
			});

			classify_text = (TextView)rootView.findViewById(R.id.classify_text);
			classify_text.setText("分类推荐");
			my_classify_layout = (LinearLayout) rootView.findViewById(R.id.my_classify_layout);
			// The classify entry starts hidden, but its listener is still wired in case the layout
			// is shown.
			my_classify_layout.setVisibility(View.GONE);
			my_classify_layout.setClickable(true);
			my_classify_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ClassifyActivity.class);
					intent.putExtra("title", "分类推荐");
					intent.putExtra("dataType", 1);
					startActivity(intent);
				}
			});

			wzt_homefind = (RelativeLayout) rootView.findViewById(R.id.wzt_homefind);
			wzt_homefind.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			listview.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
			listview.setDividerHeight(0);

			LinearLayout top_layout = (LinearLayout) rootView.findViewById(R.id.top_layout);
			top_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

			my_classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			classify_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			RelativeLayout top_search = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);

			search_top.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			top_search.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

			// The first fetch runs only when the view is first built; later visits rely on
			// getFirstData or a pull.
			getData();

		}else{
			// The cached view may still be attached to its previous container, and a View with a
			// parent cannot be added to another, so it is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if(parent!=null){
				parent.removeView(rootView);
			}
		}
		return rootView;
	}


	/**
	 * Public entry for callers outside the fragment. With nothing loaded it starts a refresh
	 * through the layout, whose refresh listener then calls getData. Otherwise it only scrolls to
	 * the top when scroll is true.
	 */
	public void getFirstData(boolean scroll) {

		if (listview == null) {
			return;
		}
		if (list == null) {
			return;
		}
		if (list.size() == 0) {
			if (mRefreshLayout != null) {
				pageindex = 0;
				mRefreshLayout.autoRefresh();
			}
		}else{
			if (scroll) {
				listview.setSelection(0);
			}
		}

	}

	private void getData() {
		if (listview == null) {
			return;
		}
		// While an earlier request is running, the spinner just started for this call is closed so
		// it does not hang. The fetch itself is skipped.
		if (isGetting) { //上一次正在请求
			if (mRefreshLayout.getState() == RefreshState.Refreshing) {
				mRefreshLayout.finishRefresh();
			} else {
				mRefreshLayout.finishLoadMore();
			}
			return;
		}

		// Set before the thread starts, so a second call made before the thread runs is also
		// turned away.
		isGetting = true;

		// The request is built and sent off the UI thread. The callbacks hop back to it with
		// runOnUiThread before touching views or the list.
		new Thread() {
			@Override
			public void run() {
				super.run();


				HashMap<String, String> data = new HashMap<String, String>();
				// The token goes through CommonUtils.formatString before it is sent.
				data.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				data.put("pageIndex", pageindex + "");
				data.put("pageRecord", Records + "");
				data.put("dataText", "" + 400);
				data.put("dataType", "0");
				// The stored UI mode, defaulting to 1, is sent so the server can tailor the feed.
				data.put("mode", SPManageUtils.getInstance(CustomApplication.mContext).getSPInt("UIModeKey", 1) + "");
				HttpsUtils.miniAppDo(data,
						"weishu/theme/find/home.do",
						new HttpCallBack() {
							@Override
							public void onSuccess(String message) {
								// Cleared before the activity check, so a response that lands
								// after the fragment detaches still frees the guard.
								isGetting = false;
								if (getActivity() == null) {
									return;
								}
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {

										// The layout state tells a pull-to-refresh from a
										// load-more. Only a refresh clears the old items here.
										if (mRefreshLayout.getState() == RefreshState.Refreshing) {
											list.clear();
											mRefreshLayout.finishRefresh();
										}else {

											mRefreshLayout.finishLoadMore();
										}


										CommonModel model = GsonTools
												.getCommonModel(message);
										// A flag of "1" marks success; any other value falls
										// through to the tip branch below.
										if (model.getFlag().equals("1")) {
											List<WeiShuInfoDetailModel> modelList = GsonTools
													.getWeiShuFindHome(message);
											TwoTuple headerModel = null;
											List<String> headers;
											if (modelList != null && modelList.size() > 0) {
												headerModel = GsonTools.getWeiShuFindHomeHeader(message);
												if (headerModel != null) {
													// The header's pos field becomes the list of header
													// row indices. An empty or null result leaves the
													// previous headers in place.
													headers = CommonUtils
															.stringToArrayList((String) headerModel.getPos());
													if (headers != null && headers.size() > 0) {
														headerList.clear();
														headerList.addAll(headers);
													}
													// The header count becomes the adapter's row count.
													// If no header came back, lineNumber keeps its old
													// value.
													lineNumber = (Integer) headerModel.count;
													Log.e("TAG", "发现lineNumber="+lineNumber);
												}
												no_data_img.setVisibility(View.INVISIBLE);
												mRefreshLayout.setEnableLoadMore(false);
												// The list is replaced wholesale on every non-empty
												// response, so pages never accumulate.
												list.clear();

												list.addAll(modelList);
												Log.e("TAG", "发现实际数量="+modelList.size());
											} else {
												isHasMore = false;
												mRefreshLayout.setEnableLoadMore(false);
												// An empty response keeps earlier rows and only
												// drops the row count when nothing is loaded at all.
												if (list.isEmpty()) {
													lineNumber = 0;
												}
											}
											adapter.notifyDataSetChanged();
											// Nothing in this class ever raises pageindex above 0,
											// so this scroll to the top runs after each successful
											// response.
											if (pageindex == 0) {
												int count = list.size();

												listview.setSelection(0);
											}

										} else {
											// On a server-reported failure the old rows stay if
											// any were loaded, and the server's message is shown
											// through showTip.
											if (list.isEmpty()) {
												lineNumber = 0;
											}
											adapter.notifyDataSetChanged();
											CustomApplication.showTip(model,
													getActivity());
										}

									}
								});

							}

							@Override
							public void onError(String err) {

								// On a transport error the guard is freed and the spinner is
								// closed. The list, headers and row count are left as they were.
								isGetting = false;
								if (getActivity() == null) {
									return;
								}

								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {

										if (mRefreshLayout.getState() == RefreshState.Refreshing) {
											mRefreshLayout.finishRefresh();
										} else {
											mRefreshLayout.finishLoadMore();
										}


									}

								});
							}

						});
			}
		}.start();

	}


	// 分类 header的点击
	private void onClickHeaderItem(View v) {
		// The tag is the header row's first list index (row * 3), set in getView. An index past
		// the end is ignored.
		int pos = (Integer) v.getTag();
		if (list == null) {
			return;
		}
		if (pos >= list.size()) {
			return;
		}
		WeiShuInfoDetailModel model = list.get(pos);
		// Type 10000 opens the classify screen and 10001 the bookmark screen. Any other type is
		// passed on as the list type.
		if (model.getType() == 10000) { //进入分类页面
			Intent intent = new Intent(getActivity(), ClassifyActivity.class);
			intent.putExtra("title", model.getTitle());

			intent.putExtra("dataType", 1);
			startActivity(intent);
		}else if (model.getType() == 10001) {
			Intent intent = new Intent(getActivity(), BookmarkActivity.class);
			intent.putExtra("title", model.getTitle());
			// This branch passes dataType as a String, while the other two pass an int, so each
			// receiving activity reads its own form.
			intent.putExtra("dataType", "" + 0);
			startActivity(intent);

		}else {
			Intent intent = new Intent(getActivity(), WZTListActivity.class);
			intent.putExtra("title", model.getTitle());
			intent.putExtra("dataType", model.getType());
			startActivity(intent);
		}

	}

	private void onClickItem(View v) {
		// The tag is the item's own list index (row * 3 + cell), set in getView.
		int pos = (Integer) v.getTag();
		if (list == null) {
			return;
		}
		if (pos >= list.size()) {
			return;
		}
		WeiShuInfoDetailModel model = list.get(pos);
		// A non-zero id marks a WZT entry and takes priority. Otherwise a positive bookmark id
		// marks a bookmark, and anything else is treated as a category.
		if (model.getId() != null && model.getId() != 0) { // 问字塔
			WZTUtils.goToWZT(getActivity(), model);
		}else{
			if (model.getBookmarkId() != null && model.getBookmarkId() > 0) { //书签
				// 转换为 书签列表的书签
				BookmarkModel bModel = new BookmarkModel();
				// The feed item is copied into a BookmarkModel because BookmarkCardActivity reads
				// a serialized one under the key "model".
				bModel.setBookmarkName(model.getBookmarkName());
				bModel.setBookmarkDetail(model.getBookmarkDetail());
				bModel.setBookmarkId(model.getBookmarkId());
				bModel.setContentCount(model.getContentCount());

				bModel.setVisible(model.getVisible());
				bModel.setUserid(model.getUserid());
				bModel.setHeader(model.getHeader());
				bModel.setNickname(model.getNickname());
				bModel.setIcon(model.getIcon());

				bModel.setContentCount(model.getContentCount());
				Intent intent = new Intent(getActivity(), BookmarkCardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", bModel);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);

			}else{ //分类
				// 转换为 分类列表的分类
				ClassifyModel cModel = new ClassifyModel();
				// The feed item is copied into a ClassifyModel with an empty user id for
				// WZTListOfClassifyActivity.
				cModel.setClassifyId(model.getClassifyId());
				cModel.setClassifyName(model.getClassifyName());
				cModel.setIcon(model.getIcon());
				cModel.setUserid("");
				cModel.setVisible(model.getVisible());
				cModel.setWeishuCount(model.getWeishuCount());

				Intent intent = new Intent(getActivity(), WZTListOfClassifyActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("model", cModel);
				intent.putExtras(bundle);
				startActivity(intent);

			}

		}

	}


	/**
	 * Chooses the small badge icon with the same three-way test, in the same order, as
	 * onClickItem.
	 */
	private void iconImage(ImageView iconImg, WeiShuInfoDetailModel model) {
		if (model.getId() != null && model.getId() != 0L) {
			iconImg.setImageResource(R.drawable.wzt_browse);
		}else {
			if (model.getBookmarkId() != null && model.getBookmarkId() > 0) {
				iconImg.setImageResource(R.drawable.white_collect);
			}else{
				iconImg.setImageResource(R.drawable.number);
			}
		}



	}


	private class MyAdapter extends BaseAdapter {


		@Override
		public int getCount() {
			// Rows come from the server count, not the item count, because each row covers up to
			// three items or a header.
			return lineNumber;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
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
		public View getView(int position, View convertView, ViewGroup parent) {



			// Header rows are listed by index in headerList; every other row is a content row.
			if (headerList.contains(position + "")) { //是头部
				// 头部
				int pos = position*linecount;
				// A fresh header view is inflated on each call, and convertView is never reused.
				convertView = LayoutInflater.from(CustomApplication.mContext).inflate(
						R.layout.wzt_find_header_layout, null);

				LinearLayout wzt_find_header = (LinearLayout) convertView.findViewById(R.id.wzt_find_header);
				wzt_find_header.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());


				TextView left_title_text = (TextView) convertView.findViewById(R.id.type_layout_title);
				LinearLayout type_layout = (LinearLayout) convertView.findViewById(R.id.type_layout);

				// The tag holds list index row * 3, which onClickHeaderItem reads back.
				type_layout.setTag(pos);
				type_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickHeaderItem(v);
					}
				});

					// The header's title is read from the item at row * 3, so the list must reach
					// that index for every header row.
					WeiShuInfoDetailModel mL = list.get(pos);
					left_title_text.setText(mL.getTitle());
					left_title_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				Log.e("标题", mL.getTitle());
			}else { // 内容

				// A fresh row is inflated on each call, so no state carries over from a recycled
				// row.
				convertView = View.inflate(getActivity(), R.layout.wzt_listview_item,
						null);


				LinearLayout wzt_layout1 = (LinearLayout) convertView
						.findViewById(R.id.wzt_layout_1);
				LinearLayout wzt_layout2 = (LinearLayout) convertView
						.findViewById(R.id.wzt_layout_2);
				LinearLayout wzt_layout3 = (LinearLayout) convertView
						.findViewById(R.id.wzt_layout_3);

				//定义 第一个位置为左边开始的位置
				// 图片
				ImageView img1 = (ImageView) convertView.findViewById(R.id.wzt_img1);
				ImageView read_img1 = (ImageView) convertView.findViewById(R.id.wzt_read_icon_1);
				TextView readcount_text1 = (TextView) convertView.findViewById(R.id.wzt_readcount_1);
				TextView private_text1 = (TextView) convertView.findViewById(R.id.private_text_1);
				TextView wzt_text1 = (TextView) convertView.findViewById(R.id.wzt_text1);

				// 图片
				ImageView img2 = (ImageView) convertView.findViewById(R.id.wzt_img2);
				ImageView read_img2 = (ImageView) convertView.findViewById(R.id.wzt_read_icon_2);
				TextView readcount_text2 = (TextView) convertView.findViewById(R.id.wzt_readcount_2);
				TextView private_text2 = (TextView) convertView.findViewById(R.id.private_text_2);
				TextView wzt_text2 = (TextView) convertView.findViewById(R.id.wzt_text2);


				// 图片
				ImageView img3 = (ImageView) convertView.findViewById(R.id.wzt_img3);
				ImageView read_img3 = (ImageView) convertView.findViewById(R.id.wzt_read_icon_3);
				TextView readcount_text3 = (TextView) convertView.findViewById(R.id.wzt_readcount_3);
				TextView private_text3 = (TextView) convertView.findViewById(R.id.private_text_3);
				TextView wzt_text3 = (TextView)convertView.findViewById(R.id.wzt_text3);


				// Every cell starts hidden; the loop below shows only the cells that have an item.
				img1.setVisibility(View.GONE);
				wzt_layout1.setVisibility(View.GONE);
				readcount_text1.setVisibility(View.GONE);
				private_text1.setVisibility(View.GONE);
				wzt_text1.setVisibility(View.GONE);

				img2.setVisibility(View.GONE);
				wzt_layout2.setVisibility(View.GONE);
				readcount_text2.setVisibility(View.GONE);
				private_text2.setVisibility(View.GONE);
				wzt_text2.setVisibility(View.GONE);


				img3.setVisibility(View.GONE);
				wzt_layout3.setVisibility(View.GONE);
				readcount_text3.setVisibility(View.GONE);
				private_text3.setVisibility(View.GONE);
				wzt_text3.setVisibility(View.GONE);

				LinearLayout wzt_layout = (LinearLayout) convertView.findViewById(R.id.wzt_listview_item_layout);
				wzt_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
				img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

				//判断一下 所在的位置 是否已经超过了型号位置
				int pos = position*linecount;
				// Takes three items if at least three remain from pos, otherwise the remainder.
				// With 7 items, row 2 starts at 6 and gets 1 cell, while row 3 starts at 9 and
				// gets none, leaving an empty row.
				int count = 0;
				if (list.size() - pos>=3) {
					count = 3;
				}else {
					// Counts the remaining items one by one; the loop does not run when pos is
					// already past the end.
					for (int i = pos; (list.size()-i) > 0; i++) {
						count += 1;
					}
				}

				WeiShuInfoDetailModel m = null;

				RequestOptions options = new RequestOptions()
						.error(AppThemeUtils.getInstance().getDefaultImageBg());//错误的时候会显示的图片);
				//调整框架
				RequestOptions options2 = RequestOptions.bitmapTransform(
						new RoundedCorners( 15));

				// Cell i shows item pos + i, so the three cells of row r show items 3r, 3r+1 and
				// 3r+2.
				for (int i = 0; i < count; i++) {

					m = list.get(pos + i);

					// A null item ends the row early. Cells filled before it stay visible and
					// later ones stay hidden.
					if (m == null) {
						Log.e("TAG", "没有内容的");
						return convertView;
					}



					// An item without a user id also ends the row at this cell.
					if (CommonUtils.isEmpty(m.getUserid())) {
						Log.e("TAG", "没有用户id");
						return convertView;
					}





					// First cell: made visible, badged, sized, loaded and tagged.
					if (i ==0) {
						img1.setVisibility(View.VISIBLE);
						wzt_layout1.setVisibility(View.VISIBLE);
						readcount_text1.setVisibility(View.VISIBLE);
						wzt_text1.setVisibility(View.VISIBLE);
						iconImage(read_img1, m);

						  // Cover is forced square at imgW, and the title is set to the same width
						  // so the three cells line up.
						  ViewGroup.LayoutParams params = img1.getLayoutParams();
						    params.width = imgW;
						    params.height = imgW;
						    img1.setLayoutParams(params);

						    ViewGroup.LayoutParams params1 = wzt_text1.getLayoutParams();
						    params1.width = imgW;
						    wzt_text1.setLayoutParams(params1);
						
						// Covers load with 15-pixel rounded corners and the theme's default image
						// as placeholder; dontAnimate skips the fade-in.
						Glide.with(getActivity()).load(m.getCover()).apply(options2)
								.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
								.dontAnimate()
								.into(img1);
						
							wzt_text1.setText(m.getTitle());
							readcount_text1.setText(CommonUtils.getDisplayCount(m.getRealcount()));

							// The private label shows only for items marked not visible, and it
							// stays hidden otherwise.
							if (!m.getVisible()) { //私有
								private_text1.setVisibility(View.VISIBLE);
							}

						// The tag is the item's list index, which onClickItem uses to look it up.
						wzt_layout1.setTag(pos + i);
						wzt_layout1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								onClickItem(v);
							}
						});

						}else if (i ==1) {
							// Second cell: same steps as the first, for item pos + 1.
							img2.setVisibility(View.VISIBLE);
							wzt_layout2.setVisibility(View.VISIBLE);
							readcount_text2.setVisibility(View.VISIBLE);
							wzt_text2.setVisibility(View.VISIBLE);
							iconImage(read_img2, m);
						ViewGroup.LayoutParams params = img2.getLayoutParams();
						    params.width = imgW;
						    params.height = imgW;
						    img2.setLayoutParams(params);

						    ViewGroup.LayoutParams params2 = wzt_text2.getLayoutParams();
						    params2.width = imgW;
						    wzt_text2.setLayoutParams(params2);
						
						Glide.with(getActivity()).load(m.getCover()).apply(options2).placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
								.dontAnimate()
								.into(img2);
						
							wzt_text2.setText(m.getTitle());
							readcount_text2.setText(CommonUtils.getDisplayCount(m.getRealcount()));
								if (!m.getVisible()) { //私有
									private_text2.setVisibility(View.VISIBLE);
								}
							wzt_layout2.setTag(pos + i);
							wzt_layout2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									onClickItem(v);
								}
							});

						}else if (i ==2) {
							// Third cell: same steps, for item pos + 2.
							img3.setVisibility(View.VISIBLE);
							wzt_layout3.setVisibility(View.VISIBLE);
							readcount_text3.setVisibility(View.VISIBLE);
							wzt_text3.setVisibility(View.VISIBLE);
								iconImage(read_img3, m);
						ViewGroup.LayoutParams params = img3.getLayoutParams();
						    params.width = imgW;
						    params.height = imgW;
						    img3.setLayoutParams(params);

						    ViewGroup.LayoutParams params3 = wzt_text3.getLayoutParams();
						    params3.width = imgW;
						    wzt_text3.setLayoutParams(params3);
						
						Glide.with(getActivity()).load(m.getCover())
								.apply(options2)
								.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
								.dontAnimate()
								.into(img3);
						
							wzt_text3.setText(m.getTitle());
							readcount_text3.setText(CommonUtils.getDisplayCount(m.getRealcount()));
								if (!m.getVisible()) { //私有
									private_text3.setVisibility(View.VISIBLE);
								}

							wzt_layout3.setTag(pos + i);
							wzt_layout3.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									onClickItem(v);
								}
							});

						}

					}



				}


			// Returned even when no cell was filled, which leaves a blank row.
			return convertView;
		}

	}
}
