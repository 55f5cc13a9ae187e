/*
 * Lets a signed-in user grant a VIP membership of a chosen number of months to another account,
 * identified by an 11-character ID that is either typed in or read from a QR code. The ID field
 * feeds updateUserInfo, which looks the account up over the network and redraws its avatar,
 * nickname and member badge. When it is called with exchangeState true, a successful lookup
 * continues into doExchange, which asks for confirmation and then submits the grant. The lookup
 * writes userId and memberModel, the month sheet writes month, and whichever request is running
 * creates and clears the shared loader. The scan path must pass login, camera and storage checks
 * before CaptureActivity starts, and its result comes back in onActivityResult.
 */
package com.welmevel.rightbe.my.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CircleTransform;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.Des;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.PermissionUtils;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.callback.PermissionCallback;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.MemberModel;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.qrcode.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the top bar's click listener, so the back arrow closes the screen; the right-hand
 * label gets its own click handler in onCreate instead of using onRightClick.
 */
public class DoVIPExchangeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener {

    public static final int REQUEST_PERMISSION = 2222;

    private TopBarView topbar;

    /**
     * Account ID accepted by the last successful lookup or scan; doExchange sends it, so it only
     * has meaning after a result code of 200 has been seen. It starts out empty.
     */
    private String userId = "";
    /**
     * Number of months to grant. It defaults to 1, and the month action sheet only ever sets it to
     * 1, 2, 3, 6 or 12.
     */
    private Integer month = 1;
    private EditText weijID_edit;
    private ImageView lang_member_icon;
    private TextView lang_circle_nickname;
    private TextView month_count;
    private ImageView header;
    /**
     * Member data of the last account that was looked up successfully; doExchange reads its
     * nickname for the confirmation text.
     */
    private MemberModel memberModel=null;
    /**
     * The lookup and the exchange request share this one loader slot. Every completion path
     * dismisses the loader and sets the field back to null, so a later dismiss call is skipped.
     */
    private KyLoadingBuilder kyDialog=null;
    /**
     * Request code for CaptureActivity; onActivityResult uses it to tell that result apart from
     * scans started through IntentIntegrator.
     */
    private static final int REQUEST_CODE_SCAN = 0x5001;
    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Hides the soft keyboard for whichever view has focus; every tap handler below calls it first
     * so the keyboard does not cover toasts, sheets or dialogs. Nothing happens when no view is
     * focused or the focused view has no window token.
     */
    public void hintKeyBoard() {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (getCurrentFocus().getWindowToken() != null) {
                //表示软键盘窗口总是隐藏，除非开始时以SHOW_FORCED显示。
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_vipexchange);

        topbar = (TopBarView) findViewById(R.id.topbar);
        // The bar's usual right view is hidden and replaced by a white text label that opens the
        // exchange history.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightTextView().setText("兑换明细");
        // Converting 14sp to pixels and back to sp gives about 14 again, so the label ends up at
        // roughly 14sp.
        topbar.getRightTextView().setTextSize(DisplayUtils.px2sp(CustomApplication.mContext, DisplayUtils.sp2px(CustomApplication.mContext, 14)));
        topbar.getRightTextView().setTextColor(Color.WHITE);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                // This lookup runs silently (needShow false) and asynchronously; the history
                // screen opens right away without waiting for it, or the login screen opens when
                // nobody is signed in.
                updateUserInfo(false,false);
                if (!CommonUtils.isLogin()) {
                    Intent intent = new Intent(DoVIPExchangeActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(DoVIPExchangeActivity.this, VIPExchangeDetailActivity.class);
                startActivity(intent);
            }
        });

