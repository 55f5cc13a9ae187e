/*
 * Shows a paged list of text items fetched from a server for the type passed in the launching
 * intent, with pull-to-refresh and load-more, and lets the user share an item's text through
 * WeChat, QQ, Qzone or Weibo. getData runs the request on a new thread, and its callbacks post all
 * list and view changes back with runOnUiThread. The field pageindex is shared between the
 * listeners and the callbacks: zero means the next successful response replaces the list, and a
 * higher value means it is appended. Tapping a row opens an action sheet whose chosen entry picks
 * one of the share methods.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.pulluprefresh.xlistview.XListView;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThirdLangActivity extends AppBaseActivity implements
		TopBarView.onTitleBarClickListener {
	private TopBarView topbar;
	/**
	 * Zero-based page number sent as pageIndex; it is reset to 0 on refresh and raised by one
	 * after every response whose flag is "1".
	 */
	private int pageindex = 0;
	/**
	 * Page size sent to the server as pageRecord.
	 */
	private static final int Records = 12;
	/**
	 * Backing data for MyAdapter; it is only cleared or extended inside runOnUiThread blocks.
	 */
	private List<ThirdDataInfoModel> list = null;
	private XListView listview;
	private MyAdapter adapter;
	private AVLoadingIndicatorView avi;
	private String name;
	private int type;
	private List<String> nameList;
	/**
	 * Kept in a field so the Runnable posted in shareToQQ reads the bundle built just before it;
	 * each share call replaces it.
	 */
	private Bundle params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_lang);
		avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
		// Falls back to 0 when the extra is absent and is sent unchanged as the request's type.
		type = getIntent().getIntExtra("type", 0);
		name = getIntent().getStringExtra("name");
		topbar = (TopBarView) findViewById(R.id.topbar);
		topbar.getRightView().setVisibility(View.GONE);
		topbar.setClickListener(ThirdLangActivity.this);
		topbar.getTitleView().setText(name);
		pageindex = 0;
		if (list == null) {
			list = new ArrayList<ThirdDataInfoModel>();
		}
		if (nameList == null) {
			nameList = new ArrayList<String>();
			nameList.add("分享给微信好友");
			nameList.add("分享到微信朋友圈");
			nameList.add("分享给QQ好友");
			nameList.add("分享到QQ空间");
			nameList.add("分享到微博");
		}
		listview = (XListView) findViewById(R.id.third_lang_listview);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				Log.e("TAG", "position=" + position);
				if (list != null && list.size() != 0) {
					// The list view's header takes position 0
					position = position - 1;
					// Clamps a negative index to 0, so a tap on the header (position 0 becomes -1)
					// shares the first item.
					while (position < 0) {
						position++;
					}
					onClickShare(position);
				}
			}

		});
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to 0 makes the success handler clear the list instead of appending.
				pageindex = 0;
				getData();
			}

			@Override
			public void onLoadMore() {
				// Keeps the current pageindex, so the request asks for the page after the last
				// loaded one.
				getData();
			}
		});
		getData();

	}

	private void getData() {
		// The request is started off the main thread, and every UI change in the callbacks is
		// posted back with runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				HashMap<String, String> map = new HashMap<String, String>();
				// The token is only sent for a logged-in user, and the other parameters are always
				// sent.
				if (CommonUtils.isLogin()) {
					map.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
				}
				map.put("type", type + "");
				map.put("pageIndex", pageindex + "");
				map.put("pageRecord", Records + "");
				HttpsUtils.miniAppDo(map, "miniapp/langappid/thirddatalist.do",
						new HttpCallBack() {
							@Override
							public void onSuccess(final String data) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										avi.hide();
										// A positive pageindex marks this as a load-more response.
										// For example, after the first success pageindex is 1, so
										// the next onLoadMore fetches page 1 and appends it.
										if (pageindex > 0) {
											listview.stopLoadMore();
										} else {
											list.clear();
											listview.stopRefresh(true);
										}
										CommonModel model = GsonTools.getCommonModel(data);
										// Only a flag of "1" counts as success; other values keep
										// pageindex unchanged and show a tip instead.
										if (model.getFlag().equals("1")) {
											List<ThirdDataInfoModel> list1 = GsonTools.getThirdDataInfoModel(data);
											// A non-empty page keeps load-more on, while an empty
											// or null page turns it off.
											if (list1 != null && list1.size() > 0) {
												if (list1.size() >= 1) {
													listview.setPullLoadEnable(true);
												} else {
													listview.setPullLoadEnable(false);

												}
												list.addAll(list1);
											} else {
												listview.setPullLoadEnable(false);

											}
											// Raised even when the page was empty, so a later
											// load-more asks for the following page.
											pageindex++;
											adapter.notifyDataSetChanged();
										} else {
											adapter.notifyDataSetChanged();
											CustomApplication.showTip(model, ThirdLangActivity.this);
										}

									}
								});
							}

							@Override
							public void onError(String msg) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// On a failed refresh the list is emptied and redrawn,
										// while a failed load-more keeps the rows already shown.
										if (pageindex > 0) {
											listview.stopLoadMore();
										} else {
											list.clear();
											listview.stopRefresh(true);
											adapter.notifyDataSetChanged();
										}
										avi.hide();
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

	@Override
	public void onRightClick() {

	}

	/**
	 * Reads the activity's list directly, so positions here are data positions, and the header
	 * offset is handled only in the click listener.
	 */
	private class MyAdapter extends BaseAdapter {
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
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the list view offers one and inflates a new row otherwise.
			View view = null;
			if (convertView != null) {
				view = convertView;
			} else {
				view = View.inflate(ThirdLangActivity.this,
						R.layout.thirddata_listview_item, null);
			}
			ThirdDataInfoModel model = list.get(position);
			TextView content = (TextView) view.findViewById(R.id.data_content);
			content.setText(model.getContent());
			return view;
		}

	}

	/**
	 * Builds one sheet entry per nameList label, all sharing one listener that dispatches on
	 * which, and captures the tapped model so every choice shares that item's content.
	 */
	private void onClickShare(final int position) {
		if (list != null && list.size() != 0) {
			final ThirdDataInfoModel model = list.get(position);
			ActionSheetDialog dialog = new ActionSheetDialog(
					ThirdLangActivity.this).builder();
			dialog.setTitle("请选择");
			dialog.setCancelable(false);
			// The dialog ignores cancel requests, but a touch outside it still dismisses it.
			dialog.setCanceledOnTouchOutside(true);
			for (String name : nameList) {
				dialog.addSheetItem(name, null,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// Values 1 to 5 follow the order of nameList. Because shareToWX
								// treats flag 0 as timeline, passing 1 sends to a WeChat chat and
								// passing 2 sends to the timeline.
								if (which == 1) {
									shareToWX(1, model.getContent());
								} else if (which == 2) {
									shareToWX(0, model.getContent());
								} else if (which == 3) {
									String title = "短句文案，创意共鸣。";
									shareToQQ(0, title, model.getContent());
								} else if (which == 4) {
									String title = "短句文案，创意共鸣。";
									shareToQQ(1, title, model.getContent());
								} else if (which == 5) {
									shareToWeiBo(model.getContent());

								}

							}
						});
			}
			dialog.show();

		}
	}

	/**
	 * Type 0 shares to QQ with imageUrl as a single string, and any other type shares to Qzone
	 * with imageUrl as a string list. Both calls are posted to the UI thread.
	 */
	private void shareToQQ(int type, String title, String content) {
		params = new Bundle();
		if (type == 0) {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", content);
			params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
			params.putString("imageUrl",
					"http://image.sample-cdn.example/360@2x.png");
			params.putString("cflag", "");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomApplication.mTencent.shareToQQ(
							ThirdLangActivity.this, params, null);
				}
			});
		} else {
			params.putInt("req_type", 1);
			params.putString("title", title);
			params.putString("summary", content);
			params.putString("targetUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe");
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add("http://image.sample-cdn.example/360@2x.png");
			params.putStringArrayList("imageUrl",
					imageUrls);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomApplication.mTencent.shareToQzone(
							ThirdLangActivity.this, params, null);
				}
			});
		}
	}

	/**
	 * Stores the share type, source id and text in static fields of CustomApplication before the
	 * broadcast, so whatever handles the broadcast finds them already set.
	 */
	private void shareToWeiBo(String content) {
		CustomApplication.WbShareType = 2;
		CustomApplication.WbShareSourceId = "";
		CustomApplication.WbShareText = content;
		Intent intent = new Intent("WeiBo_Share_Action");
		sendBroadcast(intent);
	}

	/**
	 * Sends the text as a plain text message: flag 0 targets the WeChat timeline and any other
	 * value targets a chat session.
	 */
	private void shareToWX(int flag, String text) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		CustomApplication.mWxApi.sendReq(req);
	}

	/**
	 * Prefixes the current time in milliseconds with type, giving "text" followed by the digits
	 * for the call above, and uses the bare milliseconds when type is null.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

}
