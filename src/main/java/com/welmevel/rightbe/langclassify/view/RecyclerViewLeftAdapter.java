/*
 * Lists category titles and tracks one highlighted row by its index. A tap stores the row's
 * position in selectIndex and rebinds every row, so only that row shows the main colour and its
 * line. The listener is then told. Row 0 starts highlighted.
 */
package com.welmevel.rightbe.langclassify.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;

import java.util.List;

/**
 * Left list of LangClassifyFragment: one title per category. The tapped row becomes the selected
 * one and is drawn in the main colour.
 */
public class RecyclerViewLeftAdapter extends RecyclerView.Adapter<RecyclerViewLeftAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onLeftItemClick(int position);
    }

    private Context mContext;
    private List<String> list;
    /**
     * Index of the highlighted row. updateData does not reset it, so the same index stays
     * highlighted across new data.
     */
    private int selectIndex = 0;
    /**
     * May be null. Taps then only move the highlight.
     */
    private OnItemClickListener listener;

    public RecyclerViewLeftAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnRecyclerItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row. A null list shows no rows, because
     * getItemCount returns 0 for it.
     */
    public void updateData(List<String> data) {
        list = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classify_left_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.title.setText(list.get(i));
        // Highlight state comes only from selectIndex, so a recycled holder never keeps an old
        // row's highlight.
        if (i == selectIndex) {
            viewHolder.title.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
            viewHolder.line.setVisibility(View.VISIBLE);
        } else {
            viewHolder.title.setBackgroundColor(AppThemeUtils.getInstance().getBackgroundColor());
            viewHolder.line.setVisibility(View.INVISIBLE);
        }
        viewHolder.title.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        // The tag holds the bound position, and the click handler reads it back to set
        // selectIndex.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectIndex = (Integer) v.getTag();
                // A full rebind clears the old highlight without needing to know which row had it.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onLeftItemClick(selectIndex);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.classify_left_title);
            line = itemView.findViewById(R.id.classify_left_line);
        }
    }
}
