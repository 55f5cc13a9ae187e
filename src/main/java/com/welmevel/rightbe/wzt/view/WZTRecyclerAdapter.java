/*
 * Adds nothing of its own: the constructor forwards the list, activity, list view, content type,
 * read-all flag and user id to WZTOrderRecyclerAdapter, so all row behaviour comes from that
 * class.
 */
package com.welmevel.rightbe.wzt.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevel.rightbe.gsonmodel.WeiShuContentDetailModel;

import java.util.List;

/**
 * Content rows of one item (id) in a RecyclerView: the same rows, actions and read limit
 * (canBrowseAll) as the order list, without dragging.
 */
public class WZTRecyclerAdapter extends WZTOrderRecyclerAdapter {

    public WZTRecyclerAdapter(List<WeiShuContentDetailModel> list, Activity activity, RecyclerView listview, Byte contentType, boolean canBrowseAll, String wztUserId, long id) {
        super(list, activity, listview, contentType, canBrowseAll, wztUserId);
    }
}
