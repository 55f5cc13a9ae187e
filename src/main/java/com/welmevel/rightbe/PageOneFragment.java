/*
 * Fragment that inflates vp_onepage and sets the tv_one text to the fixed string
 * "PageOneFragment".
 */
package com.welmevel.rightbe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmevel.rightbe.common.BaseAnalyticsFragment;

public class PageOneFragment extends BaseAnalyticsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.vp_onepage,
                container, false);

        TextView tv_one = (TextView) rootView.findViewById(R.id.tv_one);
        tv_one.setText("PageOneFragment");

        return rootView;
    }
}
