/*
 * Shows one language category as a swipeable set of pages (three list pages with different sort
 * orders, an image page and, in most cases, a topic page) under a row of tab labels with a sliding
 * underline. The list pages add and remove items through this activity, so the items picked for
 * bulk copying live in one list shared by all pages, and the top bar's right label shows how many
 * there are. Bulk copying runs in stages: a member check, a server query for the remaining daily
 * copy count, a confirmation dialog, local records for new items, and then the clipboard write.
 */
package com.welmevel.rightbe.langclassify.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.FragmentViewPageAdapter;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.CopyCallBack;
import com.welmevel.rightbe.common.TextUtil.DisplayUtils;
import com.welmevel.rightbe.common.TopBarView;
import com.welmevel.rightbe.common.activity.AppBaseActivity;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.common.loading.KyLoadingBuilder;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.dbmodel.CopydbModel;
import com.welmevel.rightbe.dbservice.CopydbService;
import com.welmevel.rightbe.gsonmodel.ContentInfoModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.lang.view.ImgLangFragment;
import com.welmevel.rightbe.langclassify.view.LangClassifyContentFragment;
import com.welmevel.rightbe.langclassify.view.LangTopicFragment;

import java.util.ArrayList;
import java.util.List;

public class LangClassifyHomeActivity extends AppBaseActivity implements TopBarView.onTitleBarClickListener, View.OnClickListener {
    /**
     * Top bar whose right text label is used as the bulk copy button and counter rather than its
     * right icon.
     */
    private TopBarView topbar;
    private ImageView tabLine;// 动画图片
    private TextView text1, text2, text3, text4, text5;
    private ViewPager pager;// 页卡内容
    /**
     * Filled once in onCreate from the default display; its width sets the width of each tab.
     */
    private DisplayMetrics dm = new DisplayMetrics();// 获取分辨率
    /**
     * Pages in swipe order; index i matches tab label i+1 and the pager item index used by the tab
     * click handler.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Pixel width of one tab, used both to crop the underline bitmap and to move it; for example
     * 1080 px width gives 216 px with five tabs or 270 px with four.
     */
    private int tabWidth;// 单个水平动画宽度
    private int select = 0;

    private List<String> titleList = null;

    private LangTypeModel langTypeModel;//当前分类实体

    //一键复制的数据集合
    private List<ContentInfoModel> dataList = new ArrayList<ContentInfoModel>();

    /**
     * Loading dialog shared by every stage of the copy flow; each stage dismisses it and sets it
     * to null before the next stage creates a new one.
     */
    private KyLoadingBuilder kyDialog = null;

    /**
     * 判断内容是否在复制任务集合中
     */
    public boolean hasCopyCollectData(ContentInfoModel model) {
        // Membership is tested with List.contains, so it depends on ContentInfoModel's equals
        // method.
        return dataList.contains(model);
    }

    /**
     * 新增复制内容说明
     */
    public void addCopyCollectData(ContentInfoModel model) {
        //将数据加入的集合中
        if (!dataList.contains(model)) {
            dataList.add(model);
        }

        // The label is rewritten after every call, so it stays equal to the list size even when
        // nothing was added.
        String title = "一键复制(" + dataList.size() + ")";
        topbar.getRightTextView().setText(title);
    }

