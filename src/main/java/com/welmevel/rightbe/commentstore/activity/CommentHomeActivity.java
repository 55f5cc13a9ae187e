/*
 * Shows a three-page comment screen and lets the user create or edit comments and comment stores.
 * A ViewPager holds two CommentStoreFragment pages, told apart by dataType "0" and "2", and a
 * CommentStoreClassifyFragment page. Three tab labels and a sliding underline image follow the
 * pager. The top bar's add button opens an action sheet. Its choices either start an editor
 * activity for a result, which onActivityResult then uses to reload a page, or open an input
 * dialog that posts a one-time comment to the server on a background thread. onCreate must set
 * tabWidth and allocate fragments before initView runs, because initView uses both.
 */
package com.welmevel.rightbe.commentstore.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.commentstore.model.CommentStoreClassifyModel;
import com.welmevel.rightbe.commentstore.model.CommentStoreModel;
import com.welmevel.rightbe.commentstore.view.CommentStoreClassifyFragment;
import com.welmevel.rightbe.commentstore.view.CommentStoreFragment;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.imageviewer.widget.ImageViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentHomeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, View.OnClickListener {
    private TopBarView topbar;
    /**
     * One third of the screen width in pixels. It is the underline's width and the step between
     * tab positions; on a 1080 px wide screen it is 360.
     */
    private int tabWidth;
    /**
     * Both are the same fragment class and fill pages 0 and 1; only the dataType set in initView
     * tells them apart.
     */
    private CommentStoreFragment commentStoreFragment,oftenCommentStore;
    private CommentStoreClassifyFragment commentStoreClassifyFragment;
    private AVLoadingIndicatorView avi;
    /**
     * Read from the "model" intent extra and may be null; initView only passes its id on to the
     * classify page when it is present.
     */
    public LangInfoModel langInfoModel;
    public ImageViewer imagePreivew;
    /**
     * Request codes for the two editor activities; onActivityResult uses them to choose which page
     * to reload.
     */
    public static final int CLASSIFY_PUBLISH = 1001,CLASSIFY_INFO=1002;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both new and edited comments come back under CLASSIFY_PUBLISH, so either one jumps to
        // page 0 and reloads it. A new or edited comment store returns CLASSIFY_INFO and reloads
        // page 2.
        if (requestCode == CLASSIFY_PUBLISH && resultCode == RESULT_OK) {
            pager.setCurrentItem(0);
            commentStoreFragment.getFirstData(false);
        }else if(requestCode == CLASSIFY_INFO && resultCode == RESULT_OK){
            pager.setCurrentItem(2);
            commentStoreClassifyFragment.getFirstData(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_home);
        langInfoModel=(LangInfoModel)getIntent().getSerializableExtra("model");
        topbar = findViewById(R.id.topbar);
        // Ends with the right view visible, clickable and showing the whiteadd icon; hiding it
        // first has no lasting effect.
        topbar.getRightView().setVisibility(View.GONE);
        topbar.setClickListener(this);
        topbar.getRightView().setImageResource(R.drawable.whiteadd);
        topbar.getRightView().setVisibility(View.VISIBLE);
        topbar.getRightView().setClickable(true);

        // The right view gets its own listener that opens showMenu, so this class's onRightClick
        // is left empty.
        topbar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发表评论
                showMenu();
            }
        });
        imagePreivew=findViewById(R.id.imagePreivew);
        avi = findViewById(R.id.avi);


        topbar.getTitleView().setClickable(true);
        // Tapping the title reloads whichever page is showing, passing true to getFirstData, where
        // onActivityResult passes false. The size check holds once initView has added the three
        // fragments.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    if (fragments!=null&&fragments.size()>0){
                        if (pager.getCurrentItem()==0)
                            commentStoreFragment.getFirstData(true);
                        else if (pager.getCurrentItem()==1)
                            oftenCommentStore.getFirstData(true);
                        else if (pager.getCurrentItem()==2)
                            commentStoreClassifyFragment.getFirstData(true);

                    }

            }
        });


        // dm is created when the field is initialised, so it already exists here even though it is
        // declared further down.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        tabWidth = (dm.widthPixels /3);
        // Must be allocated before initView, which adds the three pages to it in pager order.
        fragments=new ArrayList<>();
        initView();
    }

    public void onBackClick() {
        finish();
    }




    /**
     * The sheet's callback is treated as 1-based: which 0 is ignored and which-1 indexes menu. For
     * example, tapping the second item gives which 2, menu.get(1) is the add-comment label, and
     * addComment runs. Items are matched by their label text, so renaming a label here also means
     * changing its comparison below.
     */
    private void showMenu(){
        final List<String> menu=new ArrayList<>();
        menu.add("提交一次性评论");
        menu.add("新增评论");
        menu.add("新建评论库");
        ActionSheetDialog dialog = new ActionSheetDialog(CommentHomeActivity.this)
                .builder().setTitle("请选择").setCancelable(false)
                .setCanceledOnTouchOutside(true);

        for (String str : menu) {
            dialog.addSheetItem(str, null,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (which>0){
                                String select=menu.get(which-1);
                                if (select.equals("新增评论")){
                                    addComment();
                                }else if (select.equals("新建评论库")){
                                    addCommentStore();
                                }else if (select.equals("提交一次性评论")){
                                   // A one-time comment has no stored entry behind it, so empty
                                   // content, classify 0 and comment id 0 are used; the request
                                   // then sends dataId "0".
                                   final CommentStoreModel model=new CommentStoreModel();
                                    model.setContent("");
                                    model.setClassifyId(0);
                                    model.setCommentId(0l);
                                    showComment(model);
                                }
                            }
                        }
                    });
        }
        dialog.show();
    }

   /**
    * Opens the comment editor with no extras, so it starts empty; its result comes back under
    * CLASSIFY_PUBLISH.
    */
   public void addComment(){
       Intent intent=new Intent(CommentHomeActivity.this,NewCommentStoreActivity.class);
       startActivityForResult(intent,CLASSIFY_PUBLISH);
    }

   /**
    * Passes the existing comment under the "model" key; it uses the same request code as
    * addComment, so both reload page 0.
    */
   public void editComment(CommentStoreModel model){
        Intent intent=new Intent(CommentHomeActivity.this,NewCommentStoreActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        startActivityForResult(intent,CLASSIFY_PUBLISH);
    }
    /**
     * Opens the comment store editor with no extras; its result comes back under CLASSIFY_INFO.
     */
    public void addCommentStore(){
        Intent intent=new Intent(CommentHomeActivity.this,NewCommentStoreClassifyActivity.class);
        startActivityForResult(intent,CLASSIFY_INFO);
    }
    /**
     * Passes the existing store under the "model" key and uses the same request code as
     * addCommentStore, so both reload page 2.
     */
    public void editCommentStore(CommentStoreClassifyModel model){
        Intent intent=new Intent(CommentHomeActivity.this,NewCommentStoreClassifyActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("model",model);
        intent.putExtras(bundle);
        startActivityForResult(intent,CLASSIFY_INFO);
    }

    /**
     * Kept in a field so the delayed runnable can dismiss it; each showComment call replaces it
     * with a new dialog.
     */
    private KeyMapDailog dialog = null;

    private void showComment(final CommentStoreModel model) {
        // The content is saved under "WriteTextKey" before the bindMobile check, so the value is
        // written even when the method returns early. For a one-time comment it is the empty
        // string.
        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("WriteTextKey", model.getContent());
        // When CommonUtils.bindMobile returns true, no input dialog is shown.
        if (CommonUtils.bindMobile(CommentHomeActivity.this)) {
            return;
        }

        dialog = new KeyMapDailog("提交一次性评论...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                // Null or empty input is ignored and nothing is sent.
                if (inputText == null || inputText.length() == 0) {
                    return;
                }

                // The Handler is bound to the Looper of the thread that calls sendBack. After 5 ms
                // it dismisses the dialog and starts the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                        // The network call runs on a plain thread, so every callback wraps its
                        // view work in runOnUiThread.
                        new Thread() {
                            public void run() {
                                super.run();
                                Map<String, String> map;
                                map = new HashMap<>();
                                // The request carries the login token, the typed text, the comment
                                // id as a string and the language source id from langInfoModel.
                                map.put("token", CustomApplication.loginModel.getToken());
                                map.put("dataContent", inputText);
                                map.put("dataId", model.getCommentId()+"");
                                map.put("dataSourceId", langInfoModel.getLangid());
                                HttpsUtils.miniAppDo(map, "comment/store/content/commit.do", new HttpCallBack() {
                                    public void onSuccess(String result) {
                                        android.util.Log.e("TAG","评论结果：" + result);
                                        final CommonModel commonModel = GsonTools.getCommonModel(result);
                                        // A flag of "1" counts as success; any other flag shows
                                        // the server's own message.
                                        if (commonModel.getFlag().equals("1")) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // avi is hidden on every outcome: success, server
                                                    // refusal and error.
                                                    avi.hide();
                                                    ToastUtil.show(CommentHomeActivity.this, "提交成功");
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    avi.hide();
                                                    ToastUtil.show(CommentHomeActivity.this, commonModel.getMsg());
                                                }
                                            });

                                        }
                                    }

                                    public void onError(String error) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                avi.hide();
                                                ToastUtil.show(CommentHomeActivity.this, "提交失败");
                                            }
                                        });
                                    }
                                });
                            }
                        }.start();

                    }
                }, 5);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");

    }
    /**
     * Created here at construction, then filled with the screen metrics in onCreate.
     */
    private DisplayMetrics dm = new DisplayMetrics();
    private TextView text1, text2, text3;
    private ViewPager pager;
    private List<Fragment> fragments;

    private ImageView tabLine;

    private void initView() {
        text1 = findViewById(R.id.text1);
        text1.setOnClickListener(this);
        text2 = findViewById(R.id.text2);
        text2.setOnClickListener(this);
        text3 = findViewById(R.id.text3);
        text3.setOnClickListener(this);
        tabLine = (ImageView) findViewById(R.id.tabLine);
        pager = findViewById(R.id.pager);

        // All three labels start in the theme text colour; onPageSelected later gives the selected
        // one a fixed highlight colour.
        text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

        // The dataType values are handed to the fragment as they are; this class never reads them.
        commentStoreFragment = new CommentStoreFragment();
        commentStoreFragment.dataType="0";
        commentStoreFragment.commentHomeActivity=this;
        fragments.add(commentStoreFragment);

        oftenCommentStore=new CommentStoreFragment();
        oftenCommentStore.dataType="2";
        oftenCommentStore.commentHomeActivity=this;
        fragments.add(oftenCommentStore);

        commentStoreClassifyFragment=new CommentStoreClassifyFragment();
        if (langInfoModel!=null){
            commentStoreClassifyFragment.sourceId=langInfoModel.getLangid();
        }

        commentStoreClassifyFragment.commentHomeActivity=this;
        fragments.add(commentStoreClassifyFragment);

        // The order the fragments were added sets the page indexes 0, 1 and 2. onClick, the title
        // listener, onActivityResult and onPageSelected all depend on that order.
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageListener());

        // The underline is the top-left part of tab_line, tabWidth wide and at most 4 px tall. A 2
        // px tall drawable gives a 2 px line. Bitmap.createBitmap throws if the drawable is
        // narrower than tabWidth, so it must be at least that wide.
        Bitmap bit = BitmapFactory.decodeResource(this.getResources(), R.drawable.tab_line);
        int ivWidth = tabWidth;
        int ivHeight = 4;
        if (bit.getHeight() < 4) {
            ivHeight = bit.getHeight();
        }
        Bitmap bm = Bitmap.createBitmap(bit, 0, 0, ivWidth, ivHeight);
        tabLine.setImageBitmap(bm);

        // The outer layout and the pager both take the theme's main colour.
        RelativeLayout messehost_layout = (RelativeLayout) this.findViewById(R.id.comment_layout);
        messehost_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        pager.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
    }

    /**
     * Each tab label jumps straight to its page; other views fall through the switch.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text1:
                pager.setCurrentItem(0);
                break;
            case R.id.text2:
                pager.setCurrentItem(1);
                break;
            case R.id.text3:
                pager.setCurrentItem(2);
                break;
        }
    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * Moves the underline to the start of the current tab, then on by the fraction of the
         * swipe. For example, with position 1, offset 0.5 and tabWidth 360 it sits at 360 + 180 =
         * 540 px.
         */
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    matrix.setTranslate(0, 0);
                    break;
                case 1:
                    matrix.setTranslate(tabWidth, 0);
                    break;

                case 2:
                    matrix.setTranslate(tabWidth * 2, 0);
                    break;

            }
            matrix.postTranslate(positionOffset * tabWidth, 0);
            tabLine.setImageMatrix(matrix);
        }

        /**
         * Resets all three labels before highlighting the selected one, so only one label is
         * highlighted at a time.
         */
        public void onPageSelected(int pos) {

            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());

            switch (pos) {
                case 0:
                    text1.setTextColor(Color.parseColor("#ff008000"));
                    break;
                case 1:
                    text2.setTextColor(Color.parseColor("#ff008000"));
                    break;
                case 2:
                    text3.setTextColor(Color.parseColor("#ff008000"));
                    break;

            }
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Empty because the right view's click is handled by the listener set in onCreate.
     */
    public void onRightClick() {

    }
}
