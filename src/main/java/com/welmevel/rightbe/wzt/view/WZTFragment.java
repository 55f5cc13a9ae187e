/*
 * Shows a server-loaded list of items as rows of three square cover images with title, read count
 * and a private label, plus pull-to-refresh and load-more. onCreateView builds the view once and
 * starts the first fetch. getData runs the request on a new thread and posts the UI changes back
 * to the main thread. The shared state is the flat list of items, the page index and the in-flight
 * flag. The adapter slices the flat list into rows. dataType picks the endpoint and whether the
 * classify entry is shown, so it and userid must be set before the view is created.
 */
package com.welmevel.rightbe.wzt.view;

import android.content.Intent;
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
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.topgrid.activity.WZTGridActivity;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.wzt.activity.WZTListActivity;
import com.welmevel.rightbe.wzt.activity.WZTSearchActivity;
import com.welmevel.rightbe.wzt.model.WZTUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WZTFragment extends BaseAnalyticsFragment
{
	/**
	 * Cached inflated view; while it is non-null, later onCreateView calls reuse it and skip both
	 * setup and the first fetch.
	 */
	private View rootView;
	private ListView listview;
	private LinearLayout my_classify_layout;
	private TextView classify_text;
	/**
	 * 每行显示图片的数量
	 */
	private final int linecount=3;
	/**
	 * Sent as dataUserId when dataType is not 1; when it is empty, a tap on the search bar opens
	 * the personal list instead of search.
	 */
	public String userid=null;
	/**
	 * 1 selects the latest-list endpoint with channel ids and shows the classify entry; any other
	 * value selects the per-user endpoint.
	 */
	public int dataType=0;
	/**
	 * Every loaded item in server order; the adapter reads it as consecutive groups of linecount
	 * per row.
	 */
	private List<WeiShuInfoDetailModel> list;
	private MyAdapter adapter;
	/**
	 * Zero-based page sent to the server; reset to 0 before a refresh and incremented only after a
	 * successful non-empty page.
	 */
	private int pageindex=0;
	
	private boolean isHasMore=false;
	/**
	 * 每个图片的宽度
	 */
	private int imgW=0;
	/**
	 * Set before the request thread starts and cleared in both callbacks, so only one request runs
	 * at a time.
	 */
	private boolean isGetting=false;
	private RefreshLayout mRefreshLayout;
	/**
	 * 每次获取的微纸条 数量
	 */
	private static final int Records=12;
	
	/**
	 * 搜索布局
	 */
	private RelativeLayout search_top;
	
	/**
	 * 没有数据 显示的图片
	 */
	private ImageView no_data_img;
	
	private RelativeLayout lang_item_layout;
	
	/**
	 * This is the fragment's constructor and should be empty
	 * 空的構造方法
	 */
	public WZTFragment() {

	}
	
	/**
	 * Reuses the cached view when the fragment's view is recreated, so loaded items and scroll
	 * state survive without a new request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.wzt_layout, container, false);
			pageindex=0;
			if (list==null)
			{
				list=new ArrayList<>();
				// Width of one cell: screen width minus four 10dp gaps, split three ways; e.g.
				// 1080px at density 3 gives (1080-120)/3 = 320px.
				imgW   =(int)((ScreenUtils.getScreenWidth(getActivity())-10*ScreenUtils.getScreenDensity(getActivity())*4)/3);
			}
			no_data_img=(ImageView) rootView.findViewById(R.id.no_data_img);
			listview=(ListView) rootView.findViewById(R.id.wzt_listview);
			adapter=new MyAdapter();
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					Log.e("TAG", "position="+position);
				}
			});
			
			mRefreshLayout=(RefreshLayout)rootView.findViewById(R.id.refreshLayout);
			mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
			mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
			mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
			mRefreshLayout.setEnableRefresh(true); 
			// Load-more stays off until a non-empty page arrives, because an empty list has
			// nothing to page after.
			mRefreshLayout.setEnableLoadMore(false);
			mRefreshLayout.setOnRefreshListener(new OnRefreshListener()
			{
				@Override
				public void onRefresh(RefreshLayout refreshlayout)
				{
					// Resetting to 0 makes getData ask for the first page; the success handler
					// clears the list because the layout is in the Refreshing state.
					pageindex=0;
					getData();
					
				}
			});
			mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
			{
				@Override
				public void onLoadMore(RefreshLayout refreshlayout)
				{
					// Keeps pageindex, so the request asks for the page after the last one that
					// returned items.
					getData();
					
				}
			});
			
			search_top=(RelativeLayout) rootView.findViewById(R.id.search_top);
			search_top.setClickable(true);
			search_top.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					if (getActivity() == null)
					{
						return;
					}
					// Outside dataType 1, an empty userid opens the viewer's own list (dataType
					// 1001); every other case opens search.
					if (dataType!=1 && CommonUtils.isEmpty(userid))
					{
						Intent i=new Intent(getActivity(), WZTListActivity.class);
						i.putExtra("title", "我的微纸条");
						i.putExtra("dataType", 1001);
						startActivity(i);
					}else
					{
						Intent i=new Intent(getActivity(), WZTSearchActivity.class);
						startActivity(i);
					}
					
				}
			});
			// my_classify_layout is only looked up here, so it stays null unless dataType is 1;
			// the theming step below is guarded by the same check.
			if (dataType==1)
			{
				my_classify_layout=(LinearLayout) rootView.findViewById(R.id.my_classify_layout);
				my_classify_layout.setVisibility(View.VISIBLE);
				my_classify_layout.setClickable(true);
				my_classify_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(!CommonUtils.isLogin()){
							Intent intent = new Intent(getActivity(),LoginActivity.class);
							startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(), WZTGridActivity.class);
							// Started through the host activity, so the result with request code
							// 11006 goes to the activity, not to this fragment.
							getActivity().startActivityForResult(intent, 11006);
						}
					}
				});
			}
			
			
			rootView.findViewById(R.id.wzt_layout).setBackgroundColor(AppThemeUtils.getInstance()
					.getBackgroundColor());
			/**
			 * listview的背景
			 */
			listview.setBackgroundColor(AppThemeUtils.getInstance()
					.getMainColor());
			

			listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getMainColor()));
			
			// setDividerHeight takes pixels, so the gap between rows is 10px whatever the density.
			listview.setDividerHeight(10);

			rootView.findViewById(R.id.top_layout).setBackgroundColor(
					AppThemeUtils.getInstance().getMainColor());
			/**
			 * 搜索部分背景
			 */
			search_top.setBackgroundColor(AppThemeUtils.getInstance()
					.getMainColor());

			rootView.findViewById(R.id.search_shape_layout)
					.setBackgroundResource(
							AppThemeUtils.getInstance().getSearchBackground());
			
			if (dataType==1)
			{
				my_classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				classify_text=(TextView) rootView.findViewById(R.id.classify_text);
				classify_text.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			}
			// First fetch, with pageindex at 0; it runs only when the view is first built.
			getData();
		}
		else {
			// A cached view may still be attached to its old container; it must be detached,
			// because adding a view that already has a parent throws.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	/**
	 * 刷新数据
	 * @param isTop 是否滚动到顶部
	 */
	public void getFirstData(boolean isTop)
	{
		if (listview==null||list==null)
		{
			return;
		}
		else
		{
			if (list.size()==0)
			{
				if (mRefreshLayout!=null)
				{
					pageindex=0;
					mRefreshLayout.autoRefresh();
				}
			}
			else
			{
				if (isTop)
				{
					listview.setSelection(0);
				}
			}
		}
	}
	
	/**
	 * 外部调用更新数据
	 */
	public void updateData()
	{
		if (listview==null||list==null)
		{
			return;
		}
		else
		{
			if (mRefreshLayout!=null)
			{
				pageindex=0;
				mRefreshLayout.autoRefresh();
			}
		}
	}
	
	
	/**
	 * 获取要显示的微纸条栏目id列表
	 */
	private String getDataId() {
		if(!CommonUtils.isLogin()){
			//未登录不传栏目id
			return "";
		}else {
			//登录后读取本地存储的我所选的微纸条栏目id列表
			String data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MyWZTChannelDataKey"+ CustomApplication.loginModel.getUid(), "");
			if(CommonUtils.isEmpty(data)){
				//没保存则返回空
				return "";
			}else {
				//本地存储的全部频道
				String data1 = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("NewWZTChannelDataKey", "");
				if(!CommonUtils.isEmpty(data1)){
					//把全部频道中本地所选列表没有的id添加到本地id列表后面
					List<String> mlist = CommonUtils.stringToArrayList(data);
					List<String> allist = CommonUtils.stringToArrayList(data1);
					List<String> newlist = new ArrayList<>();
					newlist.addAll(mlist);
					for (int i=0;i<allist.size();i++){
						// The contains check on newlist also stops an id that repeats in the full
						// list from being added twice.
						if(!newlist.contains(allist.get(i))){
							newlist.add(allist.get(i));
						}
					}
					return "" + CommonUtils.listToString(newlist);
				}
				return "" + data;
			}
		}
	}
	

	/**
	 * 获取列表数据
	 */
	private void getData()
	{
		if (listview==null)
		{
			return;
		}
		if (isGetting)
		{
			// The refresh state tells whether this call came from pull-to-refresh or from the
			// load-more footer, so the matching finish method is called.
			if (mRefreshLayout.getState()==RefreshState.Refreshing)
			{
				mRefreshLayout.finishRefresh();
			}else
			{
				mRefreshLayout.finishLoadMore();
			}
			return;
		}
		isGetting=true;
		new Thread()
		{
			@Override
			public void run()
			{
				super.run();
				Map<String, String> map=new HashMap<>();
				map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				String url="";
				// dataType is read on the request thread when it runs, so a change made after
				// getData but before the thread starts still takes effect.
				if (dataType==1)
				{
					map.put("dataId", getDataId() + "");
					url="weishu/theme/latest/list.do";
				}
				else
				{
					map.put("dataUserId", userid);
					url="weishu/theme/user/list.do";
				}
				// pageindex is read at send time; it is incremented only on the UI thread after
				// the response, so it still holds this request's page there.
				map.put("pageIndex", pageindex+"");
				map.put("pageRecord", Records+"");
				HttpsUtils.miniAppDo(map, url, new HttpCallBack()
				{

					@Override
					public void onSuccess(String json)
					{
						Log.e("微纸条", json+"\n");
						// Cleared before the activity check, so a detached fragment does not block
						// later fetches.
						isGetting=false;
						if (getActivity()==null)
							return;
						final CommonModel commonModel=GsonTools.getCommonModel(json);
						// A flag of "1" takes the parse-and-show path; any other flag takes the
						// tip path.
						if (commonModel.getFlag().equals("1"))
						{
							final List<WeiShuInfoDetailModel> weiShuList = GsonTools.getWeiShuInfoDetailModel(json);
							getActivity().runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									// A refresh replaces the list, so it is cleared here just
									// before the new page is appended; load-more keeps existing
									// items and appends.
									if (mRefreshLayout.getState()==RefreshState.Refreshing)
									{
										mRefreshLayout.finishRefresh();
										list.clear();
									}else
									{
										mRefreshLayout.finishLoadMore();
									}
									if (weiShuList != null && weiShuList.size()>0)
									{
										no_data_img.setVisibility(View.INVISIBLE);
										if (weiShuList.size()>=1)
										{
											mRefreshLayout.setEnableLoadMore(true);
										}else
										{
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(weiShuList);
										
									}
									else
									{
										// An empty page turns load-more off, so the footer stops
										// asking for pages that return nothing.
										isHasMore=false;
										mRefreshLayout.setEnableLoadMore(false);
									}
									adapter.notifyDataSetChanged();
									// pageindex still holds the page just requested, so 0 means a
									// first page and the list jumps back to the top.
									if (pageindex==0)
									{
										listview.setSelection(0);
									}
									if (weiShuList !=null&&weiShuList.size()>0)
									{
										// Only a non-empty page advances the index; e.g. after a
										// refresh returns 12 items it becomes 1, and the next
										// load-more asks for page 1.
										pageindex++;
									}
								
								}
							});
						}
						else
						{
							getActivity().runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									// On a server-side failure, a refresh still empties the list
									// and a load-more keeps what is shown; either way a tip is
									// shown.
									if (mRefreshLayout.getState()==RefreshState.Refreshing)
									{
										mRefreshLayout.finishRefresh();
										list.clear();
									}else
									{
										mRefreshLayout.finishLoadMore();
									}
									adapter.notifyDataSetChanged();
									CustomApplication.showTip(commonModel, getActivity());
								}
							});
						}

					}

					@Override
					public void onError(String ex)
					{
						isGetting=false;
						if (getActivity()!=null)
						{
							getActivity().runOnUiThread(new Runnable()
							{

								@Override
								public void run()
								{
									// On a transport error, a refresh empties the list and a
									// load-more keeps the loaded items.
									if (mRefreshLayout.getState()==RefreshState.Refreshing)
									{
										mRefreshLayout.finishRefresh();
										list.clear();
										adapter.notifyDataSetChanged();
									}else
									{
										mRefreshLayout.finishLoadMore();
									}
									
								}
							});
						}

					}
				});

			}
		}.start();

	}

	/**
	 * 每一行显示 linecount 个微纸条
	 */
	private class MyAdapter extends BaseAdapter
	{
		/**
		 * Number of rows is the item count divided by linecount, rounded up: 12 items give 4 rows,
		 * 13 give 5, 0 give 0.
		 */
		@Override
		public int getCount()
		{
			int size=list.size()/linecount;
			
				if (list.size()%linecount>0)
				{
					size=size+1;
				}
			
			return size;
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		
		@Override
		public boolean isEnabled(int position)
		{
			return super.isEnabled(position);
		}
		
		/**
		 * Recycled rows may still show an earlier row's cells and private labels, so all three
		 * cells are hidden first; then only the cells that have items are shown again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View recyceView=convertView;
			if (recyceView==null)
			{
				recyceView=View.inflate(getActivity(), R.layout.wzt_listview_item, null);
			}
			LinearLayout wzt_layout_1=(LinearLayout) recyceView.findViewById(R.id.wzt_layout_1);
			LinearLayout wzt_layout_2=(LinearLayout) recyceView.findViewById(R.id.wzt_layout_2);
			LinearLayout wzt_layout_3=(LinearLayout) recyceView.findViewById(R.id.wzt_layout_3);
			
			
			ImageView img1=(ImageView) recyceView.findViewById(R.id.wzt_img1);
			TextView wzt_readcount_1=(TextView) recyceView.findViewById(R.id.wzt_readcount_1);
			TextView private_text_1=(TextView) recyceView.findViewById(R.id.private_text_1);
			TextView text1=(TextView) recyceView.findViewById(R.id.wzt_text1);
			
			ImageView img2=(ImageView) recyceView.findViewById(R.id.wzt_img2);
			TextView wzt_readcount_2=(TextView) recyceView.findViewById(R.id.wzt_readcount_2);
			TextView private_text_2=(TextView) recyceView.findViewById(R.id.private_text_2);
			TextView text2=(TextView) recyceView.findViewById(R.id.wzt_text2);
			
			ImageView img3=(ImageView) recyceView.findViewById(R.id.wzt_img3);
			TextView wzt_readcount_3=(TextView) recyceView.findViewById(R.id.wzt_readcount_3);
			TextView private_text_3=(TextView) recyceView.findViewById(R.id.private_text_3);
			TextView text3=(TextView) recyceView.findViewById(R.id.wzt_text3);
			
			img1.setVisibility(View.GONE);
			wzt_layout_1.setVisibility(View.GONE);
			wzt_readcount_1.setVisibility(View.GONE);
			private_text_1.setVisibility(View.GONE);
			text1.setVisibility(View.GONE);
			
			img2.setVisibility(View.GONE);
			wzt_layout_2.setVisibility(View.GONE);
			wzt_readcount_2.setVisibility(View.GONE);
			private_text_2.setVisibility(View.GONE);
			text2.setVisibility(View.GONE);
			
			img3.setVisibility(View.GONE);
			wzt_layout_3.setVisibility(View.GONE);
			wzt_readcount_3.setVisibility(View.GONE);
			private_text_3.setVisibility(View.GONE);
			text3.setVisibility(View.GONE);
			
			((LinearLayout)recyceView.findViewById(R.id.wzt_listview_item_layout)).setBackgroundColor(AppThemeUtils.getInstance().getMainColor());

			text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			
			img1.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			img2.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			img3.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			int linesCount=linecount;
			
			Log.e("微纸条", "position="+position+"\n");
			//不足每行显示的图片数量
			if ((list.size()-position*linecount)<linecount)
			{
				linesCount=0;
				for (int i=position*linecount;i<list.size();i++)
				{
					if (list.size()-i>0)
					{
						linesCount++;
					}
					else
					{
						break;
					}
				}
			}
			RequestOptions options = new RequestOptions()
					.error(AppThemeUtils.getInstance().getDefaultImageBg());
			// Rounds the cover image corners with a radius of 15px.
			RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(15));
			for (int i=0; i < linesCount; i++)
			{
				// Flat list index of this cell: row position times linecount plus the column.
				WeiShuInfoDetailModel infoModel=list.get(position*linecount+i);
				Log.e("微纸条","标题="+infoModel.getTitle()+"\n");
				if (i==0)
				{
					img1.setVisibility(View.VISIBLE);
					wzt_layout_1.setVisibility(View.VISIBLE);
					wzt_readcount_1.setVisibility(View.VISIBLE);
					text1.setVisibility(View.VISIBLE);
					
					// Cells are square at imgW, and the title is held to the same width so it
					// wraps under its image.
					ViewGroup.LayoutParams lp = img1.getLayoutParams();
					lp.width=imgW;
					lp.height=imgW;
					img1.setLayoutParams(lp);
					
					ViewGroup.LayoutParams lp_text1 = text1.getLayoutParams();
					lp_text1.width=imgW;
					text1.setLayoutParams(lp_text1);
					
					Glide.with(getActivity())
							.load(infoModel.getCover())
							.apply(requestOptions)
							.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
							.dontAnimate()
							.into(img1);
					text1.setText(infoModel.getTitle());
					wzt_readcount_1.setText(CommonUtils.getDisplayCount(infoModel.getRealcount()));

					// Shown only when the item is not visible; the reset above keeps a recycled
					// row from keeping the label.
					if(!infoModel.getVisible()){
						private_text_1.setVisibility(View.VISIBLE);
					}

					// The tag stores the flat list index, which onClickItem reads back to find the
					// item.
					wzt_layout_1.setTag(position*linecount+i);
					wzt_layout_1.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							onClickItem(v);
						}
					});

				}
				else if (i==1)
				{
					img2.setVisibility(View.VISIBLE);
					wzt_layout_2.setVisibility(View.VISIBLE);
					wzt_readcount_2.setVisibility(View.VISIBLE);
					text2.setVisibility(View.VISIBLE);
					
					ViewGroup.LayoutParams lp = img2.getLayoutParams();
					lp.width=imgW;
					lp.height=imgW;
					img2.setLayoutParams(lp);
					
					ViewGroup.LayoutParams lp_text2 = text2.getLayoutParams();
					lp_text2.width=imgW;
					text2.setLayoutParams(lp_text2);
					Glide.with(getActivity())
							.load(infoModel.getCover())
							.apply(requestOptions)
							.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
							.dontAnimate()
							.into(img2);
					text2.setText(infoModel.getTitle());
					wzt_readcount_2.setText(CommonUtils.getDisplayCount(infoModel.getRealcount()));

					if(!infoModel.getVisible()){
						private_text_2.setVisibility(View.VISIBLE);
					}

					wzt_layout_2.setTag(position*linecount+i);
					wzt_layout_2.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{

							onClickItem(v);
						}
					});
				}
				else if (i==2)
				{
					img3.setVisibility(View.VISIBLE);
					wzt_layout_3.setVisibility(View.VISIBLE);
					wzt_readcount_3.setVisibility(View.VISIBLE);
					text3.setVisibility(View.VISIBLE);
					
					ViewGroup.LayoutParams lp = img3.getLayoutParams();
					lp.width=imgW;
					lp.height=imgW;
					img3.setLayoutParams(lp);
					
					ViewGroup.LayoutParams lp_text3 = text3.getLayoutParams();
					lp_text3.width=imgW;
					text3.setLayoutParams(lp_text3);
					Glide.with(getActivity())
							.load(infoModel.getCover())
							.apply(requestOptions)
							.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
							.dontAnimate()
							.into(img3);
					text3.setText(infoModel.getTitle());
					wzt_readcount_3.setText(CommonUtils.getDisplayCount(infoModel.getRealcount()));

					if(!infoModel.getVisible()){
						private_text_3.setVisibility(View.VISIBLE);
					}

					wzt_layout_3.setTag(position*linecount+i);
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
			return recyceView;
		}
		
	}
	
	/**
	 * Unboxes the stored index and checks it against the current size, because a refresh may have
	 * shrunk the list after the row was drawn; in range, it opens the item.
	 */
	private void onClickItem(View v)
	{
		int position=(int)v.getTag();
		if (list!=null && position <list.size())
		{
			final WeiShuInfoDetailModel infoModel=list.get(position);
			Log.e("详情", infoModel.getTitle()+"\n");
			WZTUtils.goToWZT(getActivity(),infoModel);
		}
	}


}
