/*
 * Shows a paged, pull-to-refresh list of comments from the getcomments endpoint, with a banner
 * carousel as row 0 when type is 2, and routes taps either to a per-comment action sheet or to
 * other screens. getData resets paging, shows any cached first page for types 2 to 4, requests
 * page 0 on a worker thread, and replaces the list on the UI thread; loadMore appends later pages.
 * The fields list, pageindex, bannerList and viewList are shared by the adapter, the network
 * callbacks and the banner builders. Like, collect and delete change the list and call the server,
 * while reply, share and banner taps open other activities.
 */
package com.welmevel.rightbe.lang.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.BaseAnalyticsFragment;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.common.ScreenUtils;
import com.welmevel.rightbe.common.activity.MyWebActivity;
import com.welmevel.rightbe.common.banner.BannerView;
import com.welmevel.rightbe.common.customview.ActionSheetDialog;
import com.welmevel.rightbe.common.customview.CustomDialog;
import com.welmevel.rightbe.gsonmodel.BannerModel;
import com.welmevel.rightbe.gsonmodel.CommonModel;
import com.welmevel.rightbe.gsonmodel.DryCommentModel;
import com.welmevel.rightbe.gsonmodel.LangInfoModel;
import com.welmevel.rightbe.gsonmodel.ThirdDataNameModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;
import com.welmevel.rightbe.lang.activity.LangCommentActivity;
import com.welmevel.rightbe.lang.activity.LangDetailActivity;
import com.welmevel.rightbe.lang.activity.ThirdLangActivity;
import com.welmevel.rightbe.lang.activity.UserLangActivity;
import com.welmevel.rightbe.login.LoginActivity;
import com.welmevel.rightbe.view.controller.CommonItemViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers set the public fields type, userid and isNeedLogin before the view is created, because
 * onCreateView attaches the adapter and starts the first getData with them.
 */
public class CommentFragment  extends BaseAnalyticsFragment {

    private RefreshLayout mRefreshLayout;
    private ListView listview;
    private MyAdapter adapter;
    private  AVLoadingIndicatorView avi;
    /**
     * Comments currently shown, in display order. The adapter indexes it directly, offset by one
     * for the banner row when type is 2.
     */
    private List<DryCommentModel> list;
    /**
     * Labels of the action sheet most recently built by commentMore. Its click handlers look the
     * chosen label up here by index, so the list is rebuilt on every call.
     */
    private List<String> moreList;
    private ImageView no_data_img;
    /**
     * Page size, sent as pageRecord with every comment request.
     */
    private static final int Records = 12;
    private Button login_button;
    private ClipboardManager myClipboard;
    /**
     * Banner data in carousel order. updateBanner fills it, and upateBannerUI turns each entry
     * into one view whose tag is its index in this list.
     */
    private List<BannerModel> bannerList;

    /**
     * Views handed to the banner carousel, rebuilt from bannerList by upateBannerUI and reused by
     * getView when the banner row is bound again.
     */
    private List<View> viewList;
    /**
     * Index of the next page to request. getData sets it to 0 and each successful page adds one,
     * so a refresh asks for page 0 and the following load more asks for page 1.
     */
    private int pageindex = 0;

    private boolean  isHasMore = false;

    /**
     * Sent as the feed type with every comment request; locally, 1 ties the empty state to login,
     * 2 adds the banner row and a cache, and 3 and 4 use their own cache keys.
     */
    public int type = 0;
    /**
     * Sent as uid with every comment request after CommonUtils.formatString is applied, whether or
     * not anyone is logged in.
     */
    public String userid = null;

    /**
     * When true, getData ends without a request while logged out and offers the login button if
     * nothing is shown.
     */
    public boolean isNeedLogin = false;

    private float density = 0;
    private int screenWidth = 0;
    /**
     * Keeping the inflated view lets the list, adapter and refresh setup survive a rebuild of the
     * fragment's view instead of being created again.
     */
    private View rootView; // 缓存Fragment view
    /**
     * Assigned by the adapter when it binds the banner row, so it stays null until that row is
     * first drawn; upateBannerUI does nothing while it is null.
     */
    BannerView bannerView = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // First creation: every view is found and wired once here; later calls only reattach
        // rootView and reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.comment_fragment_layout, container, false);
            // The screen width sizes the banner row in getView, where its height is half of it.
            screenWidth = ScreenUtils.getScreenWidth(getActivity());
            density = ScreenUtils.getScreenDensity(getActivity());

            if(viewList == null){
                viewList = new ArrayList<>();
            }
            if(bannerList == null){
                bannerList = new ArrayList<>();
            }

            avi = (AVLoadingIndicatorView)rootView.findViewById(R.id.avi);

