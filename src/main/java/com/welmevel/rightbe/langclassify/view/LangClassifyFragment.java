/*
 * Shows a two-pane category browser. On the left is a vertical list of category titles. On the
 * right is a three-column grid of the types that belong to the selected title. initView fills both
 * panes from AppCommon.getLangClassify and AppCommon.getLangType(leftIndex); if the right list
 * comes back empty, it sends an HTTP request and rebuilds both panes on the UI thread once status
 * 200 arrives. A tap on a left title swaps the grid contents and scrolls that title into view, and
 * a tap on a grid cell opens LangClassifyHomeActivity with that LangTypeModel. The inflated root
 * view is cached, so the layout is built and wired only once per fragment instance.
 */
package com.welmevel.rightbe.langclassify.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmevel.rightbe.Adv.model.AdvertUtils;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppCommon;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.callback.RequestCallback;
import com.welmevel.rightbe.common.httpRequest.CommonHttpRequestUttil;
import com.welmevel.rightbe.gsonmodel.LangClassifyModel;
import com.welmevel.rightbe.gsonmodel.LangTypeModel;
import com.welmevel.rightbe.lang.activity.LangSearchActivity;
import com.welmevel.rightbe.langclassify.activity.LangClassifyHomeActivity;

import java.util.ArrayList;
import java.util.List;

public class LangClassifyFragment  extends BaseAnalyticsFragment implements View.OnClickListener,RecyclerViewLeftAdapter.OnItemClickListener,RecyclerViewRightAdapter.OnRightItemClickListener {

    /**
     * 所有标题列表
     */
    private List<String> dataTitle=new ArrayList<>();
    private RecyclerViewLeftAdapter indexQueryLeftAdapter;
    private RecyclerViewRightAdapter indexQueryRightAdapter;
    private RecyclerView mRecyclerView,mRecyclerViewRight;
    /**
     * Manager of the left list only; scrollToTop reads its visible positions, so it must stay the
     * one attached to mRecyclerView.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Kept across onCreateView calls so the fragment reuses one view tree instead of rebuilding
     * it.
     */
    private View rootView; //缓存Fragment view
    /**
     * Position of the selected left title, passed as-is to AppCommon.getLangType to pick the grid
     * contents.
     */
    private int leftIndex = 0;
    private String taskPasition;
    /**
     * Same list the right adapter displays; onRightItemClick resolves tapped positions against it,
     * so it is reassigned whenever the adapter receives new data.
     */
    private List<LangTypeModel> selectList;

