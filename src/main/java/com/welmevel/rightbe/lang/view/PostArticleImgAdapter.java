/*
 * Binds a list of image paths to grid cells, loading each into the cell's post_img view with
 * Glide. The list is shared with the caller, who adds or removes entries and then notifies this
 * adapter. getItemCount caps the cells at maxImgCount, so the add tile kept at the end drops out
 * of view once the list is longer than that.
 */
package com.welmevel.rightbe.lang.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmevel.rightbe.R;

import java.util.List;

/**
 * Grid of the images picked for a post. The list ends with the add tile (a path holding
 * glide_plus_icon_string); once maxImgCount images are in, the add tile is no longer shown.
 */
public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {

    private Context mContext;
    private List<String> mDatas;
    private LayoutInflater mLayoutInflater;
    /**
     * Default cap of 9 cells; the three-argument constructor replaces it.
     */
    private int maxImgCount = 9;
    /**
     * Crop index the publish screen chose for these images; it is saved with the post.
     */
    public int filterIndex = 0;

    public PostArticleImgAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public PostArticleImgAdapter(Context context, List<String> datas, int maxImgCount) {
        this(context, datas);
        this.maxImgCount = maxImgCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.lang_view_post_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every entry, the add tile included, is loaded the same way from its path string.
        Glide.with(mContext).load(mDatas.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // With the default 9, five images plus the add tile show 6 cells. Nine images plus the
        // tile make 10 entries, so only the first 9 show and the tile is hidden.
        return mDatas.size() > maxImgCount ? maxImgCount : mDatas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.post_img);
        }
    }
}
