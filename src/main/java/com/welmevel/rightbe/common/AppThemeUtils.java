/*
 * Keeps one shared display-mode setting and maps it to the matching colors and drawable resources
 * for the UI. Callers get the single instance through getInstance(), set the mode with
 * setAppTheme(), and then call the getters. Each getter compares the stored mode with
 * NIGHT_APP_Theme and picks one of two fixed values. Color getters return ARGB ints from
 * Color.parseColor, the *String getters return the same hex text, and the drawable getters return
 * R.drawable ids.
 */
package com.welmevel.rightbe.common;

import android.graphics.Color;

import com.welmevel.rightbe.R;

public class AppThemeUtils {
    /**
     * Created lazily by getInstance() and shared by every caller, so a setAppTheme() call changes
     * what all later getter calls return.
     */
    private static AppThemeUtils mInstance;
    public static final int DividerHeight = 10;
    public static final int SmallDividerHeight = 5;
    /**
     * Starts at 1, which equals NIGHT_APP_Theme, so night values come back until setAppTheme() is
     * called. Getters test only for NIGHT_APP_Theme, so any other stored value, for example 0 or
     * 7, selects the normal-mode values.
     */
    private int appTheme = 1;

    public static final String AppThemeKey = "AppThemeKey";


    /**
     * Only NIGHT_APP_Theme is compared anywhere in this class, and NORMAL_APP_Theme simply counts
     * as "not night".
     */
    public static class AppThemeConstant {
        public static final int NIGHT_APP_Theme = 1;//夜间模式
        public static final int NORMAL_APP_Theme = 0;//默认模式
    }

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops a thread that was waiting on the lock from replacing an instance another
     * thread has just created.
     */
    public static AppThemeUtils getInstance() {
        if (mInstance == null) {
            synchronized (AppThemeUtils.class) {
                if (mInstance == null) {
                    mInstance = new AppThemeUtils();
                }
            }
        }
        return mInstance;
    }

    public int getAppTheme() {
        return appTheme;
    }

    /**
     * The value is stored as given, without a range check. Getters then treat anything other than
     * NIGHT_APP_Theme as normal mode.
     */
    public void setAppTheme(int appTheme) {
        this.appTheme = appTheme;
    }