    /**
     * 删除复制内容说明
     */
    public void deleteCopyCollectData(ContentInfoModel model) {

        //将数据从集合中移除
        if (dataList.contains(model)) {
            dataList.remove(model);
        }

        String title = "一键复制(" + dataList.size() + ")";
        topbar.getRightTextView().setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The true argument is passed on every resume, so the member prompt is checked each time
        // the screen comes back to the front, not only on creation.
        AppCommon.showMemberNeed(this, true, "亲，您即将阅读的是会员专属文案，需要开通会员哦。是否现在开通会员？");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lang_classify_home);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lang_classify_home);
        layout.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        // The category may be absent; a null model selects the five-page layout with data type
        // "10000" for the list pages.
        langTypeModel = (LangTypeModel) this.getIntent().getSerializableExtra("model");
        select = getIntent().getIntExtra("select", 0);

        topbar = (TopBarView) findViewById(R.id.topbar);
        topbar.setClickListener(this);
        topbar.getTitleView().setClickable(true);
        // Tapping the title calls getFirstData(true) on the current page only when it is one of
        // the three list pages; the image and topic pages ignore the tap.
        topbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragments != null && mFragments.size() > 0) {
                    Fragment current = mFragments.get(pager.getCurrentItem());
                    if (current instanceof LangClassifyContentFragment) {
                        ((LangClassifyContentFragment) current).getFirstData(true);
                    }
                }
            }
        });
        if (langTypeModel != null) {
            topbar.getTitleView().setText(langTypeModel.getName());
        }

        topbar.getRightView().setVisibility(View.GONE);
        topbar.getRightTextView().setVisibility(View.VISIBLE);
        topbar.getRightTextView().setText("一键复制(0)");
        // Converts 14 sp to pixels and back, giving the value setTextSize expects in its default
        // unit.
        float textSize = DisplayUtils.px2sp(this, DisplayUtils.sp2px(this, 14));
        topbar.getRightTextView().setTextSize(textSize * 1.0f);
        topbar.getRightTextView().setClickable(true);
        topbar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyClick();
            }
        });

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Starts from five tabs; the branch below changes it to a quarter of the width when the
        // topic tab is dropped.
        tabWidth = dm.widthPixels / 5;// 页卡平均宽度

        text1 = (TextView) findViewById(R.id.text1);
        text1.setOnClickListener(this);
        text2 = (TextView) findViewById(R.id.text2);
        text2.setOnClickListener(this);
        text3 = (TextView) findViewById(R.id.text3);
        text3.setOnClickListener(this);
        text4 = (TextView) findViewById(R.id.text4);
        text4.setOnClickListener(this);
        text5 = (TextView) findViewById(R.id.text5);
        text5.setOnClickListener(this);
        //控制字体颜色为握句
        text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        tabLine = (ImageView) findViewById(R.id.tabLine);
        pager = (ViewPager) findViewById(R.id.pager);

        mFragments = new ArrayList<Fragment>();
        titleList = new ArrayList<>();
        titleList.add("最新");
        titleList.add("热门");
        titleList.add("随机");
        titleList.add("配图");

        // The topic tab exists when there is no category or the category has a non-zero classify
        // id; with classify id 0 there are four tabs and the fifth label is hidden.
        if (langTypeModel == null || langTypeModel.getClassifyId() != 0) {
            titleList.add("专题");
        } else {
            tabWidth = dm.widthPixels / 4;// 页卡平均宽度
            text5.setVisibility(View.GONE);
        }
        //加载数据
        if (titleList != null && titleList.size() > 0) {
            // Builds exactly three list pages; orderType takes the values 0, 2 and 3 for loop
            // indexes 0, 1 and 2.
            for (int i = 0; i < 3; i++) {
                LangClassifyContentFragment weijuFragment = new LangClassifyContentFragment();
                // Gives the page a reference back to this activity so it can call the add, delete
                // and check methods for the shared copy list.
                weijuFragment.langClassifyHomeActivity = this;
                if (i == 0) {
                    weijuFragment.orderType = 0;
                } else if (i == 1) {
                    weijuFragment.orderType = 2;
                } else if (i == 2) {
                    weijuFragment.orderType = 3;
                }
                if (langTypeModel != null) {
                    // Data type is "0" for a normal category, "2" for a category whose classify id
                    // is 0, and "10000" with an empty id when no category was passed.
                    weijuFragment.dataType = "0";
                    //分类id为0时使用类型2
                    if (langTypeModel.getClassifyId() == 0) {
                        weijuFragment.dataType = "2";
                    }
                    weijuFragment.dataId = "" + langTypeModel.getId();
                } else {
                    weijuFragment.dataId = "";
                    weijuFragment.dataType = "10000";
                }
                mFragments.add(weijuFragment);
            }
            // Category with a non-zero classify id: an image page searched by the category id,
            // then a topic page of type "0" for that category, giving five pages.
            if (langTypeModel != null && langTypeModel.getClassifyId() != 0) {
                ImgLangFragment imgLangFragment = new ImgLangFragment();
                imgLangFragment.searcTitle = "";
                imgLangFragment.isFromSearch = false;
                imgLangFragment.langid = "";
                imgLangFragment.searchType = langTypeModel.getId();
                imgLangFragment.classifyId = 0;
                mFragments.add(imgLangFragment);
                //专题
                LangTopicFragment topicFragment = new LangTopicFragment();
                if (langTypeModel != null) {
                    topicFragment.dataType = "0";
                    topicFragment.dataId = "" + langTypeModel.getId();
                } else {
                    topicFragment.dataType = "1";
                    topicFragment.dataId = "";
                }
                mFragments.add(topicFragment);
            } else {
                ImgLangFragment imgLangFragment = new ImgLangFragment();
                imgLangFragment.searcTitle = "";
                imgLangFragment.isFromSearch = false;
                imgLangFragment.langid = "";
                if (langTypeModel == null) {
                    imgLangFragment.searchType = 0;
                } else {
                    imgLangFragment.searchType = langTypeModel.getId();
                }
                imgLangFragment.classifyId = 0;
                mFragments.add(imgLangFragment);
                // The topic title was added only when there is no category, so this adds a type
                // "1" topic page in that case and leaves four pages for classify id 0.
                if (titleList.contains("专题")) {
                    //专题
                    LangTopicFragment topicFragment = new LangTopicFragment();
                    topicFragment.dataType = "1";
                    topicFragment.dataId = "";
                    mFragments.add(topicFragment);
                }
            }
        }
        FragmentViewPageAdapter mFragmentViewPageAdapter = new FragmentViewPageAdapter(
                getSupportFragmentManager(), mFragments);
        pager.setAdapter(mFragmentViewPageAdapter);
        // The listener moves the underline while swiping and recolours the labels when a page
        // settles.
        pager.setOnPageChangeListener(new PageListener());

        // 设置动画图片
        Bitmap bmpTabLine = BitmapFactory
                .decodeResource(getResources(), R.drawable.tab_line);
        int bmpW = bmpTabLine.getWidth();// 获取图片宽度
        // Crops the underline to at most one tab wide and 8 px high; a 300 by 10 px image with 216
        // px tabs becomes 216 by 8.
        if (bmpW >= tabWidth) {
            bmpW = tabWidth;
        }
        int bmpH = bmpTabLine.getHeight();// 获取图片高度
        if (bmpH >= 8) {
            bmpH = 8;
        }
        bmpTabLine = Bitmap.createBitmap(bmpTabLine, 0, 0, bmpW, bmpH);
        tabLine.setImageBitmap(bmpTabLine);
    }

    /**
     * 复制功能
     */
    private void copyClick() {
        // With nothing selected the flow stops before the member check and the server query.
        if (dataList == null || dataList.size() == 0) {
            ToastUtil.show(LangClassifyHomeActivity.this, "没有可复制的内容~");
            return;
        }

        // The flow continues only when this call returns true; the false argument differs from the
        // call in onResume.
        boolean isShow = AppCommon.showMemberNeed(this, false, "亲，一键复制功能仅限VIP会员使用哟。是否现在开通会员？");
        if (isShow) {
            //获取当前可复制的次数
            kyDialog = new KyLoadingBuilder(this);
            kyDialog.setIcon(R.drawable.loading04);
            kyDialog.setText("正在获取复制信息...");
            kyDialog.setOutsideTouchable(false);
            kyDialog.setBackTouchable(true);
            kyDialog.show();
            // The count argument 0 is used here to ask for the remaining daily copy count before
            // anything is copied.
            AppCommon.getCopyCount(LangClassifyHomeActivity.this, 0, new CopyCallBack() {
                @Override
                public void onCopyResult(final Integer count, final String text) {
                    // A null count means the query failed; the callback's text is shown as the
                    // message.
                    if (count == null) {
                        if (kyDialog != null) {
                            kyDialog.dismiss();
                            kyDialog = null;
                        }
                        ToastUtil.show(LangClassifyHomeActivity.this, text);
                        return;
                    }

                    if (count <= 0) {
                        if (kyDialog != null) {
                            kyDialog.dismiss();
                            kyDialog = null;
                        }
                        ToastUtil.show(LangClassifyHomeActivity.this, "您今天的复制次数已经用完啦~");
                        return;
                    }

                    String tip = "您今天可复制次数为" + count + "，本次复制的内容总数量是" + dataList.size() + "条。是否确认一键全部复制？";
                    // The number copied is the smaller of the remaining count and the list size:
                    // with 3 copies left and 5 items only the first 3 are copied and the warning
                    // text is used; with 10 left all 5 are copied.
                    int copyCount = count;
                    if (count >= dataList.size()) {
                        copyCount = dataList.size();
                    } else {
                        tip = "您今天可复制次数仅剩下" + count + "，所以您本次只能复制前面的" + count + "条内容，超出的部分将无法复制。是否确认复制？";
                    }
                    if (kyDialog != null) {
                        kyDialog.dismiss();
                        kyDialog = null;
                    }
                    CustomDialog.Builder builder = new CustomDialog.Builder(LangClassifyHomeActivity.this);
                    builder.setTitle("温馨提示");
                    builder.setMessage(tip);
                    // Copied into a final local so the dialog's click listener can read it.
                    final int finalCopyCount = copyCount;
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            kyDialog = new KyLoadingBuilder(LangClassifyHomeActivity.this);
                            kyDialog.setIcon(R.drawable.loading04);
                            kyDialog.setText("正在复制...");
                            kyDialog.setOutsideTouchable(false);
                            kyDialog.setBackTouchable(true);
                            kyDialog.show();
                            //复制的内容
                            String copyText = "";
                            //新记录的复制数量
                            int copycount = 0;
                            // Builds a numbered text from the first items in list order, with
                            // blank lines between entries, for example "1. A\n\n2. B".
                            for (int i = 0; i < finalCopyCount; i++) {
                                ContentInfoModel data = dataList.get(i);
                                if (!CommonUtils.isEmpty(copyText)) {
                                    copyText += "\n\n";
                                }
                                // i + 1 is added as a number before the string is joined, so index
                                // 0 gives "1. " and not "01. ".
                                copyText += i + 1 + ". ";
                                copyText += data.getTitle();

                                //查询是否已记录过
                                CopydbModel copyModel = CopydbService.getBylangId(data.getLangid());
                                if (copyModel == null) {
                                    copycount++;
                                    copyModel = new CopydbModel();
                                    copyModel.setData("1");
                                    //说明id
                                    copyModel.setLangid(data.getLangid());
                                    //保存复制数据信息
                                    CopydbService.saveOrUpdate(copyModel);

                                }
                            }

                            // Only exceptions thrown while this block runs are caught; failures
                            // inside the later server callback are handled there.
                            try {
                                //如果新记录的数量大于0，才作记录信息
                                if (copycount > 0) {
                                    final String finalCopyText = copyText;
                                    AppCommon.getCopyCount(LangClassifyHomeActivity.this, copycount, new CopyCallBack() {
                                        @Override
                                        public void onCopyResult(final Integer count, final String text) {
                                            // The reply is handled through runOnUiThread so the
                                            // dialog, clipboard and toasts are touched on the UI
                                            // thread whichever thread delivers the callback.
                                            LangClassifyHomeActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (kyDialog != null) {
                                                        kyDialog.dismiss();
                                                        kyDialog = null;
                                                    }
                                                    // A non-null count of zero or more is treated as
                                                    // success; anything else shows the server's text and
                                                    // leaves the list as it was.
                                                    if (count != null && count >= 0) {
                                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                        // Without a clipboard service the method returns
                                                        // early, so the selected items stay in the list.
                                                        if (clipboard == null) {
                                                            Toast.makeText(LangClassifyHomeActivity.this, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                        ClipData clip = ClipData.newPlainText("text", finalCopyText);
                                                        clipboard.setPrimaryClip(clip);
                                                        // The toast reports the planned count, not the
                                                        // number of new records sent to the server.
                                                        Toast.makeText(LangClassifyHomeActivity.this, "已经成功复制" + finalCopyCount + "条内容", Toast.LENGTH_SHORT).show();
                                                        //清空任务集合
                                                        dataList.clear();
                                                    } else {
                                                        Toast.makeText(LangClassifyHomeActivity.this, text, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                        }
                                    });

                                } else {
                                    // Path for zero new records: no second server call, so the
                                    // loading dialog is closed here before copying.
                                    if (kyDialog != null) {
                                        kyDialog.dismiss();
                                        kyDialog = null;
                                    }

                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (clipboard == null) {
                                        Toast.makeText(LangClassifyHomeActivity.this, "亲，暂时不支持复制哦~", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    ClipData clip = ClipData.newPlainText("text", copyText);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(LangClassifyHomeActivity.this, "已经成功复制" + finalCopyCount + "条内容", Toast.LENGTH_SHORT).show();
                                    //清空任务集合
                                    dataList.clear();
                                }

                            } catch (Exception ex) {
                                // Any failure in the copy block closes the loading dialog and
                                // shows a generic failure message.
                                if (kyDialog != null) {
                                    kyDialog.dismiss();
                                    kyDialog = null;
                                }
                                ToastUtil.show(LangClassifyHomeActivity.this, "一键复制失败");
                            }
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
            });
        }
    }


    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {
        // The right icon is hidden in onCreate, so this handler only ends the screen if the top
        // bar still calls it.
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Tab labels map one to one onto pager indexes 0 to 4; the fifth label is hidden when only
        // four pages exist.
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
            case R.id.text4:
                pager.setCurrentItem(3);
                break;
            case R.id.text5:
                pager.setCurrentItem(4);
                break;
        }
    }

    public class PageListener implements ViewPager.OnPageChangeListener {

        /**
         * Called repeatedly during a swipe; the underline is drawn by moving the image matrix, not
         * by moving the view.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position:当前页面 positionOffset:当前页面偏移的百分比 positionOffsetPixels:当前页面偏移的像素位置
            Matrix matrix = new Matrix();

            // Sets the base offset to position times the tab width; positions above 4 match no
            // case and keep the base at 0.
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
                case 3:
                    matrix.setTranslate(tabWidth * 3, 0);
                    break;
                case 4:
                    matrix.setTranslate(tabWidth * 4, 0);
                    break;
            }

            // Adds the swipe fraction of one tab; with 216 px tabs, position 1 and offset 0.5 give
            // 216 + 108 = 324 px.
            matrix.postTranslate(tabWidth * positionOffset, 0);
            tabLine.setImageMatrix(matrix);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Resets all five labels to the theme colour first so only the selected tab keeps the
         * highlight colour.
         */
        @Override
        public void onPageSelected(int position) {

            //控制字体颜色为握句
            text1.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text2.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text3.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text4.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            text5.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            // Position n highlights label n+1; positions above 4 leave every label in the theme
            // colour.
            switch (position) {
                case 0:
                    text1.setTextColor(Color.parseColor("#ff008000"));
                    break;
                case 1:
                    text2.setTextColor(Color.parseColor("#ff008000"));
                    break;
                case 2:
                    text3.setTextColor(Color.parseColor("#ff008000"));
                    break;
                case 3:
                    text4.setTextColor(Color.parseColor("#ff008000"));
                    break;
                case 4:
                    text5.setTextColor(Color.parseColor("#ff008000"));
                    break;
            }
        }
    }

}