            no_data_img = (ImageView)rootView.findViewById(R.id.no_data_img);
            login_button = (Button)rootView.findViewById(R.id.login_button);
            login_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While logged out the button leads to LoginActivity; once logged in, the same
                    // button only reloads the list.
                    if(CommonUtils.isLogin() == false)
                    {
                        Intent intent2 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent2);

                    }
                    else{
                        getData();
                    }
                }
            });

            // The clipboard service is kept for onClickCopy, the handler of the copy entry in the
            // action sheet.
            myClipboard = (ClipboardManager) CustomApplication.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            if(moreList == null){
                moreList = new ArrayList<>();
            }
            if(list == null){
                list = new ArrayList<>();
            }

            listview = (ListView)rootView.findViewById(R.id.comment_listview);
            adapter  = new MyAdapter();
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Row taps open the action sheet; an empty list has no rows to map, so the tap
                    // is ignored.
                    if(list == null || list.size() == 0)
                        return;
                    // With the banner at row 0 for type 2, rows are shifted by one. The loop
                    // raises a negative index to 0, so row 0 there maps to the first comment: 0 -
                    // 1 = -1, then 0.
                    int index = position;
                    if (type == 2) {
                        index = position - 1;
                    }

                    while (index < 0){
                        index = index + 1;
                    }

                    commentMore(index);
                }
            });
            // Pulling down reloads from page 0 through getData, and pulling up appends the next
            // page through loadMore.
            mRefreshLayout = (RefreshLayout)rootView.findViewById(R.id.refreshLayout);
            mRefreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
            mRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.FixedBehind));
            // Refresh header colors come from the current app theme, like the backgrounds set
            // below.
            mRefreshLayout.setPrimaryColors(AppThemeUtils.getInstance().getRefreshBackgroundColor(), AppThemeUtils.getInstance().getRefreshAccessColor());
            mRefreshLayout.setEnableRefresh(true);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout ref) {
                    getData();
                }
            });
            mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout ref) {
                    loadMore();
                }
            });


            RelativeLayout comment_layout = (RelativeLayout)rootView.findViewById(R.id.comment_layout);
            comment_layout.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            listview.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            Drawable drawable1 = new ColorDrawable(AppThemeUtils.getInstance().getBackgroundColor());
            // The divider is drawn in the list background color, so it appears as a plain gap
            // between cards.
            listview.setDivider(drawable1);//设置idvider
            // The 10 dp gap is converted to pixels by the screen density; at density 3.0 it is 30
            // pixels.
            listview.setDividerHeight((int)(ScreenUtils.getScreenDensity(CustomApplication.mContext) * 10));//同时设置idividerheight

            // First load, started only after the list, adapter and refresh layout are all wired.
            getData();
        }
        else {
            // A View can have only one parent, so the cached view is detached from its old
            // container before being returned; adding it again while attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            // Each time the cached view is reattached, the list reloads from page 0.
            getData();
        }


        return rootView;
    }




    /**
     * Puts message on the clipboard as plain text and confirms with a toast. Any exception is
     * swallowed, and then no toast appears.
     */
    private void onClickCopy(String message){

        try {
            ClipData myClip = ClipData.newPlainText("text", message);
            myClipboard.setPrimaryClip(myClip);

            Toast.makeText(CustomApplication.mContext, "内容已复制~", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {

        }
    }




    /**
     * Requests page pageindex with the same parameters as getData and appends the reply to list.
     * pageindex rises on every flag "1" reply, even an empty one, and an empty page turns load
     * more off until a non-empty refresh turns it back on.
     */
    private void loadMore(){

        Map<String, String> params = new HashMap<>();

        params.put("type",""+type);
        params.put("pageIndex",""+pageindex);
        params.put("pageRecord",""+Records);

        params.put("uid",""+ CommonUtils.formatString(userid));
        // The token is added only when logged in; uid, type and paging are always sent.
        if(CommonUtils.isLogin()){
            params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }

        HttpsUtils.miniAppDo(params,"miniapp/langappid/getcomments.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {

                // The footer spinner is stopped before the reply is parsed, so it ends whether or
                // not the flag is "1".
                mRefreshLayout.finishLoadMore();

                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {

                    pageindex = pageindex + 1;
                    List<DryCommentModel> list1 = GsonTools.getDryCommentModel1(s);
                    if(list1 != null && list1.size() > 0){
                        if(list1.size() >= 1){
                            mRefreshLayout.setEnableLoadMore(true);
                        }
                        else{
                            mRefreshLayout.setEnableLoadMore(false);
                        }
                        // Rows are appended after the existing ones, so earlier pages keep their
                        // list indices.
                        list.addAll(list1);
                    }
                    else{
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                else {
                    // Any flag other than "1" shows the server's tip and leaves list and pageindex
                    // unchanged.
                    CustomApplication.showTip(commonModel,getActivity());
                }
            }
            @Override
            public void onError(String s) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }



    /**
     * Reloads from the first page. It sets the empty-state views, then on a worker thread shows
     * any cached first page, fetches page 0 and replaces list with the reply on the UI thread. It
     * returns early before the view exists, and also when isNeedLogin is set and nobody is logged
     * in.
     */
    public void getData() {

        // Reset even when the view is not built yet, so any later request starts again from page
        // 0.
        pageindex = 0;

        if(listview == null){
            return;
        }
        if(list == null){
            list = new ArrayList<>();
        }

        if(isNeedLogin){
            if(CommonUtils.isLogin() == false){

                mRefreshLayout.finishRefresh();

                // The login button replaces the no-data image only when nothing is on screen; rows
                // already shown stay visible.
                if(list.size() == 0){
                    login_button.setVisibility(View.VISIBLE);
                    no_data_img.setVisibility(View.INVISIBLE);
                }

                return;
            }
        }

        // Type 1 shows the login button whenever logged out, even with rows present; other types
        // show the no-data image only while the list is empty.
        if(type == 1){
            if(CommonUtils.isLogin()){
                if(list.size() == 0){
                    login_button.setVisibility(View.INVISIBLE);
                    no_data_img.setVisibility(View.VISIBLE);
                }
            }
            else{
                login_button.setVisibility(View.VISIBLE);
                no_data_img.setVisibility(View.INVISIBLE);
            }
        }
        else{
            if (list.size() == 0) {
                login_button.setVisibility(View.INVISIBLE);
                no_data_img.setVisibility(View.VISIBLE);
            }
        }

        // Cache reads and the request start run off the UI thread; each view change in this block
        // is posted back with runOnUiThread.
        new Thread(){
            @Override
            public void run() {
                super.run();

                // The banner is refreshed only with a first-page load of the banner feed.
                if(type == 2 && pageindex == 0){

                    updateBanner();
                }

                // Cold start: while nothing is shown, the last cached first page for type 2, 3 or
                // 4 is displayed until the request returns. Other types have no cache key and keep
                // data null.
                if(list.size() == 0 && pageindex == 0){

                    String data = null;
                    if(type == 2){

                        data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("HotCommentData","");
                    }
                    else if(type == 3){

                        data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("LatestCommentData","");
                    }
                    else if(type == 4){

                        data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("BestComment","");
                    }

                    if(!CommonUtils.isEmpty(data)){

                        final List<DryCommentModel> list1 = GsonTools.getDryCommentModel1(data);
                        // The fragment may be detached by now; getActivity() then returns null and
                        // the update is dropped.
                        if(getActivity() == null)
                        {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if(list1 != null && list1.size() > 0) {

                                    login_button.setVisibility(View.INVISIBLE);
                                    no_data_img.setVisibility( View.INVISIBLE);
                                    // The cached rows are added to list here and cleared again
                                    // when the network reply arrives.
                                    list.addAll(list1);

                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

                // The same parameters as loadMore, sent with pageindex, which is still 0 at this
                // point.
                Map<String, String> params = new HashMap<>();

                params.put("type",""+type);
                params.put("pageIndex",""+pageindex);
                params.put("pageRecord",""+Records);

                params.put("uid",""+CommonUtils.formatString(userid));
                if(CommonUtils.isLogin()){
                    params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
                }

                HttpsUtils.miniAppDo(params,"miniapp/langappid/getcomments.do", new HttpCallBack() {

                    @Override
                    public void onSuccess(final String s) {

                        Log.e("TAG", "评论内容：" + s);

                        final CommonModel commonModel = GsonTools.getCommonModel(s);
                        if (commonModel.getFlag().equals("1")) {

                            final List<DryCommentModel> list1 = GsonTools.getDryCommentModel1(s);

                            if(getActivity() == null)
                            {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    mRefreshLayout.finishRefresh();

                                    // Clearing drops the cached rows and any earlier pages, so
                                    // after a refresh list holds only this reply's rows.
                                    list.clear();

                                    if(list1 != null && list1.size() > 0){

                                        // Only the first page is cached, as the raw response
                                        // string under this type's key; the cold-start branch
                                        // above parses it back with the same parser.
                                        if(pageindex == 0){

                                            if(type == 2)
                                            {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("HotCommentData",s);
                                            }
                                            else if(type == 3)
                                            {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("LatestCommentData",s);
                                            }
                                            else if(type == 4)
                                            {
                                                SPManageUtils.getInstance(CustomApplication.mContext).putSPString("BestComment",s);
                                            }
                                        }

                                        // Any rows hide both empty-state views.
                                        login_button.setVisibility(View.INVISIBLE);
                                        no_data_img.setVisibility( View.INVISIBLE);

                                        if(list1.size() >= 1){
                                            mRefreshLayout.setEnableLoadMore(true);
                                        }
                                        else{
                                            mRefreshLayout.setEnableLoadMore(false);
                                        }

                                        list.addAll(list1);
                                        // After page 0 succeeds, pageindex becomes 1, the page
                                        // that loadMore asks for next.
                                        pageindex = pageindex + 1;
                                    }
                                    else {
                                        // An empty reply leaves list empty and turns load more
                                        // off; the empty-state views keep what was set before the
                                        // request.
                                        mRefreshLayout.setEnableLoadMore(false);
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            });

                        } else {

                            // A flag other than "1" stops the header spinner and shows the
                            // server's tip; the rows on screen stay as they were.
                            if(getActivity() == null)
                            {
                                return;
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    mRefreshLayout.finishRefresh();

                                    CustomApplication.showTip(commonModel,getActivity());
                                }
                            });


                        }
                    }

                    @Override
                    public void onError(String s) {

                        if(getActivity() == null)
                        {
                            return;
                        }

                        // A network error only stops the header spinner and keeps the current rows
                        // and pageindex.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                mRefreshLayout.finishRefresh();
                            }
                        });
                    }
                });

            }
        }.start();

    }


    /**
     * Fetches a lang entry by id with the loading indicator shown, and opens LangDetailActivity
     * with the parsed model only when its status is 1. Other statuses just hide the indicator.
     */
    private void dealWithLang(String id){

        avi.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        if(CommonUtils.isLogin()){
            params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/getlanginfo.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {

                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {

                    LangInfoModel model = GsonTools.getLangInfoModel(s);
                    if(model.getStatus() == 1){

                        Intent intent = new Intent(getActivity(), LangDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast needs LangInfoModel to implement Serializable, or it throws
                        // ClassCastException at run time.
                        bundle.putSerializable("model",(Serializable)model);
                        intent.putExtras(bundle);
                        startActivity(intent);

                    }

                } else {
                    CustomApplication.showTip(commonModel,getActivity());

                }
            }

            @Override
            public void onError(String s) {

                avi.hide();
            }
        });

    }

    /**
     * Fetches a comment by id and opens LangCommentActivity with the parsed comment, passing the
     * caller's langid as the id extra.
     */
    private void dealWithComment(String id,final String langid){

        avi.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        if(CommonUtils.isLogin()){
            params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {

                    DryCommentModel dryCommentModel = GsonTools.getCommentModel(s);

                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    intent.putExtra("id",langid);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel",(Serializable)dryCommentModel);
                    intent.putExtras(bundle);

                    startActivity(intent);

                } else {

                    CustomApplication.showTip(commonModel,getActivity());
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });

    }

    /**
     * Opens the commenter's own list in UserLangActivity with type 1 and the nickname as title.
     * position is an index into list, not a ListView row.
     */
    private void commentUser(int position){

        if(list == null || list.size() == 0)
            return;

        DryCommentModel model = list.get(position);

        Intent intent = new Intent(getActivity(), UserLangActivity.class);
        intent.putExtra("userid",model.getUserid());
        intent.putExtra("type",1);
        intent.putExtra("title",model.getNickname());
        startActivity(intent);
    }

    /**
     * Builds and shows the action sheet for the comment at list index position. The entries depend
     * on the comment's like and collect flags and on ownership, and each tap is dispatched by
     * comparing the chosen label.
     */
    private void commentMore(final int position){

        if(list == null || list.size() == 0)
            return;
        // A negative index is rejected here, before list.get is reached.
        if(position < 0){
            return;
        }

        final DryCommentModel model = list.get(position);

        // moreList is shared, so it is rebuilt on each call, and its order fixes what each sheet
        // index means. Example: a logged-out user on a comment that is not liked but already
        // collected gets reply, like, copy and source, in that order.
        moreList.clear();

        moreList.add("回复");

        // The like entry appears only while islike is "0", and the collect entry only while
        // iscollect is "0".
        if(model.getIslike().equals("0"))
        {
            moreList.add("笔芯");
        }

        if(model.getIscollect().equals("0")){
            moreList.add("收藏");
        }

        moreList.add("复制");

        if(CommonUtils.isLogin()){
            // The delete entry is offered only when the logged-in uid equals the comment's userid.
            if(CustomApplication.loginModel.getUid().equals(model.getUserid())){
                moreList.add("删除");
            }
        }
        moreList.add("来源微句");

        ActionSheetDialog sheetDialog =  new ActionSheetDialog(getActivity())
                .builder()
                .setTitle("请选择")
                .setCancelable(false)
                .setCanceledOnTouchOutside(true);
        for (String item : moreList) {
            sheetDialog.addSheetItem(item, null, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {

                    // which is read as 1-based: in the example above, which 3 gives
                    // moreList.get(2), the copy entry. Values of 0 or less are ignored.
                    if(which > 0){

                        String value = moreList.get(which-1);
                        if(value.equals("分享")){

                            commentShare(position);
                        }
                        else if(value.equals("回复")){

                            commentReply(position);

                        }
                        else if(value.equals("笔芯")){

                            commentLike(position);

                        }
                        else if(value.equals("收藏")){

                            commentCollect(position);

                        }
                        else if(value.equals("删除")){

                            // Deletion asks for confirmation first; only the positive button
                            // reaches commentDelete, and the negative one only closes the dialog.
                            final CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
                            builder.setTitle( "温馨提示");
                            builder.setMessage("确定要删除？");
                            builder.setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            dialog.dismiss();

                                            commentDelete(position);
                                        }
                                    });

                            builder.setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                        else if(value.equals("来源微句")){

                            // The source entry opens the lang entry that the comment belongs to,
                            // through dealWithLang with the comment's sourceid.
                            dealWithLang(model.getSourceid());
                        }
                        else if (value.equals("复制")) {
                            onClickCopy(model.getContent());
                        }

                    }
                }
            });
        }
        sheetDialog.show();
    }

    /**
     * Adapts list to the ListView, inserts a banner row at position 0 when type is 2, and forwards
     * item-controller events to the fragment's comment actions.
     */
    private class MyAdapter extends BaseAdapter implements CommonItemViewController.EventDispatcher {

        @Override
        public int getCount() {
            // One extra row holds the banner: 5 comments give 6 rows.
            if (type == 2) {
                return list.size() + 1;
            }
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // For the banner feed, rows map to list index position - 1.
            if (type == 2) {
                return list.get(position - 1);
            }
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

        /**
         * ListView reads this once, when setAdapter runs in onCreateView, so type must already
         * hold its final value by then.
         */
        @Override
        public int getViewTypeCount() {
            if (type == 2) {
                return 2;
            }
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 of the banner feed is view type 0, so recycling never hands a banner view to a
            // comment row, or a comment view to the banner row.
            if (type == 2 && position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int itemViewType = getItemViewType(position);
            if (itemViewType == 0) {
                if(convertView == null){
                    convertView = View.inflate(getActivity(), R.layout.banner_item_layout, null);
                }
                // bannerView is captured here, which is what lets upateBannerUI push new pages
                // into the carousel later.
                bannerView = (BannerView)convertView.findViewById(R.id.banner);
                bannerView.startLoop(true);

                ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
                layoutParams.width = screenWidth;
                // The height is half the width: a 1080-pixel-wide screen gives a 1080 by 540
                // banner.
                layoutParams.height = screenWidth/2;
                bannerView.setLayoutParams(layoutParams);

                // Views that upateBannerUI already built are handed over again when the row is
                // bound anew.
                if(viewList != null && viewList.size() > 0) {
                    bannerView.setViewList(viewList);
                }
                return convertView;
            }
            CommonItemViewController controller = null;
            // the banner occupies row 0 when type is 2
            if (type == 2) {
                position = position - 1;
            }
            if (convertView != null) {
                // The controller is kept as a tag on its root view, keyed by the layout id; a
                // missing tag means a new controller with a freshly inflated layout.
                controller = (CommonItemViewController) convertView.getTag(R.layout.drycomment_listview_item);
            }
            if (controller == null) {
                controller = new CommonItemViewController(CommentFragment.this.getActivity(), R.layout.drycomment_listview_item, parent);
                controller.getBinding().getRoot().setTag(R.layout.drycomment_listview_item, controller);
            }
            // The adjusted list index is passed here, so every EventDispatcher callback below
            // already receives a list index and needs no further offset.
            controller.setModel(list.get(position), position, this);
            // The reply section of the item layout is always hidden in this list.
            controller.getBinding().drycommentListviewItemReply.setVisibility(View.GONE);
            return controller.getBinding().getRoot();
        }

        /**
         * Each callback forwards the list index given to setModel to the matching fragment action.
         */
        @Override
        public void onComment(Integer integer) {
            commentUser(integer);
        }

        @Override
        public void onMoreAction(Integer integer) {
            commentMore(integer);
        }


        @Override
        public void onReplay(Integer integer) {
            commentReply(integer);
        }

        @Override
        public void onActionLike(Integer integer) {
            commentLike(integer);
        }

        @Override
        public void onActionCollect(Integer integer) {
            commentCollect(integer);
        }
    }


    /**
     * Likes a comment optimistically. Logged-out users go to LoginActivity, and comments without
     * an id or already liked are skipped. Otherwise the count and flag change locally, the list is
     * redrawn, and the request is sent; its reply is not read, so the row shown does not depend on
     * it.
     */
    private void commentLike(final int position){

        if(list == null || list.size() == 0)
        {
            return;
        }

        if(CommonUtils.isLogin() == false){

            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent2);

            return;
        }


        final DryCommentModel model = list.get(position);

        if(CommonUtils.isEmpty(model.getCommentid()))
            return;

        if(model.getIslike().equals("1"))
            return;


        // lcount must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException; "4" becomes "5".
        int count = Integer.valueOf(model.getLcount()).intValue();
        model.setLcount(""+(count+1));
        model.setIslike("1");

        // The same object is stored back at its index, so the row keeps its place.
        list.set(position,model);

        if(getActivity() == null)
        {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adapter.notifyDataSetChanged();
            }
        });


        Map<String, String> params = new HashMap<>();
        // The token is sent here without formatString; the login check above guarantees a
        // logged-in user.
        params.put("token", CustomApplication.loginModel.getToken());
        params.put("id", model.getCommentid());

        HttpsUtils.miniAppDo(params,"miniapp/langappid/langlikecomment.do", new HttpCallBack() {
            @Override
            public void onSuccess(final String s) {

            }
            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Collects a comment optimistically with the same guards as commentLike. The flag and count
     * change before the addcollection request is sent with the comment id as sourceid and type
     * "0", and its reply is only logged.
     */
    private void commentCollect(final int position){

        if(list == null || list.size() == 0)
            return;

        if(CommonUtils.isLogin() == false){

            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent2);

            return;
        }

        final DryCommentModel model = list.get(position);

        if(CommonUtils.isEmpty(model.getCommentid()))
            return;

        if(model.getIscollect().equals("1"))
            return;

        if(getActivity() == null)
        {
            return;
        }

        model.setIscollect("1");
        // collectcount must also be a decimal integer string; "2" becomes "3".
        int count = Integer.valueOf(model.getCollectcount()).intValue();
        model.setCollectcount(""+(count+1));
        adapter.notifyDataSetChanged();

        {
            HashMap<String, String> params = new HashMap<>();
            if (CommonUtils.isLogin()) {
                params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
            }
            params.put("sourceid", model.getCommentid());
            params.put("type", "0");
            HttpsUtils.miniAppDo(params, "miniapp/langappid/addcollection.do", new HttpCallBack() {
                @Override
                public void onSuccess(String s) {

                    Log.e("TAG", "收藏结果：" + s);

                    return;

                }

                @Override
                public void onError(String s) {

                }
            });
        }
    }

    /**
     * Asks the server to delete the comment. On flag "1" the captured model is removed from list
     * and the list is redrawn; any other flag shows the tip, and the rows stay.
     */
    private void commentDelete(final int position){

        if(list == null || list.size() == 0)
            return;

        if(CommonUtils.isLogin() == false){

            Intent intent2 = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent2);

            return;
        }


        final DryCommentModel model = list.get(position);

        if(CommonUtils.isEmpty(model.getCommentid()))
            return;

        HashMap<String, String> params = new HashMap<>();
        if (CommonUtils.isLogin()) {
            params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        params.put("id", model.getCommentid());
        params.put("type", "0");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/deletecomment.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {

                Log.e("TAG", "删除结果：" + s);

                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {

                    // Removal goes through List.remove(Object), which matches by equals instead of
                    // by the position captured when the sheet opened.
                    list.remove(model);
                    adapter.notifyDataSetChanged();

                } else {
                    CustomApplication.showTip(commonModel,getActivity());

                }


            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });
    }

    /**
     * Opens LangCommentActivity for a comment with isShare set. The id extra is the comment's
     * sourceid, and the comment itself travels as a Serializable extra.
     */
    private void commentShare(final int position){

        if(list == null || list.size() == 0)
        {
            return;
        }

        final DryCommentModel model = list.get(position);

        if(CommonUtils.isEmpty(model.getCommentid()))
            return;

        Intent intent = new Intent(getActivity(), LangCommentActivity.class);
        intent.putExtra("id",model.getSourceid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DryCommentModel",(Serializable)model);
        intent.putExtras(bundle);
        intent.putExtra("isShare",true);
        startActivity(intent);
    }

    /**
     * Same as commentShare but sets isReply, so LangCommentActivity opens in reply mode for the
     * comment.
     */
    private void commentReply(final int position){

        if(list == null || list.size() == 0)
        {
            return;
        }

        final DryCommentModel model = list.get(position);

        if(CommonUtils.isEmpty(model.getCommentid()))
            return;

        Intent intent = new Intent(getActivity(), LangCommentActivity.class);
        intent.putExtra("id",model.getSourceid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("DryCommentModel",(Serializable)model);
        intent.putExtras(bundle);
        intent.putExtra("isReply",true);
        startActivity(intent);
    }





    /**
     * Runs on getData's worker thread. When no banners are loaded yet, it builds a first set from
     * the cached banner response, or one built-in text banner when the cache is empty or parses to
     * nothing, and shows it. It then always requests fresh banner data, which replaces bannerList
     * and the cache when the reply holds any banners.
     */
    private void updateBanner(){

        Log.e("TAG","首次从缓存里面获取数据Banner");

        if(bannerList == null){
            bannerList = new ArrayList<>();
        }

        // The cache is read only while bannerList is empty; later calls keep the current banners
        // until the server reply arrives.
        if(bannerList.size() == 0){

            String data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("CommentBannerData","");
            if(!CommonUtils.isEmpty(data)){
                List<BannerModel> list1 = GsonTools.getBannerModel(data);
                if(list1 != null && list1.size() > 0){

                    bannerList.addAll(list1);
                }
                else {

                    // Built-in fallback: a type-0 text banner with a fixed sentence, a default
                    // background image and font size 18.
                    BannerModel model = new BannerModel();
                    model.setType((byte) 0);
                    model.setSourceid("");
                    model.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                    model.setImg("http://image.sample-host.example/wordbg181012.png");
                    model.setFontcolor("000000");
                    model.setFontname("");
                    model.setFontsize((float)18);
                    bannerList.add(model);
                }

                String nameData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName","");
                if(!CommonUtils.isEmpty(nameData)){
                    List<ThirdDataNameModel> list2 = GsonTools.getThirdDataNameModel(nameData);
                    if(list2 != null && list2.size() > 0){

                        // Each entry is inserted at index 0, so these entries come first and in
                        // reverse order: names A, B and C give C, B, A, then the cached banners.
                        for(ThirdDataNameModel itemModel : list2){

                            BannerModel model = new BannerModel();
                            // Type -100 is how onClickBanner recognises these entries and opens
                            // ThirdLangActivity with their typeid and name.
                            model.setType((byte) -100);
                            model.setTypeid(itemModel.getId());
                            model.setName(itemModel.getName());
                            model.setImg(itemModel.getBgurl());
                            model.setFontcolor("000000");
                            model.setFontname("");
                            model.setFontsize((float)18);

                            bannerList.add(0,model);
                        }
                    }
                }

                // Does nothing while bannerView is still null, which means before the adapter has
                // drawn the banner row.
                upateBannerUI();
            }
            else{

                // No cached response at all: the same fallback banner and prepended entries as
                // above.
                BannerModel model = new BannerModel();
                model.setType((byte) 0);
                model.setSourceid("");
                model.setContent("对自己好点，因为一辈子不长；对身边的人好点，因为下辈子不一定能够遇见！");
                model.setImg("http://image.sample-host.example/wordbg181012.png");
                model.setFontcolor("000000");
                model.setFontname("");
                model.setFontsize((float)18);
                bannerList.add(model);

                String nameData = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName","");
                if(!CommonUtils.isEmpty(nameData)){
                    List<ThirdDataNameModel> list2 = GsonTools.getThirdDataNameModel(nameData);
                    if(list2 != null && list2.size() > 0){

                        for(ThirdDataNameModel itemModel : list2){

                            BannerModel model2 = new BannerModel();
                            model2.setType((byte) -100);
                            model2.setTypeid(itemModel.getId());
                            model2.setName(itemModel.getName());
                            model2.setImg(itemModel.getBgurl());
                            model2.setFontcolor("000000");
                            model2.setFontname("");
                            model2.setFontsize((float)18);

                            bannerList.add(0,model2);
                        }
                    }
                }

                upateBannerUI();
            }

        }

        HashMap<String, String> params = new HashMap<>();
        if(CommonUtils.isLogin()){
            params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        // type "1" is sent to the banner endpoint. A reply without flag "1", or with no banners,
        // leaves the current carousel and the cache untouched.
        params.put("type","1");
        HttpsUtils.miniAppDo(params, "miniapp/langappid/getbanner.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {

                Log.e("TAG","轮播数据："+s);

                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {

                    List<BannerModel> listModels = GsonTools.getBannerModel(s);
                    if(listModels != null && listModels.size() > 0){

                        // The raw reply is cached only when it parsed to at least one banner.
                        SPManageUtils.getInstance(CustomApplication.mContext).putSPString("CommentBannerData",s);

                        // The list is replaced rather than extended, and the ThirdDataName entries
                        // are then prepended in the same reversed order as in the cached path.
                        bannerList.clear();

                        bannerList.addAll(listModels);

                        String data = SPManageUtils.getInstance(CustomApplication.mContext).getSPString("ThirdDataName","");
                        if(!CommonUtils.isEmpty(data)){
                            List<ThirdDataNameModel> list1 = GsonTools.getThirdDataNameModel(data);
                            if(list1 != null && list1.size() > 0){
                                for(ThirdDataNameModel itemModel : list1){

                                    BannerModel model = new BannerModel();
                                    model.setType((byte) -100);
                                    model.setTypeid(itemModel.getId());
                                    model.setName(itemModel.getName());
                                    model.setImg(itemModel.getBgurl());
                                    model.setFontcolor("000000");
                                    model.setFontname("");
                                    model.setFontsize((float)18);

                                    bannerList.add(0,model);
                                }
                            }
                        }

                        upateBannerUI();
                    }
                }

            }
            @Override
            public void onError(String s) {
                Log.e("TAG","轮播数据失败："+s);
            }
        });
    }

    /**
     * Rebuilds viewList from bannerList on the UI thread and hands it to bannerView. It returns
     * early when the fragment is detached or when the banner row has not been bound yet.
     */
    private void upateBannerUI(){

        if(getActivity() == null){
            return;
        }
        if(viewList == null){
            viewList = new ArrayList<>();
        }
        if(bannerView == null){
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                viewList.clear();
                // Each page is a white RelativeLayout holding a centre-cropped image and, for
                // types 0 and 2, a text overlay. Its tag is its index in bannerList, and the click
                // listener passes that index to onClickBanner.
                for(int i=0;i<bannerList.size();i++) {

                    BannerModel model = bannerList.get(i);

                    RelativeLayout relativeLayout1 = new RelativeLayout(getActivity());
                    relativeLayout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    relativeLayout1.setBackgroundColor(Color.parseColor("#ffffff"));

                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
                    // An empty img falls back to the built-in background image; the theme
                    // placeholder shows while loading.
                    if (CommonUtils.isEmpty(model.getImg())) {
                        Glide.with(getActivity()).load("http://image.sample-host.example/wordbg181012.png").placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                    } else {
                        Glide.with(getActivity()).load(model.getImg()).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(imageView);
                    }
                    relativeLayout1.addView(imageView);

                    if(model.getType().byteValue() == 0 || model.getType().byteValue() == 2){

                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        textView.setTag(i);
                        // The text size is fontsize minus 2 in sp, or 16 when unset: the default
                        // of 18 gives 16.
                        if(model.getFontsize() == null){
                            textView.setTextSize(16);
                        }
                        else
                            textView.setTextSize(model.getFontsize()-2);
                        textView.setText(CommonUtils.formatString(model.getContent()));

                        textView.setGravity(Gravity.CENTER);
                        // fontcolor is stored without '#', so "000000" becomes "#000000"; a value
                        // that Color.parseColor cannot read throws IllegalArgumentException.
                        if(CommonUtils.isEmpty(model.getFontcolor())){
                            textView.setTextColor(Color.parseColor("#000000"));
                        }
                        else
                            textView.setTextColor(Color.parseColor("#"+model.getFontcolor()));
                        textView.setBackgroundColor(Color.parseColor("#00000000"));
                        // Padding and line spacing are raw pixel values, not scaled by density.
                        textView.setPadding(22,45,22,45);
                        textView.setLineSpacing(10,1.0f);
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
                        TextPaint tp = textView.getPaint();
                        tp.setFakeBoldText(true);


                        relativeLayout1.addView(textView);
                    }
                    relativeLayout1.setTag(i);
                    relativeLayout1.setClickable(true);
                    relativeLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The tag was set to the loop index i, so it maps back to the same
                            // bannerList entry.
                            int tag = (int)v.getTag();
                            Log.e("TAG","点击："+tag);

                            onClickBanner(tag);
                        }
                    });
                    viewList.add(relativeLayout1);
                }

                bannerView.setViewList(viewList);
            }
        });
    }


    /**
     * Routes a banner tap by its type: 2 opens that comment, 1 opens content as a URL in
     * MyWebActivity, 4 opens the lang detail, and -100 opens ThirdLangActivity. Type 0 and any
     * other value do nothing, and so does an index past the end of bannerList.
     */
    private void onClickBanner(int index){

        if(bannerList == null || bannerList.size() <= index){
            return;
        }

        BannerModel model =bannerList.get(index);
        if(model.getType().byteValue() == 2){

            // Types 2 and 4 need a non-empty sourceid, and type 1 needs non-empty content; without
            // one, the tap is ignored.
            if(!CommonUtils.isEmpty(model.getSourceid())){

                dealWithComment(model.getSourceid());
            }
        }
        else if(model.getType().byteValue() == 1){

            if(!CommonUtils.isEmpty(model.getContent())){

                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url",model.getContent());
                startActivity(intent);
            }
        }
        else if(model.getType().byteValue() == 4){
            if(!CommonUtils.isEmpty(model.getSourceid())){

                dealWithLang(model.getSourceid());
            }
        }
        else if(model.getType().byteValue() == -100){

            Intent intent = new Intent(getActivity(), ThirdLangActivity.class);
            intent.putExtra("type",model.getTypeid());
            intent.putExtra("name",model.getName());
            startActivity(intent);
        }
    }



    /**
     * Works like the two-argument version, except that the id extra comes from the fetched
     * comment's own sourceid and not from the caller.
     */
    private void dealWithComment(String id){

        avi.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("id",id);
        if(CommonUtils.isLogin()){
            params.put("token", "" + CommonUtils.formatString(CustomApplication.loginModel.getToken()));
        }
        HttpsUtils.miniAppDo(params, "miniapp/langappid/commentcontent.do", new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                avi.hide();
                CommonModel commonModel = GsonTools.getCommonModel(s);
                if (commonModel.getFlag().equals("1")) {

                    DryCommentModel dryCommentModel = GsonTools.getCommentModel(s);

                    Intent intent = new Intent(getActivity(), LangCommentActivity.class);
                    intent.putExtra("id",dryCommentModel.getSourceid());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DryCommentModel",(Serializable)dryCommentModel);
                    intent.putExtras(bundle);

                    startActivity(intent);

                } else {

                    CustomApplication.showTip(commonModel,getActivity());
                }
            }

            @Override
            public void onError(String s) {
                avi.hide();
            }
        });

    }

}