    public void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_recycler_view_left);
        mRecyclerView.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        mRecyclerViewRight = rootView.findViewById(R.id.rv_recycler_view_right);
        mRecyclerViewRight.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
        /**
         * LinearLayoutManager是线性布局的意思，
         在RecyclerView中，他需要我们自己定制Item的样式，
         所以我们除了要写Adapter之外，还需要定义Item布局文件。
         * 请使用 RecyclerView.setLayoutManager(LayoutManager)
         * */
        mLinearLayoutManager = new LinearLayoutManager(this.getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        /**
         *RecyclerView的ItemDecoration在使用之前也需要
         *通过RecyclerView的addItemDecoration()方法进行设置。
         */
        DividerItemDecoration decoration=new DividerItemDecoration(this.getActivity(),1);
        mRecyclerView.addItemDecoration(decoration);

        //获取页面数据(备用)
        List<LangClassifyModel> classifyModels=AppCommon.getLangClassify();

        // Titles keep the order of getLangClassify, because a left position is later used directly
        // as the index into getLangType.
        for(int i=0;i<classifyModels.size();i++){
            LangClassifyModel model=classifyModels.get(i);
            dataTitle.add(model.getName());
        }
        leftIndex=0;
        indexQueryLeftAdapter=new RecyclerViewLeftAdapter(getActivity(),dataTitle);
        //设置数据适配器
        mRecyclerView.setAdapter(indexQueryLeftAdapter);
        //设置Item点击监听
        indexQueryLeftAdapter.setOnRecyclerItemClickListener(this);

        // GridLayoutManager extends LinearLayoutManager, so it fits this variable type while
        // laying cells out in three columns.
        LinearLayoutManager mLayoutManagerRight = new GridLayoutManager(getActivity(),3);
        mRecyclerViewRight.setLayoutManager(mLayoutManagerRight);
        selectList=AppCommon.getLangType(leftIndex);
        indexQueryRightAdapter = new RecyclerViewRightAdapter(getActivity(),selectList);
        mRecyclerViewRight.setAdapter(indexQueryRightAdapter);
        indexQueryRightAdapter.setOnRightItemClickListener(this);


        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerViewRight.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The request is sent only when the list exists but is empty; a null result skips it.
        if (selectList != null && selectList.size() == 0) {

            // The callback ignores obj and re-reads everything from AppCommon, so both panes show
            // whatever AppCommon returns after the response.
            CommonHttpRequestUttil.getLangClassifyInfo("",0,new RequestCallback() {
                @Override
                public void onResult(Object obj, int status) {
                    // The fragment may be detached when the response arrives; with no activity, or
                    // with any status other than 200, nothing is updated.
                    final Activity activity = getActivity();
                    if (status == 200 && activity != null) {
                        // The adapters are touched only inside runOnUiThread, which moves the
                        // update onto the main thread whatever thread the callback runs on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectList =AppCommon.getLangType(leftIndex);
                                List<LangClassifyModel> classifyModels=AppCommon.getLangClassify();
                                List<String> list = new ArrayList<>();
                                for(int i=0;i<classifyModels.size();i++){
                                    LangClassifyModel model=classifyModels.get(i);
                                    list.add(model.getName());
                                }
                                // dataTitle is refilled in place rather than replaced, because
                                // onLeftItemClick looks titles up in it by position.
                                dataTitle.clear();
                                dataTitle.addAll(list);
                                indexQueryLeftAdapter.updateData(list);
                                indexQueryRightAdapter.updateData(selectList);
                                scrollToTop(leftIndex);
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating and wiring happen only on the first call; later calls return the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lang_classify_fragment, container, false);
            initView(rootView);

            RelativeLayout searchLayout = (RelativeLayout) rootView.findViewById(R.id.search_top);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //搜索
                    Intent intent=new Intent(getActivity(), LangSearchActivity.class);
                    startActivity(intent);
                }
            });


            RelativeLayout search_shape_layout = (RelativeLayout) rootView.findViewById(R.id.search_shape_layout);
            search_shape_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //搜索
                    Intent intent=new Intent(getActivity(), LangSearchActivity.class);
                    startActivity(intent);
                }
            });
            EditText search_edit = (EditText) rootView.findViewById(R.id.search_edit);
            search_edit.setHintTextColor(AppThemeUtils.getInstance().getSearchLightTextColor());
            search_edit.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
            search_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //搜索
                    Intent intent=new Intent(getActivity(), LangSearchActivity.class);
                    startActivity(intent);
                }
            });

            // When no value is stored under this key, the pipe-separated default is used; pipes
            // become commas before the string is turned into a list.
            String contentTips = SPManageUtils.getInstance(CustomApplication.mContext)
                    .getSPString("SearchTipTextKey", "短句|正能量|名言金句|幽默诙谐|早安语录|感悟句子|情感句子|情商瞬间");
            contentTips = contentTips.replace("|",",") ;

            List<String> searchTips = CommonUtils.stringToArrayList(contentTips);
            if (searchTips != null && searchTips.size() > 0) {
                // Only the first tip is a candidate for the search hint.
                String defTip = searchTips.get(0);
                //json標籤包含當前字符，則不顯示。
                boolean containTag = false;
                // The hint is applied only if no entry of AdvertUtils.mLabels contains the tip as
                // a substring; one match is enough to leave the layout's hint unchanged.
                for (int i = 0; i < AdvertUtils.mLabels.length; i++) {
                    if (AdvertUtils.mLabels[i].contains(defTip)) {
                        containTag = true;
                        break;
                    }
                }
                if (!containTag) {
                    search_edit.setHint(defTip);
                }
            }

            searchLayout.setBackgroundColor(AppThemeUtils.getInstance().getClassifySearchBgColor());
            search_shape_layout.setBackgroundResource(AppThemeUtils.getInstance().getSearchBackground());

        } else {
            // A cached view can still be attached to its previous container, and adding a view
            // that already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rv_recycler_view_left:
                break;
            case R.id.rv_recycler_view_right:
                break;
            default:
                break;
        }

    }
    @Override
    public void onLeftItemClick(int position) {
        leftIndex = position;
        taskPasition = dataTitle.get(position);
        //请求结果集
        selectList = AppCommon.getLangType(leftIndex);
        ArrayList<LangTypeModel> qdKSModels = (ArrayList<LangTypeModel>) selectList;
        indexQueryRightAdapter.updateData(qdKSModels);

        scrollToTop(position);

    }
    @Override
    public void onRightItemClick(int position) {
        if (getActivity() != null) {
            // Positions beyond the current list, or taps while it is null, are ignored instead of
            // throwing.
            if (selectList == null || selectList.size() <= position) {
                return;
            }
            LangTypeModel model = selectList.get(position);
            Intent intent = new Intent(getActivity(), LangClassifyHomeActivity.class);
            Bundle bundle = new Bundle();
            // The chosen type travels to the next screen as a Serializable extra under the key
            // "model".
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
    /**
     * 滚动至标题位置
     */
    private void scrollToTop(int n) {
        // Example with visible positions 2 to 8. n = 5 scrolls child 3 (5 − 2) up by its top
        // offset so it reaches the top. n = 12 jumps straight to position 12. n of 2 or less does
        // nothing.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (n > firstItem) {
            if (n <= lastItem) {
                // getChildAt counts from the first visible child, not from adapter position 0,
                // hence the subtraction.
                int top = mRecyclerView.getChildAt(n-firstItem).getTop();
                mRecyclerView.smoothScrollBy(0, top,new LinearInterpolator());
            } else {
                //大于最后的Item，直接跳转
                mRecyclerView.scrollToPosition(n);
            }
        }
    }
}
