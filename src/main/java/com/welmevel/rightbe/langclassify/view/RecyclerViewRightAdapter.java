/*
 * Shows one cell per LangTypeModel name and reports taps by position to an optional listener. A
 * null list is replaced with an empty one, so getItemCount and binding never meet null. Every cell
 * is drawn the same way, with no selected state.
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
import com.welmevel.rightbe.gsonmodel.LangTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Right grid of LangClassifyFragment: the types of the selected category, one name per cell.
 */
public class RecyclerViewRightAdapter extends RecyclerView.Adapter<RecyclerViewRightAdapter.ViewHolder> {

    public interface OnRightItemClickListener {
        void onRightItemClick(int position);
    }

    private Context mContext;
    private List<LangTypeModel> list;
    private OnRightItemClickListener listener;

    public RecyclerViewRightAdapter(Context mContext, List<LangTypeModel> list) {
        this.mContext = mContext;
        // A null list becomes an empty one, which getItemCount relies on.
        this.list = list == null ? new ArrayList<LangTypeModel>() : list;
    }

    public void setOnRightItemClickListener(OnRightItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<LangTypeModel> data) {
        // Same null rule as the constructor. Every cell is then rebound.
        list = data == null ? new ArrayList<LangTypeModel>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.classify_right_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Every cell shows the type's name in the same theme colours, since this grid keeps no
        // selection.
        viewHolder.name.setText(list.get(i).getName());
        viewHolder.name.setTextColor(AppThemeUtils.getInstance().getTextColorOfWeiJu());
        viewHolder.name.setBackgroundColor(AppThemeUtils.getInstance().getMainColor());
        // The position is stored in the tag and read back on click. The listener must map it to
        // the matching entry itself.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onRightItemClick((Integer) v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.classify_right_name);
        }
    }
}
