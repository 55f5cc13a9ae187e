/*
 * Shows a paged, pull-to-refresh list of users that match a nickname, loaded from a server
 * endpoint. onCreateView builds the view once and keeps it across recreations, starting an
 * automatic refresh each time. Refresh resets pageindex to 0, while load-more asks for the current
 * pageindex; both go through getData. getData sends the request on a background thread and posts
 * the result to the UI thread, where it replaces or extends the shared list, shows or hides the
 * empty image, and moves pageindex forward only when rows came back. MyAdapter draws that list,
 * and its follow button marks a row as followed before the server is told.
 */
package com.welmevel.rightbe.search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.gsonmodel.CircleLangModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserFragment extends BaseAnalyticsFragment {
	private View rootView;
	/**
	 * Shared by the adapter, the click handlers and getData's UI-thread callbacks; it is only
	 * changed on the UI thread.
	 */
	private List<CircleLangModel> list;
	private RefreshLayout mRefreshLayout;
	/**
	 * Page size, sent as the pagerecords parameter on each request.
	 */
	private static final int Records = 12;// 每页显示多少条
	/**
	 * Index of the next page to request: 0 after a refresh, and one higher after each non-empty
	 * page.
	 */
	private int pageindex = 0;// 当前所在页面
	private ListView listview;
	private MyAdapter adapter;
	private ImageView no_data_img;
	/**
	 * Sent as the nickname filter on every request, passed through CommonUtils.formatString first.
	 */
	public String nickname = "";// 用户的nickname
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,
							  Bundle savedInstanceState){
		// The view is inflated only on the first call; later calls return the same view and its
		// loaded list.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.search_user_layout, container, false);
			
			pageindex = 0;
			if (list == null) {
				list = new ArrayList<>();
			}
			no_data_img = (ImageView) rootView.findViewById(R.id.no_data_img);
			// The empty image stays visible until a non-empty first page arrives.
			no_data_img.setVisibility(View.VISIBLE);
			listview = (ListView) rootView
					.findViewById(R.id.circle_lang_listview);
			adapter = new MyAdapter();
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick (AdapterView<?> parent, View view,
										 int position, long id){
					if(null == list || list.size() ==0 ){
						return;
					}

					Log.e("TAG", "position="+position);
					// A negative position is raised to 0, so the first row opens.
					while (position<0){
						position++;
					}

					CircleLangModel item = list.get(position);
					Intent intent = new Intent(getActivity(),
							UserLangActivity.class);
					// The user page gets the row's userid, type 1 and the nickname as its title.
					intent.putExtra("userid", item.getUserid());
					intent.putExtra("type", 1);
					intent.putExtra("title", item.getNickname());
					startActivity(intent);
				}
			});

			mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
			mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).
					setEnableHorizontalDrag(true));
			mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).
					setSpinnerStyle(SpinnerStyle.FixedBehind));
			mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
					AppThemeUtils.getInstance().getRefreshAccessColor());
			mRefreshLayout.setEnableRefresh(true);
			mRefreshLayout.setEnableLoadMore(true);
			mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
				@Override
				public void onRefresh(RefreshLayout refreshlayout) {
					// A refresh always starts again from the first page.
					pageindex = 0;
					getData();
				}
			});
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshlayout) {
					// No reset here: pageindex already points past the last page loaded, because
					// it only grows after a page that has rows.
					getData();
				}
			});

			//不管有没有数据，刚开始都去拉取一下
			mRefreshLayout.autoRefresh(100, 300, 1f,false);
			RelativeLayout rootLayout = (RelativeLayout) rootView.
					findViewById(R.id.search_user_layout);
			rootLayout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

			listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

		}
		else {
			// A view can't be added while it still has a parent, so it is detached from its old
			// container before being returned again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
			//不管有没有数据，刚开始都去拉取一下
			mRefreshLayout.autoRefresh(100, 300, 1f,false);
		}
		
		return rootView;
	}


	/**
	 * 获取数据
	 */
	private void getData() {
		// Before onCreateView has run there is no list to fill, so nothing is requested.
		if (listview == null) {
			return;
		}
		// The request runs off the main thread; every callback hands view work back through
		// runOnUiThread.
		Thread thread = new Thread() {
			@Override
			public void run () {
				super.run();
				HashMap<String, String> parems = new HashMap<>();
				parems.put("token", CommonUtils.formatString(CustomApplication
						.loginModel.getToken()));
				// For example, the third page is sent as pageindex=2 and pagerecords=12.
				parems.put("pageindex", pageindex + "");
				parems.put("pagerecords", Records + "");
				parems.put("nickname", CommonUtils.formatString(nickname));

				HttpsUtils.miniAppDo(parems, "miniapp/langappid/langrange.do",
						new HttpCallBack() {

							@Override
							public void onError (String res){
								// Once the fragment is detached there is no activity, and the
								// result is dropped.
								Activity activity = getActivity();
								if (activity == null) {
									return;
								}
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run () {
										// The layout's state shows which gesture started the
										// request: Loading means load-more, anything else means
										// refresh.
										if (mRefreshLayout.getState() == RefreshState.Loading){
											mRefreshLayout.finishLoadMore();
										}
										else {
											mRefreshLayout.finishRefresh();
										}
									}
								});
							}

							@Override
							public void onSuccess (final String res){

								final CommonModel model = GsonTools
										.getCommonModel(res);
								// Only a flag of "1" is treated as success; any other flag is
								// passed to CustomApplication.showTip below.
								if (model.getFlag().equals("1")) {

									final List<CircleLangModel> tempList = GsonTools
											.getCircleLangModel(res);
									// If the fragment is no longer attached, the app's launch
									// activity is started from the application context with
									// CLEAR_TOP and CLEAR_TASK, and the result is thrown away.
									if(getActivity() == null){
										Context ctx = CustomApplication.mContext;
										Intent it = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
										it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
										ctx.startActivity(it);
										return;
									}
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run () {
											// 网络获取到正确的数据
											if(mRefreshLayout.getState() == RefreshState.Loading){
												mRefreshLayout.finishLoadMore();
											}
											else {
												// A refresh replaces the list. It is cleared here,
												// on arrival, so the old rows stay on screen while
												// the request runs.
												list.clear();
												mRefreshLayout.finishRefresh();
											}


											if (tempList != null
													&& tempList.size() > 0) {
												// Only on the first page is the empty image hidden
												// and the raw response saved under "CircleData".
												if (pageindex == 0) {
													no_data_img
															.setVisibility(View.GONE);

													SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CircleData", res);
												}
												// 判断加载更多
												if (tempList.size() >= 1) {
													// This branch only runs with at least one row, so
													// load-more stays on here; it is turned off only
													// when a page comes back empty.
													mRefreshLayout.setEnableLoadMore(true);
												}
												else {
													mRefreshLayout.setEnableLoadMore(false);
												}
												list.addAll(tempList);

											} else {
												// An empty later page keeps the rows already shown
												// and only stops further load-more.
												if (pageindex == 0)
													no_data_img
															.setVisibility(View.VISIBLE);
												mRefreshLayout.setEnableLoadMore(false);
											}
											adapter.notifyDataSetChanged();
											// The list jumps back to the top only after a
											// non-empty first page.
											if (pageindex == 0 && tempList != null && tempList.size() > 0) {
												listview.setSelection(0);// listview滚动到第一个
											}
											if (tempList != null
													&& tempList.size() > 0) {
												// Only a page with rows moves the index forward, so
												// an empty or failed load asks for the same page
												// again. For example, a refresh that returns 12 rows
												// moves 0 to 1, and the next load-more asks for page
												// 1.
												pageindex++;
											}
										}
									});

								} else {
									Activity activity = getActivity();
									if (activity == null) {
										return;
									}
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run () {
											// 获取失败
											if (mRefreshLayout.getState() == RefreshState.Loading){
												mRefreshLayout.finishLoadMore();
											}
											else {
												mRefreshLayout.finishRefresh();
											}
											// The failed response model goes to
											// CustomApplication.showTip together with the current
											// activity.
											CustomApplication.showTip(model,
													getActivity());
										}
									});
								}

							}
						});
			}
		};
		thread.start();
	}



	/**
	 * 关注
	 */

	private void onClickCare(int position) {
		if(null == list || list.size() ==0){
			return;
		}
		// A user who isn't logged in is sent to the login screen, and the row stays unchanged.
		if (!CommonUtils.isLogin()) {
			// 没有登录
			Intent intent = new Intent(getActivity(),
					LoginActivity.class);
			startActivity(intent);
			return;
		}

		CircleLangModel item = list.get(position);

		// A row already followed is ignored, so repeated taps don't send the request again.
		if (item.iscare()) {
			return;
		}
		// 当前要设置的状态
		item.setIscare(true);
		// The flag is set before the request and the adapter is refreshed, so the button hides at
		// once. Both callbacks are empty, so the flag stays set whatever the server answers.
		list.set(position, item);
		adapter.notifyDataSetChanged();

		HashMap<String, String> params = new HashMap<>();
		params.put("token", CustomApplication.loginModel.getToken());
		params.put("authorid", item.getUserid());
		HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do",
				new HttpCallBack() {
					@Override
					public void onSuccess (String res){
					}

					@Override
					public void onError (String res){

					}
				});
	}

	/**
	 * Reads the fragment's list directly, so every change to that list must be followed by
	 * notifyDataSetChanged on the UI thread.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount () {
			return list.size();
		}

		@Override
		public Object getItem (int position){
			return list.get(position);
		}


		@Override
		public long getItemId (int position){
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public boolean isEnabled (int position){
			return super.isEnabled(position);
		}

		@Override
		public View getView (int position, View v, ViewGroup p){
			// Row views are reused, so each visibility, colour and listener below is set again on
			// every call.
			if (v == null) {
				v = View.inflate(getActivity(), R.layout.lang_circle_item, null);
			}
			ImageView iv_header = (ImageView) v
					.findViewById(R.id.lang_circle_header);
			ImageView iv_private_icon = (ImageView) v.findViewById(R.id.private_icon);
			TextView tv_nickname = (TextView) v
					.findViewById(R.id.lang_circle_nickname);
			Button btn_care = (Button) v.findViewById(R.id.lang_circle_care);
			TextView tv_smart_value = (TextView) v
					.findViewById(R.id.lang_circle_smart_value);
			TextView tv_count = (TextView) v
					.findViewById(R.id.lang_circle_count);
			TextView tv_comment_count = (TextView) v
					.findViewById(R.id.lang_comment_count);
			TextView tv_care_count = (TextView) v
					.findViewById(R.id.lang_circle_care_count);

			CircleLangModel item = list.get(position);
			Glide.with(getActivity()).load(
					item.getHeader()).
					transform(new CircleTransform(getActivity())).
					dontAnimate().into(iv_header);

			if(!CommonUtils.isEmpty(item.getPrivateIcon())){
				iv_private_icon.setVisibility(View.VISIBLE);
				Glide.with(getActivity()).load(
						item.getPrivateIcon()).
						transform(new CircleTransform(getActivity())).
						dontAnimate().into(iv_private_icon);
			} else {
				iv_private_icon.setVisibility(View.GONE);
			}

			tv_nickname.setText(item.getNickname());

			// The position is stored in the tag so the click handler reads the row it belongs to
			// at click time.
			btn_care.setTag(position);
			if (item.iscare()) {
				// INVISIBLE rather than GONE keeps the button's space, so followed and unfollowed
				// rows line up.
				btn_care.setVisibility(View.INVISIBLE);
			} else {
				btn_care.setVisibility(View.VISIBLE);
				btn_care.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick (View view){
						onClickCare((Integer) view.getTag());
					}
				});
			}
			tv_smart_value.setText(CommonUtils.getDisplayCount(item.getLevel()) + "");
			// Shows langcount minus lifecount; for example, 30 and 5 display as "25".
			tv_count.setText((item.getLangcount() - item.getLifecount()) + "");
			tv_comment_count.setText(item.getWeishucount() + "");
			tv_care_count.setText(item.getFanscount() + "");

			RelativeLayout rightbelayout = (RelativeLayout) v.findViewById(R.id.lang_circle_item_layout);
			rightbelayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			LinearLayout line = (LinearLayout) v.findViewById(R.id.lang_circle_line);
			line.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

			tv_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

			ImageView memberIcon = (ImageView) v.findViewById(R.id.lang_member_icon);
			if(!CommonUtils.isEmpty(item.getMemberIcon())){
				memberIcon.setVisibility(View.VISIBLE);
				// Members get a different nickname colour, replacing the one set above; other rows
				// keep that colour, which also resets reused views.
				tv_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());

				try {
					Glide.with(getActivity())
							.load(item.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
							.fitCenter()
							.centerCrop()
							.into(memberIcon);
				}catch (Exception e){
					// If loading the member icon throws, the message is reported through
					// uploadError and the row is still returned.
					LangPublishActivity.uploadError("智慧排行点赞列表加载图片报错：" + e.getLocalizedMessage());
				}
			} else{
				memberIcon.setVisibility(View.INVISIBLE);
			}

			return v;
		}

	}
	
}
