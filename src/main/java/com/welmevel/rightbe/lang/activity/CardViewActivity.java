/*
 * Shows the hot quotes as a paged row of cards and lets the user comment on one. getData fetches
 * pages of Records items and appends each to the adapter's list. onPageSelected calls it again as
 * the user nears the end. isLoading, isHasMore and pageIndex are the shared paging state, changed
 * only inside runOnUiThread blocks. writeComment opens a KeyMapDailog, posts the text, and on
 * success raises that card's comment count locally.
 */
package com.welmevel.rightbe.lang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.activity.CardBaseActivity;
import com.welmevel.rightbe.common.customview.KeyMapDailog;
import com.welmevel.rightbe.common.love.Love;
import com.welmevel.rightbe.common.utils.ToastUtil;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.model.CardViewAdapter;
import com.welmevel.rightbe.lang.model.ScaleTransformer;
import com.welmevel.rightbe.login.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card pager of the hot quotes, opened from a type-4 banner. Each page is built by
 * CardViewAdapter, which calls back writeComment and uses love_layout.
 */
public class CardViewActivity extends CardBaseActivity {

    /**
     * Page size, sent as pagerecords.
     */
    private static final int Records = 12;

    /**
     * Public so other classes can reach it; its background follows the theme's card colour.
     */
    public Love love_layout;
    private ViewPager viewPager;
    private CardViewAdapter adapter;
    private AVLoadingIndicatorView avi;
    private KeyMapDailog dialog;
    /**
     * Zero-based index of the next page to request. It advances only after a non-empty page
     * arrives, so a failed request is retried with the same index.
     */
    private int pageIndex = 0;
    /**
     * True while a page request is in flight, so a fast swipe does not ask for the same page twice.
     */
    private boolean isLoading = false;
    /**
     * Set to false when a page comes back empty or with a flag other than "1", and never set back.
     * No more pages are requested for the rest of this activity's life.
     */
    private boolean isHasMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_view);

        love_layout = (Love) findViewById(R.id.love_layout);
        love_layout.setBackgroundColor(AppThemeUtils.getInstance().getCardBackgroundColor());
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        RelativeLayout banner_back_layout = (RelativeLayout) findViewById(R.id.banner_back_layout);
        banner_back_layout.setClickable(true);
        banner_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adapter = new CardViewAdapter(this, this);
        viewPager.setAdapter(adapter);
        // 8 + 40 = 48 dp between pages, as on the bookmark cards.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8 + 40,
                getResources().getDisplayMetrics()));
        // false keeps the pager's normal child drawing order.
        viewPager.setPageTransformer(false, new ScaleTransformer(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The next page of cards is asked for two cards before the end.
                if (position >= adapter.list.size() - 2) {
                    // With 12 cards loaded, selecting position 10 or 11 asks for more; getData
                    // drops the call while one is in flight.
                    getData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        getData();
    }

    private void getData() {
        // Both flags are only written on the UI thread, and getData is called from onCreate and
        // page selection, so reads and writes do not overlap.
        if (isLoading || !isHasMore) {
            return;
        }
        // Set before the request, so a page change that fires before the response is ignored.
        isLoading = true;
        avi.show();
        Map<String, String> params = new HashMap<>();
        params.put("token", CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        params.put("type", "14");
        params.put("newcode", "1");
        // Sent as decimal strings; after two successful pages the third request sends pageindex
        // "2" and pagerecords "12".
        params.put("pageindex", pageIndex + "");
        params.put("pagerecords", Records + "");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanglist.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String data) {
                CommonModel model = GsonTools.getCommonModel(data);
                // Parsing runs on the callback's thread and only the list crosses to the UI
                // thread. A flag other than "1" gives null, which is treated like an empty page.
                final List<LangInfoModel> infoModels = model.getFlag().equals("1") ? GsonTools.getUserLangInfoModel(data) : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        // Cleared before the empty check, so the guard in getData opens again even
                        // when no more data is coming.
                        isLoading = false;
                        if (infoModels == null || infoModels.size() == 0) {
                            isHasMore = false;
                            return;
                        }
                        // Appended, not replaced, so cards already shown keep their positions;
                        // pageIndex moves on only after the append.
                        adapter.list.addAll(infoModels);
                        adapter.notifyDataSetChanged();
                        pageIndex += 1;
                    }
                });
            }

            @Override
            public void onError(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        avi.hide();
                        // Only the loading state is undone; pageIndex and isHasMore stay, so the
                        // next selection near the end retries the same page.
                        isLoading = false;
                    }
                });
            }
        });
    }

    /**
     * Posts a top-level comment on the card at position. Logged-out users are sent to login, and
     * a true result from bindMobile stops here. Empty text from the dialog is ignored.
     */
    public void writeComment(final int position) {
        // Login is checked before the bounds check, so a logged-out tap always opens
        // LoginActivity, whatever the position.
        if (!CommonUtils.isLogin()) {
            startActivity(new Intent(CardViewActivity.this, LoginActivity.class));
            return;
        }
        // Drops a position that is past the end of the list, or a call that comes before the list
        // exists.
        if (adapter == null || adapter.list == null || adapter.list.size() <= position) {
            return;
        }
        // Taken before the dialog opens. The success path changes this same object, so the count
        // updates on the card that holds it.
        final LangInfoModel langInfoModel = adapter.list.get(position);
        if (CommonUtils.bindMobile(CardViewActivity.this)) {
            return;
        }
        dialog = new KeyMapDailog("说点什么吧...", new KeyMapDailog.SendBackListener() {
            @Override
            public void sendBack(final String inputText) {
                if (inputText == null || inputText.length() == 0) {
                    return;
                }
                // The dialog is dismissed and the request started from a Handler post 5 ms later,
                // not inside sendBack itself.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        avi.show();
                        HashMap<String, String> map = new HashMap<String, String>();
                        // The token is sent as is, without the formatString used in getData; the
                        // login check above has already passed.
                        map.put("token", CustomApplication.loginModel.getToken());
                        map.put("id", langInfoModel.getLangid());
                        // uid, type and answerid are fixed for every comment sent from this
                        // screen; only id and content vary.
                        map.put("uid", "");
                        map.put("type", "0");
                        map.put("content", inputText);
                        map.put("answerid", "0");
                        HttpsUtils.miniAppDo(map, "miniapp/langappid/langcl.do", new HttpCallBack() {
                            @Override
                            public void onSuccess(String data) {
                                Log.e("TAG", "评论结果：" + data);
                                final CommonModel commonModel = GsonTools.getCommonModel(data);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        avi.hide();
                                        if (commonModel.getFlag().equals("1")) {
                                            ToastUtil.show(CardViewActivity.this, "评论成功");
                                            // The count is raised locally instead of reloading, so
                                            // 5 becomes 6, and notifyDataSetChanged redraws the
                                            // cards.
                                            langInfoModel.setCommentcount(langInfoModel.getCommentcount() + 1);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            ToastUtil.show(CardViewActivity.this, "提交失败");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(String error) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        avi.hide();
                                        ToastUtil.show(CardViewActivity.this, "提交失败");
                                    }
                                });
                            }
                        });
                    }
                }, 5);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }
}
