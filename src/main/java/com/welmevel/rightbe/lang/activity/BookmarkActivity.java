/*
 * Shows the user's bookmark folders, fetched from the server page by page, with pull-to-refresh,
 * load-more and a text search. What a tap does depends on the intent extras. With id 0 and no
 * sourceid/type it opens the folder's contents. With id 0 plus sourceid and type it adds that
 * source to the folder, reports through the static weak callback and closes. With a positive id it
 * adds that content to the folder and drops the row. Each network call runs on a new thread and
 * posts its UI work back with runOnUiThread, sharing the list, pageindex and the isGetting guard.
 */
package com.welmevel.rightbe.lang.activity;

import android.app.Activity;
import android.content.Context;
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
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CollectionCallBack;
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
import com.welmevel.rightbe.lang.model.BookmarkModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the title bar's listener. The back button routes through onBackClick, which drops the
 * pending collection callback before closing.
 */
public class BookmarkActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener{
	private TopBarView topbar;
	private ListView listview;
	private List<BookmarkModel> list;
	private MyAdapter adapter;
	/**
	 * Page size, sent as pageRecord with every list request.
	 */
	private static final int Records = 12;
	/**
	 * Read from the "id" extra, defaulting to 0. Zero selects the browse or collect mode on tap. A
	 * positive value is sent as dataId when listing and as contentId when adding.
	 */
	private int id=0;
	private String title;
	private static final int CLASSIFY_PUBLISH = 1001;
	private static final int CLASSIFY_INFO = 1002;
	private ImageView no_data_img;
	private Button publish_button;
	private RefreshLayout mRefreshLayout;
	private EditText search_edit;
	private Button search_button;
	/**
	 * Search filter sent as dataContent. It is copied from the search box only when the search
	 * button is pressed, so typing alone does not change what the next refresh loads.
	 */
	private String dataContent="";
	/**
	 * When empty, the title-bar add button is shown and an empty result offers the create button.
	 * When set, the tip is hidden and an empty result shows the no-data image instead.
	 */
	private String dataType="";
	private AVLoadingIndicatorView avi;
	private TextView bookmark_tip;
	/**
	 * Together with type, when both are non-empty and id is 0, tapping a folder adds this source
	 * to it instead of opening it.
	 */
	private String sourceid = "";
	private String type = "";
	//当前页码
	private int pageindex=0;
	/**
	 * Keeps getData from starting a second request while one is running. It is set before the
	 * worker thread starts and cleared in both the success and the error callbacks.
	 */
	private boolean isGetting=false;
	private boolean isHasMore=false;
	/**
	 * Static, so the caller can register it through setCallback before this screen starts. After
	 * it has been notified, or the user backs out, it is cleared, so a later get returns null and
	 * the caller hears at most one result.
	 */
	private static WeakReference<CollectionCallBack> callbackRef;
	/**
	 * Has to be called before the activity is started for the collect mode to report back. The
	 * reference is shared by every instance of this activity.
	 */
	public static void setCallback(WeakReference<CollectionCallBack> weakReference){
		callbackRef = weakReference;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == CLASSIFY_PUBLISH && resultCode == Activity.RESULT_OK){
			mRefreshLayout.autoRefresh();
		}else if(requestCode == CLASSIFY_INFO && resultCode == Activity.RESULT_OK){
			mRefreshLayout.autoRefresh();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		bookmark_tip = findViewById(R.id.bookmark_tip);
		// getStringExtra yields null for absent extras, which is why later checks go through
		// CommonUtils.isEmpty and formatString.
		id = getIntent().getIntExtra("id",0);
		dataType = getIntent().getStringExtra("dataType");
		title = getIntent().getStringExtra("title");
		sourceid = getIntent().getStringExtra("sourceid");
		type = getIntent().getStringExtra("type");
		// With no dataType, id 0 gives the "my bookmarks" title without the tip, and a non-zero id
		// gives the "choose a folder" title with the tip. With a dataType, the passed title is
		// kept and the tip is hidden.
		if(CommonUtils.isEmpty(dataType)) {
			if (id == 0) {
				title = "我的收藏夹";
				bookmark_tip.setVisibility(View.GONE);
			} else {
				title = "选择收藏夹";
			}
		}else{
			bookmark_tip.setVisibility(View.GONE);
		}
		avi = findViewById(R.id.avi);
		topbar = (TopBarView)findViewById(R.id.topbar);
		// The add button starts hidden and is shown again below only when dataType is empty.
		topbar.getRightView().setVisibility(View.GONE);
		topbar.setClickListener(this);
		topbar.getTitleView().setText(title);
		topbar.getTitleView().setClickable(true);
		// Tapping the title hides the keyboard and jumps back to the first row.
		topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hintKeyBoard();
				if(list!=null && list.size()>0) {
					listview.setSelection(0);
				}
			}
		});
		topbar.getRightView().setImageResource(R.drawable.whiteadd);
		if(CommonUtils.isEmpty(dataType)) {
			topbar.getRightView().setVisibility(View.VISIBLE);
		}
		topbar.getRightView().setClickable(true);
		topbar.getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookmarkActivity.this,NewBookMarkActivity.class);
				startActivityForResult(intent,CLASSIFY_PUBLISH);
			}
		});
		pageindex=0;
		// The adapter reads this same list object, so it must exist before setAdapter. Every later
		// change mutates it in place rather than replacing it.
		if(list==null){
			list = new ArrayList<BookmarkModel>();
		}
		listview = (ListView)findViewById(R.id.classify_listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hintKeyBoard();
				if(list==null || list.size()<=0) {
					return;
				}
				// A position at or past the end, for example from an extra row the ListView
				// counts, is pulled back one. With 5 folders, position 5 becomes index 4.
				int postion = position;
				if(position >= list.size()){
					postion -= 1;
				}
				final BookmarkModel model = list.get(postion);
				// Mode switch on the id passed in. Zero means browse or collect into a folder; any
				// other value means adding that content id.
				if(BookmarkActivity.this.id==0){
					if(!CommonUtils.isEmpty(sourceid) && !CommonUtils.isEmpty(type)){
						// Collect mode runs only after the server confirms the add. It then
						// notifies the caller, clears the reference and closes the screen.
						addContent(model, new CollectionCallBack() {
							@Override
							public void onResult(boolean isCollect) {
								if(isCollect){
									if(callbackRef!=null){
										CollectionCallBack collectionCallBack = callbackRef.get();
										if(collectionCallBack!=null){
											collectionCallBack.onResult(true);
										}
										callbackRef.clear();
									}
									finish();
								}
							}
						});
					}else{
						// Browse mode passes the whole folder model, serialized, to the contents
						// screen.
						Intent intent = new Intent(BookmarkActivity.this,BookmarkListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("model",model);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}else{
					// Content mode asks for confirmation, then adds this.id to the chosen folder.
					addContent(model);
				}
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				hintKeyBoard();
				if(list==null || list.size()<=0) {
					return true;
				}
				int postion = position;
				if(position >= list.size()){
					postion -= 1;
				}
				// Stored in a field because the sheet and confirm-dialog callbacks run later.
				// deleteClassify reads the folder from there, not from a parameter.
				classifyModel = list.get(postion);
				final List<String> menu = new ArrayList<String>();
				menu.add("编辑");
				menu.add("删除");
				ActionSheetDialog dialog = new ActionSheetDialog(BookmarkActivity.this).builder()
						.setTitle("请选择").setCancelable(false)
						.setCanceledOnTouchOutside(true);
				for(String str:menu){
					dialog.addSheetItem(str, null,
							new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The code treats which as 1-based, so which-1 indexes the
									// menu list. A value of 0 is ignored.
									if(which>0) {
										String name = menu.get(which-1);
										if(name.equals("编辑")){
											if(classifyModel!=null){
												Intent intent = new Intent(BookmarkActivity.this,NewBookMarkActivity.class);
												Bundle bundle = new Bundle();
												bundle.putSerializable("model",classifyModel);
												intent.putExtras(bundle);
												startActivityForResult(intent,CLASSIFY_PUBLISH);
											}
										}else if(name.equals("删除")){
											CustomDialog.Builder builder = new CustomDialog.Builder(BookmarkActivity.this);
											builder.setTitle("温馨提示");
											builder.setMessage("是否要删除收藏夹：" + classifyModel.getBookmarkName() + "？");
											builder.setPositiveButton("删除",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dialog.dismiss();
															// The folder to delete is whatever classifyModel
															// holds when the confirmation is accepted.
															deleteClassify();
														}
													});
											builder.setNegativeButton("取消",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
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
				return true;
			}
		});
		no_data_img = (ImageView)findViewById(R.id.no_data_img);
		publish_button = (Button)findViewById(R.id.publish_button);
		publish_button.setBackgroundResource(AppThemeUtils.getInstance().getButtonBg());
		publish_button.setClickable(true);
		publish_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BookmarkActivity.this,NewBookMarkActivity.class);
				startActivityForResult(intent,CLASSIFY_PUBLISH);
			}
		});

		//下拉上拉
		mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
		// Header and footer come from SmartRefreshLayout, coloured from the current app theme.
		mRefreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
		mRefreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.FixedBehind));
		mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(),
				AppThemeUtils.getInstance().getRefreshAccessColor());
		mRefreshLayout.setEnableRefresh(true);
		mRefreshLayout.setEnableLoadMore(true);
		//刷新
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// A pull-down resets paging so getData asks for the first page. Load-more leaves
				// pageindex alone and asks for the next one.
				pageindex = 0;
				getData();
			}
		});
		//加载更多
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				// Uses the current pageindex, which getData advanced after the last non-empty
				// page.
				getData();
			}
		});
		search_edit = (EditText)findViewById(R.id.search_edit);
		search_button = (Button)findViewById(R.id.search_button);
		search_button.setTextColor(Color.WHITE);
		search_button.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		search_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickSearch(v);
			}
		});
		RelativeLayout classify_layout = (RelativeLayout)findViewById(R.id.classify_layout);
		// Applies the app theme colours to the layout, the list, its 1dp dividers and the search
		// bar.
		classify_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
		listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
		listview.setDivider(new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor()));
		listview.setDividerHeight(ScreenUtils.dip2px(this, 1));
		search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
		search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
		RelativeLayout search_top = (RelativeLayout)findViewById(R.id.search_top);
		search_top.setBackgroundColor(AppThemeUtils.getInstance().getSearchBgColor());
		RelativeLayout search_shape_layout = (RelativeLayout)findViewById(R.id.search_shape_layout);
		search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());
		// Starts the first load through the refresh listener, so the initial fetch also begins
		// from page zero.
		mRefreshLayout.autoRefresh();
	}

	/**
	 * Folder chosen by the last long press. Both edit and delete use it.
	 */
	private BookmarkModel classifyModel = null;

	/**
	 * Collect-mode add. After confirmation it posts bookmarkId, contentId (this.id, 0 in this
	 * mode), sourceid and type. A flag of "1" means success and fires collectionCallBack with
	 * true; any other flag goes to CustomApplication.showTip.
	 */
	private void addContent(final BookmarkModel model, final CollectionCallBack collectionCallBack) {
		CustomDialog.Builder builder = new CustomDialog.Builder(BookmarkActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定添加到收藏夹：" + model.getBookmarkName() + "？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new Thread() {
					@Override
					public void run() {
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
						params.put("bookmarkId", model.getBookmarkId() + "");
						params.put("contentId", BookmarkActivity.this.id + "");
						params.put("sourceid", CommonUtils.formatString(sourceid));
						params.put("type", CommonUtils.formatString(type));
						HttpsUtils.miniAppDo(params, "bookmark/content/add.do", new HttpCallBack() {
							@Override
							public void onSuccess(String json) {
								// Parsed on the network callback. Only the flag check and UI work
								// are moved to the main thread.
								final CommonModel commonModel = GsonTools.getCommonModel(json);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (commonModel.getFlag().equals("1")) {
											ToastUtil.show(BookmarkActivity.this, "添加成功~" );
											if(collectionCallBack!=null){
												collectionCallBack.onResult(true);
											}
										} else {
											CustomApplication.showTip(commonModel, BookmarkActivity.this);
										}
									}
								});
							}

							@Override
							public void onError(String exception) {
								ToastUtil.show(BookmarkActivity.this, "添加失败，请稍后尝试~");
							}
						});
					}
				}.start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Content-mode add. It shows the same confirmation and then hands off to addRequest, which
	 * sends no sourceid or type.
	 */
	private void addContent(final BookmarkModel model) {
		CustomDialog.Builder builder = new CustomDialog.Builder(BookmarkActivity.this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定添加到收藏夹：" + model.getBookmarkName() + "？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				addRequest(model);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Adds this.id to the folder. On success it removes that folder row from the list and
	 * refreshes the adapter, so the user can go on choosing other folders without picking the same
	 * one again.
	 */
	private void addRequest(final BookmarkModel model) {
		if (model != null) {
			new Thread() {
				@Override
				public void run() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
					params.put("bookmarkId", model.getBookmarkId() + "");
					params.put("contentId", BookmarkActivity.this.id + "");
					HttpsUtils.miniAppDo(params, "bookmark/content/add.do", new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							final CommonModel commonModel = GsonTools.getCommonModel(json);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (commonModel.getFlag().equals("1")) {
										ToastUtil.show(BookmarkActivity.this, "添加成功，你可以继续添加到其他收藏夹哦~");
										// Runs on the UI thread, as every change to the adapter's
										// list must.
										list.remove(model);
										adapter.notifyDataSetChanged();
									} else {
										CustomApplication.showTip(commonModel, BookmarkActivity.this);
									}
								}
							});
						}

						@Override
						public void onError(String exception) {
							ToastUtil.show(BookmarkActivity.this, "添加失败，请稍后尝试~");
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Deletes the long-pressed folder. On success it reloads from page zero through autoRefresh
	 * instead of editing the list locally. Other flags go to showTip.
	 */
	private void deleteClassify() {
		if (classifyModel != null) {
			new Thread() {
				@Override
				public void run() {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
					params.put("bookmarkId", classifyModel.getBookmarkId() + "");
					HttpsUtils.miniAppDo(params, "bookmark/delete.do", new HttpCallBack() {
						@Override
						public void onSuccess(String json) {
							final CommonModel commonModel = GsonTools.getCommonModel(json);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (commonModel.getFlag().equals("1")) {
										ToastUtil.show(BookmarkActivity.this, "删除成功");
										mRefreshLayout.autoRefresh();
									} else {
										CustomApplication.showTip(commonModel, BookmarkActivity.this);
									}
								}
							});
						}

						@Override
						public void onError(String exception) {

						}
					});
				}
			}.start();
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hintKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//拿到InputMethodManager
		if (imm.isActive() && getCurrentFocus() != null) {//如果开启
			// Only hides the keyboard when the focused view has a window token to pass.
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);//关闭软键盘
			}
		}
	}

	//搜索按钮
	private void onClickSearch(View v) {
		hintKeyBoard();
		// Snapshots the query here. getData reads dataContent on its worker thread later.
		dataContent = search_edit.getText().toString();
		if (mRefreshLayout != null) {
			Log.e("TAG","进来获取数据了刷新界面");
			// Animates a pull-down after 100 ms lasting 300 ms. Because it is not animation-only,
			// the refresh listener runs, resetting to page zero with the new filter.
			mRefreshLayout.autoRefresh(100,300,1,false);
		}
	}

	/**
	 * Reads the activity's list directly, so every change to that list must be followed by
	 * notifyDataSetChanged on the UI thread.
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				// A row is inflated only when no recycled view is given. Every widget below is
				// reset on each call, so reused rows carry nothing over from another folder.
				convertView = View.inflate(BookmarkActivity.this, R.layout.classify_item_layout, null);
			}
			BookmarkModel model = list.get(position);
			ImageView classify_icon = (ImageView)convertView.findViewById(R.id.classify_icon);
			TextView classify_name = (TextView)convertView.findViewById(R.id.classify_name);
			TextView wzt_count = (TextView)convertView.findViewById(R.id.wzt_count);
			TextView wzt_title_text = (TextView)convertView.findViewById(R.id.wzt_title_text);
			wzt_title_text.setText("收藏数量");
			View icon_bg = convertView.findViewById(R.id.icon_bg);
			ImageView private_icon = convertView.findViewById(R.id.private_icon);
			ImageView author_icon = convertView.findViewById(R.id.author_icon);
			// A hidden folder shows the private badge. A visible folder that needs authorisation
			// shows the author badge. Otherwise no badge or backing is shown, and each branch sets
			// all three views.
			if(!model.getVisible()) {
				icon_bg.setVisibility(View.VISIBLE);
				private_icon.setVisibility(View.VISIBLE);
				author_icon.setVisibility(View.INVISIBLE);
			}else{
				if(model.isNeedAuth()) {
					icon_bg.setVisibility(View.VISIBLE);
					private_icon.setVisibility(View.INVISIBLE);
					author_icon.setVisibility(View.VISIBLE);
				}else{
					icon_bg.setVisibility(View.INVISIBLE);
					private_icon.setVisibility(View.INVISIBLE);
					author_icon.setVisibility(View.INVISIBLE);
				}
			}
			RequestOptions error = new RequestOptions()
					.error(AppThemeUtils.getInstance().getDefaultImageBg());
			// Icons load with 5px rounded corners, and the theme's default image serves as the
			// placeholder.
			RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(5));
				Glide.with(BookmarkActivity.this)
						.load(model.getIcon())
						.apply(bitmapTransform)
						.placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate()
						.into(classify_icon);
			classify_name.setText(model.getBookmarkName());
			classify_name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
			RelativeLayout classify_item = (RelativeLayout)convertView.findViewById(R.id.classify_item);
			classify_item.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
			LinearLayout classify_item_line = (LinearLayout)convertView.findViewById(R.id.classify_item_line);
			classify_item_line.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
			// Concatenating with an empty string passes text, not an int that setText would take
			// as a resource id.
			wzt_count.setText(""+model.getContentCount());
			return convertView;
		}
	}

	/**
	 * Does nothing before the list view exists or while a request is in flight. dataId is sent
	 * only for a positive id and token only when logged in. pageIndex and pageRecord select the
	 * slice.
	 */
	private void getData(){
		if(listview==null){return;}
		if(isGetting){ return ;}
		isGetting=true;
		new Thread() {
			public void run() {
				HashMap<String, String> params = new HashMap<String, String>();
				if(id>0) {
					params.put("dataId", id+"");
				}
				params.put("dataContent",CommonUtils.formatString(dataContent));
				if(CommonUtils.isLogin()){
					params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				}
				params.put("pageIndex",pageindex + "");
				params.put("pageRecord",Records+"");
				params.put("dataType",CommonUtils.formatString(dataType));
				HttpsUtils.miniAppDo(params, "bookmark/list.do", new HttpCallBack() {
					@Override public void onSuccess(String json) {
						isGetting=false;
						CommonModel model=GsonTools.getCommonModel(json);
						// Folders are parsed only when the server flag is "1". The list is then
						// built off the main thread and applied on it.
						if(model.getFlag().equals("1")){
							final List<BookmarkModel> modelList = GsonTools.getBookmarkModel(json);
							runOnUiThread(new Runnable() {
								@Override public void run() {
									// The refresh layout's state tells the two paths apart.
									// Loading means load-more, so rows are appended. Anything else
									// is a refresh, so the list is cleared before the new first
									// page goes in.
									if(mRefreshLayout.getState()== RefreshState.Loading){
										//关闭上拉加载
										mRefreshLayout.finishLoadMore();
									}else {
										list.clear();
										//关闭下拉刷新
										mRefreshLayout.finishRefresh();
									}
									if(modelList!=null && modelList.size()>0) {
										no_data_img.setVisibility(View.INVISIBLE);
										publish_button.setVisibility(View.INVISIBLE);
										if(modelList.size()>=1){//需要加载更多
											mRefreshLayout.setEnableLoadMore(true);
										}else {//关闭加载更多
											mRefreshLayout.setEnableLoadMore(false);
										}
										list.addAll(modelList);
									}else{
										// An empty page turns off load-more until a later
										// non-empty page turns it back on.
										isHasMore = false;
										mRefreshLayout.setEnableLoadMore(false);//关闭加载更多
									}
									adapter.notifyDataSetChanged();
									// pageindex is still 0 here only for a first-page load. The
									// list scrolls to the top, and an empty result shows either
									// the create button (no dataType) or the no-data image.
									if (pageindex == 0) {
										listview.setSelection(0);
										if(list.size()==0){
											if(CommonUtils.isEmpty(dataType)) {
												no_data_img.setVisibility(View.INVISIBLE);
												publish_button.setVisibility(View.VISIBLE);
											}else{
												no_data_img.setVisibility(View.VISIBLE);
												publish_button.setVisibility(View.INVISIBLE);
											}
										}
									}
									// Advances only after rows arrive. A refresh returning 12
									// folders moves 0 to 1, so the next load-more requests
									// pageIndex 1, while an empty page leaves it unchanged.
									if(modelList!=null && modelList.size()>0) {
										pageindex++;
									}
								}
							});
						}else{
								// On a non-"1" flag, a refresh empties the list but a load-more
								// keeps the rows already shown. Either way the spinner is stopped.
								runOnUiThread(new Runnable() {
									@Override public void run() {
										if(mRefreshLayout.getState()== RefreshState.Loading){
											//关闭上拉加载
											mRefreshLayout.finishLoadMore();
										}else {
											list.clear();
											adapter.notifyDataSetChanged();
											//关闭下拉刷新
											mRefreshLayout.finishRefresh();
										}
									}
								});
						}
					}
					// A network failure only stops the active spinner and leaves the current rows
					// and page index as they were.
					@Override public void onError(String exception) {
						isGetting=false;
						runOnUiThread(new Runnable() {
							@Override public void run() {
								if(mRefreshLayout.getState()== RefreshState.Loading){
									//关闭上拉加载
									mRefreshLayout.finishLoadMore();
								}else {
									//关闭下拉刷新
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
	public void onRightClick() {

	}

	@Override
	public void onBackClick() {
		// Clears the callback so the caller is never told about a collection once the user backs
		// out.
		if(callbackRef!=null){
			callbackRef.clear();
		}
		BookmarkActivity.this.finish();
	}

}
