/*
 * Builds a full-screen, focusable popup from the pkmenu_pop_menu layout, with a styled title
 * button and seven image views. Every image view reports to one click listener passed in by the
 * caller. The showMenu method parses a string through GsonTools into share, user and menu models
 * held in public fields. It then loads up to five menu images into the first five image views on
 * the UI thread. The popup never dismisses or shows itself, so the caller must tell the views
 * apart by id and display the window.
 */
package com.welmevel.rightbe.game.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.dd.CircularProgressButton;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppThemeUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.gsonmodel.PKMenuModel;
import com.welmevel.rightbe.gsonmodel.PKShareModel;
import com.welmevel.rightbe.gsonmodel.PKUserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * description: PK菜单
 */
public class PKMenuPopWindow extends PopupWindow {

    private Activity mainActivity;
    private View mMenuView;

    /**
     * Replaced only when parsing yields a non-empty list. An empty or unparsable string leaves the
     * previous entries, which are then shown again.
     */
    public List<PKMenuModel> pkMenuList = new ArrayList<PKMenuModel>();
    public PKShareModel pkShareModel;
    public PKUserModel  pkUserModel;
    public PKMenuModel  mPKMenuModel;

    public String code="";

    private CircularProgressButton pk_menu_pop_title;
    private ImageView pk_menu_pop_startpk;
    private ImageView pk_menu_pop_middlepk;
    private ImageView pk_menu_pop_highpk;
    private ImageView pk_menu_pop_facepk;
    private ImageView pk_menu_pop_rangepk;
    private ImageView pk_menu_pop_close;
    private ImageView getgold;

    /**
     * The close and getgold views get the same listener as the menu entries. Closing the popup
     * therefore depends on the caller handling the close view's id.
     */
    public PKMenuPopWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        mainActivity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's root parameters are not applied. The width and height set
        // on the popup below decide its size instead.
        mMenuView = inflater.inflate(R.layout.pkmenu_pop_menu, null);

        pk_menu_pop_title = (CircularProgressButton) mMenuView.findViewById(R.id.pk_menu_pop_title);
        pk_menu_pop_title.setBackgroundColor(Color.parseColor("#5591cd"));
        pk_menu_pop_title.setStrokeColor(Color.parseColor("#5591cd"));
        // Only the title gets no click listener. It is styled here and not changed by showMenu.
        pk_menu_pop_title.setText("王者对战");

        pk_menu_pop_startpk = (ImageView) mMenuView.findViewById(R.id.pk_menu_pop_startpk);
        pk_menu_pop_middlepk = (ImageView) mMenuView.findViewById(R.id.pk_menu_pop_middlepk);
        pk_menu_pop_highpk = (ImageView) mMenuView.findViewById(R.id.pk_menu_pop_highpk);
        pk_menu_pop_facepk = (ImageView) mMenuView.findViewById(R.id.pk_menu_pop_facepk);
        pk_menu_pop_rangepk = (ImageView) mMenuView.findViewById(R.id.pk_menu_pop_rangepk);
        pk_menu_pop_close = (ImageView) mMenuView.findViewById(R.id.pk_menu_pop_close);
        getgold = (ImageView) mMenuView.findViewById(R.id.getgold);

        // 设置按钮监听
        pk_menu_pop_startpk.setOnClickListener(itemsOnClick);
        pk_menu_pop_middlepk.setOnClickListener(itemsOnClick);
        pk_menu_pop_highpk.setOnClickListener(itemsOnClick);
        pk_menu_pop_facepk.setOnClickListener(itemsOnClick);
        pk_menu_pop_rangepk.setOnClickListener(itemsOnClick);
        pk_menu_pop_close.setOnClickListener(itemsOnClick);
        getgold.setOnClickListener(itemsOnClick);

        // 设置弹出窗口属性
        this.setContentView(mMenuView);
        this.setWidth(LayoutParams.FILL_PARENT);
        this.setHeight(LayoutParams.FILL_PARENT);
        // Focusable, so key events such as Back go to the popup rather than to the activity
        // beneath it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xe0f0f0f0);
        this.setBackgroundDrawable(dw);

    }

    public void showMenu(String pkstr){
        // All three parses read the same string, so one payload must hold the share, user and menu
        // data.
        pkShareModel = GsonTools.getPKShareModel(pkstr);
        pkUserModel  = GsonTools.getPKUserModel(pkstr);
        List<PKMenuModel> pkModels = GsonTools.getPKMenuModel(pkstr);
        if(pkModels!=null && pkModels.size()>0){
            pkMenuList.clear();
            pkMenuList.addAll(pkModels);
        }
        // Parsing runs on the caller's thread, and only the image loading is posted to the UI
        // thread. A second call before the Runnable runs can change pkMenuList under it.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list index picks the view: 0 start, 1 middle, 2 high, 3 face, 4 range.
                // Entries beyond index 4 are ignored, and views with no entry keep their current
                // image.
                for (int i = 0; i < pkMenuList.size(); i++) {
                    PKMenuModel itemBean = pkMenuList.get(i);
                    if (i == 0) {
                        // The entry's getColor value is what Glide loads as the image source. The
                        // theme placeholder shows until it arrives, and dontAnimate skips any
                        // transition.
                        Glide.with(mainActivity).load(itemBean.getColor())
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(pk_menu_pop_startpk);
                    }else if (i == 1) {
                        Glide.with(mainActivity).load(itemBean.getColor())
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(pk_menu_pop_middlepk);
                    }else if (i == 2) {
                        Glide.with(mainActivity).load(itemBean.getColor())
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(pk_menu_pop_highpk);
                    }else if (i == 3) {
                        Glide.with(mainActivity).load(itemBean.getColor())
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(pk_menu_pop_facepk);
                    }
                    else if (i == 4) {
                        Glide.with(mainActivity).load(itemBean.getColor())
                                .placeholder(AppThemeUtils.getInstance().getDefaultImageBg())
                                .dontAnimate().into(pk_menu_pop_rangepk);
                    }
                }
            }
        });
    }
}
