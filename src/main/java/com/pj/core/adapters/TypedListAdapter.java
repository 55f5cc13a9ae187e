package com.pj.core.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pj.core.BaseActivity;
import com.pj.core.managers.LogManager;
import com.pj.core.viewholders.ViewHolder;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter whose rows can use different ViewHolder classes. The subclass picks each row's type
 * through getItemViewType, and the class for each type is set with registerViewType.
 */
public abstract class TypedListAdapter<T> extends ArrayAdapter<T> {

    private int resourceIdUseForCache;
    private HashSet<ViewHolder> cacheHolders;
    private ViewHolder parent;
	private SparseArray<Class<? extends ViewHolder>> itemHolderClass;
    
    /**
     * Use for ListView which have more than one kind of layout
     * @param parent The parent ViewHolder of the ListView
     * @param resourceIdUseForCache Unique id use for cache, if same, the cache layout will used
     * @param list object list
     */
    public TypedListAdapter(ViewHolder parent, int resourceIdUseForCache, List<T> list) {
        super(parent.getActivity(), resourceIdUseForCache, list);
        this.parent = parent;
        this.resourceIdUseForCache = resourceIdUseForCache;
        this.cacheHolders = new HashSet<ViewHolder>();
        this.itemHolderClass = new SparseArray<Class<? extends ViewHolder>>(5);
    }

    /**
     * Register the view type and ViewHolder pair
     * @param viewType
     * @param holderClass
     */
    public void registerViewType(int viewType, Class<? extends ViewHolder> holderClass) {
    	// Registering a viewType that is already present replaces its class. ListView reads
    	// getViewTypeCount when the adapter is set, so register every type first. getItemViewType
    	// must return values from 0 to count-1.
    	itemHolderClass.put(viewType, holderClass);
    }
    
	@Override
	public abstract int getItemViewType(int position);
    
    @Override
    public int getViewTypeCount() {
        return itemHolderClass.size();
    }
    
    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemViewType = getItemViewType(position);
		ViewHolder holder = null;
		try {
			Class<? extends ViewHolder> holderClass = itemHolderClass.get(itemViewType);
			if (convertView == null) {
				// A fresh row uses the (BaseActivity) constructor. The holder is stored on its
				// view under resourceIdUseForCache, so a recycled view hands back the same holder.
				holder = holderClass.getConstructor(BaseActivity.class).newInstance(this.parent.getActivity());
				holder.getView().setTag(resourceIdUseForCache, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(resourceIdUseForCache);
				if (holder == null) {
					// A recycled view with no holder under this key is wrapped through the
					// (BaseActivity, View) constructor. This reuses the view instead of building a
					// new one.
					holder = holderClass.getConstructor(BaseActivity.class, View.class).newInstance(
							this.parent.getActivity(), convertView);
					holder.getView().setTag(resourceIdUseForCache, holder);
				}
			}
		}
		catch (Exception e) {
			LogManager.trace(e);
		}
		if (holder != null) {
			holder.setParent(this.parent);
			// The set holds each holder handed out since the last notifyDataSetChanged. Recycled
			// holders are counted once.
			cacheHolders.add(holder);
		}

		/* Call on assign data for each request */
		onAssignData(holder, position);
		return holder.getView();
	}

    /**
     * @see android.widget.ArrayAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        // The set is emptied before ListView asks for rows again, so afterwards it holds only
        // holders bound after this change.
        cacheHolders.clear();
        super.notifyDataSetChanged();
    }
    
    /**
     * Call if require repeat on every object to update
     * User have change to update more information
     * @param currentHolder
     * @param position
     */
    protected void onAssignData(ViewHolder currentHolder, int position) {
        currentHolder.setItem(position, getItem(position));
    }
    
    /**
     * Get the holders currently cached by this adapter
     * @return an unmodifiable set of ViewHolder
     */
    public Set<ViewHolder> getCacheHolders() {
        return (cacheHolders == null) ? null : 
            Collections.unmodifiableSet(cacheHolders);
    }

}
