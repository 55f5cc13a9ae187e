/*
 * Shows a paged, searchable list of comment-store categories loaded from the server. It lets the
 * user open a category, or hand it back to the calling screen when started in select mode, and
 * edit or delete one from a long-press menu. Every load goes through the refresh layout. A
 * pull-down or autoRefresh resets pageindex and calls getData. A load-more calls getData with the
 * current pageindex. getData posts the request on a worker thread and merges the reply into the
 * shared list on the UI thread, and MyAdapter renders that list. The search text, page index and
 * isGetting flag are shared between the UI listeners and the network callbacks.
 */
package com.welmevel.rightbe.commentstore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives back and right-button clicks from the top bar through
 * TopBarView.onTitleBarClickListener.
 */
public class CommentStoreClassifyActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
	private TopBarView topbar;
	private ListView listview;
	private MyAdapter adapter;
	private ImageView no_data_img;
	private Button publish_button;
	private List<CommentStoreClassifyModel> list;
	/**
	 * Page size, sent as pageRecord with every list request.
	 */
	private static final int Records=12;//每次加载条数
	/**
	 * Request code for the editor screen. It is used both for creating a category and for editing
	 * one from the long-press menu.
	 */
	private static final int CLASSIFY_PUBLISH=1001;
	private static final int CLASSIFY_INFO=1002;
	private RefreshLayout mRefreshLayout;

	/**
	 * Search text captured when the search button is pressed, not live from the edit box.
	 * Load-more pages reuse it, so paging stays within the same query.
	 */
	private String dataContent="";
	/**
	 * Zero-based page index. Refresh resets it to 0, and it is incremented only after a page that
	 * actually contained items.
	 */
	private int pageindex=0;//当前页数索引值
	
	private Button search_button;//查询按钮
	private EditText search_edit;//查询内容
	/**
	 * Stops a second request from starting while one is in flight. Both network callbacks clear it
	 * before posting their UI work.
	 */
	private boolean isGetting=false;//解决连续发多次数据bug
	private boolean isHasMore=false;
	private AVLoadingIndicatorView avi;
	
	/**
	 * Row picked by the last long press. The edit and delete actions read it after the menu
	 * closes, including deleteClassify on its worker thread.
	 */
	private CommentStoreClassifyModel classifyModel=null;
	
	/**
	 * When true, a tapped row is returned to the caller instead of being opened.
	 */
	private boolean isSelect = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode==CLASSIFY_PUBLISH) {
			if (resultCode==RESULT_OK) {
				mRefreshLayout.autoRefresh();
			}
		}else if(requestCode==CLASSIFY_INFO){
			if (resultCode==RESULT_OK) {
				mRefreshLayout.autoRefresh();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_store_classify);
		isSelect = getIntent().getBooleanExtra("isSelect", false);
		
		avi=(AVLoadingIndicatorView) findViewById(R.id.avi);
		
		//topbar
		topbar = (TopBarView) this.findViewById(R.id.topbar);
		// The right button is hidden here. The icon and click listener set below only take effect
		// if it is made visible.
		topbar.getRightView().setVisibility(View.GONE);
		topbar.setClickListener(this);
		topbar.getTitleView().setClickable(true);
		// Tapping the title closes the keyboard and scrolls to the first row, but only when the
		// list has items.
		topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hintKeyBoard();
				if (list != null) {
					if (list.size() > 0) {
						listview.setSelection(0);// 跳到指定的项位置
					}
				}	
			}
		});
		topbar.getRightView().setImageResource(R.drawable.whiteadd);
		topbar.getRightView().setClickable(true);
		topbar.getRightView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CommentStoreClassifyActivity.this,NewCommentStoreClassifyActivity.class);
				startActivityForResult(intent,CLASSIFY_PUBLISH);	
			}
		});
		
		pageindex=0;
		if (list==null) {
			list=new ArrayList<>();
		}

		listview=(ListView) findViewById(R.id.classify_listview);
		adapter=new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hintKeyBoard();
				// Pulls an out-of-range position back by one step. For example, with 5 items a
				// position of 5 becomes 4.
				if (list!=null&&list.size()>0) {
					if (position>=list.size()) {
						position=position-1;
					}
					final CommentStoreClassifyModel model=list.get(position);
					// In select mode the chosen model goes back with share=true and the screen
					// closes. Otherwise the same bundle opens CommentStoreActivity.
					if (isSelect) {
						Intent intent=new Intent();
						Bundle bundle=new Bundle();
						bundle.putSerializable("model", model);
						bundle.putBoolean("share", true);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}else {
						Intent intent=new Intent(CommentStoreClassifyActivity.this,CommentStoreActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("model", model);
						bundle.putBoolean("share", true);
						intent.putExtras(bundle);
						startActivity(intent);
					}
	
				}
				
			}
		});
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
										   int position, long id) {
				hintKeyBoard();
				if (list!=null&&list.size()>0) {
					if (position>=list.size()) {
						position=position-1;
					}
					// Kept in a field because the sheet-item callback runs later, after this
					// handler has returned.
					classifyModel=list.get(position);
					
					final List<String> menu = new ArrayList<String>();
					menu.add("编辑");
					menu.add("删除");

					ActionSheetDialog dialog = new ActionSheetDialog(CommentStoreClassifyActivity.this).builder()
							.setTitle("请选择").setCancelable(false).setCanceledOnTouchOutside(true);
					
					for(String item:menu)
					{
						dialog.addSheetItem(item, null,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int mposition) {
									// The code treats mposition as 1-based. A value of 1 maps to
									// the edit entry, 2 maps to the delete entry, and 0 or less is
									// ignored.
									if(mposition>0)
									{
										String msg = menu.get(mposition-1);
										if(msg.equals("编辑"))
										{
											// The editor returns under CLASSIFY_PUBLISH, so a
											// successful save reloads the list.
											if(classifyModel!=null)
											{
												Intent intent=new Intent(CommentStoreClassifyActivity.this,NewCommentStoreClassifyActivity.class);
												Bundle bundle=new Bundle();
												bundle.putSerializable("model", classifyModel);
												intent.putExtras(bundle);
												startActivityForResult(intent,CLASSIFY_PUBLISH);
											}
										}
										else if(msg.equals("删除"))
										{
											
											// Deletion only runs from the positive button. The
											// negative button just closes the dialog.
											CustomDialog.Builder builder=new CustomDialog.Builder(CommentStoreClassifyActivity.this);
											builder.setTitle("温馨提示");
											builder.setMessage("是否要删除评论库："+classifyModel.getClassifyName()+"？");
											builder.setPositiveButton("删除",new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog,
																	int which) {
													dialog.dismiss();
													deleteClassify();
												}
											});
											builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog,
																	int which) {
													dialog.dismiss();
												}
											});
											builder.create().show();
											
										}
									}
								}
							});
					}
					dialog.show();
					
					
				}
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		no_data_img=(ImageView) findViewById(R.id.no_data_img);
		publish_button=(Button) findViewById(R.id.publish_button);
		// This button is made visible only when the first page comes back empty (see getData). It
		// opens the editor for a new category.
		publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
		publish_button.setClickable(true);
		publish_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CommentStoreClassifyActivity.this,NewCommentStoreClassifyActivity.class);
				startActivityForResult(intent,CLASSIFY_PUBLISH);	
			}
		});
		//刷新
		mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
		mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
		mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
		mRefreshLayout.setEnableRefresh(true);
		mRefreshLayout.setEnableLoadMore(true);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Page 0 makes the success path clear the list before adding, so the reply
				// replaces the old rows.
				pageindex=0;//重置pageIndex
				getData();
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// pageindex is left unchanged here, so the next page after the last one that
				// returned data is requested.
				getData();
			}
		});
		//搜索栏
		search_edit=(EditText) findViewById(R.id.search_edit);
		search_button=(Button) findViewById(R.id.search_button);
		search_button.setTextColor(Color.WHITE);
		// This themed colour overrides the white set on the line above.
		search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		//点击查询按钮
		search_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onClickSearch(v);
			}
		});
		RelativeLayout topRelativeLayout=(RelativeLayout) findViewById(R.id.classify_layout);
		topRelativeLayout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
		listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
		listview.setDividerHeight(ScreenUtils.dip2px(CommentStoreClassifyActivity.this, 1));

		search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
		search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		
		
		RelativeLayout searchTop=(RelativeLayout) findViewById(R.id.search_top);
		searchTop.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
		
		RelativeLayout shapeLayout=(RelativeLayout) findViewById(R.id.search_shape_layout);
		shapeLayout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
		
		// Starts the first load only after every view and listener is wired. The resulting
		// onRefresh resets pageindex and calls getData.
		mRefreshLayout.autoRefresh();
	}
	
	/**
	 * Reads the activity's list directly. The list is only changed inside runOnUiThread blocks
	 * that end with notifyDataSetChanged.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public boolean isEnabled(int position) {

			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view. Child views are looked up on
			// every bind.
			if (convertView==null) {
				
				convertView=View.inflate(CommentStoreClassifyActivity.this, R.layout.classify_item_layout, null);
			}
			
			CommentStoreClassifyModel model=list.get(position);
			
			ImageView classify_icon=(ImageView) convertView.findViewById(R.id.classify_icon);
			TextView classify_name=(TextView) convertView.findViewById(R.id.classify_name);
			TextView wzt_count=(TextView) convertView.findViewById(R.id.wzt_count);
			
			TextView wzt_title_text=(TextView) convertView.findViewById(R.id.wzt_title_text);
			wzt_title_text.setText("评论数量");
			
			View icon_bg=convertView.findViewById(R.id.icon_bg);
			ImageView private_icon=(ImageView) convertView.findViewById(R.id.private_icon);
			ImageView author_icon=(ImageView) convertView.findViewById(R.id.author_icon);
			
			// All three badges are hidden on each bind, so a recycled row never shows them.
			icon_bg.setVisibility(View.INVISIBLE);
			private_icon.setVisibility(View.INVISIBLE);
			author_icon.setVisibility(View.INVISIBLE);
			
			RequestOptions error_options=new RequestOptions().error(AppThemeUtils.getInstance().getDefaultImageBg());
			// Rounds the icon's corners with a radius of 5 pixels. The themed default image is
			// shown while loading.
			RequestOptions options= RequestOptions.bitmapTransform(new RoundedCorners(5));

			Glide.with(CommentStoreClassifyActivity.this)
					.load(model.getIcon())
					.apply(options)
					.placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
					.dontAnimate()
					.into(classify_icon);
			
			classify_name.setText(model.getClassifyName());
			classify_name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			
			RelativeLayout classify_item=(RelativeLayout) convertView.findViewById(R.id.classify_item);
			classify_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			
			LinearLayout classify_line=(LinearLayout) convertView.findViewById(R.id.classify_item_line);
			classify_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
			
			// Concatenating with an empty string produces a String, so setText(CharSequence) is
			// called rather than setText(int), which would treat the count as a resource id.
			wzt_count.setText(model.getContentCount()+"");
			
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions.
			return position;
		}

	}


	/**
	 * Hides the soft keyboard, but only when the input method is active and the focused view has a
	 * window token. Otherwise it does nothing.
	 */
	public void hintKeyBoard() {
		// 拿到InputMethodManager
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 如果window上view获取焦点 && view不为空
		if (imm.isActive() && getCurrentFocus() != null) 
		{
			// 拿到view的token 不为空
			if (getCurrentFocus().getWindowToken() != null) 
			{
				// 表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	/** 点击查询按钮 **/
	private void onClickSearch(View v) {
		hintKeyBoard();
		// The query is frozen here. Text typed later does not affect paging until the button is
		// pressed again.
		dataContent = search_edit.getText().toString();
		if (mRefreshLayout != null) {
			Log.e("TAG", "进来获取数据了刷新界面");
			// Starts a refresh after a short delay. Its listener resets pageindex to 0, so the
			// search result replaces the current list.
			mRefreshLayout.autoRefresh(100,300,1,false);
		}
	}

	private void getData()
	{
		// Guards against a call before onCreate has set up the views.
		if(listview==null)
		{
			return;
		}
		// Drops the call while a request is already running. A refresh or load-more triggered
		// meanwhile does not fetch again.
		if(isGetting)
		{
			return;
		}
		isGetting=true;
		// The request is built on a new thread. Any UI change from the callbacks is posted to the
		// UI thread.
		new Thread()
		{

			@Override
			public void run() {

				HashMap<String, String> params=new HashMap<>();
				params.put("dataContent", CommonUtils.formatString(dataContent));
				// The token is added only for a logged-in user. Otherwise the request goes without
				// it.
				if (CommonUtils.isLogin()) {
					params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				}
				// For example, the third page sends pageIndex "2" and pageRecord "12".
				params.put("pageIndex", pageindex+"");
				params.put("pageRecord", Records+"");
				
				HttpsUtils.miniAppDo(params, "comment/store/list.do",new HttpCallBack() {

					@Override
					public void onSuccess(String result) {
						isGetting=false;
						//返回数据使用gson解析到实体
						CommonModel status=GsonTools.getCommonModel(result);
						// A flag of "1" means success. Any other flag only stops the spinner.
						if (status.getFlag().equals("1")) {
							final List<CommentStoreClassifyModel> models= GsonTools.getCommentStoreClassifyModel(result);
							CommentStoreClassifyActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// A Loading state means this reply answers a load-more, so
									// rows are appended. Otherwise it answers a refresh, so the
									// list is cleared first.
									if(mRefreshLayout.getState() == RefreshState.Loading){
										mRefreshLayout.finishLoadMore();
									}
									else {
										list.clear();
										mRefreshLayout.finishRefresh();
									}
									if(models!=null&&models.size()>0)
									{
										no_data_img.setVisibility(View.INVISIBLE);
										publish_button.setVisibility(View.INVISIBLE);
										// Inside this branch the size is at least 1, so load-more
										// is re-enabled for every non-empty page. Only an empty
										// page turns it off.
										if (models.size()>=1) {
											mRefreshLayout.setEnableLoadMore(true);
										} else {
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(models);
									}
									else
									{
										isHasMore=false;
										mRefreshLayout.setEnableLoadMore(false);
									}
									adapter.notifyDataSetChanged();
									// On the first page the list scrolls to the top. If that page
									// left the list empty, the publish button is shown.
									if (pageindex==0) {
										listview.setSelection(0);// 跳到指定的项位置
										if (list.size()==0) {
											no_data_img.setVisibility(View.INVISIBLE);

											publish_button.setVisibility(View.VISIBLE);
										}
									}
									// The index advances only when the page brought items, so an
									// empty load-more leaves it unchanged.
									if (models==null||models.size()<=0) {
									}else {
										pageindex++;
									}
								}
							});

						}
						else
						{
							CommentStoreClassifyActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Ends whichever animation is running. A failed refresh also
									// empties the list.
									if(mRefreshLayout.getState() == RefreshState.Loading){
										mRefreshLayout.finishLoadMore();
									}
									else {
										list.clear();
										mRefreshLayout.finishRefresh();
									}
								}
							});
						}

					}

					@Override
					public void onError(String result) {
						// On a transport error only the spinner stops. The current rows and page
						// index are kept.
						isGetting=false;
						CommentStoreClassifyActivity.this.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(mRefreshLayout.getState() == RefreshState.Loading){
									mRefreshLayout.finishLoadMore();
								}
								else {
									mRefreshLayout.finishRefresh();
								}
							}
						});
					}
				});
			}

		}.start();

	}
	
	@Override
	public void onBackClick() {
		finish();
	}
	
	private void deleteClassify()
	{
		// Needs a row chosen by a long press. The token is sent together with that row's
		// classifyId.
		if(classifyModel!=null)
		{
			new Thread()
			{
				@Override
				public void run() {
					
					HashMap<String, String> params=new HashMap<>();
					params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
					params.put("classifyId", classifyModel.getClassifyId()+"");
					
					HttpsUtils.miniAppDo(params, "comment/store/delete.do",new HttpCallBack() {
						
						@Override
						public void onSuccess(String result) {

							final CommonModel model= GsonTools.getCommonModel(result);
							CommentStoreClassifyActivity.this.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// On success a toast is shown and the list reloads from page
									// 0. Any other flag is passed to CustomApplication.showTip
									// together with the reply.
									if(model.getFlag().equals("1"))
									{
										ToastUtil.show(CommentStoreClassifyActivity.this, "删除成功");
										mRefreshLayout.autoRefresh();
									}
									else {

										CustomApplication.showTip(model,CommentStoreClassifyActivity.this);
									}
								}
							});
						}
						
						// Transport errors on delete show nothing, and the list is left unchanged.
						@Override
						public void onError(String result) {
						}
					});
				}
				
			}.start();
		}
	}

	@Override
	public void onRightClick() {
		
	}
}
