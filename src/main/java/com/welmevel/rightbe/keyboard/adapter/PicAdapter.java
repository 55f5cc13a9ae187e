/*
 * Shows picture thumbnails with titles from PicBean entries, and turns a tap into a SendPicMsg
 * broadcast that carries the full image URL. getView reuses item_pic rows through the tagged
 * ViewHolder. It builds a thumbnail URL from the bean's host, name and id, then loads it with
 * Glide over a theme placeholder image.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.keyboard.data.PicBean;

import java.util.ArrayList;

public class PicAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Starts empty so getCount works when the constructor gets null. A non-null list is kept by
     * reference, so the caller's later changes show here.
     */
    private ArrayList<PicBean> mDdata = new ArrayList<>();

    public PicAdapter(Context context, ArrayList<PicBean> data) {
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
        View view;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_pic, null);
            holder.iv_icon = view.findViewById(R.id.pic_icon);
            holder.iv_name =  view.findViewById(R.id.pic_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final PicBean picBean = mDdata.get(position);
        if (picBean != null) {
            //setpic
            //generate thumb
            final String iv_url = picBean.getHost() + picBean.getName() + "small" + picBean.getId() + ".jpg";
            // The theme placeholder shows while the thumbnail loads, which also covers a recycled
            // row until its new image arrives.
            Glide.with(mContext).load(iv_url).placeholder(AppThemeUtils.getInstance().getDefaultImageBg()).dontAnimate().into(holder.iv_icon);
            //setname
            holder.iv_name.setText(picBean.getTitle());
            //点击图片
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is rebuilt on every bind, so a recycled row sends its current
                    // bean. The content extra holds the full-size URL without the small marker.
                    final Intent intent = new Intent("SendPicMsg");
                    String uri = picBean.getHost() + picBean.getName() + picBean.getId() + ".jpg";
                    intent.putExtra("content", uri);
                    CustomApplication.mContext.sendBroadcast(intent);
                }
            });

        }
        return view;
    }

    class ViewHolder {
        public ImageView iv_icon;
        public TextView iv_name;
    }
}