    /**
     * The hex string is parsed again on every call, and the result is a packed ARGB int.
     */
    public int getThemeColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF141414");
        } else {
            return Color.parseColor("#FF99CC00");
        }
    }

    /**
     * String form of getThemeColor(). It holds the same two values, so when one of the pair
     * changes the other must change with it.
     */
    public String getThemeColorString() {
        String clor = "#FF99CC00";
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            clor = "#FF141414";
        }
        return clor;
    }

    public int getBackgroundColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF000000");
        } else {
            return Color.parseColor("#FFF5F7FA");
        }
    }

    /**
     * Returns the same two values as getBackgroundColor(). Keeping it as a separate method lets
     * card backgrounds change without affecting page backgrounds.
     */
    public int getCardBackgroundColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF000000");
        } else {
            return Color.parseColor("#FFF5F7FA");
        }
    }

    /**
     * String form of getCardBackgroundColor(), with the same two values.
     */
    public String getCardThemeColorString() {
        String color = "#FFF5F7FA";
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            color = "#FF000000";
        }
        return color;
    }

    /**
     * String form of getBackgroundColor(), with the same two values.
     */
    public String getBackgroundColorString() {
        String color = "#FFF5F7FA";
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            color = "#FF000000";
        }
        return color;
    }

    public int getMainColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF141414");
        } else {
            return Color.parseColor("#FFFFFFFF");
        }
    }

    public int getSearchBgColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF141414");
        } else {
            return Color.parseColor("#FFFFFFFF");
        }
    }

    /**
     * In night mode it matches getSearchBgColor(). In normal mode it matches the normal value of
     * getThemeColor().
     */
    public int getClassifySearchBgColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF141414");
        } else {
            return Color.parseColor("#FF99CC00");
        }
    }

    /**
     * String form of getMainColor(), with the same two values.
     */
    public String getMainColorString() {
        String color = "#FFFFFFFF";
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            color = "#FF141414";
        }
        return color;
    }

    /**
     * Both branches return the same value, so the theme setting does not change this color.
     */
    public int getRefreshAccessColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF99CC00");
        } else {
            return Color.parseColor("#FF99CC00");
        }
    }

    public int getRefreshBackgroundColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF141414");
        } else {
            return Color.parseColor("#FFFFFFFF");
        }
    }


    public int getUserNameColorOfWeiJu() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ffffffff");
        } else {
            return Color.parseColor("#FF000000");
        }
    }

    /**
     * String form of getUserNameColorOfWeiJu(), with the same two values.
     */
    public String getUserNameColorStringOfWeiJu() {
        String clor = "#FF000000";
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            clor = "#ffffffff";
        }
        return clor;
    }

    public int getTextColorOfWeiJu() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ffffffff");
        } else {
            return Color.parseColor("#FF141414");
        }
    }

    /**
     * Does not read appTheme, so it returns the same color in both modes.
     */
    public int getMemberNicknameColor() {
        return Color.parseColor("#FFFED009");
    }

    /**
     * String form of getTextColorOfWeiJu(), with the same two values.
     */
    public String getTextColorStringOfWeiJu() {
        String clor = "#FF141414";
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            clor = "#ffffffff";
        }
        return clor;
    }

    public int getLightTextColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ff757D88");
        } else {
            return Color.parseColor("#FFC0C0C0");
        }
    }

    public int getSearchLightTextColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ff757D88");
        } else {
            return Color.parseColor("#ff8a8a8a");
        }
    }

    public int getSmallTextColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ff97a1ac");
        } else {
            return Color.parseColor("#FF656D78");
        }
    }

    /**
     * This method and the other drawable getters return R.drawable resource ids, not color ints.
     */
    public int getHomeMenuIcon() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.homemenu_white;
        } else {
            return R.drawable.homemenu;
        }
    }

    public int getBannerBackground() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.banner_circle_shape_darkmode;
        } else {
            return R.drawable.banner_circle_shape;
        }
    }

    public int getSearchBackground() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.search_round_shape_darkmode;
        } else {
            return R.drawable.search_round_shape;
        }
    }

    public int getWeiJuLikeBackground() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.bg_round_light_darkmode;
        } else {
            return R.drawable.bg_round_light_gray;
        }
    }

    public int getCommentButtonBackground() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.round_darkmode_bg;
        } else {
            return R.drawable.round_gray_bg;
        }
    }

    /**
     * Returns the same two values as getLightTextColor().
     */
    public int getReadMessageTextColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ff757D88");
        } else {
            return Color.parseColor("#FFC0C0C0");
        }
    }

    public int getWZTLabelSelectBackground() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.round_corner_rect_select_darkmode;
        } else {
            return R.drawable.round_corner_rect_select;
        }
    }

    public int getDefaultImageBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.defaultbgdarkmod;
        } else {
            return R.drawable.defaultbg;
        }
    }

    public int getDefaultBitmap() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.bitmap;
        } else {
            return R.drawable.wbitmap;
        }
    }

    public int getButtonBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.limitstyle_darkmode;
        } else {
            return R.drawable.limitstyle;
        }
    }

    public int getShareBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.darkmode_rect_round_coner;
        } else {
            return R.drawable.white_rect_round_corner;
        }
    }

    public int getCommonButtonBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.round_commoncolor_bg_darkmode;
        } else {
            return R.drawable.round_commoncolor_bg;
        }
    }

    public int getLightGreenButtonBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.round_green_bg_darkmode;
        } else {
            return R.drawable.round_green_bg;
        }
    }

    public int getComsytleBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.comsytle_darkmode;
        } else {
            return R.drawable.comsytle;
        }
    }

    public int getCommentBg() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.comment_darkmode_bg;
        } else {
            return R.drawable.comment_normal_bg;
        }
    }

    /**
     * 顶部栏的背景颜色
     */
    public int getTopBg() {
        // Delegates to getThemeColor(), so the top bar always follows the theme color.
        return getThemeColor();
    }

    //获得顶部栏选中字号的颜色
    public int getTopTextSelectColor() {
        // In night mode the selected text uses the same value that getThemeColor() returns in
        // normal mode.
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#FF99CC00");
        } else {
            return Color.parseColor("#FFFFFFFF");
        }
    }

    //获得顶部栏没有被选中的字号的颜色
    public int getTopTextUnSelectColor() {
        // In normal mode this returns the same value as getTopTextSelectColor(), so there selected
        // and unselected items look the same in color.
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ff97a1ac");
        } else {
            return Color.parseColor("#FFFFFFFF");
        }
    }

    /**
     * Returns the same two values as getSmallTextColor().
     */
    public int getLangTypeTextColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return Color.parseColor("#ff97a1ac");
        } else {
            return Color.parseColor("#FF656D78");
        }
    }

    /**
     * Despite the name, it returns a drawable resource id rather than a color.
     */
    public int getLangTypeBgColor() {
        if (appTheme == AppThemeConstant.NIGHT_APP_Theme) {
            return R.drawable.lang_type_darkmode_bg;
        } else {
            return R.drawable.lang_type_normalmode_bg;
        }
    }

    /**
     * A fixed value that does not depend on appTheme.
     */
    public String getScanColorString() {
        return "#99000000";
    }
}
