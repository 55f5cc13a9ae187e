/*
 * Drives the home screen: it builds a grid of up to eight game tiles from cached or server JSON,
 * opens the matching game screen when a tile or the home background is tapped, and opens a PK menu
 * popup from the central button. Home data is read from shared preferences first and fetched only
 * when no copy is cached; setHomeView splits it into homeList (what the tiles show) and moreList
 * (the overflow sheet), and stores splash-ad and background settings whose images loadAdvertImg
 * saves to disk. Most actions need a token in CustomApplication.loginModel; when it is missing,
 * autoLogin signs in silently with the device id and the user has to tap again. Sharing to WeChat
 * or QQ and the daily sign-in go through an action sheet, and a completed share requests the share
 * reward from the server.
 */
package com.welmevel.rightbe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dd.CircularProgressButton;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.AdvertUtils;
import com.welmevel.rightbe.Adv.model.MyUriUtils;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.DeviceUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.PublishSelectPicPopupWindow;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.dbservice.LogindbService;
import com.welmevel.rightbe.game.activity.CancleWordActivity;
import com.welmevel.rightbe.game.activity.GameRangeActivity;
import com.welmevel.rightbe.game.activity.GuessWordActivity;
import com.welmevel.rightbe.game.activity.HeaderWordActivity;
import com.welmevel.rightbe.game.activity.LinkWordActivity;
import com.welmevel.rightbe.game.activity.LogicalSubjectActivity;
import com.welmevel.rightbe.game.activity.PicGameActivity;
import com.welmevel.rightbe.game.activity.PrePKActivity;
import com.welmevel.rightbe.game.activity.SubjectWordActivity;
import com.welmevel.rightbe.game.view.PKMenuPopWindow;
import com.welmevel.rightbe.gsonmodel.AdvModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.PKMenuModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.my.activity.MyCenterActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * 首页的fragment
 *
 */
public class GameFragment extends BaseAnalyticsFragment {
	/**
	 * Inflated once and then kept, so onCreateView hands back the same view tree on every call and
	 * has to detach it from any previous parent before returning it.
	 */
	private View rootView = null;
	// 首页按钮
	private GifImageView home_bg_img;

