/*
 * Shows app shortcut tiles, each an icon and a label taken from an AppBean. getView inflates an
 * item_app row or reuses one through the ViewHolder in its tag, then binds the bean and sets a
 * click listener. The listener maps the bean's function name to an action string and broadcasts it
 * through CustomApplication.mContext, so the tap reaches whatever receiver listens for that
 * action.
 */
package com.welmevel.rightbe.keyboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.keyboard.data.AppBean;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount returns 0 when the constructor gets null. A non-null list is kept
     * by reference, not copied, so the caller's later edits to it show here.
     */
    private ArrayList<AppBean> mDdata = new ArrayList<AppBean>();

    public AppsAdapter(Context context, ArrayList<AppBean> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        if (data != null) {
            mDdata = data;
        }
    }

    @Override
    public int getCount() {
        return mDdata.size();
    }

    @Override
    public Object getItem(int position) {
        return mDdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_app, null);
            holder.iv_icon = (ImageView) view
                    .findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        // The bean is final so the listener below can read it. The listener is replaced on every
        // bind, so a recycled row fires for its current item and not its old one.
        final AppBean appBean = mDdata.get(position);
        if (appBean != null) {
            //setpic
            holder.iv_icon.setBackgroundResource(appBean.getIcon());
            //setname
            holder.tv_name.setText(appBean.getFuncName());
            //需要判断点击了哪个
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Labels are matched by exact equality. For example, a bean named 拍照
                    // broadcasts TakePictureAction, and a name that matches no branch takes the
                    // last else.
                    String action;
                    if (appBean.getFuncName().equals("相册")) {
                        action = "SelectPictureAction";
                    } else if (appBean.getFuncName().equals("拍照")) {
                        action = "TakePictureAction";
                    } else if(appBean.getFuncName().equals("位置")){
                    	//位置
                    	action = "LocationAction";
                    } else if(appBean.getFuncName().equals("个人名片")){
                    	//个人名片
                    	action = "PersonCardAction";
                    } else if(appBean.getFuncName().equals("商品名片")){
                    	//商品名片
                    	action = "RecommendGoodsAction";
                    } else if(appBean.getFuncName().equals("红包")){
                    	//红包
                    	action = "RedAction";
                    } else if(appBean.getFuncName().equals("猜猜红包")){
                    	//猜猜红包
                    	action = "GuessRedAction";
                    } else if(appBean.getFuncName().equals("抽奖红包")){
                    	//抽奖红包
                    	action = "RandRedAction";
                    } else {
                        action = "";
                    }
                    System.out.print("点击了："+ appBean.getFuncName() +"\n");
                    // The Intent has only an action and no extras. It is sent on the application
                    // context rather than mContext.
                    final Intent intent = new Intent(action);
                    CustomApplication.mContext.sendBroadcast(intent);
                }
            });

        }
        return view;
    }

    /**
     * Caches the icon and name views in the row's tag, so findViewById runs only when the row is
     * first inflated.
     */
    class ViewHolder {
        public ImageView iv_icon;
        public TextView tv_name;
    }
}
