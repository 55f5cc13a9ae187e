/*
 * Builds the letter keyboard's "+" panel in code: a four-column grid with equal padding on every
 * side. AppsAdapter fills it from two AppBean entries, album and camera, each made by app from a
 * label and a drawable id.
 */
package com.welmevel.rightbe.keyboard.widget;

import android.content.Context;
import android.widget.GridView;

import com.welmevel.rightbe.R;
import com.welmevel.rightbe.keyboard.adapter.AppsAdapter;
import com.welmevel.rightbe.keyboard.data.AppBean;

import java.util.ArrayList;

/**
 * The letter keyboard's "+" panel: album and camera, whose taps AppsAdapter broadcasts.
 */
public class SimpleAppsGridView extends GridView {

    public SimpleAppsGridView(Context context) {
        super(context);
        setNumColumns(4);
        // 16 dp in pixels, applied to all four sides; a density of 2.0 gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ArrayList<AppBean> apps = new ArrayList<>();
        apps.add(app("相册", R.drawable.common_app_photo));
        apps.add(app("拍照", R.drawable.common_app_camera));
        setAdapter(new AppsAdapter(context, apps));
    }

    private static AppBean app(String name, int icon) {
        AppBean bean = new AppBean();
        bean.setFuncName(name);
        bean.setIcon(icon);
        return bean;
    }
}
