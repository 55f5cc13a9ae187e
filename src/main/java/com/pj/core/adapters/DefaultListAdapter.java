package com.pj.core.adapters;

import android.view.ViewGroup;

import com.pj.core.BaseActivity;
import com.pj.core.managers.LogManager;
import com.pj.core.viewholders.ViewHolder;

import java.util.List;

/**
 * DefaultListAdapter use to wrap the ViewHolder to ListView
 * @param <T> list item object
 */
public class DefaultListAdapter<T> extends ViewHolderListAdapter<T> {

    /**
     * Constructor of DefaultListAdapter
     * @param parent The parent ViewHolder object
     * @param resourceIdUseForCache Unique ID use to submit to ListView
     * @param holder Target ViewHolder to process the each row of ListView
     *        This class need have one constructor with only one argument (BaseActivity)
     * @param list Data source of ListView
     */
    public DefaultListAdapter(ViewHolder parent, int resourceIdUseForCache,
        Class<? extends ViewHolder> holder, List<T> list)
    {
        // The holder class is wrapped in a factory that builds each row's holder by reflection,
        // using the activity taken from the parent holder.
        super(parent, resourceIdUseForCache, new DefaultFactory(holder), list);
    }

    /**
     * DefaultFactory implement the factory
     */
    private static class DefaultFactory implements ViewHolderListAdapter.ViewHolderFactory {

        private Class<? extends ViewHolder> clazz;

        public DefaultFactory(Class<? extends ViewHolder> clazz) {
            this.clazz = clazz;
        }

        @Override
        public ViewHolder createViewHolder(int position, ViewHolder parent, ViewGroup currentView) {
            // The position and currentView arguments are not used. If the class has no public
            // (BaseActivity) constructor or the constructor throws, the error is only logged and
            // null is returned.
            ViewHolder holder = null;
            try {
                holder = clazz.getConstructor(BaseActivity.class).
                    newInstance(parent.getActivity());
            } catch (Exception e) {
                LogManager.trace(e);
            }
            return holder;
        }
    }
}
