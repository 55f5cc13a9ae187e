/*
 * Shows a list of channels as grid cells, one name each, and can hide the last cell or blank a
 * marked one. Removal takes two steps: setRemove blanks the cell and remove takes it out. For an
 * added item, setVisible(false) before addItem keeps the new last cell invisible until
 * setVisible(true) and a redraw.
 */
package com.welmevel.rightbe.common.topgrid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.topgrid.model.ChannelItem;

import java.util.List;

/**
 * The channels the user can add. An item added while it flies over stays hidden (setVisible
 * false) until the flight ends; setRemove marks the item that remove() then takes out.
 */
public class OtherAdapter extends BaseAdapter {
    protected final Context context;
    public List<ChannelItem> channelList;
    protected boolean isVisible = true;
    protected int removePosition = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid never calls getItem on it.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view per call carries no state from another item, which DragAdapter relies on
        // when it colors only the current channel.
        View view = LayoutInflater.from(context).inflate(R.layout.common_channel_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        text.setText(getItem(position).getName());
        view.findViewById(R.id.icon_delete).setVisibility(View.GONE);
        // Example: five items with isVisible false leave position 4 blank and invisible, while it
        // still takes its space.
        if (!isVisible && position == getCount() - 1) {
            text.setText("");
            view.setVisibility(View.INVISIBLE);
        }
        if (position == removePosition) {
            text.setText("");
        }
        return view;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // An out-of-range mark removes nothing, but the mark is still cleared.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