        RelativeLayout point_center_layout = (RelativeLayout) findViewById(R.id.point_center_layout);
        point_center_layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        point_center_layout.setClickable(true);
        // Tapping the background reruns the lookup with error toasts turned on, so leaving the ID
        // field this way checks the ID.
        point_center_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                updateUserInfo(true,false);
            }
        });

        final TextView month_count=(TextView)findViewById(R.id.month_count);
        RelativeLayout month_layout=(RelativeLayout)findViewById(R.id.month_layout);
        month_layout.setClickable(true);
        month_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Labels for the action sheet; their order must match the which-to-month mapping
                // in the click handler below.
                final List<String> moreList = new ArrayList<>();
                moreList.add("1个月");
                moreList.add("2个月");
                moreList.add("3个月");
                moreList.add("6个月");
                moreList.add("12个月");
                ActionSheetDialog dialog = new ActionSheetDialog(DoVIPExchangeActivity.this)
                        .builder()
                        .setTitle("兑换数量").setCancelable(false)
                        .setCanceledOnTouchOutside(true);
                for (String type : moreList) {
                    dialog.addSheetItem(type, null, new ActionSheetDialog.OnSheetItemClickListener() {

                        @Override
                        public void onClick(int which) {
                            hintKeyBoard();
                            // The handler treats which as 1-based: a which of 4 reads
                            // moreList.get(3), "6个月", and sets month to 6. A which of 0 or above 5
                            // leaves both the label and month unchanged.
                            if(which>0){
                                String str=moreList.get(which-1);
                                month_count.setText(str);
                                if(which==1){
                                    month=1;
                                }else if(which==2){
                                    month=2;
                                }else if(which==3){
                                    month=3;
                                }else if(which==4){
                                    month=6;
                                }else if(which==5){
                                    month=12;
                                }
                            }
                        }
                    });
                }
                dialog.show();
            }
        });



        // Digits only; the field starts with the logged-in user's own ID, so granting to oneself
        // needs no typing.
        weijID_edit=(EditText)findViewById(R.id.weijID_edit);
        weijID_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        weijID_edit.setText(CustomApplication.loginModel.getWeiJuId());
        weijID_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same lookup as tapping the background and
                // consumes the event; other actions return false and are handled the default way.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    hintKeyBoard();
                    updateUserInfo(true,false);
                    return true;
                }
                return false;
            }
        });

        RelativeLayout scan_layout=(RelativeLayout)findViewById(R.id.scan_layout);
        scan_layout.setClickable(true);
        scan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                startQrCode();
            }
        });

        header = (ImageView) findViewById(R.id.header);
        lang_member_icon = (ImageView) findViewById(R.id.lang_member_icon);
        // Until a lookup succeeds, the avatar and nickname show the logged-in user.
        lang_circle_nickname = (TextView) findViewById(R.id.lang_circle_nickname);
        lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        lang_circle_nickname.setText(CustomApplication.loginModel.getNickname());

        Glide.with(this)
                .load(CustomApplication.loginModel.getHeader())
                .transform(new CircleTransform(this))
                .dontAnimate()
                .into(header);

        // Cached member data for the logged-in user, stored under "MemberInfoData" followed by the
        // uid. When it is present, the badge is shown and the nickname takes the member colour.
        // Otherwise the badge is made INVISIBLE, so it keeps its space in the layout.
        String dataStr = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("MemberInfoData"+ CustomApplication.loginModel.getUid(), "");
        if (!CommonUtils.isEmpty(dataStr)) {
            MemberModel model = GsonTools.getMemberModelDirect(dataStr);
            lang_member_icon.setVisibility(View.VISIBLE);
            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
            Glide.with(this)
                    .load(model.getMemberIcon())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .fitCenter()
                    .centerCrop()
                    .into(lang_member_icon);
        } else {
            lang_member_icon.setVisibility(View.INVISIBLE);
            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        }

        RelativeLayout exchange_tap=(RelativeLayout)findViewById(R.id.exchange_tap);
        exchange_tap.setClickable(true);
        exchange_tap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKeyBoard();
                // The exchange button always looks the typed ID up again, with a loader shown;
                // only a successful lookup goes on to doExchange, so an edited or invalid ID never
                // reaches the exchange request.
                updateUserInfo(true,true);
            }
        });
    }

    /**
     * Request codes that startQrCode passes to ActivityCompat.requestPermissions.
     */
    public static final int REQ_PERM_CAMERA = 11003;
    public static final int REQ_PERM_EXTERNAL_STORAGE = 11004;

    /**
     * Starts the scanner only after a chain of checks: login, the camera note dialog, a camera
     * usability check, the storage note dialog and a storage permission check. Each time a runtime
     * permission has to be requested, the method returns without scanning, so the user must tap
     * scan again after granting it. A denial in either note dialog ends the flow with nothing
     * shown.
     */
    public void startQrCode() {
        if (!CommonUtils.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }

        PermissionUtils.showCamaraNote(this, new PermissionCallback() {

            @Override
            public void onResult(boolean allow, boolean neverAsk) {
                if (allow) {

                    // When the camera cannot be used, the CAMERA permission is requested and the
                    // storage step is never reached on this tap.
                    boolean isCamera = PermissionUtils.cameraIsCanUse();
                    if (!isCamera) {
                        Log.e("TAG", "申请相机权限");
                        ActivityCompat.requestPermissions(DoVIPExchangeActivity.this,
                                new String[]{Manifest.permission.CAMERA},
                                REQ_PERM_CAMERA);
                        return;
                    }

                    PermissionUtils.isSaveNote(DoVIPExchangeActivity.this, new PermissionCallback() {

                        @Override
                        public void onResult(boolean allow, boolean neverAsk) {
                            if (allow) {

                                // On API 33 and above, READ_MEDIA_IMAGES decides; on API 23 to 32,
                                // READ_EXTERNAL_STORAGE decides. Below API 23 no runtime check is
                                // made and the scanner starts at once.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    if (ContextCompat.checkSelfPermission(DoVIPExchangeActivity.this,
                                            android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {

                                        ActivityCompat.requestPermissions(DoVIPExchangeActivity.this,
                                                new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQ_PERM_EXTERNAL_STORAGE);

                                        return;
                                    }
                                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    if (ContextCompat.checkSelfPermission(DoVIPExchangeActivity.this,
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                        ActivityCompat.requestPermissions(DoVIPExchangeActivity.this,
                                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQ_PERM_EXTERNAL_STORAGE);

                                        return;
                                    }
                                }


                                // Its result returns to onActivityResult under REQUEST_CODE_SCAN.
                                Intent intent = new Intent(DoVIPExchangeActivity.this, CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }
                        }
                    });
                }
            }
        });
    }

    private void doScan() {

        // Sets up a zxing scan limited to QR codes, using camera id 0, a locked orientation and a
        // 60000 ms timeout. Its result is handled by the non-REQUEST_CODE_SCAN branch of
        // onActivityResult.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setCameraId(0);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        intentIntegrator.setOrientationLocked(true);
        intentIntegrator.setPrompt("请把二维码对准扫描区域");
        intentIntegrator.setTimeout(60000);
        intentIntegrator.setBarcodeImageEnabled(false);
        intentIntegrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both scan paths end in the same lookup once the decoded text is in hand; any result
        // other than RESULT_OK is ignored completely.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                //参数用来控制震动时长
                Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern waits 100 ms and then vibrates for 400 ms; a repeat index of -1
                // plays it only once.
                long[] pattern = {100, 400};
                vibrator.vibrate(pattern, -1);
                if (data != null) {
                    // CaptureActivity returns the decoded text in the "codedContent" extra.
                    String content = data.getStringExtra("codedContent");
                    System.out.print("解码结果:" + content + "\n");
                    if (content.contains("http") || content.contains("https")) {
                        // Only link codes that point at qrcode.do are handled; any other code
                        // leaves the screen unchanged.
                        if (content.contains("qrcode.do")) {
                            try {
                                content = content.substring(content.indexOf("?") + 1, content.length());

                                Log.e("TAG", "解密前=" + content);
                                content = Des.decryptDES(content, "DES_KEY_PLACEHOLDER");
                                Log.e("TAG", "解密后=" + content);

                                // The decrypted text is parsed as JSON, and its "userid" field
                                // names the account to look up.
                                JSONObject obj = JSON.parseObject(content);

                                if (!CommonUtils.isEmpty(obj.getString("userid"))) {
                                    // Unlike updateUserInfo, which sends the first ten characters
                                    // of a typed ID, this sends the decrypted userid unchanged.
                                    // The ID written into the field then comes from the returned
                                    // model's getWeijuID.
                                    CommonHttpRequestUttil.getUserMemberInfo(obj.getString("userid"), new RequestCallback() {
                                        @Override
                                        public void onResult(final Object obj, int result) {
                                            if (result == 200) {
                                                // View changes are posted to the UI thread with
                                                // runOnUiThread, so the callback may arrive on any
                                                // thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        MemberModel model = (MemberModel) obj;
                                                        memberModel = model;
                                                        // Even after a scan fills these fields, the exchange
                                                        // button reruns updateUserInfo on the field's text
                                                        // before any grant is sent.
                                                        userId=model.getWeijuID();
                                                        weijID_edit.setText(userId);

                                                        lang_circle_nickname.setVisibility(View.VISIBLE);
                                                        header.setVisibility(View.VISIBLE);
                                                        lang_circle_nickname.setText(model.getNickname());
                                                        Glide.with(DoVIPExchangeActivity.this)
                                                                .load(model.getHeader())
                                                                .transform(new CircleTransform(DoVIPExchangeActivity.this))
                                                                .dontAnimate()
                                                                .into(header);
                                                        if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                                                            lang_member_icon.setVisibility(View.VISIBLE);
                                                            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                                                            Glide.with(DoVIPExchangeActivity.this)
                                                                    .load(model.getMemberIcon())
                                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                                    .fitCenter()
                                                                    .centerCrop()
                                                                    .into(lang_member_icon);
                                                        } else {
                                                            lang_member_icon.setVisibility(View.INVISIBLE);
                                                            lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                }

            } else {
                // Any other request code goes to IntentIntegrator, which returns null when the
                // result is not one of its scans. Null contents mean no code was read, and the
                // user gets a cancel toast.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null) {
                    if (scanResult.getContents() != null) {
                        String content = scanResult.getContents();
                        System.out.print("解码结果:" + content + "\n");
                        if (content.contains("http") || content.contains("https")) {
                            if (content.contains("qrcode.do")) {
                                try {
                                    // Same extraction, decryption and lookup as the
                                    // REQUEST_CODE_SCAN branch above.
                                    content = content.substring(content.indexOf("?") + 1, content.length());

                                    Log.e("TAG", "解密前=" + content);
                                    content = Des.decryptDES(content, "DES_KEY_PLACEHOLDER");
                                    Log.e("TAG", "解密后=" + content);

                                    JSONObject obj = JSON.parseObject(content);

                                    if (!CommonUtils.isEmpty(obj.getString("userid"))) {
                                        CommonHttpRequestUttil.getUserMemberInfo(obj.getString("userid"), new RequestCallback() {
                                            @Override
                                            public void onResult(final Object obj, int result) {
                                                if (result == 200) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            MemberModel model = (MemberModel) obj;
                                                            memberModel = model;
                                                            userId=model.getWeijuID();
                                                            weijID_edit.setText(userId);

                                                            lang_circle_nickname.setVisibility(View.VISIBLE);
                                                            header.setVisibility(View.VISIBLE);
                                                            lang_circle_nickname.setText(model.getNickname());
                                                            Glide.with(DoVIPExchangeActivity.this)
                                                                    .load(model.getHeader())
                                                                    .transform(new CircleTransform(DoVIPExchangeActivity.this))
                                                                    .dontAnimate()
                                                                    .into(header);

                                                            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                                                                lang_member_icon.setVisibility(View.VISIBLE);
                                                                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                                                                Glide.with(DoVIPExchangeActivity.this)
                                                                        .load(model.getMemberIcon())
                                                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                                                        .fitCenter()
                                                                        .centerCrop()
                                                                        .into(lang_member_icon);
                                                            } else {
                                                                lang_member_icon.setVisibility(View.INVISIBLE);
                                                                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                                                            }


                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        
                    } else {
                        Toast.makeText(DoVIPExchangeActivity.this, "取消扫码", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Checks the typed ID, looks it up, and redraws the target's avatar, nickname and badge.
     * needShow decides whether a failure raises a toast. exchangeState adds a loader and, on
     * success, continues to doExchange. On any failure the three target views are hidden, which
     * also clears the logged-in user's details shown at start.
     */
    private void updateUserInfo(final boolean needShow, final boolean exchangeState) {

        final String uid = weijID_edit.getText().toString();

        // Only IDs of exactly 11 characters are looked up. Empty, shorter or longer input fails at
        // once with no network call; for example, the 10-digit "1234567890" is rejected.
        if (CommonUtils.isEmpty(uid) || uid.length() != 11) {
            if (needShow) {
                ToastUtil.show(this, "用户不存在，请检查微句ID输入是否正确");
            }
            lang_member_icon.setVisibility(View.INVISIBLE);
            lang_circle_nickname.setVisibility(View.INVISIBLE);
            header.setVisibility(View.INVISIBLE);
            return;
        }

        // The loader appears only on the exchange path; silent and checking lookups run without
        // it.
        if(exchangeState){
            kyDialog = new KyLoadingBuilder(this);
            kyDialog.setIcon(R.drawable.loading04);
            kyDialog.setText("正在检测用户...");
            kyDialog.setOutsideTouchable(false);
            kyDialog.setBackTouchable(true);
            kyDialog.show();
        }


        // The length check guarantees 11 characters, so substring(0, 10) is in range;
        // "12345678901" is sent as "1234567890".
        CommonHttpRequestUttil.getUserMemberInfo(uid.substring(0, 10), new RequestCallback() {
            @Override
            public void onResult(final Object obj, int result) {
                if (result == 200) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MemberModel model = (MemberModel) obj;
                            memberModel = model;
                            // userId takes the full typed text rather than the model's ID, and the
                            // exchange request later cuts it to ten characters again.
                            userId = uid;
                            weijID_edit.setText(userId);

                            lang_circle_nickname.setVisibility(View.VISIBLE);
                            header.setVisibility(View.VISIBLE);
                            lang_circle_nickname.setText(model.getNickname());
                            Glide.with(DoVIPExchangeActivity.this)
                                    .load(model.getHeader())
                                    .transform(new CircleTransform(DoVIPExchangeActivity.this))
                                    .dontAnimate()
                                    .into(header);

                            if (!CommonUtils.isEmpty(model.getMemberIcon())) {
                                lang_member_icon.setVisibility(View.VISIBLE);
                                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getMemberNicknameColor());
                                Glide.with(DoVIPExchangeActivity.this)
                                        .load(model.getMemberIcon())
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                        .fitCenter()
                                        .centerCrop()
                                        .into(lang_member_icon);
                            } else {
                                lang_member_icon.setVisibility(View.INVISIBLE);
                                lang_circle_nickname.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
                            }

                            // Both branches dismiss the loader before anything else, so the
                            // confirmation dialog never appears on top of it.
                            if(exchangeState){
                                if (kyDialog != null) {
                                    kyDialog.dismiss();
                                    kyDialog = null;
                                }

                                doExchange();
                            }else{
                                if (kyDialog != null) {
                                    kyDialog.dismiss();
                                    kyDialog = null;
                                }
                            }
                        }
                    });
                } else {
                    // Every result code other than 200 is handled as "user not found": the loader
                    // closes and the target views are hidden.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (kyDialog != null) {
                                kyDialog.dismiss();
                                kyDialog = null;
                            }

                            if(needShow){
                                ToastUtil.show(DoVIPExchangeActivity.this, "用户不存在，请检查微句ID输入是否正确");
                            }
                            lang_member_icon.setVisibility(View.INVISIBLE);
                            lang_circle_nickname.setVisibility(View.INVISIBLE);
                            header.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the target nickname and month count for confirmation, then submits the grant. It
     * depends on the memberModel and userId written by the successful lookup that calls it.
     */
    private void doExchange() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请确认兑换信息");
        builder.setMessage("即将兑换成会员的用户昵称是："+memberModel.getNickname()+"，兑换的VIP会员月数是："+month+"个月。");

        builder.setPositiveButton("兑换", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The confirmation dialog closes before the loader opens, so only one overlay is
                // visible at a time.
                dialog.dismiss();

                kyDialog = new KyLoadingBuilder(DoVIPExchangeActivity.this);
                kyDialog.setIcon(R.drawable.loading04);
                kyDialog.setText("正在兑换...");
                kyDialog.setOutsideTouchable(false);
                kyDialog.setBackTouchable(true);
                kyDialog.show();

                // userId holds 11 characters here because it came from a lookup that passed the
                // length check, so substring(0, 10) is in range.
                CommonHttpRequestUttil.doVIPExchange(userId.substring(0,10),month, new RequestCallback() {
                    @Override
                    public void onResult(final Object obj, final int result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (kyDialog != null) {
                                    kyDialog.dismiss();
                                    kyDialog = null;
                                }

                                // The returned object is shown as the toast text on success and
                                // failure alike; the cast requires it to be a String in every
                                // outcome.
                                ToastUtil.show(DoVIPExchangeActivity.this, (String) obj);

                                // On success the history screen opens, and an
                                // "Update_Exchange_Info" broadcast is sent for any receivers
                                // registered for it.
                                if(result==200){

                                    Intent intent = new Intent(DoVIPExchangeActivity.this, VIPExchangeDetailActivity.class);
                                    startActivity(intent);

                                    Intent updateExchangeInfoIntent = new Intent();
                                    updateExchangeInfoIntent.setAction("Update_Exchange_Info");
                                    sendBroadcast(updateExchangeInfoIntent);

                                    // A second broadcast is sent only when the grant went to the
                                    // logged-in user's own ID, so views showing that user's
                                    // membership can refresh.
                                    if(userId.equals(CustomApplication.loginModel.getWeiJuId())){
                                        Intent updateExchangeMemberInfoIntent = new Intent();
                                        updateExchangeMemberInfoIntent.setAction("Update_Exchange_MemberInfo");
                                        sendBroadcast(updateExchangeMemberInfoIntent);
                                    }

                                }
                            }
                        });
                    }
                });
            }
        });

        // Cancelling only closes the dialog; month and the looked-up user keep their values, so
        // pressing exchange again offers the same confirmation.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
