/*
 * Backs the grid of the user's own channels with OtherAdapter's cells, and adds a delete icon and
 * in-place reordering. DragGrid drives it. A long press calls startDrag, which turns the icons on
 * and tells the listener. Each cell the finger crosses calls exchange, which moves the channel
 * inside the shared channelList and redraws. Deletion is left to the OnDelecteItemListener, which
 * gets the tapped cell's position. The first channel is held in place both by its position and by
 * its name in defaultItemList.
 */
package com.welmevel.rightbe.common.topgrid.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.topgrid.model.ChannelItem;
import com.welmevel.rightbe.common.topgrid.view.DragGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's channels. In edit mode (isDeleteing) every channel but the defaults shows a delete
 * icon; a tap on it reports onDelete. Dragging (see DragGrid) reorders channels and reports
 * onStartDraging once.
 */
public class DragAdapter extends OtherAdapter {

    /**
     * Gets the tapped cell's position, the icon view and the grid.
     */
    public interface OnDelecteItemListener {
        void onDelete(int position, View v, ViewGroup contain);
    }

    public interface OnStartDragingListener {
        void onStartDraging();
    }

    /** Channels that can't be removed: the first one. */
    public List<String> defaultItemList = new ArrayList<>();
    public boolean isDeleteing = false;
    /**
     * The icon shows only while isDeleteIcon is true and hideDeleteIcon is false; startDrag sets
     * both at once.
     */
    public boolean isDeleteIcon = false;
    private boolean hideDeleteIcon = true;
    private final DragGrid grid;
    private final int classify;
    private OnDelecteItemListener onDelecteItemListener;
    private OnStartDragingListener onStartDragingListener;

    public DragAdapter(Context context, List<ChannelItem> channelList, DragGrid grid, int classify) {
        super(context, channelList);
        this.grid = grid;
        this.classify = classify;
        // A null or empty list records no name, and then only the position test in getView guards
        // the first cell.
        if (channelList != null && channelList.size() > 0) {
            defaultItemList.add(channelList.get(0).getName());
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ChannelItem item = getItem(position);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        if (item.isCurrent) {
            text.setTextColor(Color.parseColor("#FF3F8EF0"));
        }
        View delete = view.findViewById(R.id.icon_delete);
        // Example: after startDrag, a cell at position 3 with another name shows the icon;
        // position 0, or any cell with the first channel's name, does not.
        boolean showDelete = isDeleteIcon && !hideDeleteIcon && position != 0
                && !defaultItemList.contains(item.getName());
        delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDelecteItemListener != null) onDelecteItemListener.onDelete(position, v, parent);
            }
        });
        return view;
    }

    public void setOnDelecteItemListener(OnDelecteItemListener listener) {
        this.onDelecteItemListener = listener;
    }

    public void setOnStartDragingListener(OnStartDragingListener listener) {
        this.onStartDragingListener = listener;
    }

    public void setIsDeleteing(boolean isDeleteing) {
        this.isDeleteing = isDeleteing;
    }

    public void showDeleteIcon(boolean show) {
        isDeleteIcon = show;
    }

    public void hideDeleteIcon(boolean hide) {
        hideDeleteIcon = hide;
    }

    /** Called by DragGrid when a drag starts: edit mode with delete icons. */
    public void startDrag() {
        isDeleteing = true;
        isDeleteIcon = true;
        hideDeleteIcon = false;
        // Rebuilds every cell so the new icon flags show.
        notifyDataSetChanged();
        if (onStartDragingListener != null) onStartDragingListener.onStartDraging();
    }

    /** Called by DragGrid: moves the channel at from to position to. */
    public void exchange(int from, int to) {
        // Moves rather than swaps, one adjacent step at a time. Example: [A,B,C,D] from 1 to 3
        // gives [A,C,B,D], then [A,C,D,B]; when from equals to, nothing changes.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(channelList, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(channelList, i, i - 1);
        }
        notifyDataSetChanged();
    }
}