	/**
	 * Written only by getImageCacheAsyncTask.onPostExecute with the decoded bitmap of a file Glide
	 * downloaded; it stays as it was when that download fails.
	 */
	private Bitmap placeImg = null; // 占位图
	/**
	 * Tiles in screen order, at most eight entries; onClickMenu and onClickBg index straight into
	 * it, so its order must match the slot layout chosen in setHomeView. It is null until the
	 * first home data has been rendered.
	 */
	private List<HomeDataModel> homeList = null;
	/**
	 * Entries that do not fit on the grid, listed by showMoreMenu; it only receives items when the
	 * server sends more than eight entries, otherwise it is empty after the first load.
	 */
	private List<HomeDataModel> moreList = null;
	/**
	 * Shared by onCreateView, setHomeView and autoLogin to run work after a delay; it is created
	 * with the fragment, so posted runnables run on the looper of the thread that constructed the
	 * fragment.
	 */
	private Handler handler = new Handler();// 延迟执行内容
	/**
	 * True while a PK menu request is in flight; getMenu returns early while it is set, and both
	 * request callbacks clear it, so a failed request never blocks later taps.
	 */
	private boolean isGetMenu = false;
	/**
	 * Guards autoLogin against starting a second device-id login while one is pending; it is
	 * cleared when no device id is found and in both callbacks of the login request.
	 */
	private boolean isAutoLogin = false; // 重新获取token标识
	private LinearLayout game_down_menu; // 下面的菜单
    private RelativeLayout gamemenu_down_1,gamemenu_down_2,gamemenu_down_3,gamemenu_down_4; // 下面的菜单
    private ImageView gamemenu_down_img_1,gamemenu_down_img_2,gamemenu_down_img_3,gamemenu_down_img_4;  // 下面的菜单背景
    private ImageView gamemenu_down_icon_1,gamemenu_down_icon_2,gamemenu_down_icon_3,gamemenu_down_icon_4;  // 下面的菜单图标
    private TextView gamemenu_down_text_1,gamemenu_down_text_2,gamemenu_down_text_3,gamemenu_down_text_4;  // 下面的菜单文字
    private TextView gamemenu_down_adv_1,gamemenu_down_adv_2,gamemenu_down_adv_3,gamemenu_down_adv_4;  // 下面的菜单文字位移广告使用
	private LinearLayout game_up_menu; // 上面的菜单
    private RelativeLayout gamemenu_up_1,gamemenu_up_2,gamemenu_up_3,gamemenu_up_4; // 上面的菜单
    private ImageView gamemenu_up_img_1,gamemenu_up_img_2,gamemenu_up_img_3,gamemenu_up_img_4;  // 上面的菜单背景
    private ImageView gamemenu_up_icon_1,gamemenu_up_icon_2,gamemenu_up_icon_3,gamemenu_up_icon_4;  // 上面的菜单图标
    private TextView gamemenu_up_text_1,gamemenu_up_text_2,gamemenu_up_text_3,gamemenu_up_text_4;  // 上面的菜单文字
    private TextView gamemenu_up_adv_1,gamemenu_up_adv_2,gamemenu_up_adv_3,gamemenu_up_adv_4;  // 上面的菜单文字位移广告使用
    /**
     * Made visible by setHomeView once tiles exist and slid in from the left by animationOut.
     */
    private HorizontalScrollView pk_menu_all;
    private RelativeLayout pk_function_layout; // 下部分，需要延迟显示
    /**
     * Central PK button; its click goes to onClickPK.
     */
    private CircularProgressButton pk_bg;
    private AVLoadingIndicatorView avi;//加载圈
	/**
	 * Replaced by a new instance on every successful getMenu; itemsOnClick, itemsOnClickA and
	 * share read pkMenuList, pkUserModel, pkShareModel and code from it, so those paths depend on
	 * a menu having been loaded first.
	 */
	public PKMenuPopWindow pkMenuPopWindow; // PK的菜单
    private PublishSelectPicPopupWindow menuWindow; // 自定义弹出菜单栏
	// 广播。
	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("WXShareResult")) {
				getShareGold();
			}
		}
	}

	private ReceiveBroadCast receiveBroadCast;
	private Context broadContext;
	/**
	 * list holds the share sheet labels in the order share relies on; its 1-based row position
	 * decides the action taken.
	 */
	private List<String> list,menuList;
	/**
	 * Link carried by every WeChat and QQ share made from this class.
	 */
	private static final String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.welmevel.rightbe";
	/**
	 * Description text attached to every WeChat and QQ share.
	 */
	private static final String content = "王者对战，好玩又益智，赶紧来体验吧~";
	// QQ分享的接口回调类
	class MyIUiListener implements IUiListener {
		@Override
		public void onComplete(Object arg0) {
			Log.e("TAG", "分享成功aaa");
			getShareGold();
		}

		@Override
		public void onError(UiError arg0) {

			Log.e("TAG", "分享出错");
		}

		@Override
		public void onCancel() {

			Log.e("TAG", "分享取消");
		}
	}

	/**
	 * One listener instance is passed both to the share calls and to Tencent.handleResultData, so
	 * results routed back through onActivityResult reach the same handler.
	 */
	private MyIUiListener mIUiListener = new MyIUiListener();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Posts the current token to the share-reward endpoint. On flag "1" the server message is
	 * shown as a toast; any other flag and any transport error are dropped without feedback. The
	 * token is read from loginModel directly, so a login must exist when a share completes.
	 */
	private void getShareGold() { // 分享成功后领取金币
		HashMap<String, String> pamMap = new HashMap<>();
		pamMap.put("token", CustomApplication.loginModel.getToken());
		HttpsUtils.miniAppDo(pamMap, "miniapp/pkappid/usershare.do", new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
				final CommonModel commonModel = GsonTools.getCommonModel(data);
				if (commonModel.getFlag().equals("1")) {
					// The toast is deferred by 10 ms through a Handler instead of being shown
					// directly inside the HTTP callback.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							ToastUtil.show(getActivity(), commonModel.getMsg());
						}
					}, 10);
				}
			}

			@Override
			public void onError(String data) {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG","传递onActivityResult");
		// QQ分享、QQ空间分享的请求码
		if (requestCode == 10103 || requestCode == 10104 || requestCode == 11103) {
			// Only these three request codes are forwarded; handleResultData reports the share
			// outcome to mIUiListener, whose onComplete then requests the share reward.
			Tencent.handleResultData(data, mIUiListener);
		}
	}

	/**
	 * Bundle built by shareToQQ; held in a field because the Runnable posted to the UI thread
	 * reads it after shareToQQ has returned.
	 */
	private Bundle params;
	/**
	 * Click handler for menuWindow: the first button performs the daily sign-in, the second shares
	 * to a WeChat friend (type 1) and the third to the WeChat timeline (type 0). The window is
	 * dismissed before any action runs.
	 */
	private View.OnClickListener itemsOnClickA = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//取消弹出窗口
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.first_button:
                    signDo(v);
					break;
				case R.id.second_button:
				    // Type 1 selects the chat session scene in shareToWX; the title comes from the
				    // share model loaded with the PK menu.
				    shareToWX(1,url,pkMenuPopWindow.pkShareModel.getName(),content);
					break;
				case R.id.third_button:
                    shareToWX(0,url,pkMenuPopWindow.pkShareModel.getName(),content);
					break;
				default:
					break;
			}
			;
		}
	};
    /**
     * Click handler given to each PKMenuPopWindow. Each mode button picks a fixed index of
     * pkMenuPopWindow.pkMenuList, for example the range button takes index 4 and the middle button
     * index 1, and the chosen model's type then decides what happens after the switch. Close and
     * share leave pkMenuModel null, so nothing after the switch runs for them.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("TAG", "点击了\n");
            PKMenuModel pkMenuModel = null;
            switch (v.getId()) {
                case R.id.pk_menu_pop_close:
                    //取消弹出窗口
                    pkMenuPopWindow.dismiss();
                    break;
                   case R.id.pk_menu_pop_startpk:
                       // The start button always takes the first entry; the indexes used here
                       // assume the server returns at least five menu entries in this order.
                       pkMenuModel =  pkMenuPopWindow.pkMenuList.get(0);
                       break;
                case R.id.pk_menu_pop_rangepk:
                    pkMenuModel =  pkMenuPopWindow.pkMenuList.get(4);
                       break;
                case R.id.pk_menu_pop_facepk:
                    pkMenuModel =  pkMenuPopWindow.pkMenuList.get(3);
                       break;
                case R.id.pk_menu_pop_highpk:
                    pkMenuModel =  pkMenuPopWindow.pkMenuList.get(2);
                       break;
                case R.id.pk_menu_pop_middlepk:
                    pkMenuModel =  pkMenuPopWindow.pkMenuList.get(1);
                      break;
                case R.id.getgold:            // 分享得金币
                    pkMenuPopWindow.dismiss();
                    Log.e("TAG", "点击了分享\n");
                    // The popup is dismissed first so the share action sheet appears on its own.
                    share(v); // qq微信分享
                             break;
                default:
                    break;
            }
            // Type 4 opens range PK with no gold check; types 1 to 3 need an enabled button and
            // enough gold; type 0 hands the model to the pay flow. Any other type does nothing.
            if(pkMenuModel != null){
                if(pkMenuModel.getType() == 4){ //范围PK
                    Intent intent = new Intent(getActivity(), GameRangeActivity.class);
                    intent.putExtra("appid","pkappid");
                    startActivity(intent);
                }else if(pkMenuModel.getType() >= 1 && pkMenuModel.getType() <= 3){
                    // A disabled entry ignores the tap without any message.
                    if(!pkMenuModel.isStatus()){   // 按钮不可点
                        return;
                    }
                    // The entry fee is compared with the user's gold from the loaded menu: a fee
                    // of 50 with 30 gold shows the low-gold toast and stops, while a fee of 30
                    // with 30 gold goes ahead, since only a strictly larger fee blocks.
                    if(pkMenuModel.getGoldcount()>pkMenuPopWindow.pkUserModel.getGoldcount()){
                        ToastUtil.show(getActivity(),"亲，你金币不足哦");
                        return;
                    }
                    // 跳转到准备界面
                    Intent intent = new Intent(getActivity(),PrePKActivity.class);
                    // The prepare screen receives the whole user model as a serializable extra
                    // plus the fee, the PK type and the formatted code from the popup.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pkuser",pkMenuPopWindow.pkUserModel);
                    intent.putExtras(bundle);
                    intent.putExtra("fee",pkMenuModel.getGoldcount());
                    intent.putExtra("type",pkMenuModel.getType());
                    intent.putExtra("code", CommonUtils.formatString(pkMenuPopWindow.code));
                    startActivity(intent); // 进入准备比赛页面
                }else if(pkMenuModel.getType() == 0){
                    Log.e("TAG", "发送广播~");
                    // Remembers the chosen model on the popup, announces it with a ShowPayAction
                    // broadcast, and sets the activity result to -1, the value of
                    // Activity.RESULT_OK.
                    pkMenuPopWindow.mPKMenuModel = pkMenuModel;
                    Intent intent = new Intent("ShowPayAction");
                    getActivity().sendBroadcast(intent);
                    getActivity().setResult(-1);
                }
           }
        }
    };

	/**
	 * Builds an action sheet with one row per label in list and one shared listener that maps the
	 * tapped row's 1-based position to an action. The view v is only passed on to signDo, which
	 * hands it to getMenu.
	 */
	private void share(final View v) {
		ActionSheetDialog oActionSheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择")
				.setCancelable(false).setCanceledOnTouchOutside(true);
		for (String item : list) {
			oActionSheetDialog.addSheetItem(item, null,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							// Rows 1 and 2 share to a WeChat friend and the WeChat timeline, rows
							// 3 and 4 to a QQ friend and Qzone, and row 5 performs the daily
							// sign-in; for example the first row gives which 1, shareToWX(1, …),
							// and type 1 selects the chat session scene.
							if (which == 1) {
								shareToWX(1, url, pkMenuPopWindow.pkShareModel.getName(), content);
							} else if (which == 2) {
								shareToWX(0, url, pkMenuPopWindow.pkShareModel.getName(), content);
							} else if (which == 3) {
								shareToQQ(0, url, pkMenuPopWindow.pkShareModel.getName(), content);
							} else if (which == 4) {
								shareToQQ(1, url, pkMenuPopWindow.pkShareModel.getName(), content);
							} else if (which == 5) {
								signDo(v);
							}
						}
					});
		}
		oActionSheetDialog.show();
	}

	/**
	 * Claims the daily sign-in with the stored token. On flag "1" it shows the server message and
	 * reloads the PK menu through getMenu; every other flag is reported as already claimed, and
	 * transport errors are ignored without feedback.
	 */
	private void signDo(final View v) {
		HashMap<String, String> pamMap = new HashMap<>();
		pamMap.put("token", CustomApplication.loginModel.getToken());
		HttpsUtils.miniAppDo(pamMap, "miniapp/pkappid/usersign.do", new HttpCallBack() {
			@Override
			public void onSuccess(String data) {
               Log.e("TAG",data);
				final CommonModel commonModel = GsonTools.getCommonModel(data);
				if (commonModel.getFlag().equals("1")) {
					ToastUtil.show(getActivity(), commonModel.getMsg());
                    getMenu(v);
				}else{
					ToastUtil.show(getActivity(), "你已领取");
                   }
			}

			@Override
			public void onError(String data) {
			}
		});
	}
	/**
	 * Opens MyWebActivity when the host activity was launched with a non-empty url extra; it runs
	 * on every onCreateView call and returns quietly while the fragment is detached.
	 */
	private void goToUrl() {
		if (getActivity() == null) {
			return;
		}
		Intent oIntent = getActivity().getIntent();
		String url = oIntent.getStringExtra("url");
		if (!CommonUtils.isEmpty(url)) {
			Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
		}
	}

	/**
	 * The view tree survives across calls, but initMenu runs every time, so all views and
	 * listeners are re-bound and the home data load and autoLogin start again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.game_fragment_layout,
					container, false);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// initMenu has to run before the delayed runnable below, which uses home_bg_img assigned
		// there.
		initMenu();
		goToUrl();
		// Order matters: share turns the tapped row's position (1 to 5) into an action, so
		// reordering these labels changes what each row does.
		list = new ArrayList<>(); // 微信好友，微信朋友圈，QQ好友，QQ空间，每日签到
		list.add("分享给微信好友");
		list.add("分享到微信朋友圈");
		list.add("分享给QQ好友");
		list.add("分享到QQ空间");
        list.add("每日签到");
        menuList = new ArrayList<>();
        // After 300 ms the stored home background replaces the layout's default, but only when a
        // path was saved, HomeStatus is true and the file still exists. setHomeView later rewrites
        // HomeStatus and may download a newer image, which this step picks up on a later
        // onCreateView.
        handler.postDelayed(new Runnable() {  // 延迟300ms再设置之前保存的首页背景
            @Override
            public void run() {
                String homeImgPath = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeImgPath", "");
                if (!CommonUtils.isEmpty(homeImgPath)) {
                    Log.e("TAG", "首页图片路径是：" + homeImgPath+"\n");
                    boolean homeStatus = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("HomeStatus", false);
                    if (AdvertUtils.fileIsExists(homeImgPath) && homeStatus) { // 如果存在使用以前图
                        home_bg_img.setImageURI(MyUriUtils.getUri(CustomApplication.mContext, homeImgPath));
                    }
                   }
            }
        }, 300);
		return rootView;
	}

	/**
	 * Binds every view and its click listener, then starts the home data load on a worker thread
	 * and kicks off autoLogin. All eight tile containers share onClickMenu, which works out the
	 * tapped tile from the view id.
	 */
	private void initMenu() {
		pk_bg = (CircularProgressButton) rootView.findViewById(R.id.pk_bg);
		// The PK button uses commonColor for both its fill and its stroke.
		pk_bg.setBackgroundColor(getResources().getColor(R.color.commonColor));
        pk_bg.setStrokeColor(getResources().getColor(R.color.commonColor));
		pk_bg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {  // 点击显示PK动作
				onClickPK(view);
			}
		});
		// 首页控件
		home_bg_img = (GifImageView) rootView.findViewById(R.id.home_bg_img);
		// Taps on the background go to onClickBg, which acts only when the stored background
		// settings allow it.
		home_bg_img.setOnClickListener(new View.OnClickListener() { // 点击首页广告
			@Override
			public void onClick(View v) {
				onClickBg(v);
			}
		});
        pk_menu_all = (HorizontalScrollView)rootView.findViewById(R.id.pk_menu_all);
              /* 下面的菜单 */
        game_down_menu = (LinearLayout) rootView.findViewById(R.id.game_down_menu);
        gamemenu_down_1 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_down_1);
        gamemenu_down_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_down_img_1 = (ImageView) rootView.findViewById(R.id.gamemenu_down_img_1);
        gamemenu_down_icon_1 = (ImageView) rootView.findViewById(R.id.gamemenu_down_icon_1);
        gamemenu_down_text_1 = (TextView) rootView.findViewById(R.id.gamemenu_down_text_1);
        gamemenu_down_adv_1 = (TextView) rootView.findViewById(R.id.gamemenu_down_adv_1);
        gamemenu_down_2 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_down_2);
        gamemenu_down_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_down_img_2 = (ImageView) rootView.findViewById(R.id.gamemenu_down_img_2);
        gamemenu_down_icon_2 = (ImageView) rootView.findViewById(R.id.gamemenu_down_icon_2);
        gamemenu_down_text_2 = (TextView) rootView.findViewById(R.id.gamemenu_down_text_2);
        gamemenu_down_adv_2 = (TextView) rootView.findViewById(R.id.gamemenu_down_adv_2);
        gamemenu_down_3 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_down_3);
        gamemenu_down_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_down_img_3 = (ImageView) rootView.findViewById(R.id.gamemenu_down_img_3);
        gamemenu_down_icon_3 = (ImageView) rootView.findViewById(R.id.gamemenu_down_icon_3);
        gamemenu_down_text_3 = (TextView) rootView.findViewById(R.id.gamemenu_down_text_3);
        gamemenu_down_adv_3 = (TextView) rootView.findViewById(R.id.gamemenu_down_adv_3);
        gamemenu_down_4 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_down_4);
        gamemenu_down_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_down_img_4 = (ImageView) rootView.findViewById(R.id.gamemenu_down_img_4);
        gamemenu_down_icon_4 = (ImageView) rootView.findViewById(R.id.gamemenu_down_icon_4);
        gamemenu_down_text_4 = (TextView) rootView.findViewById(R.id.gamemenu_down_text_4);
        gamemenu_down_adv_4 = (TextView) rootView.findViewById(R.id.gamemenu_down_adv_4);
              /* 上面的菜单 */
        game_up_menu = (LinearLayout) rootView.findViewById(R.id.game_up_menu);
        gamemenu_up_1 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_up_1);
        gamemenu_up_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_up_img_1 = (ImageView) rootView.findViewById(R.id.gamemenu_up_img_1);
        gamemenu_up_icon_1 = (ImageView) rootView.findViewById(R.id.gamemenu_up_icon_1);
        gamemenu_up_text_1 = (TextView) rootView.findViewById(R.id.gamemenu_up_text_1);
        gamemenu_up_adv_1 = (TextView) rootView.findViewById(R.id.gamemenu_up_adv_1);
        gamemenu_up_2 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_up_2);
        gamemenu_up_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_up_img_2 = (ImageView) rootView.findViewById(R.id.gamemenu_up_img_2);
        gamemenu_up_icon_2 = (ImageView) rootView.findViewById(R.id.gamemenu_up_icon_2);
        gamemenu_up_text_2 = (TextView) rootView.findViewById(R.id.gamemenu_up_text_2);
        gamemenu_up_adv_2 = (TextView) rootView.findViewById(R.id.gamemenu_up_adv_2);
        gamemenu_up_3 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_up_3);
        gamemenu_up_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_up_img_3 = (ImageView) rootView.findViewById(R.id.gamemenu_up_img_3);
        gamemenu_up_icon_3 = (ImageView) rootView.findViewById(R.id.gamemenu_up_icon_3);
        gamemenu_up_text_3 = (TextView) rootView.findViewById(R.id.gamemenu_up_text_3);
        gamemenu_up_adv_3 = (TextView) rootView.findViewById(R.id.gamemenu_up_adv_3);
        gamemenu_up_4 = (RelativeLayout) rootView.findViewById(R.id.gamemenu_up_4);
        gamemenu_up_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenu(view);
            }
        });
        gamemenu_up_img_4 = (ImageView) rootView.findViewById(R.id.gamemenu_up_img_4);
        gamemenu_up_icon_4 = (ImageView) rootView.findViewById(R.id.gamemenu_up_icon_4);
        gamemenu_up_text_4 = (TextView) rootView.findViewById(R.id.gamemenu_up_text_4);
        gamemenu_up_adv_4 = (TextView) rootView.findViewById(R.id.gamemenu_up_adv_4);
		// Loading spinner, hidden by setHomeView and shown and hidden around getMenu.
		avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        pk_function_layout = (RelativeLayout)rootView.findViewById(R.id.pk_function_layout);
		// Cache first: a non-empty HomeData string is rendered and the network is skipped, so a
		// cached layout stays until that key changes. Without a cache the list is fetched, saved
		// under HomeData only when the flag is "1", and then rendered.
		new Thread(){  // 获取首页数据
			@Override
			public void run() {
				super.run();
				String homeData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeData", "");
				if (!CommonUtils.isEmpty(homeData)) {  // 有缓存则直接使用
					setHomeView(homeData);
					return;
				}
				HashMap<String, String> hashMap = new HashMap<>();
				// Without a login the literal "1" is sent as the token, so the home list can still
				// be requested before any login.
				if(CommonUtils.isLogin()){
					 hashMap.put("token",CustomApplication.loginModel.getToken());
				}else{
					 hashMap.put("token","1");
				}
				HttpsUtils.miniAppDo(hashMap, "miniapp/appid/getsubjectname.do", new HttpCallBack() {
					@Override
					public void onSuccess(String data) {
						final CommonModel commonModel = GsonTools.getCommonModel(data);
						if (commonModel.getFlag().equals("1")) {
							SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeData", data);
							setHomeView(data);
						}
					}
					@Override
					public void onError(String data) {
					}
				});
			}
		}.start();
			// Called right after the loader thread starts, so the silent login and the home data
			// request run side by side.
			autoLogin(); //APP启动时就去自动登录
	}

	/**
	 * Does nothing when loginModel already holds a token. Otherwise it reads the device id on a
	 * worker thread and posts it to the auto-login endpoint; on flag "1" the returned profile is
	 * copied into loginModel on handler after 10 ms and persisted in place of any stored login.
	 */
	private void autoLogin(){  // 利用token是否存在判断登录
            if((CustomApplication.loginModel == null || CommonUtils.isEmpty(CustomApplication.loginModel.getToken()))){
                  // isAutoLogin is set before the thread starts, so a second call made while the
                  // first is pending returns here instead of sending another request.
                  if(isAutoLogin){ //防止重复执行。
                          return;
                      }
                      isAutoLogin =  true;
                      new Thread(){  // 用设备号静默登录
                            @Override
                            public void run() {
                                  super.run();
                                  String IMEI = DeviceUtils.getDeviceID();
                                  // With no device id there is nothing to log in with; the flag is
                                  // cleared so a later call can try again.
                                  if (IMEI == null || IMEI.length() == 0) {
                                              isAutoLogin = false;
                                              return;
                                 }
                                  HashMap<String, String> pamMap = new HashMap<>();
                                  pamMap.put("mobileid", IMEI);
                                  Log.e("TAG", "重新获取token\n");
                                  HttpsUtils.miniAppDo(pamMap, "api/user/autologin.do", new HttpCallBack() {
                                              @Override
                                              public void onSuccess(String data) {
                                                   // Cleared first so the flag is reset whatever the
                                                   // flag value in the reply turns out to be.
                                                   isAutoLogin = false;
                                                  final CommonModel commonModel = GsonTools.getCommonModel(data);
                                                  if (commonModel.getFlag().equals("1")) {
                                                       final LogindbModel model = GsonTools.getThirdLogindbModel(data);
                                                        handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                          // loginModel may still be null here; a fresh model
                                                                          // with uid "1" is created first, and every field,
                                                                          // uid included, is then overwritten from the server
                                                                          // reply.
                                                                          if(CustomApplication.loginModel == null) {
                                                                                             CustomApplication.loginModel = new LogindbModel();
                                                                                             CustomApplication.loginModel.setUid("1");
                                                                                             }
                                                                        CustomApplication.loginModel.setRctoken(model.getRctoken());
                                                                        CustomApplication.loginModel.setToken(model.getToken());
                                                                        // Marks this session as device-id based;
                                                                        // onClickLogin and onClickPK then send the user to
                                                                        // LoginActivity instead of the profile or the PK
                                                                        // menu.
                                                                        CustomApplication.isAutoLogin = true;
                                                                        Log.e("TAG","获取token成功");
                                                                        CustomApplication.loginModel.setExpires(model.getExpires());
                                                                        CustomApplication.loginModel.setUid(model.getUid());
                                                                        CustomApplication.loginModel.setHeader(model.getHeader());
                                                                        CustomApplication.loginModel.setThumbheader(model.getThumbheader());
                                                                        CustomApplication.loginModel.setBackground(model.getBackground());
                                                                        CustomApplication.loginModel.setNickname(model.getNickname());
                                                                        CustomApplication.loginModel.setSex(model.getSex());
                                                                        CustomApplication.loginModel.setSignature(model.getSignature());
                                                                        CustomApplication.loginModel.setLocation(model.getLocation());
                                                                        CustomApplication.loginModel.setUserauth(model.getUserauth());
                                                                        CustomApplication.loginModel.setPayauth(model.getPayauth());
                                                                        CustomApplication.loginModel.setWeiJuId(model.getWeiJuId());
                                                                        CustomApplication.loginModel.setMobile(model.getMobile());
                                                                        CustomApplication.loginModel.setNeed(model.getNeed());
                                                                      // The stored login is deleted before the updated
                                                                      // model is saved, so the persisted record matches
                                                                      // the one just filled in.
                                                                      LogindbService.deleteLoginModel();
                                                                      LogindbService.saveOrUpdateLogindbMode(CustomApplication.loginModel);
                                                                 }
                                                         }, 10);
                                                     }
                                             }
                                              @Override
                                              public void onError(String data) {
                                                  isAutoLogin = false;
                                          }
                              });
                         }
                  }.start();
         }
 }

    /**
     * 设置首页的数据
     */
    private void setHomeView(final String data) {
         // Runs after 10 ms on handler instead of touching views from the caller's thread, since
         // callers include worker threads and HTTP callbacks. The steps are: split the parsed list
         // into homeList and moreList, fill the tile slots, hide unused slots, store ad settings,
         // then play the entry animation. An empty string only hides the spinner.
         handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                       // A detached fragment returns before touching any view, leaving the spinner
                       // as it is.
                       if (getActivity() == null) {
                           return;
                       }
                       avi.hide();
                       if(CommonUtils.isEmpty(data)){
                           return;
                    }
                    List<HomeDataModel> homeModelList = GsonTools.getHomeDataModel(data);
                    if (homeModelList != null && homeModelList.size() > 0) {
                           if(moreList == null){
                               moreList = new ArrayList<HomeDataModel>();
                           }else{
                               moreList.clear();
                           }
                           if(homeList == null){
                               homeList = new ArrayList<HomeDataModel>();
                           }else{
                               homeList.clear();
                           }
                            // Worked example with 10 entries: indexes 0 to 6 go straight to
                            // homeList; index 7 is copied into moreList and then turned in place
                            // into the "更多答题" tile with appid moreappid; indexes 8 and 9 are
                            // appended to moreList. The result is 8 tiles and a 3-item overflow
                            // sheet; with 8 or fewer entries nothing is rewritten and moreList
                            // stays empty.
                            for (int i = 0; i < homeModelList.size(); i++) {
                                final HomeDataModel homeModel = homeModelList.get(i);
                                if (i < 8) {
                                    // The copy is needed because homeModel itself is rewritten
                                    // into the more tile just below, and moreList must keep the
                                    // real entry as its first item.
                                    if(i == 7 && homeModelList.size()>8){
                                        HomeDataModel oHomeModel = new HomeDataModel();
                                        oHomeModel.setName(homeModel.getName());
                                        oHomeModel.setAppid(homeModel.getAppid());
                                        oHomeModel.setIcon(homeModel.getIcon());
                                        oHomeModel.setBgcolor(homeModel.getBgcolor());
                                        oHomeModel.setBgurl(homeModel.getBgurl());
                                        oHomeModel.setContenturl(homeModel.getContenturl());
                                        oHomeModel.setType(homeModel.getType());
                                        moreList.add(oHomeModel);
                                        homeModel.setAppid("moreappid");
                                        homeModel.setName("更多答题");
                                        homeModel.setIcon("");
                                    }
                                    homeList.add(homeModel);
                                }else{
                                    moreList.add(homeModel);
                                }
                            }
                          // Seven or eight tiles fill both rows of four, indexes 0 to 3 on top and
                          // 4 to 7 below. Six or fewer use only three slots per row (0 to 2 on
                          // top, 3 to 5 below), a split onClickMenu mirrors when mapping taps back
                          // to indexes.
                          if (homeList.size() > 6) { // 7或8个，上下两行铺满
                                for (int i = 0; i < homeList.size(); i++) {
                                    final HomeDataModel homeModel = homeList.get(i);
                                    if(i == 0){
                                        // A tile named "广告" shows its bgurl image with no icon or
                                        // title; every other tile gets a solid colour. getBgcolor
                                        // must be a hex colour without the leading #, such as
                                        // "FF8800", because Color.parseColor throws on anything
                                        // else.
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_up_icon_1.setVisibility(View.GONE);
                                            gamemenu_up_text_1.setVisibility(View.GONE);
                                            gamemenu_up_adv_1.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_1);
                                        }else{
                                            gamemenu_up_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_up_adv_1.setVisibility(View.GONE);
                                            gamemenu_up_img_1.setVisibility(View.GONE);
                                            gamemenu_up_text_1.setText(homeModel.getName());
                                            gamemenu_up_icon_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            // Icons load asynchronously through Glide; an empty
                                            // icon, as on the more tile whose icon was set to "",
                                            // leaves only the coloured background.
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_1);
                                            }
                                         }
                                    }else if(i == 1){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_up_icon_2.setVisibility(View.GONE);
                                            gamemenu_up_text_2.setVisibility(View.GONE);
                                            gamemenu_up_adv_2.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_2);
                                        }else{
                                            gamemenu_up_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_up_adv_2.setVisibility(View.GONE);
                                            gamemenu_up_img_2.setVisibility(View.GONE);
                                            gamemenu_up_text_2.setText(homeModel.getName());
                                            gamemenu_up_icon_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_2);
                                            }
                                        }
                                    }else if(i == 2){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_up_icon_3.setVisibility(View.GONE);
                                            gamemenu_up_text_3.setVisibility(View.GONE);
                                            gamemenu_up_adv_3.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_3);
                                        }else{
                                            gamemenu_up_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_up_adv_3.setVisibility(View.GONE);
                                            gamemenu_up_img_3.setVisibility(View.GONE);
                                            gamemenu_up_text_3.setText(homeModel.getName());
                                            gamemenu_up_icon_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_3);
                                            }
                                        }
                                    }else if(i == 3){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_up_icon_4.setVisibility(View.GONE);
                                            gamemenu_up_text_4.setVisibility(View.GONE);
                                            gamemenu_up_adv_4.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_4);
                                        }else{
                                            gamemenu_up_4.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_up_adv_4.setVisibility(View.GONE);
                                            gamemenu_up_img_4.setVisibility(View.GONE);
                                            gamemenu_up_text_4.setText(homeModel.getName());
                                            gamemenu_up_icon_4.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_4);
                                            }
                                        }
                                    }else if(i == 4){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_down_icon_1.setVisibility(View.GONE);
                                            gamemenu_down_text_1.setVisibility(View.GONE);
                                            gamemenu_down_adv_1.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_1);
                                        }else{
                                            gamemenu_down_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_down_adv_1.setVisibility(View.GONE);
                                            gamemenu_down_img_1.setVisibility(View.GONE);
                                            gamemenu_down_text_1.setText(homeModel.getName());
                                            gamemenu_down_icon_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_1);
                                            }
                                        }
                                    }else if(i == 5){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_down_icon_2.setVisibility(View.GONE);
                                            gamemenu_down_text_2.setVisibility(View.GONE);
                                            gamemenu_down_adv_2.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_2);
                                        }else{
                                            gamemenu_down_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_down_adv_2.setVisibility(View.GONE);
                                            gamemenu_down_img_2.setVisibility(View.GONE);
                                            gamemenu_down_text_2.setText(homeModel.getName());
                                            gamemenu_down_icon_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_2);
                                            }
                                        }
                                    }else if(i == 6){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_down_icon_3.setVisibility(View.GONE);
                                            gamemenu_down_text_3.setVisibility(View.GONE);
                                            gamemenu_down_adv_3.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_3);
                                        }else{
                                            gamemenu_down_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_down_adv_3.setVisibility(View.GONE);
                                            gamemenu_down_img_3.setVisibility(View.GONE);
                                            gamemenu_down_text_3.setText(homeModel.getName());
                                            gamemenu_down_icon_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_3);
                                            }
                                        }
                                    }else if(i == 7){
                                        if(homeModel.getName().equals("广告")){
                                            gamemenu_down_icon_4.setVisibility(View.GONE);
                                            gamemenu_down_text_4.setVisibility(View.GONE);
                                            gamemenu_down_adv_4.setText(homeModel.getName());
                                            Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_4);
                                        }else{
                                            gamemenu_down_4.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            gamemenu_down_adv_4.setVisibility(View.GONE);
                                            gamemenu_down_img_4.setVisibility(View.GONE);
                                            gamemenu_down_text_4.setText(homeModel.getName());
                                            gamemenu_down_icon_4.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                            if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                                Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_4);
                                            }
                                        }
                                    }
                                }
                               // Seven tiles leave the last bottom slot unfilled, so it is hidden.
                               if(homeList.size()==7){
                                    gamemenu_down_4.setVisibility(View.GONE);
                               }
                     }else{
                          // Example with 5 entries: indexes 0 to 2 fill up_1 to up_3, and 3 and 4
                          // fill down_1 and down_2; the size check after the loop then hides
                          // down_3, down_4 and up_4.
                          for (int i = 0; i < homeList.size(); i++) {
                                final HomeDataModel homeModel = homeList.get(i);
                                if(i == 0){
                                    if(homeModel.getName().equals("广告")){
                                        gamemenu_up_icon_1.setVisibility(View.GONE);
                                        gamemenu_up_text_1.setVisibility(View.GONE);
                                        gamemenu_up_adv_1.setText(homeModel.getName());
                                        Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_1);
                                    }else{
                                        gamemenu_up_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        gamemenu_up_adv_1.setVisibility(View.GONE);
                                        gamemenu_up_img_1.setVisibility(View.GONE);
                                        gamemenu_up_text_1.setText(homeModel.getName());
                                        gamemenu_up_icon_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                            Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_1);
                                        }
                                    }
                                }else if(i == 1){
                                    if(homeModel.getName().equals("广告")){
                                        gamemenu_up_icon_2.setVisibility(View.GONE);
                                        gamemenu_up_text_2.setVisibility(View.GONE);
                                        gamemenu_up_adv_2.setText(homeModel.getName());
                                        Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_2);
                                    }else{
                                        gamemenu_up_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        gamemenu_up_adv_2.setVisibility(View.GONE);
                                        gamemenu_up_img_2.setVisibility(View.GONE);
                                        gamemenu_up_text_2.setText(homeModel.getName());
                                        gamemenu_up_icon_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                            Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_2);
                                        }
                                    }
                                }else if(i == 2){
                                    if(homeModel.getName().equals("广告")){
                                        gamemenu_up_icon_3.setVisibility(View.GONE);
                                        gamemenu_up_text_3.setVisibility(View.GONE);
                                        gamemenu_up_adv_3.setText(homeModel.getName());
                                        Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_img_3);
                                    }else{
                                        gamemenu_up_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        gamemenu_up_adv_3.setVisibility(View.GONE);
                                        gamemenu_up_img_3.setVisibility(View.GONE);
                                        gamemenu_up_text_3.setText(homeModel.getName());
                                        gamemenu_up_icon_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                            Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_up_icon_3);
                                        }
                                    }
                                }else if(i == 3){
                                    if(homeModel.getName().equals("广告")){
                                        gamemenu_down_icon_1.setVisibility(View.GONE);
                                        gamemenu_down_text_1.setVisibility(View.GONE);
                                        gamemenu_down_adv_1.setText(homeModel.getName());
                                        Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_1);
                                    }else{
                                        gamemenu_down_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        gamemenu_down_adv_1.setVisibility(View.GONE);
                                        gamemenu_down_img_1.setVisibility(View.GONE);
                                        gamemenu_down_text_1.setText(homeModel.getName());
                                        gamemenu_down_icon_1.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                            Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_1);
                                        }
                                    }
                                }else if(i == 4){
                                    if(homeModel.getName().equals("广告")){
                                        gamemenu_down_icon_2.setVisibility(View.GONE);
                                        gamemenu_down_text_2.setVisibility(View.GONE);
                                        gamemenu_down_adv_2.setText(homeModel.getName());
                                        Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_2);
                                    }else{
                                        gamemenu_down_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        gamemenu_down_adv_2.setVisibility(View.GONE);
                                        gamemenu_down_img_2.setVisibility(View.GONE);
                                        gamemenu_down_text_2.setText(homeModel.getName());
                                        gamemenu_down_icon_2.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                            Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_2);
                                        }
                                    }
                                }else if(i == 5){
                                    if(homeModel.getName().equals("广告")){
                                        gamemenu_down_icon_3.setVisibility(View.GONE);
                                        gamemenu_down_text_3.setVisibility(View.GONE);
                                        gamemenu_down_adv_3.setText(homeModel.getName());
                                        Glide.with(getActivity()).load(homeModel.getBgurl()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_img_3);
                                    }else{
                                        gamemenu_down_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        gamemenu_down_adv_3.setVisibility(View.GONE);
                                        gamemenu_down_img_3.setVisibility(View.GONE);
                                        gamemenu_down_text_3.setText(homeModel.getName());
                                        gamemenu_down_icon_3.setBackgroundColor(Color.parseColor("#"+homeModel.getBgcolor()));
                                        if(!CommonUtils.isEmpty(homeModel.getIcon())){ // 图标异步
                                            Glide.with(getActivity()).load(homeModel.getIcon()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(gamemenu_down_icon_3);
                                        }
                                    }
                                }
                            }
                          // Each count hides exactly the slots the loop left unfilled; up_4 is
                          // hidden for every count from 1 to 6 because this layout never fills it.
                          if(homeList.size()==1){
                              gamemenu_down_1.setVisibility(View.GONE);
                              gamemenu_down_2.setVisibility(View.GONE);
                              gamemenu_down_3.setVisibility(View.GONE);
                              gamemenu_down_4.setVisibility(View.GONE);
                              gamemenu_up_2.setVisibility(View.GONE);
                              gamemenu_up_3.setVisibility(View.GONE);
                              gamemenu_up_4.setVisibility(View.GONE);
                          }else if(homeList.size()==2){
                              gamemenu_down_1.setVisibility(View.GONE);
                              gamemenu_down_2.setVisibility(View.GONE);
                              gamemenu_down_3.setVisibility(View.GONE);
                              gamemenu_down_4.setVisibility(View.GONE);
                              gamemenu_up_3.setVisibility(View.GONE);
                              gamemenu_up_4.setVisibility(View.GONE);
                          }else if(homeList.size()==3){
                              gamemenu_down_1.setVisibility(View.GONE);
                              gamemenu_down_2.setVisibility(View.GONE);
                              gamemenu_down_3.setVisibility(View.GONE);
                              gamemenu_down_4.setVisibility(View.GONE);
                              gamemenu_up_4.setVisibility(View.GONE);
                          }else if(homeList.size()==4){
                              gamemenu_down_2.setVisibility(View.GONE);
                              gamemenu_down_3.setVisibility(View.GONE);
                              gamemenu_down_4.setVisibility(View.GONE);
                              gamemenu_up_4.setVisibility(View.GONE);
                          }else if(homeList.size()==5){
                              gamemenu_down_3.setVisibility(View.GONE);
                              gamemenu_down_4.setVisibility(View.GONE);
                              gamemenu_up_4.setVisibility(View.GONE);
                          }else if(homeList.size()==6){
                              gamemenu_down_4.setVisibility(View.GONE);
                              gamemenu_up_4.setVisibility(View.GONE);
                          }else if(homeList.size()==7){
                              gamemenu_down_4.setVisibility(View.GONE);
                          }
                    }
                          // The menu containers become visible only when the parsed list had at
                          // least one entry.
                          pk_menu_all.setVisibility(View.VISIBLE);
                          game_down_menu.setVisibility(View.VISIBLE);
                          game_up_menu.setVisibility(View.VISIBLE);
                 }
                    // Ad records come from the same response. Type 0 feeds the splash-ad keys and
                    // type 1 the home background keys; a content url is written only when
                    // non-empty, so an earlier stored link survives an empty one. Each image is
                    // then saved to disk by loadAdvertImg.
                    List<AdvModel> advModelList = GsonTools.getAdvModel(data);
                    if (advModelList != null && advModelList.size() > 0) {
                            for (AdvModel homeModel : advModelList) {
                                if (homeModel.getType() == 0) { // 广告位
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("AdvBgUrl", homeModel.getBgurl());
                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("AdvStatus", homeModel.isStatus());
                                    if (!CommonUtils.isEmpty(homeModel.getContenturl())) {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("AdvContentUrl", homeModel.getContenturl());
                                    }
                                      loadAdvertImg(homeModel.getBgurl(), "AdvImgPath"); // 开屏广告处理
                                   } else if (homeModel.getType() == 1) { // 背景
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeBgUrl", homeModel.getBgurl());
                                            SPManageUtils.getInstance(CustomApplication.mContext).putSPBoolean("HomeStatus", homeModel.isStatus());
                                               if (!CommonUtils.isEmpty(homeModel.getContenturl())) {
                                                    SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HomeContentUrl", homeModel.getContenturl());
                                             }
                                            loadAdvertImg(homeModel.getBgurl(), "HomeImgPath"); // 首页背景
                                    }
                            }
                     }
                        // Runs whether or not any tiles were parsed.
                        animationOut();
           } }, 10);
    }
    /* 稍微做一个动画显示出效果 */
    private void animationOut() {
        // Slides the lower PK area up from the bottom and the tile strip in from the left; both
        // use getActivity(), so this runs only after setHomeView has checked the fragment is
        // attached.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pushfromdown);
        pk_function_layout.startAnimation(animation);
        Animation menuAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.pushfromleft);
       pk_menu_all.startAnimation(menuAnim);
    }
    // 点击广告背景
	public void onClickBg(View v) {
		// Acts only when HomeStatus is true and a content url was stored. A url containing
		// "appfunction:" is read as a tile index: "appfunction:3" yields "3" and opens
		// homeList.get(3) through dealWithMenu, so the number has to be an index within homeList.
		// Any other url opens in MyWebActivity.
		if (getActivity() == null) {
			return;
		}
		Log.e("TAG", "点击了首页背景\n");
		boolean status = SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("HomeStatus", false);
		if (status) {
			String contentUrl = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HomeContentUrl", "");
			if (!CommonUtils.isEmpty(contentUrl)) {
				Log.e("TAG", "背景链接是：" + contentUrl+"\n");
				if (contentUrl.contains("appfunction:")){
					String appid = contentUrl.substring(contentUrl.indexOf(":")+1,contentUrl.length());
					if(homeList!= null && homeList.size() >0){
						dealWithMenu(homeList.get(Integer.valueOf(appid)));
					}
				}else{
					Intent intent = new Intent(getActivity(), MyWebActivity.class);
					intent.putExtra("url", contentUrl);
					startActivity(intent);
				}
			}
		}
	}

    /**
     * Maps the tapped container back to its homeList index with the same rule setHomeView used:
     * top slots are 0 to 3; bottom slots start at 4 when there are more than six tiles and at 3
     * otherwise. Example with six tiles: down_2 gives index 4. It relies on setHomeView having
     * filled homeList first.
     */
    public void onClickMenu(View v) {
        Log.e("TAG", "点击了菜单\n");
        int viewId = v.getId();
        HomeDataModel oHomeDataModel = null;
        switch (viewId) {
            case R.id.gamemenu_up_1:
                oHomeDataModel = this.homeList.get(0);
                break;
            case R.id.gamemenu_up_2:
                oHomeDataModel = this.homeList.get(1);
                break;
            case R.id.gamemenu_up_3:
                oHomeDataModel = this.homeList.get(2);
                break;
            case R.id.gamemenu_up_4:
                oHomeDataModel = this.homeList.get(3);
                break;
            case R.id.gamemenu_down_1:
                oHomeDataModel = homeList.size()>6?this.homeList.get(4):this.homeList.get(3);
                break;
            case R.id.gamemenu_down_2:
                oHomeDataModel = homeList.size()>6?this.homeList.get(5):this.homeList.get(4);
                break;
            case R.id.gamemenu_down_3:
                oHomeDataModel = homeList.size()>6?this.homeList.get(6):this.homeList.get(5);
                break;
            case R.id.gamemenu_down_4:
                oHomeDataModel = homeList.size()>6?this.homeList.get(7):this.homeList.get(6);
                break;
             default:
                 oHomeDataModel = null;
                 break;
        }
        dealWithMenu(oHomeDataModel);
    }

    /**
     * Shared by tiles, background links and the more sheet. A missing token starts autoLogin and
     * drops this tap. The appid is then tested in a fixed order, exact matches first and substring
     * checks after, so an appid containing "subject" opens SubjectWordActivity even if it also
     * contains a later keyword; unknown entries show an upgrade toast.
     */
    public void dealWithMenu(HomeDataModel oHomeDataModel){
        if (getActivity() == null) {
            return;
        }
        if (oHomeDataModel != null) {
            // Makes sure loginModel exists, with uid "1", so the token check below can read it.
            if(CustomApplication.loginModel  == null) {
                CustomApplication.loginModel = new LogindbModel();
                CustomApplication.loginModel.setUid("1");
            }
            if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
                 autoLogin();
                 return;
              }
            if(oHomeDataModel.getAppid().equals("appid")){
                startActivity(new Intent(getActivity(), GuessWordActivity.class));
            }else if(oHomeDataModel.getAppid().equals("appidlianlian")){ // 连连看
                startActivity(new Intent(getActivity(), CancleWordActivity.class));
            }else if(oHomeDataModel.getAppid().equals("linkwordappid")){ // 接龙
                Intent intent = new Intent(getActivity(), LinkWordActivity.class);
                intent.putExtra("model",oHomeDataModel);
                startActivity(intent);
            }else if(oHomeDataModel.getAppid().equals("smartwordappid")){
                Intent intent = new Intent(getActivity(), HeaderWordActivity.class);
                intent.putExtra("model",oHomeDataModel);
                startActivity(intent);
            }else if(oHomeDataModel.getAppid().contains("subject")){
                Intent intent = new Intent(getActivity(), SubjectWordActivity.class);
                intent.putExtra("model",oHomeDataModel);
                startActivity(intent);
            }else if(oHomeDataModel.getAppid().contains("logicalappid") || oHomeDataModel.getAppid().contains("selectappid")) {
                Intent intent = new Intent(getActivity(), LogicalSubjectActivity.class);
                intent.putExtra("model",oHomeDataModel);
                startActivity(intent);
            }else if(oHomeDataModel.getAppid().contains("picappid")){    // 看图游戏
                Intent intent = new Intent(getActivity(), PicGameActivity.class);
                intent.putExtra("model",oHomeDataModel);
                startActivity(intent);
            }else if(oHomeDataModel.getAppid().contains("moreappid")){    // 更多答题
                showMoreMenu();
            }else if(oHomeDataModel.getName().equals("广告")){    // 广告
                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", oHomeDataModel.getContenturl());
                startActivity(intent);
            }else{
                ToastUtil.show(getActivity(), "亲，该功能需要升级到最新版本才能体验哦~");
               }
        }
    }

    /**
     * Lists moreList in order; the sheet reports 1-based positions, so the first row maps to
     * moreList.get(0), the entry that sat at index 7 before setHomeView replaced it with the more
     * tile.
     */
    private void showMoreMenu(){
        ActionSheetDialog oActionSheetDialog = new ActionSheetDialog(getActivity()).builder().setTitle("请选择")
                .setCancelable(false).setCanceledOnTouchOutside(true);
        for(HomeDataModel model:moreList){
            oActionSheetDialog.addSheetItem(model.getName(), null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            HomeDataModel oHomeDataModel = moreList.get(which-1);
                            dealWithMenu(oHomeDataModel);
                        }
                    });
        }
        oActionSheetDialog.show();
    }

	/* 点击了登录和头像按钮
	 */
	public void onClickLogin(View v) {
		// Without a token, or with a device-id session from autoLogin, LoginActivity opens; only a
		// real login reaches MyCenterActivity.
		if (getActivity() == null) {
			return;
		}
		if (CustomApplication.loginModel == null) {
			CustomApplication.loginModel = new LogindbModel();
			CustomApplication.loginModel.setUid("1");
		}
		if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
			// 登录
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		} else {
			if (CustomApplication.isAutoLogin) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), MyCenterActivity.class);
				startActivity(intent);
			}
		}
	}

    /*
     *点击了中央PK按钮
     */
    public void onClickPK(View v) {
        // Same routing as onClickLogin, except that a real login loads the PK menu instead of the
        // profile.
        Log.e("TAG", "点击了PK");
        if (CustomApplication.loginModel  == null) {
            CustomApplication.loginModel = new LogindbModel();
            CustomApplication.loginModel.setUid("1");
        }
        if (CommonUtils.isEmpty(CustomApplication.loginModel.getToken())) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        if (CustomApplication.isAutoLogin) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }else{
            getMenu(v);
        }
    }
    /*请求PK菜单*/
    private void getMenu(final View v) {
        // Drops the tap while a request is pending, so rapid taps on the PK button cannot stack
        // popups.
        if (isGetMenu) {
            return;
        }
        avi.show();
        isGetMenu = true;
        HashMap<String, String> pamMap = new HashMap<>();
        pamMap.put("token", CustomApplication.loginModel.getToken());
        HttpsUtils.miniAppDo(pamMap, "miniapp/pkappid/pkmenu.do", new HttpCallBack() {
            @Override
            public void onSuccess(String data) {
                Log.e("TAG", "数据=" + data+"\n");
                CommonModel commonModel = GsonTools.getCommonModel(data);
                 if (commonModel.getFlag().equals("1")) { // 1表示成功
                      // A new popup is built on each success, wired to itemsOnClick, filled from
                      // the same response and anchored to the bottom centre of rootView.
                      pkMenuPopWindow = new PKMenuPopWindow(getActivity(), itemsOnClick);
                      pkMenuPopWindow.showMenu(data);
                      pkMenuPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
                   }
                  // Flag and spinner are reset whatever the flag value, so a rejected request can
                  // be retried.
                  isGetMenu = false;
                  avi.hide();
            }

            @Override
            public void onError(String data) {
                  isGetMenu = false;
                  avi.hide();
               }
        });
    }

    /*分享到QQ,参数对应~
     */
    private void shareToQQ(int type,String url,String title,String summary){ // 0 为好友，其余是空间
        // type 0 shares to a QQ friend with a single image url; any other type shares to Qzone,
        // which takes the images as a string list. The SDK call itself is posted to the UI thread
        // and reads params from the field.
        params = new Bundle();
        if(type ==0 ){
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
            params.putString("imageUrl", "http://image.sharegame.example/360@2x.png");
            params.putString("cflag", "");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQQ(getActivity(), params, mIUiListener);
                }
            });
        }else{
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
            ArrayList<String> list = new ArrayList<String>();
            list.add("http://image.sharegame.example/360@2x.png");
            params.putStringArrayList("imageUrl", list);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CustomApplication.mTencent.shareToQzone(getActivity(), params, mIUiListener);
                }
            });
        }
	}

    /*分享到微信
         */
    private void shareToWX(final int type ,String url,String title,String summary){
        // Shares url as a web page with the app icon as thumbnail. type 0 targets the timeline and
        // any other value a chat session, so callers pass 1 for a friend and 0 for the timeline.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description =summary;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.icon);
        msg.thumbData = CommonUtils.bitmapToByteArray(thumb,true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = type==0?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;  // 0分享到朋友圈，其余分享给好友
        CustomApplication.mWxApi.sendReq(req);
    }

	// 保存广告图片
	private void loadAdvertImg(String advertUrl, final String key) {
		// Example: an advertUrl ending in /ad/x.png is saved as x.png in the app's external advert
		// folder. If that file already exists nothing is downloaded; otherwise a worker thread
		// downloads it and then removeFootList deletes the file recorded under key when its path
		// differs.
		if (!TextUtils.isEmpty(advertUrl)) {
			String[] result = advertUrl.split("/");
			File external = CustomApplication.mContext.getExternalFilesDir("advert");
			final File file = new File(external, result[result.length - 1]);// 用url最后一段作为文件名
			if (AdvertUtils.fileIsExists(file.toString())) {
				Log.e("file", "文件存在了：" + file.toString());
			} else {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Log.e("file", "保存路径：" + file.toString());
						try {
							AdvertUtils.onSaveBitmap(advertUrl, file.toString(), CustomApplication.mContext, key);
							removeFootList(file.toString(), key); // 去除多余的没用的广告图
						} catch (Exception e) {
							// A failed download or save is only logged; the previous file is then
							// left in place.
							e.printStackTrace();
						}
					}
				}).start();
			}
		} else {
			removeFootList("", "AdvImgPath");
		}
	}

	/* 移除无效广告图 */
	private void removeFootList(String newPath, String key) {
		// Reads the path stored under key and deletes that file if it exists and is not newPath;
		// the stored value itself is left unchanged. Passing "" as newPath removes any stored
		// file.
		String oldValue = SPManageUtils.getInstance(CustomApplication.mContext).getSPString(key, "");
		if (!CommonUtils.isEmpty(oldValue) && !oldValue.equals(newPath)) {
			if (AdvertUtils.fileIsExists(oldValue)) {
				File file = new File(oldValue);
				file.delete();
			}
		}
	}

	/* 图片从缓存中读取作为占位图bitmap */
	private class getImageCacheAsyncTask extends AsyncTask<String, Void, File> {
		private final Context context;

		public getImageCacheAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected File doInBackground(String... params) {
			String imgUrl = params[0];
			try {
				// downloadOnly with Target.SIZE_ORIGINAL fetches the full image into Glide's
				// cache, and get() blocks until it is done, which is why it runs in
				// doInBackground.
				File path = Glide.with(context).load(imgUrl).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
						.get();
				return path;
			} catch (Exception ex) {
				// Any failure yields null, which onPostExecute ignores, leaving placeImg
				// unchanged.
				return null;
			}
		}

		@Override
		protected void onPostExecute(File result) {
			if (result == null) {
				return;
			}
			String path = result.getPath();
			Log.e("path",path+"\n");
			// onPostExecute runs on the main thread, so placeImg is only ever written from there.
			placeImg = BitmapFactory.decodeFile(path);
		}
	}
}
