/*
 * Shows a paged, pull-to-refresh feed of LangInfoModel entries in a ListView. When dataType is 0,
 * the feed is topped by a header row holding up to three bookmark cards. getData runs on a worker
 * thread: on a first, empty load it fills the list from a cached JSON string in shared
 * preferences, then posts clerk/list.do and merges the reply on the UI thread. Row controls carry
 * their list index as a view tag and call the onClick* handlers, which mostly change the in-memory
 * model, refresh the adapter, then send a request. A local "WXShareResult" broadcast raises the
 * share count of mLangInfoModel once the server confirms.
 */
package com.welmevel.rightbe.clerk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.MainActivity;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.bindings.ClertItemBinding;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CollectionCallBack;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GlideRoundTransform;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.expandabletextview.ExpandableTextView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.BookmarkActivity;
import com.welmevel.rightbe.lang.activity.BookmarkCardActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.LangPublishActivity;
import com.welmevel.rightbe.lang.activity.SelfImagePreviewActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.lang.model.BookmarkModel;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClerkFragment extends BaseAnalyticsFragment
{

	/**
	 * Inflated once and kept for the fragment's lifetime, so the list, adapter and loaded pages
	 * survive the view being rebuilt; later onCreateView calls only detach it from its old parent.
	 */
	private View rootView;

	private MyAdapter adapter;

	public MainActivity mainActivity;

	private ListView listview;

	/**
	 * Its state at reply time decides the merge: Loading means the reply is appended as the next
	 * page, anything else means the list is replaced.
	 */
	private RefreshLayout mRefreshLayout;

	/**
	 * Page size, sent as pageRecord with every feed request.
	 */
	private static final int Records = 10;

	/**
	 * Feed entries. Every index carried in a row tag, and every index passed to the onClick*
	 * handlers, is an index into this list, not a ListView position.
	 */
	private List<LangInfoModel> list;

	/**
	 * 0 adds the header row, shifts ListView positions by one and enables the shared-preferences
	 * cache. The value is also sent as the dataType parameter; userId is sent as dataUserId.
	 */
	public int dataType = 0;
	public String userId = "";

	/**
	 * Next page to request. Refresh resets it to 0, and it goes up by one only after a reply that
	 * held entries. Example: a refresh gets 10 entries, so it becomes 1, and the next load-more
	 * asks for page 1.
	 */
	private int pageindex = 0;

	/**
	 * Set to false when a successful reply holds no entries.
	 */
	private boolean isHasMore = false;

	private Button care_circle_button;

	/**
	 * Screen width minus R.dimen.paddingLR on both sides, set in calculateImageWidth; feed image
	 * sizes are fractions of it.
	 */
	private int imgW; // 图片宽度

	private float density;

	private int screenWidth;

	/**
	 * Views of the header row, looked up again by wztLayout each time the header row is bound, so
	 * they always belong to the header view currently on screen.
	 */
	private LinearLayout wzt_header_layout, wzt_listview_item_layout, wzt_layout_1, wzt_layout_2, wzt_layout_3,wzt_header_title;
	private TextView wzt_header_text, wzt_readcount_1, wzt_readcount_2, wzt_readcount_3, wzt_text1, wzt_text2, wzt_text3;
	private TextView private_text_1,private_text_2,private_text_3;
	private ImageView wzt_img1, wzt_img2, wzt_img3, wzt_read_icon_1, wzt_read_icon_2, wzt_read_icon_3;

	private RelativeLayout clert_layout;
	/**
	 * Entry whose share the broadcast receiver reports; while it is null the receiver does
	 * nothing.
	 */
	private LangInfoModel mLangInfoModel;

	/**
	 * Header title. It is replaced by any non-empty title parsed from the cache or from a feed
	 * reply.
	 */
	private String title = "每日推荐";
	/**
	 * Bookmark cards for the header; updateWZT shows at most the first three.
	 */
	private List<BookmarkModel> wztList;
	/**
	 * Set to (screen width − 40 × density) / 3. Example: 1080 px at density 3 gives (1080 − 120) /
	 * 3 = 320 px per card.
	 */
	private int wztW = 0;// wzt宽度

	// 微信分享结果回调
	BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
		// Registered in registerBroadcast for the "WXShareResult" action. It sends the entry's
		// langid with the login token to sharelanginfo.do. On flag "1" it increments the share
		// count and writes the model back to its list slot, and update() redraws it on the UI
		// thread. Any other flag is shown through CustomApplication.showTip; a network error is
		// ignored.
		public void onReceive(Context context, Intent intent) {
			System.out.println("OK");
			if (intent.getAction().equals("WXShareResult"))
			{
				if (mLangInfoModel == null)
				{
					return;
				}
				HashMap<String, String> map = new HashMap<>();
				map.put("token", CustomApplication.loginModel.getToken());
				map.put("id", mLangInfoModel.getLangid());
				HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack()
				{

					@Override
					public void onSuccess(String html)
					{
						CommonModel cm = GsonTools.getCommonModel(html);
						if (cm.getFlag().equals("1"))
						{
							mLangInfoModel.setSharecount(mLangInfoModel.getSharecount() + 1);
							// Writes the same model object back at the index indexOf finds, then
							// redraws so the share label shows the new count.
							int index = list.indexOf(mLangInfoModel);
							list.set(index, mLangInfoModel);
							update();
						}
						else
						{
							CustomApplication.showTip(cm, getActivity());
						}
					}

					@Override
					public void onError(String error)
					{

					}
				});
			}
		}
	};

	/**
	 * Binds the header fields to the views inside the given header row and applies theme colours.
	 * Clicking the title opens BookmarkActivity with the current title and a dataType extra of
	 * "1". It must run before updateWZT, which reads these fields and returns early while
	 * wzt_header_layout is null. A null view leaves every field unchanged.
	 */
	private void wztLayout(View rootView)
	{
		if (rootView == null)
		{
			return;
		}
		wzt_header_layout = rootView.findViewById(R.id.wzt_header_layout);
		wzt_header_title = rootView.findViewById(R.id.wzt_header_title);
		wzt_header_text = rootView.findViewById(R.id.wzt_header_text);

		// Card views are looked up only when both header views exist; otherwise the card fields
		// keep their earlier values.
		if (wzt_header_layout != null && wzt_header_title != null)
		{
			wzt_header_title.setClickable(true);
			wzt_header_title.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(getActivity(), BookmarkActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("dataType", "1");
					startActivity(intent);
				}
			});
			wzt_header_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			wzt_header_text.setText(title);
			wzt_header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

			wzt_listview_item_layout = rootView.findViewById(R.id.wzt_listview_item_layout);
			wzt_listview_item_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			wzt_layout_1 = rootView.findViewById(R.id.wzt_layout_1);
			wzt_img1 = rootView.findViewById(R.id.wzt_img1);
			wzt_read_icon_1 = rootView.findViewById(R.id.wzt_read_icon_1);
			wzt_read_icon_1.setImageResource(R.drawable.white_collect);
			wzt_readcount_1 = rootView.findViewById(R.id.wzt_readcount_1);
			private_text_1 = rootView.findViewById(R.id.private_text_1);

			wzt_text1 = rootView.findViewById(R.id.wzt_text1);
			wzt_text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

			wzt_layout_2 = rootView.findViewById(R.id.wzt_layout_2);
			wzt_img2 = rootView.findViewById(R.id.wzt_img2);
			wzt_read_icon_2 = rootView.findViewById(R.id.wzt_read_icon_2);
			wzt_read_icon_2.setImageResource(R.drawable.white_collect);
			wzt_readcount_2 = rootView.findViewById(R.id.wzt_readcount_2);
			private_text_2 = rootView.findViewById(R.id.private_text_2);

			wzt_text2 = rootView.findViewById(R.id.wzt_text2);
			wzt_text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

			wzt_layout_3 = rootView.findViewById(R.id.wzt_layout_3);
			wzt_img3 = rootView.findViewById(R.id.wzt_img3);
			wzt_read_icon_3 = rootView.findViewById(R.id.wzt_read_icon_3);
			wzt_read_icon_3.setImageResource(R.drawable.white_collect);
			wzt_readcount_3 = rootView.findViewById(R.id.wzt_readcount_3);
			private_text_3 = rootView.findViewById(R.id.private_text_3);

			wzt_text3 = rootView.findViewById(R.id.wzt_text3);
			wzt_text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		}
	}

	/**
	 * Fills the header from wztList. An empty list hides the whole header. Otherwise all three
	 * card slots are reset, and slot i is filled from entry i for i = 0, 1 and 2. Entries past the
	 * third are never shown. Each card gets a square image of side wztW, a name as wide as the
	 * image, a formatted content count, and a private label when the bookmark is not visible.
	 */
	private void updateWZT()
	{
		if (wzt_header_layout == null)
		{
			return;
		}

		BookmarkModel model;
		if (wztList.size() == 0)
		{
			wzt_header_layout.setVisibility(View.GONE);
		}
		else
		{
			wzt_header_text.setText(title);
			wzt_header_layout.setVisibility(View.VISIBLE);

			// Every slot is reset to INVISIBLE first because the header view is reused. Without
			// this, cards from a longer earlier list would stay on screen. INVISIBLE, not GONE,
			// keeps the empty slots' space so the cards that are shown keep their places.
			wzt_layout_1.setVisibility(View.INVISIBLE);
			wzt_img1.setVisibility(View.INVISIBLE);
			wzt_readcount_1.setVisibility(View.INVISIBLE);
			private_text_1.setVisibility(View.INVISIBLE);

			wzt_text1.setVisibility(View.INVISIBLE);

			wzt_layout_2.setVisibility(View.INVISIBLE);
			wzt_img2.setVisibility(View.INVISIBLE);
			wzt_readcount_2.setVisibility(View.INVISIBLE);
			private_text_2.setVisibility(View.INVISIBLE);

			wzt_text2.setVisibility(View.INVISIBLE);

			wzt_layout_3.setVisibility(View.INVISIBLE);
			wzt_img3.setVisibility(View.INVISIBLE);
			wzt_readcount_3.setVisibility(View.INVISIBLE);
			private_text_3.setVisibility(View.INVISIBLE);
			wzt_text3.setVisibility(View.INVISIBLE);

			RequestOptions requestOptions = new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
			requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));

			for (int i = 0; i < wztList.size(); i++)
			{
				model = wztList.get(i);
				if (i == 0)
				{
					wzt_layout_1.setVisibility(View.VISIBLE);
					wzt_img1.setVisibility(View.VISIBLE);
					wzt_layout_1.setVisibility(View.VISIBLE);
					wzt_readcount_1.setVisibility(View.VISIBLE);

					wzt_text1.setVisibility(View.VISIBLE);

					// Image and name share the width wztW, so a long name wraps under its own card
					// instead of pushing the neighbouring cards.
					ViewGroup.LayoutParams layoutParams1 = wzt_img1.getLayoutParams();
					layoutParams1.width = wztW;
					layoutParams1.height = wztW;
					wzt_img1.setLayoutParams(layoutParams1);


					ViewGroup.LayoutParams layoutParams2 = wzt_text1.getLayoutParams();
					layoutParams2.width = wztW;
					wzt_text1.setLayoutParams(layoutParams2);

					Glide.with(getActivity()).load(model.getIcon()).apply(requestOptions).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img1);

					wzt_text1.setText(model.getBookmarkName());
					wzt_readcount_1.setText(CommonUtils.getDisplayCount(model.getContentCount()));

					// The private label is only ever turned on here; the reset above turns it off
					// again for a card whose bookmark is now visible.
					if (!model.getVisible())
					{
						private_text_1.setVisibility(View.VISIBLE);
					}

					// The tag is the wztList index that onClickItem reads back to pick the
					// bookmark.
					wzt_layout_1.setTag(i);
					wzt_layout_1.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							onClickItem(v);
						}
					});
				}
				else if (i == 1)
				{
					wzt_layout_2.setVisibility(View.VISIBLE);
					wzt_img2.setVisibility(View.VISIBLE);
					wzt_layout_2.setVisibility(View.VISIBLE);
					wzt_readcount_2.setVisibility(View.VISIBLE);

					wzt_text2.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams layoutParams1 = wzt_img2.getLayoutParams();
					layoutParams1.width = wztW;
					layoutParams1.height = wztW;
					wzt_img2.setLayoutParams(layoutParams1);

					ViewGroup.LayoutParams layoutParams2 = wzt_text2.getLayoutParams();
					layoutParams2.width = wztW;
					wzt_text2.setLayoutParams(layoutParams2);

					Glide.with(getActivity()).load(model.getIcon()).apply(requestOptions).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img2);

					wzt_text2.setText(model.getBookmarkName());
					wzt_readcount_2.setText(CommonUtils.getDisplayCount(model.getContentCount()));

					if (!model.getVisible())
					{
						private_text_2.setVisibility(View.VISIBLE);
					}
					wzt_layout_2.setTag(i);
					wzt_layout_2.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							onClickItem(v);
						}
					});
				}
				else if (i == 2)
				{
					wzt_layout_3.setVisibility(View.VISIBLE);
					wzt_img3.setVisibility(View.VISIBLE);
					wzt_layout_3.setVisibility(View.VISIBLE);
					wzt_readcount_3.setVisibility(View.VISIBLE);

					wzt_text3.setVisibility(View.VISIBLE);

					ViewGroup.LayoutParams layoutParams1 = wzt_img3.getLayoutParams();
					layoutParams1.width = wztW;

					layoutParams1.height = wztW;

					wzt_img3.setLayoutParams(layoutParams1);

					ViewGroup.LayoutParams layoutParams2 = wzt_text3.getLayoutParams();
					layoutParams2.width = wztW;
					wzt_text3.setLayoutParams(layoutParams2);

					Glide.with(getActivity()).load(model.getIcon()).apply(requestOptions).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(wzt_img3);

					wzt_text3.setText(model.getBookmarkName());
					wzt_readcount_3.setText(CommonUtils.getDisplayCount(model.getContentCount()));

					if (!model.getVisible())
					{
						private_text_3.setVisibility(View.VISIBLE);
					}
					wzt_layout_3.setTag(i);
					wzt_layout_3.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							onClickItem(v);
						}
					});
				}
			}
		}
	}

	/**
	 * Reads the wztList index from the tapped card's tag and opens BookmarkCardActivity with that
	 * BookmarkModel as the serializable "model" extra.
	 */
	private void onClickItem(View v)
	{

		int index = (int) v.getTag();
		BookmarkModel model = wztList.get(index);
		Intent intent = new Intent(getActivity(), BookmarkCardActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		calculateImageWidth();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.clert_layout, container, false);
			pageindex = 0;
			// The lists are created once and never replaced, so entries loaded earlier remain when
			// the view is rebuilt.
			if (list == null) {
				list = new ArrayList<LangInfoModel>();
				wztList = new ArrayList<>();
				wztW = (int) ((ScreenUtils.getScreenWidth(getActivity()) - 40 * ScreenUtils.getScreenDensity(getActivity())) / 3);
			}
			screenWidth = ScreenUtils.getScreenWidth(getActivity());
			density = ScreenUtils.getScreenDensity(getActivity());

			listview = rootView.findViewById(R.id.clert_listview);
			care_circle_button = rootView.findViewById(R.id.care_circle_button);
			// This button stays visible until entries arrive. Tapping it starts a refresh only
			// when the list is empty and no refresh or load-more is running, so it works as a
			// retry after a failed first load.
			care_circle_button.setVisibility(View.VISIBLE);
			care_circle_button.setClickable(true);
			care_circle_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (list != null && list.size() == 0 && mRefreshLayout.getState() != RefreshState.Loading && mRefreshLayout.getState() != RefreshState.Refreshing) {
						mRefreshLayout.autoRefresh();
					}
				}
			});


			if (adapter == null) {
				adapter = new MyAdapter();
			}
			listview.setFocusable(false);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					Log.e("TAG", "position=" + arg2);
					if (list == null || list.size() == 0) {
						return;
					}
					int p = arg2;
					if (dataType == 0) {
						p--;
					}
					if (p < 0) {
						p = 0;
					}
					onClickDetail(p);
				}
			});
			listview.setItemsCanFocus(false);

			mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
			mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
			mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));

			mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
			mRefreshLayout.setEnableRefresh(true);

			mRefreshLayout.setEnableLoadMore(true);
			// Pull-to-refresh restarts at page 0. Because the layout is then Refreshing, not
			// Loading, getData's reply replaces the list.
			mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

				@Override
				public void onRefresh(RefreshLayout refreshlayout) {
					pageindex = 0;
					getData();
				}
			});

			// Load-more keeps pageindex, so the request asks for the next page. Because the layout
			// is Loading, the reply is appended.
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void onLoadMore(RefreshLayout refreshlayout) {
					getData();
				}
			});

			clert_layout = rootView.findViewById(R.id.clert_layout);
			clert_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

			listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
			listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
			// Dividers are 10 dp converted to pixels; at density 3 that is 30 px.
			listview.setDividerHeight((int) (ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));

			care_circle_button.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

			// First load. The refresh layout is in neither Loading nor Refreshing state here, so
			// the network reply replaces any cached entries added before it.
			getData();
		} else {
			ViewGroup root = (ViewGroup) rootView.getParent();
			if (root != null) {
				root.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		calculateImageWidth();
	}

	/**
	 * imgW = screen width − 2 × paddingLR, and wztW = (screen width − 40 × density) / 3. Example:
	 * width 1080, paddingLR 45, density 3 gives imgW = 990 and wztW = 320. It also refreshes the
	 * screenWidth and density fields.
	 */
	private void calculateImageWidth()
	{
		int screenWidth = ScreenUtils.getScreenWidth(getActivity());
		int paddinglr = getResources().getDimensionPixelSize(R.dimen.paddingLR);
		imgW = screenWidth - paddinglr * 2;

		this.screenWidth = screenWidth;
		density = ScreenUtils.getScreenDensity(getActivity());
		wztW = (int) ((screenWidth - 40 * density) / 3);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		registerBroadcast();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
	}

	private void registerBroadcast()
	{
		IntentFilter mFilter01;
		mFilter01 = new IntentFilter();
		mFilter01.addAction("WXShareResult");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mItemViewListClickReceiver, mFilter01);
	}

	/**
	 * notifyDataSetChanged is posted to the UI thread because HTTP callbacks may arrive on another
	 * thread. It does nothing once the fragment has no activity.
	 */
	private void update()
	{
		if (getActivity() == null)
		{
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
	 * Scrolls back to the first row when the main tab was tapped and the list holds entries; it
	 * loads nothing.
	 */
	public void getFirstData(boolean isClickMainTab)
	{
		if (getActivity() == null)
		{
			return;
		}
		if (listview != null && list != null && list.size() != 0)
		{
			if (isClickMainTab)
			{
				listview.setSelection(0);
			}
		}
	}

	/**
	 * Does nothing until onCreateView has found the ListView. All work starts on a new thread, and
	 * every view change is posted back with runOnUiThread. The cache step runs only for the first
	 * page of an empty feed with dataType 0. The network request is sent every time.
	 */
	private void getData()
	{
		if (listview == null)
		{
			return;
		}
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (list.size() == 0 && pageindex == 0 && dataType == 0)
				{
					// "ClertData" holds the last raw page-0 reply for dataType 0, so the same
					// GsonTools parsers read entries, bookmarks and title from it as from a live
					// reply.
					String clertData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ClertData", "");
					if (!CommonUtils.isEmpty(clertData))
					{
						final List<LangInfoModel> langInfos = GsonTools.getUserLangInfoModel(clertData);
						final List<BookmarkModel> bookmarks = GsonTools.getClerkBookmark(clertData);
						String t = GsonTools.getClerkTitle(clertData);
						if (!CommonUtils.isEmpty(t))
						{
							title = t;
						}
						if (getActivity() == null)
						{
							return;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (langInfos != null && langInfos.size() > 0)
								{
									list.addAll(langInfos);
									// Cached entries hide the retry button just as live ones do.
									if (care_circle_button.getVisibility() == View.VISIBLE)
									{
										care_circle_button.setVisibility(View.GONE);
									}
								}
								if (bookmarks != null && bookmarks.size() > 0)
								{
									wztList.addAll(bookmarks);
								}
								adapter.notifyDataSetChanged();
							}
						});
					}
				}

				HashMap<String, String> params = new HashMap<>();
				// The token is sent only when CommonUtils.isLogin reports a login, so anonymous
				// users get the feed without it.
				if (CommonUtils.isLogin())
				{
					params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				}
				params.put("dataType", "" + dataType);
				params.put("pageIndex", "" + pageindex);
				params.put("pageRecord", "" + Records);
				params.put("dataUserId", userId);

				// The reply is parsed off the UI thread, and only the list and view changes are
				// posted to it. Flag "1" means success; any other flag ends the spinner and shows
				// the server message through CustomApplication.showTip.
				HttpsUtils.miniAppDo(params, "clerk/list.do", new HttpCallBack() {
					@Override
					public void onSuccess(final String html) {
						Log.e("TAG", "文案：" + html);
						final CommonModel commonModel = GsonTools.getCommonModel(html);
						if (commonModel.getFlag().equals("1")) {
							final List<LangInfoModel> alist = GsonTools.getUserLangInfoModel(html);
							final List<BookmarkModel> wzt = GsonTools.getClerkBookmark(html);
							String t = GsonTools.getClerkTitle(html);
							if (!CommonUtils.isEmpty(t))
							{
								title = t;
							}
							if (getActivity() == null)
							{
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Loading means load-more, so the reply is appended. Any other
									// state is a refresh or the first load, so the list is cleared
									// first and the reply replaces it.
									if (mRefreshLayout.getState() == RefreshState.Loading)
									{
										mRefreshLayout.finishLoadMore();
									}
									else
									{
										list.clear();
										mRefreshLayout.finishRefresh();
									}
									if (care_circle_button.getVisibility() == View.VISIBLE)
									{
										care_circle_button.setVisibility(View.GONE);
									}
									if (alist != null && alist.size() > 0) {
										if (pageindex == 0 && dataType == 0)
										{
											// Only a page-0 reply with entries is cached, and it
											// is stored as the raw text so the next cold start can
											// show it before the network answers.
											SPManageUtils.getInstance(CustomApplication.mContext).putSPString("ClertData", html);
										}

										if (alist.size() >= 1)
										{
											mRefreshLayout.setEnableLoadMore(true);
										}
										else
										{
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(alist);
										if (care_circle_button.getVisibility() == View.VISIBLE)
										{
											care_circle_button.setVisibility(View.GONE);
										}
									} else {
										// A successful empty page switches load-more off; a later
										// pull-to-refresh calls getData again and sets it back on
										// when entries arrive.
										isHasMore = false;
										mRefreshLayout.setEnableLoadMore(false);
									}

									// Bookmarks are replaced only when the reply carries some, so
									// a reply without bookmarks keeps the current header cards.
									if (wzt != null && wzt.size() > 0)
									{
										wztList.clear();
										wztList.addAll(wzt);
									}
									adapter.notifyDataSetChanged();
									// A first page scrolls the list back to the top; appended
									// pages keep the scroll position.
									if (pageindex == 0)
									{
										listview.setSelection(0);
									}

									// The page counter moves on only after entries arrive, so
									// after an empty page the next request asks for the same index
									// again.
									if (alist != null && alist.size() > 0) {
										pageindex++;
									}

								}
							});
						} else {
							if (getActivity() == null)
							{
								return;
							}
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mRefreshLayout.getState() == RefreshState.Loading) {
										mRefreshLayout.finishLoadMore();
									} else {
										mRefreshLayout.finishRefresh();
									}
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
								if (mRefreshLayout.getState() == RefreshState.Loading) {
									mRefreshLayout.finishLoadMore();
								} else {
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
	 * The tag has the form "p,1" set in getView: p is the list index and 1 is the 1-based image
	 * number, so "4,1" gives entry 4 and preview position 0. A first image whose URL contains
	 * ".gif" in any case opens the detail screen instead. The CustomApplication.isWatchingImg flag
	 * blocks a second preview while it is set.
	 */
	private void onClickImageView(View v) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		List<String> tags = CommonUtils.stringToArrayList(v.getTag().toString());
		LangInfoModel fm = list.get(Integer.valueOf(tags.get(0)));
		fm.getImgEnd();
		int position = Integer.valueOf(tags.get(1)) - 1;


		String uri = fm.getImglist().get(0);
		if(uri.toLowerCase().contains(".gif")){
			onClickDetail(Integer.valueOf(tags.get(0)));
			return;
		}

		if (CustomApplication.isWatchingImg) {
			return;
		}
		CustomApplication.isWatchingImg = true;


		Intent intent = new Intent(getActivity(), SelfImagePreviewActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("isListImg", true);
		intent.putExtra("imgs", CommonUtils.stringToArrayList(fm.getImg()).get(0));

		int[] location = new int[2];

		// The tapped view's window position is passed so the preview can start from it; Y is
		// raised by 20 dp, which is 60 px at density 3.
		v.getLocationInWindow(location);

		int ImageX = location[0];
		int ImageY = location[1];

		ImageY = ImageY - (int) (20 * ScreenUtils.getScreenDensity(CustomApplication.mContext));

		intent.putExtra("viewX", ImageX);
		intent.putExtra("viewY", ImageY);

		int downImgW;
		int downImgH;

		// getScaleSize acts as height divided by width. Above 1 the start size is 0.6 × imgW wide;
		// otherwise it is imgW wide. Example: imgW 990 and scale 1.5 give 594 × 891; scale 0.5
		// gives 990 × 495.
		if (fm.getScaleSize() > 1) {
			downImgW = (int) (imgW * 0.6);
			downImgH = (int) Math.round(imgW * 0.6 * fm.getScaleSize());
		} else {
			downImgW = imgW;
			downImgH = (int) Math.round(downImgW * fm.getScaleSize());
		}

		intent.putExtra("imgW", downImgW);
		intent.putExtra("imgH", downImgH);

		getActivity().startActivity(intent);
		// Turns off the default activity transition animation when the preview opens.
		getActivity().overridePendingTransition(0, 0);

	}

	/**
	 * Opens UserLangActivity for the entry's author, passing userid, type 1 and the nickname as
	 * title. Indices outside the list are ignored.
	 */
	private void onClickUser(int p) {
		if (getActivity() == null) {
			return;
		}
		if (list == null || list.size() == 0) {
			return;
		}
		if (p >= list.size()) {
			return;
		}
		LangInfoModel pm = list.get(p);
		Intent intent = new Intent(getActivity(), UserLangActivity.class);
		intent.putExtra("userid", pm.getUserid());
		intent.putExtra("type", 1);
		intent.putExtra("title", pm.getNickname());
		startActivity(intent);
	}

	/**
	 * Without a login it opens LoginActivity. Otherwise it asks for confirmation and deletes only
	 * after the positive button is pressed.
	 */
	private void onClickDelete(final int position) {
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

		CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
		customBuilder.setTitle("温馨提示");
		customBuilder.setMessage("确定要删除？");
		customBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				deleteIndex(position);
			}
		});
		customBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		customBuilder.create().show();
	}

	/**
	 * The index is checked again because the list may have been refreshed while the dialog was
	 * open. The entry is removed locally and the adapter redrawn before the request is sent. Both
	 * callbacks are empty, so the list does not follow the server's answer.
	 */
	private void deleteIndex(final int position) {
		if (list == null || list.size() == 0) {
			return;
		}
		if (position >= list.size()) {
			return;
		}
		LangInfoModel model = list.get(position);
		HashMap<String, String> params = new HashMap<>();
		params.put("token", CustomApplication.loginModel.getToken());
		params.put("id", model.getLangid());
		list.remove(position);
		adapter.notifyDataSetChanged();
		HttpsUtils.miniAppDo(params, "miniapp/langappid/deletelanginfo.do", new HttpCallBack() {
			@Override
			public void onSuccess(String html) {
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	/**
	 * Follows an entry's author. It requires a login and does nothing when iscare is already set.
	 * Only this entry is marked, which hides its care button on the next bind; other entries by
	 * the same author keep their flag. addcare.do is sent with the author id, and the reply is
	 * ignored.
	 */
	private void onClickCare(final int position) {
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
		LangInfoModel constModel = list.get(position);
		if (constModel.iscare()) {
			return;
		}
		constModel.setIscare(true);
		list.set(position, constModel);
		adapter.notifyDataSetChanged();

		final LangInfoModel model = constModel;

		HashMap<String, String> params = new HashMap<>();
		params.put("token", CustomApplication.loginModel.getToken());
		params.put("authorid", model.getUserid());
		HttpsUtils.miniAppDo(params, "miniapp/langappid/addcare.do", new HttpCallBack() {
			@Override
			public void onSuccess(String html) {
			}

			@Override
			public void onError(String error) {
			}
		});
	}

	/**
	 * Opens LangDetailActivity with the entry as the serializable "model" extra; indices outside
	 * the list are ignored.
	 */
	private void onClickDetail(int p) {
		if (getActivity() == null) {
			return;
		}
		if (list == null || list.size() == 0) {
			return;
		}
		if (p >= list.size()) {
			return;
		}
		LangInfoModel model = list.get(p);

		Intent intent = new Intent(getActivity(), LangDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Opens the same detail screen as onClickDetail, with a "share" extra set to true.
	 */
	private void onClickShare(int position, View view) {
		if (getActivity() == null) {
			return;
		}
		if (list == null || list.size() == 0) {
			return;
		}
		LangInfoModel model = list.get(position);

		Intent intent = new Intent(getActivity(), LangDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		bundle.putBoolean("share", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Un-collecting takes effect at once: the flag is cleared, the count drops by one but never
	 * below 0 (3 becomes 2, 0 stays 0), and cancleCollect.do is sent. Collecting goes through
	 * AppCommon.showCollection, and the flag and count change only when its callback reports
	 * success.
	 */
	private void onClickCollect(final int position) {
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

		final LangInfoModel lm = list.get(position);
		if (lm.iscollect()) {
			lm.setIscollect(false);
			if (lm.getCollectcount() > 0) {
				lm.setCollectcount(lm.getCollectcount() - 1);
			}
			list.set(position, lm);
			adapter.notifyDataSetChanged();

			final LangInfoModel model = lm;

			HashMap<String, String> params = new HashMap<>();
			params.put("token", CustomApplication.loginModel.getToken());
			params.put("id", model.getLangid());
			HttpsUtils.miniAppDo(params, "miniapp/langappid/cancleCollect.do", new HttpCallBack() {
				@Override
				public void onSuccess(String html) {
					Log.e("TAG", "笔芯结果：" + html);
				}

				@Override
				public void onError(String error) {
				}
			});

			return;
		}

		AppCommon.showCollection(getActivity(), lm.getLangid(), "1", new CollectionCallBack() {
			@Override
			public void onResult(boolean isSuc) {
				if (!isSuc) {
					return;
				}
				if (getActivity() == null) {
					return;
				}
				// The callback may arrive off the UI thread, so the model update and redraw are
				// posted back to it.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lm.setIscollect(true);
						lm.setCollectcount(lm.getCollectcount() + 1);
						list.set(position, lm);
						adapter.notifyDataSetChanged();
					}
				});
			}
		});
	}

	/**
	 * Toggles a like at once, then informs the server. Unliking clears the flag, lowers the count
	 * but not below 0, and calls canclelike.do. Liking sets the flag, adds one and calls langcl.do
	 * with type "1" and answerid "0". Example: count 0 becomes 1, so the row shows the number
	 * instead of the label.
	 */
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

		final LangInfoModel model = list.get(position);
		if (model.islike()) {
			model.setIslike(false);
			if (model.getLikecount() > 0) {
				model.setLikecount(model.getLikecount() - 1);
			}
			list.set(position, model);
			adapter.notifyDataSetChanged();

			HashMap<String, String> params = new HashMap<>();
			params.put("token", CustomApplication.loginModel.getToken());
			params.put("id", model.getLangid());
			HttpsUtils.miniAppDo(params, "miniapp/langappid/canclelike.do", new HttpCallBack() {
				@Override
				public void onSuccess(String html) {
					Log.e("TAG", "笔芯结果：" + html);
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

			HashMap<String, String> params = new HashMap<>();
			params.put("token", CustomApplication.loginModel.getToken());
			params.put("id", model.getLangid());
			params.put("type", "1");
			params.put("answerid", "0");
			HttpsUtils.miniAppDo(params, "miniapp/langappid/langcl.do", new HttpCallBack() {
				@Override
				public void onSuccess(String html) {
					Log.e("TAG", "笔芯结果：" + html);
				}

				@Override
				public void onError(String error) {
				}
			});
		}
	}

	/**
	 * With dataType 0, row 0 is the bookmark header and rows 1 to n show list entries 0 to n−1;
	 * otherwise rows map to entries directly. Two view types keep ListView from handing a recycled
	 * header view to an entry row. Each row's controls carry their own click listeners, and
	 * isEnabled returns false for every position.
	 */
	private class MyAdapter extends BaseAdapter {
		private int roundCorner = 0;

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getCount() {
			// One extra row for the header; 10 entries give 11 rows.
			if (dataType == 0){
				return list.size() + 1;
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			if (dataType == 0){
				// Shifts back by one for the header row, so position 1 returns entry 0.
				return list.get(position - 1);
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return false;
		}

		@Override
		public int getViewTypeCount()
		{
			if (dataType == 0){
				return 2;
			}
			return 1;
		}

		@Override
		public int getItemViewType(int position)
		{
			if (dataType == 0){
				if (position == 0)
				{
					return 0;
				}
			}
			return 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {

			int itemViewType = getItemViewType(position);


			if (itemViewType == 0)
			{
				if (convertView == null)
				{
					convertView = View.inflate(getActivity(), R.layout.wzt_header_layout, null);
				}
				wztLayout(convertView);
				updateWZT();
				return convertView;
			}
			else
			{
				ClertItemBinding binding = null;
				if (convertView != null) {
					binding = (ClertItemBinding) convertView.getTag(R.layout.clert_item_layout);
				}

				if (binding == null) {
					LayoutInflater inflater = LayoutInflater.from(ClerkFragment.this.getContext());
					binding = DataBindingUtil.inflate(inflater, R.layout.clert_item_layout, viewGroup, false);
					binding.getRoot().setTag(R.layout.clert_item_layout, binding);
				}

				// Converts the row position to a list index: position 1 maps to entry 0 when the
				// header row exists.
				int p = position;
				if (dataType == 0)
				{
					p--;
				}
				if (p < 0)
				{
					p = 0;
				}
				final LangInfoModel pm = list.get(p);

				ImageView userIcon = binding.langUserHeader;
				ImageView privateIcon = binding.privateIcon;
				// The private icon appears only when the entry has an icon URL; otherwise it is
				// GONE and takes no space.
				if (!CommonUtils.isEmpty(pm.getPrivateIcon())){
					privateIcon.setVisibility(View.VISIBLE);
					Glide.with(getActivity()).load(pm.getPrivateIcon()).transform(new CircleTransform(getActivity())).fitCenter().centerCrop().dontAnimate().into(privateIcon);
				}else{
					privateIcon.setVisibility(View.GONE);
				}
				//会员头像框
				ImageView imageView = binding.langMemberIcon;
				// The member frame is INVISIBLE, not GONE, when absent, so the avatar keeps the
				// same place in every row.
				if(!CommonUtils.isEmpty(pm.getMemberIcon())){
					imageView.setVisibility(View.VISIBLE);
					Glide.with(getActivity()).load(pm.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(imageView);
				}else{
					imageView.setVisibility(View.INVISIBLE);
				}
				FrameLayout header_user = binding.langUserHeaderLayout;
				header_user.setTag(p);
				header_user.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) v.getTag();
						onClickUser(tag);
					}
				});
				TextView username = binding.langUserNickname;
				username.setTag(p);
				username.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) v.getTag();
						onClickUser(tag);
					}
				});

				TextView time = binding.langTime;
				Button care = binding.langCare;
				care.setTag(p);
				care.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag = (int) v.getTag();
						onClickCare(tag);
					}
				});

				ExpandableTextView content = binding.langContent;
				// The position these callbacks receive is the index given to content.setText
				// below, so it is a list index. A tap opens the detail screen, a long press opens
				// AppCommon.showMenu for the entry, and a double tap toggles its like.
				content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
					@Override
					public void onClickContentText(int position) {
						onClickDetail(position);
					}

					@Override
					public void onExpandStateChanged(TextView textView, boolean isExpanded) {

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
						LangInfoModel model = list.get(position);

						AppCommon.showMenu(getActivity(), model.getTitle(), model.isOriginal(), model.getLangid(), model);
					}

					@Override
					public void onDoubleContentText(int position) {
						onClickLike(position);
					}
				});

				/**
				 * 用户头像
				 */
				Glide.with(getActivity()).load(pm.getHeader()).transform(new CircleTransform(getActivity())).dontAnimate().into(userIcon);
				username.setText(pm.getNickname());

				String text = "";

				// The line is built from the formatted read count, then the sign after a separator
				// when there is one; original entries get a prefix in front.
				if (!CommonUtils.isEmpty(pm.getSign()))
				{
					text = "阅读量: " + CommonUtils.getDisplayCount(pm.getExploreCount()) + " · " + pm.getSign();
				}
				else
				{
					text = "阅读量: " + CommonUtils.getDisplayCount(pm.getExploreCount());
				}

				if (pm.isOriginal())
				{
					text = "原创 · " + text;
				}

				time.setText(text);

				// INVISIBLE, not GONE, keeps the header row's layout the same whether or not the
				// author is already followed.
				if (pm.iscare())
				{
					care.setVisibility(View.INVISIBLE);
				}
				else
				{
					care.setVisibility(View.VISIBLE);
				}

				// An empty title hides the text block; otherwise the text is set together with p,
				// which the listener above reports back.
				if (CommonUtils.isEmpty(pm.getTitle())) {
					content.setVisibility(View.GONE);
				} else {
					content.setVisibility(View.VISIBLE);
					content.setText(pm.getTitle(), p);
				}

				TextView textFrom = binding.textFrom;

				// The time is shown alone, or followed by fromInfo after a separator when fromInfo
				// is not empty.
				if (CommonUtils.isEmpty(pm.getFromInfo())) {
					textFrom.setText(pm.getTime());
				} else {
					textFrom.setText(pm.getTime() + " · " + pm.getFromInfo());
				}

				binding.clertItemLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				username.setTextColor(AppThemeUtils.getInstance().getUserNameColorOfWeiJu());
				// Member entries get the member nickname colour in place of the default name
				// colour set on the line before.
				if (!CommonUtils.isEmpty(pm.getMemberIcon())){
					username.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
				}
				content.mTvContent.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

				binding.clertItemLine.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
				binding.langItemLine.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());

				time.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());

				LinearLayout linearLayout = binding.langOpLayout;

				Button op1 = binding.langOp1;
				op1.setTag(p);
				op1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int tag = (int) view.getTag();
						onClickDelete(tag);
					}
				});

				// The operation bar with the delete button appears only on entries where isMy is
				// true.
				if (pm.isMy()) {
					linearLayout.setVisibility(View.VISIBLE);
					op1.setVisibility(View.VISIBLE);
				} else {
					linearLayout.setVisibility(View.GONE);
					op1.setVisibility(View.GONE);
				}

				ImageView imgItem1 = binding.upImg1;

				ViewGroup img_layout_1 = binding.upImgLayout;

				// Hidden first so a recycled row keeps no image from the entry it showed before;
				// it is shown again only when the entry has images.
				img_layout_1.setVisibility(View.GONE);

				if (pm.getImglist() != null && pm.getImglist().size() > 0)
				{
					img_layout_1.setVisibility(View.VISIBLE);
					imgItem1.setVisibility(View.VISIBLE);
					img_layout_1.setVisibility(View.VISIBLE);
					// This "p,1" tag is the format that onClickImageView splits into list index
					// and image number.
					img_layout_1.setTag(p + "," + 1);
					img_layout_1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.e("TAG", "点击了图片:" + v.getTag());
							onClickImageView(v);
						}
					});

					ViewGroup.LayoutParams layoutParams = img_layout_1.getLayoutParams();
					ViewGroup.LayoutParams layoutParams1 = imgItem1.getLayoutParams();

					// A scale above 1 uses 0.6 × imgW for the width and 0.6 × imgW × scale for the
					// height. Otherwise the width is 0.75 × imgW, truncated, and the height is
					// width × scale. Example: imgW 990 and scale 0.5 give 742 × 371. The container
					// is then given the same size.
					if (pm.getScaleSize() > 1) {
						layoutParams1.width = (int) (imgW * 0.6);
						layoutParams1.height = (int) Math.round(imgW * 0.6 * pm.getScaleSize());
					} else {
						layoutParams1.width = (int) (imgW * 0.75);
						layoutParams1.height = (int) Math.round(layoutParams1.width * pm.getScaleSize());
					}

					imgItem1.setLayoutParams(layoutParams1);

					layoutParams.width = layoutParams1.width;
					layoutParams.height = layoutParams1.height;
					img_layout_1.setLayoutParams(layoutParams);

					TextView gif_label = binding.gifLabel;
					// Any exception while choosing or loading the image is sent through
					// LangPublishActivity.uploadError with its message, so one bad entry does not
					// stop the row from binding.
					try {
						gif_label.setVisibility(View.INVISIBLE);
						imgItem1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
						String img = pm.getImglist().get(0);
						// GIFs load from their own URL. Other images load a smaller variant made
						// by swapping waIcon for smallImg in the URL. replaceAll treats waIcon as
						// a regular expression. When either value is empty, the image loads from
						// its own URL.
						if(img.contains(".gif")){
							Glide.with(getActivity()).load(pm.getImglist().get(0)).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).error(AppThemeUtils.getInstance().getDefaultImageBg()).transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(imgItem1);
						}else{
							if(!CommonUtils.isEmpty(pm.getWaIcon()) && !CommonUtils.isEmpty(pm.getSmallImg())){
								String smallImg = pm.getImglist().get(0).replaceAll(pm.getWaIcon(),pm.getSmallImg());
								Glide.with(getActivity()).load(smallImg).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).error(AppThemeUtils.getInstance().getDefaultImageBg()).transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(imgItem1);
							}else{
								Glide.with(getActivity()).load(pm.getImglist().get(0)).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).error(AppThemeUtils.getInstance().getDefaultImageBg()).transform(new CenterCrop(), new GlideRoundTransform(getActivity(), 6)).into(imgItem1);
							}
						}
					}catch (Exception e){
						LangPublishActivity.uploadError("加载gif图片报错："+e.getLocalizedMessage());
					}


				}
				TextView text_share = binding.langShareText;
				ImageView img_share = binding.langShareImg;
				// A count of zero shows a text label in its place; any other value goes through
				// CommonUtils.getDisplayCount. The collect, like and comment counts below follow
				// the same rule.
				String shareString = pm.getSharecount() == 0 ? "分享" : CommonUtils.getDisplayCount(pm.getSharecount());
				text_share.setText(shareString);

				ImageView collectionIcon = binding.langCollectImg;
				TextView collectText = binding.langCollectText;
				// A collected entry gets the selected icon and lightGreenColor text; otherwise the
				// theme's small text colour is used.
				if (pm.iscollect()) {
					collectionIcon.setImageResource(R.drawable.collection_sel);
					collectText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
				} else {
					collectionIcon.setImageResource(R.drawable.collection);
					collectText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
				}
				String collectionCount = pm.getCollectcount() == 0 ? "收藏" : CommonUtils.getDisplayCount(pm.getCollectcount());
				collectText.setText(collectionCount);

				ImageView likeIcon = binding.langLikeImg;
				TextView likeText = binding.langLikeText;
				if (pm.islike()) {
					likeIcon.setImageResource(R.drawable.workgroup_img_like_sel);
					likeText.setTextColor(ContextCompat.getColor(getActivity(), R.color.lightGreenColor));
				} else {
					likeIcon.setImageResource(R.drawable.workgroup_img_like);
					likeText.setTextColor(AppThemeUtils.getInstance().getSmallTextColor());
				}
				if (pm.getLikecount() == 0) {
					likeText.setText("喜欢");
				} else {
					likeText.setText(CommonUtils.getDisplayCount(pm.getLikecount()));
				}

				ImageView commentIcon = binding.langShareComment;
				TextView commentText = binding.langCommentText;
				String commentCount = pm.getCommentcount() == 0 ? "评论" : CommonUtils.getDisplayCount(pm.getCommentcount());
				commentText.setText(commentCount);

				// The share, collect, like and comment areas all read p from their tag when
				// tapped; the comment area opens the detail screen.
				RelativeLayout share = binding.langShare;
				share.setTag(p);
				share.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickShare((int) view.getTag(), view);
					}
				});

				RelativeLayout collection = binding.langCollect;
				collection.setTag(p);
				collection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickCollect((int) view.getTag());
					}
				});

				RelativeLayout like = binding.langLike;
				like.setTag(p);
				like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickLike((int) view.getTag());
					}
				});

				RelativeLayout comment = binding.langComment;
				comment.setTag(p);
				comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onClickDetail((int) view.getTag());
					}
				});

				return binding.getRoot();
			}
		}
	}
}
