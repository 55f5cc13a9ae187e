package com.pj.core.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pj.core.viewholders.ViewHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * ViewHolderListAdapter user to support construct ListView by ViewHolder
 * @param <T> the list item type
 */
public class ViewHolderListAdapter<T> extends ArrayAdapter<T> {
    
    private int resourceIdUseForCache;
    private HashSet<ViewHolder> cacheHolders;
    private ViewHolderFactory factory;
    private ViewHolder parent;

    /**
     * Use for ListView
     * @param parent The parent ViewHolder of the ListView
     * @param resourceIdUseForCache Unique id use for cache, if same, the cache layout will used
     * @param factory holder factory
     * @param list object list
     */
    public ViewHolderListAdapter(ViewHolder parent, int resourceIdUseForCache,
            ViewHolderFactory factory, List<T> list) {
        // resourceIdUseForCache is both the ArrayAdapter resource and the view tag key. Android's
        // setTag(int, Object) requires an application resource id as the key.
        super(parent.getActivity(), resourceIdUseForCache, list);
        this.parent = parent;
        this.factory = factory;
        this.resourceIdUseForCache = resourceIdUseForCache;
        this.cacheHolders = new HashSet<ViewHolder>();
    }

    /**
     * Factory interface use to compose the ViewHolder object for ListView
     */
    public static interface ViewHolderFactory {

        /**
         * Create the ViewHolder object
         * @param position row's position
         * @param parent The parent ViewHolder
         * @param currentView ListView
         * @return The ViewHolder object
         */
        public ViewHolder createViewHolder(int position, ViewHolder parent, ViewGroup currentView);
    }
    
    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // New rows come only from the factory. Each holder is tagged on its own view so that a
            // recycled view returns it.
            holder = factory.createViewHolder(position, this.parent, parent);
            holder.getView().setTag(resourceIdUseForCache, holder);
        } else {
            // A recycled view is reused with whatever holder is tagged under this key. No new
            // holder is built here.
            holder = (ViewHolder) convertView.getTag(resourceIdUseForCache);
        }
        if (holder != null) {
            // The parent is set on every request, including for recycled holders.
            holder.setParent(this.parent);
            cacheHolders.add(holder);
        }
        /* Call on assign data for each request  */
        onAssignData(holder, position);
        return holder.getView();
    }

    /**
     * @see android.widget.ArrayAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        // The set is cleared first so that it then collects only the holders bound after the
        // change.
        cacheHolders.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Call by ListView on assign data for each call getView()
     * User have change to update more information
     * @param currentHolder The current ViewHolder to render
     * @param position current position
     */
    protected void onAssignData(ViewHolder currentHolder, int position) {
        currentHolder.setItem(position, getItem(position));
    }

    /**
     * Get the holders currently cached by this adapter
     * @return an unmodifiable set of ViewHolder
     */
    public Set<ViewHolder> getCacheHolders() {
        // This is a read-only view of the live set, not a copy. It reflects later additions and
        // clears.
        return (cacheHolders == null) ? null :
            Collections.unmodifiableSet(cacheHolders);
    }

    /**
     * Get the parent holder
     * @return The parent holder
     */
    public ViewHolder getParent() {
        return parent;
    }

}
