/*
 * A full-screen popup for choosing between two payment rows, rl_fjyf and rl_wx, and then paying,
 * with each tap reported to an OnBuySelectListener. The constructor inflates pop_buymethod, binds
 * the views and click handlers, and hides rl_wx when CustomApplication.mWxApi exists and reports
 * that its app is not installed. Callers set the title, price, default choice and listener, then
 * call showPop. The check icons are the only record of the current choice, so the popup never
 * reports which row is selected when pay is tapped.
 */
package com.welmevel.rightbe.my.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;

public class BuyPopUpWindow extends PopupWindow implements View.OnClickListener{
    private TextView pay_title_text ,tv_price;
    private ImageView iv_cancel,iv_fjyf_check,iv_wx_check;
    private RelativeLayout rl_parent,rl_fjyf,rl_wx;
    private View mView;
    private TextView tv_pay;
    private OnBuySelectListener onBuySelectListener;

    /**
     * A value of 0 selects the rl_wx row and 1 selects the rl_fjyf row, matching the icon state
     * that onClick sets for those rows. Any other value leaves both icons unchanged. It only
     * updates the icons and does not call the listener.
     */
    public void setPayType(int payType){
        if(payType==0){
            iv_fjyf_check.setImageResource(R.drawable.paynotselect);
            iv_wx_check.setImageResource(R.drawable.payselect);
        }else if(payType==1){
            iv_fjyf_check.setImageResource(R.drawable.payselect);
            iv_wx_check.setImageResource(R.drawable.paynotselect);
        }
    }

    public BuyPopUpWindow(Context context) {
        super(context);
        mView = LayoutInflater.from(context).inflate(R.layout.pop_buymethod,null);
        initView(mView);
        setContentView(mView);
        setAnimationStyle(R.style.PopupAnimation);//设置动画
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置window宽高
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置window宽高
        // Because the window is focusable and outside-touchable, taps outside the content and the
        // back key can dismiss it. The interceptor returns false, so every touch still reaches
        // normal view dispatch.
        setFocusable(true);
        setTouchable(true); // 设置popupwindow可点击
        setOutsideTouchable(true); // 设置popupwindow外部可点击
        setBackgroundDrawable(new BitmapDrawable()); // 设置弹出窗体的背景
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    private void initView(View view) {
        pay_title_text = (TextView) view.findViewById(R.id.pay_title_text);
        iv_cancel = (ImageView)view.findViewById(R.id.iv_cancel);
        tv_price = (TextView)view.findViewById(R.id.tv_price);
        rl_fjyf = (RelativeLayout)view.findViewById(R.id.rl_fjyf);
        rl_wx = (RelativeLayout)view.findViewById(R.id.rl_wx);
        iv_fjyf_check = (ImageView)view.findViewById(R.id.iv_fjyf_check);
        iv_wx_check = (ImageView)view.findViewById(R.id.iv_wx_check);
        rl_parent = (RelativeLayout)view.findViewById(R.id.rl_parent);
        tv_pay = (TextView)view.findViewById(R.id.tv_pay);
        setListener();
        // When mWxApi is null the row stays visible; it is hidden only when the API exists and
        // says the app is missing.
        if(CustomApplication.mWxApi!=null&&!CustomApplication.mWxApi.isWXAppInstalled()){
            rl_wx.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_cancel.setOnClickListener(this);
        rl_parent.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_fjyf.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    public void setTitle(String title){
        pay_title_text.setText(title);
    }


    public void setPrice(String price){
        // The string is shown as given after the yuan sign, so "9.90" becomes "￥9.90"; no
        // formatting or rounding is done.
        tv_price.setText("￥"+price);
    }

    //弹出的位置
    public void showPop(View rootview){
        showAtLocation(rootview, Gravity.BOTTOM,0,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
            case R.id.rl_parent:
                dismiss();
                break;
            // The listener is called before the icons change. It must be set through
            // setOnBUySelectListener before any row or tv_pay is tapped, since it is used without
            // a null check.
            case R.id.rl_fjyf:
                onBuySelectListener.onFjyfClick();

                iv_fjyf_check.setImageResource(R.drawable.payselect);
                iv_wx_check.setImageResource(R.drawable.paynotselect);
                break;
            case R.id.rl_wx:
                onBuySelectListener.onWxClick();

                iv_fjyf_check.setImageResource(R.drawable.paynotselect);
                iv_wx_check.setImageResource(R.drawable.payselect);
                break;
            case R.id.tv_pay:
                onBuySelectListener.onPay();
                break;
        }
    }

    public void setOnBUySelectListener(OnBuySelectListener onBuySelectListener){
        this.onBuySelectListener = onBuySelectListener;
    }

    public interface OnBuySelectListener{
        void onFjyfClick();
        void onWxClick();
        void onPay();
    }
}
