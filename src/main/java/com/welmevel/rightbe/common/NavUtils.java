/*
 * Checks which of three map apps the package manager knows. It then starts route planning in one
 * of them with a VIEW intent that carries that app's uri scheme and is pinned to its package.
 */
package com.welmevel.rightbe.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.welmevel.rightbe.CustomApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation to a place with the map apps that are installed (Gaode, Baidu, Tencent).
 */
public class NavUtils {
    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";

    /** Names of the installed map apps, as the callers compare them. */
    public static List<String> initNav() {
        // The order is fixed: Gaode, Baidu, Tencent. The list is empty when none is installed, so
        // callers must handle that case.
        List<String> list = new ArrayList<>();
        if (isInstalled(GAODE)) list.add("高德地图");
        if (isInstalled(BAIDU)) list.add("百度地图");
        if (isInstalled(TENCENT)) list.add("腾讯地图");
        return list;
    }

    /**
     * city isn't used here. lat and lon go in unencoded, while location is URI-encoded.
     */
    public static void gaodeNav(Context context, String city, String location, String lat, String lon) {
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(location) + "&dev=0&t=0");
        start(context, uri, GAODE);
    }

    public static void baiduNav(Context context, String city, String location, String lat, String lon) {
        // The coordinates are joined as "lat,lon" and marked as gcj02 for Baidu.
        Uri uri = Uri.parse("baidumap://map/direction?destination=name:" + Uri.encode(location) + "|latlng:" + lat + "," + lon
                + "&region=" + Uri.encode(city) + "&coord_type=gcj02&mode=driving");
        start(context, uri, BAIDU);
    }

    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Without sname, the from and fromcoord parameters are left out, so slat and slon are
        // ignored.
        String from = sname == null ? "" : "&from=" + Uri.encode(sname) + "&fromcoord=" + slat + "," + slon;
        Uri uri = Uri.parse("qqmap://map/routeplan?type=drive" + from + "&to=" + Uri.encode(dname) + "&tocoord=" + dlat + "," + dlon);
        start(context, uri, TENCENT);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // Uses the application context, so it works without an Activity.
            CustomApplication.mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void start(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Only that app may handle the intent. If it has been removed, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(packageName);
        // Needed when context isn't an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
