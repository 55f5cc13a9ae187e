package com.welmevel.rightbe.lang.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.just.agentweb.BaseJsAccessEntrace;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.bindings.CommonItemBinding;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DateUtil;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.activity.ReportActivity;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.customview.ShareDialog;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.view.controller.CommonItemViewController;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.FileUtil;

public class LangDetailActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener  {
	private MyAdapter adapter;
	private AVLoadingIndicatorView avi;
	private LangInfoModel langInfoModel;
	private KeyMapDailog dialog = null;
	private List<DryCommentModel> list = null;
	private int opIndex = 0;
	private int shareType = 0;

	private void commentCollect(int index) {
		if (list == null || list.size() == 0) return;
		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class) ;
			startActivity(intent);
			return;
		}
		DryCommentModel model = list.get(index);

		if (CommonUtils.isEmpty(model.getCommentid())) return;

		// The flag and count change locally before the request is sent, so the row updates at
		// once. The request result never reverts them. A collected comment with count "5" becomes
		// "0" and "4".
		if (model.getIscollect().equals("1")) {
			model.setIscollect("0");
			// Integer.valueOf throws NumberFormatException if the stored count is not a decimal
			// string.
			model.setCollectcount("" + (Integer.valueOf(model.getCollectcount()) - 1));
		}
		else {
			model.setIscollect("1");
			model.setCollectcount("" + (Integer.valueOf(model.getCollectcount()) + 1));
		}
		adapter.notifyDataSetChanged();

		HashMap<String, String> map = new HashMap<>();
		map.put("token", CustomApplication.loginModel.getToken());
		map.put("sourceid", model.getCommentid());
		map.put("type", "0");
		HttpsUtils.miniAppDo(map, "miniapp/langappid/addcollection.do", new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.e("TAG", "收藏结果：" + result);
			}

			@Override
			public void onError(String error) {

			}
		});
	}

	private void commentDelete(int index) {
		if (list == null || list.size() == 0) return;
		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class) ;
			startActivity(intent);
			return;
		}
		DryCommentModel model = list.get(index);
		if (CommonUtils.isEmpty(model.getCommentid())) return;
		HashMap<String, String> map = new HashMap<>();
		map.put("token", CustomApplication.loginModel.getToken());
		map.put("id", model.getCommentid());
		map.put("type", "0");

		// The comment leaves the list before the server answers. The article's comment count drops
		// only on success and never goes below zero.
		list.remove(model);
		adapter.notifyDataSetChanged();
		HttpsUtils.miniAppDo(map, "miniapp/langappid/deletecomment.do", new HttpCallBack() {
			@Override
			public void onSuccess(String result) {
				Log.e("TAG", "删除结果：" + result);
				langInfoModel.setCommentcount(langInfoModel.getCommentcount() - 1);
				if (langInfoModel.getCommentcount() < 0) {
					langInfoModel.setCommentcount(0);
				}
				updateUI();
			}

			@Override
			public void onError(String error) {

			}
		});
	}

	private void commentShare(int index) {
		if (list == null || list.size() == 0) return;
		DryCommentModel model = list.get(index);
		// opIndex and shareType stay set after the dialog closes so later share callbacks know
		// what was shared.
		shareType = 0;
		opIndex = index;
		ShareDialog shareDialog = new ShareDialog(this).builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(true);
		shareDialog.friend_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToWX(0, model.getContent());
			}
		});
		shareDialog.wx_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToWX(1, model.getContent());
			}
		});
		shareDialog.wb_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				// The Weibo share reads these static fields when the broadcast arrives, so they
				// are set first.
				CustomApplication.WbShareType = 0;
				CustomApplication.WbShareSourceId = model.getCommentid();
				CustomApplication.WbShareText = model.getContent();
				// 广播通知微博分享
				Intent intent = new Intent("WeiBo_Share_Action");
				sendBroadcast(intent);
			}
		});
		shareDialog.qq_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToQQ(0, model.getContent(), "【微句评论】");
			}
		});
		shareDialog.zone_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dialog.dismiss();
				shareToQQ(1, model.getContent(), "【微句评论】");
			}
		});

		shareDialog.show();
	}

	private void commentReply(int index, boolean isReply) {
		if (list == null || list.size() == 0) return;
		DryCommentModel model = list.get(index);
		if (CommonUtils.isEmpty(model.getCommentid())) return;
		Intent intent = new Intent(this, LangCommentActivity.class) ;
		// The comment activity gets the item id and the whole comment model.
		intent.putExtra("id", langInfoModel.getLangid());
		Bundle bundle = new Bundle();
		bundle.putSerializable("DryCommentModel", model);
		intent.putExtras(bundle);
		intent.putExtra("isReply", isReply);
		startActivity(intent) ;
	}

	private void report(String id, int type) {
		if (!CommonUtils.isLogin()) {
			Intent intent = new Intent(this, LoginActivity.class) ;
			startActivity(intent);
			return;
		}
		Intent intent = new Intent(this, ReportActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private class MyAdapter extends BaseAdapter implements CommonItemViewController.EventDispatcher {
		@Override
		public int getCount() {
			// Row 0 is the header and every later row is a comment shifted by one, so with 3
			// comments the count is 4 and row 3 shows list index 2.
			return list.size() + 1;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public Object getItem(int position) {
			return list.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types mean the list only hands back a recycled view of the same type, so
			// the header branch can reuse convertView and a comment row never gets the header
			// layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return 0;
			}
			else {
				return 1;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int viewType = getItemViewType(position);
			if (viewType == 0) {
				View v;
				if (convertView==null) {
					v = View.inflate(LangDetailActivity.this, R.layout.lang_header_layout, null);
				}
				else {
					v = convertView;
				}
				initLang(v);
				LinearLayout header_layout = v.findViewById(R.id.langheader_layout);
				header_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
				return v;
			}

			CommonItemViewController controller = null;
			if (convertView != null) {
				controller = ((CommonItemViewController) convertView.getTag(R.layout.drycomment_listview_item));
			}
			if (controller == null) {
				controller = new CommonItemViewController(LangDetailActivity.this, R.layout.drycomment_listview_item, parent);
				controller.getBinding().getRoot().setTag(R.layout.drycomment_listview_item, controller);
			}
			// From here position is the list index, not the row index, and it is what goes into
			// the tags and callbacks.
			position -= 1;
			DryCommentModel model = list.get(position);
			controller.setModel(model, position, MyAdapter.this);
			TextView drycomment_listview_item_content = ((CommonItemBinding) controller.getBinding()).drycommentListviewItemContent;

			drycomment_listview_item_content.setClickable(true);
			drycomment_listview_item_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					commentMore(position);
				}
			});
			TextView drycomment_listview_item_time = ((CommonItemBinding) controller.getBinding()).drycommentListviewItemTime;

			((CommonItemBinding) controller.getBinding()).replyText.setText("回复");
			String timeStr = "" + DateUtil.getChatDate(Long.valueOf(model.getTime()));
			// The author label appears only when the comment's user is the one who posted this
			// item.
			if (langInfoModel.getUserid().equals(model.getUserid())) {
				drycomment_listview_item_time.setText("作者  ·  " + timeStr);
			}
			TextView replycount_text = ((CommonItemBinding) controller.getBinding()).replycountText;
			// The tag holds the list index that the click handler below reads back.
			replycount_text.setTag(position);

			// Integer.valueOf throws if the reply count is not numeric. A count of 0 or less hides
			// the link.
			int count = Integer.valueOf(model.getCcount());
			if (count > 0) {
				replycount_text.setVisibility(View.VISIBLE);
				replycount_text.setText("查看" + count + "条回复 >");
			}
			else {
				// INVISIBLE rather than GONE keeps the row height the same whether or not there
				// are replies.
				replycount_text.setVisibility(View.INVISIBLE);
			}

			replycount_text.setClickable(true);
			replycount_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					// false opens the reply list for viewing. The reply action passes true to open
					// it for replying.
					commentReply(position, false);
				}
			});

			ImageView memberIcon = ((CommonItemBinding) controller.getBinding()).langMemberIcon;

			if (!CommonUtils.isEmpty(model.getMemberIcon())) {
				memberIcon.setVisibility(View.VISIBLE);
				LangDetailActivity activity = LangDetailActivity.this;
				if(null != activity) {
					// A failed avatar load is reported instead of breaking the row.
					try {
						Glide.with(activity).load(model.getMemberIcon()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).fitCenter().centerCrop().into(memberIcon);
					} catch (Exception e) {
						LangPublishActivity.uploadError("每日推荐加载图片报错："+e.getLocalizedMessage());
					}
				}
			} else {
				memberIcon.setVisibility(View.INVISIBLE);
			 }

			return controller.getBinding().getRoot();
		}

		@Override
		public void onComment(Integer position) {
			commentUser(position);
		}

		@Override
		public void onMoreAction(Integer position) {
			commentMore(position);
		}


		@Override
		public void onReplay(Integer position) {
			commentReply(position, true);
		}

		@Override
		public void onActionLike(Integer position) {
			commentLike(position);
		}
		@Override
		public void onActionCollect(Integer position) {
			commentCollect(position);
		}
	}

	static class MyHandler extends Handler {
		/**
		 * A weak reference keeps a queued message from holding the activity. Messages that arrive
		 * after it is gone are dropped.
		 */
		WeakReference<LangDetailActivity> mWeakReference;

		public MyHandler(LangDetailActivity activity) {
			mWeakReference = new WeakReference<LangDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mWeakReference == null) return;
			final LangDetailActivity activity = mWeakReference.get();
			if (activity == null) return;
			try {
				// Only this exact message text starts the share-count request. Every other message
				// is ignored.
				if (msg != null && msg.obj != null && msg.obj.toString() != null && msg.obj.toString().equals("10230")) {
					HashMap<String, String> map = new HashMap<>();
					map.put("token", CustomApplication.loginModel.getToken());
					map.put("id", activity.langInfoModel.getLangid());
					HttpsUtils.miniAppDo(map, "miniapp/langappid/sharelanginfo.do", new HttpCallBack() {
						@Override
						public void onSuccess(String result) {
							activity.avi.hide();
							CommonModel commonModel = GsonTools.getCommonModel(result);
							// The share count only goes up when the server reports flag "1". Any
							// other flag is shown to the user as a tip.
							if (commonModel.getFlag().equals("1")) {
								activity.langInfoModel.setSharecount(activity.langInfoModel.getSharecount() + 1);
							}
							else {
								CustomApplication.showTip(commonModel, activity);
							}
						}

						@Override
						public void onError(String error) {
							activity.avi.hide();
						}
					});
				}
			} catch (Exception e) {
				LangPublishActivity.uploadError("分享报错：" + CommonUtils.formatString(e.getMessage()));
			}
		}
	}

	private String fileName = null;
	public void download(final String url) {
		new AsyncTask<Void, Integer, File>() {
			@Override
			protected File doInBackground(Void... voids) {
				File result = null;
				try {
					result = Glide.
							with(LangDetailActivity.this).
							load(url).
							downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).
							get();
					// result is set before the copy, so a failed copy still returns the cached
					// file and the share in onPostExecute goes ahead.
					File sourceFile = result; // 得到的图片文件

					// 保存到相册中
					File photoDir = Environment.getExternalStoragePublicDirectory(
							Environment.DIRECTORY_DCIM).getAbsoluteFile();// 获取相册目录
					File appDir = new File(photoDir, "Camera");
					if (!appDir.exists()) {
						appDir.mkdirs();
					}
					String fileName = System.currentTimeMillis() + ".jpg";// 保存的默认文件命名
					File destFile = new File(appDir, fileName);
					// The saved path goes into the field so onPostExecute can pass it to the QQ
					// share. The local fileName above shadows it.
					LangDetailActivity.this.fileName = destFile.getPath();
					FileUtil.copy(sourceFile.getPath(), destFile.getPath());// 复制文件(源文件，目标)
					// 通知刷新媒体文件
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(
							destFile.getPath()))));
				} catch (Exception e) {
					Log.e(BaseJsAccessEntrace.TAG, e.getMessage());
				}
				return result;
			}

			@Override
			protected void onPostExecute(File result) {
				if (result == null) {
					return;
				}
				Bitmap bitmap = BitmapFactory.decodeFile(result.getPath());
				// Only shareType 2 and 3 share from here. Other values just save the image.
				if (shareType == 2) {
					shareImgToQQ(0, "微句-短句文案，创意共鸣", bitmap, fileName);
				}
				else if (shareType == 3) {
					shareImgToQQ(1, "微句-短句文案，创意共鸣", bitmap, fileName);
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		}.execute();
	}

	private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {

		private final Context context;

		public getImageCacheAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected File doInBackground(String... params) {
			String imgUrl = params[0];
			FutureTarget<File> future = null;
			try {
				future = Glide.
						with(context).
						load(imgUrl).
						downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
				return future.get();
			} catch (Exception e) {
				// 发生错误则返回空
				return null;
			}
		}

		@Override
		protected void onPostExecute(File result) {
			if (result == null) {
				return;
			}
			String path = result.getPath();
			Log.e("path", path);
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			// shareType picks the target: 0 and 1 go to WeChat, 2 and 3 to QQ, and 4 to Weibo.
			if (shareType == 0) {
				shareImg2Wx(0, "微句-短句文案，创意共鸣", bitmap);
			}
			else if (shareType == 1) {
				shareImg2Wx(1, "微句-短句文案，创意共鸣", bitmap);
			}
			else if (shareType == 2) {
				shareImgToQQ(0, "微句-短句文案，创意共鸣", bitmap, path);
			}
			else if (shareType == 3) {
				shareImgToQQ(1, "微句-短句文案，创意共鸣", bitmap, path);
			}
			else if (shareType == 4) {
				// The Weibo receiver reads these static fields, so they must all be set before the
				// broadcast.
				CustomApplication.WbShareType = 1;
				CustomApplication.WbShareSourceId = langInfoModel.getLangid();
				CustomApplication.WbShareText = CommonUtils.formatString(langInfoModel.getTitle());
				CustomApplication.wbHasImage = true;
				CustomApplication.wbShareBitmap = bitmap;
				// 广播通知微博分享
				Intent intent = new Intent("WeiBo_Share_Action");
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void onRightClick() {

	}

	class MyIUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			// The share reward is requested only when QQ reports the share as complete. Errors and
			// cancels are only logged.
			getShareGold();
		}

		@Override
		public void onError(UiError uiError) {
			Log.e("TAG", "分享出错");
		}

		@Override
		public void onCancel() {
			Log.e("TAG", "分享取消");
		}

		@Override
		public void onWarning(int i) {

		}
	}
}
