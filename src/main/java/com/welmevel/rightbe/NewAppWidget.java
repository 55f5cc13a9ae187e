/*
 * Home-screen widget that shows a title fetched from "miniapp/widget.do". Both onUpdate, through
 * updateAppWidget for each widget id, and onReceive for ACTION_APPWIDGET_UPDATE post this request.
 * A response with flag "1" and a non-empty title rebuilds the RemoteViews. The title and text then
 * open SplashActivity with a "langid" extra, and the repeat button sends ACTION_APPWIDGET_UPDATE
 * back to this class, starting another fetch. While "FirstViewLoadFlag" reads true, its default, a
 * logged-out user gets no request.
 */
package com.welmevel.rightbe;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.welmevel.rightbe.Adv.activity.SplashActivity;
import com.welmevel.rightbe.Adv.model.SPManageUtils;
import com.welmevel.rightbe.common.CommonUtils;
import com.welmevel.rightbe.common.GsonTools;
import com.welmevel.rightbe.gsonmodel.WidgetModel;
import com.welmevel.rightbe.https.HttpCallBack;
import com.welmevel.rightbe.https.HttpsUtils;

import java.util.HashMap;

/**
 * Implementation of App Widget functionality.
 */
public class NewAppWidget extends AppWidgetProvider {
    /**
     * super.onReceive runs first, so the framework still dispatches its own callbacks even when
     * the login gate below returns early.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The gate applies only while the flag reads true; once it is false, requests go out
        // whether or not the user is logged in.
        if(SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true)) {
            if(!CommonUtils.isLogin())
                return;
        }

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            HashMap<String, String> map = new HashMap<>();
            // Within this branch the inner check always matches, so "auto" is sent as "0" here.
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
                map.put("auto", "0");
            else
                map.put("auto", "1");
            HttpsUtils.miniAppDo(map, "miniapp/widget.do", new HttpCallBack() {
                @Override
                public void onSuccess(String result) {
                    // Only flag "1" responses change the widget; a non-matching flag or a missing
                    // title leaves the previous content in place.
                    if(GsonTools.getCommonModel(result).getFlag().equals("1")) {
                        WidgetModel widgetModel = GsonTools.getWidgetModel(result);
                        if(widgetModel != null && !CommonUtils.isEmpty(widgetModel.getTitle())) {
                            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                            // Updating by ComponentName applies these views to every instance of
                            // this widget at once, not to one id.
                            ComponentName thisWidget = new ComponentName(context, NewAppWidget.class);

                            views.setTextViewText(R.id.appwidget_text, widgetModel.getTitle());

                            Intent intent = new Intent(context, SplashActivity.class);
                            intent.putExtra("langid", widgetModel.getLangid());
                            PendingIntent pendingIntent;
                            // From Android 12 (S) every PendingIntent must declare its mutability,
                            // so FLAG_IMMUTABLE is added there.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                // Request code 0 with the same target means later calls reuse one
                                // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with
                                // the newest langid.
                                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            views.setOnClickPendingIntent(R.id.appwidget_title, pendingIntent);
                            views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);

                            Intent intent2 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            // The explicit class routes the repeat broadcast to this provider's
                            // onReceive, where it passes the action check and fetches again.
                            intent2.setClass(context, NewAppWidget.class);
                            //实际上是调用了sendBroadcast(intent)来更新 widget
                            PendingIntent switchPendingIntent = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                switchPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            } else {
                                switchPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                            }
                            views.setOnClickPendingIntent(R.id.appwidget_repeat, switchPendingIntent);

                            // Instruct the widget manager to update the widget
                            appWidgetManager.updateAppWidget(thisWidget, views);
                        }
                    }
                }

                // Failures are ignored, so the widget keeps whatever it last showed.
                @Override
                public void onError(String data) {
                }
            });
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }


    /**
     * Works in two phases. It first pushes a layout with only the repeat button wired, so the
     * button works even if the gate returns or the request fails. The gated request then replaces
     * the whole view set, which is why the repeat button is wired again alongside the title and
     * text.
     */
    void updateAppWidget(final Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);

        Intent intent2 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent2.setClass(context, NewAppWidget.class);
        //实际上是调用了sendBroadcast(intent)来更新 widget
        PendingIntent switchPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            switchPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            switchPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        views.setOnClickPendingIntent(R.id.appwidget_repeat, switchPendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);


        // The same login gate as onReceive; here it blocks only the fetch, because the
        // repeat-button layout has already been pushed.
        if(SPManageUtils.getInstance(CustomApplication.mContext).getSPBoolean("FirstViewLoadFlag", true)) {
            if(!CommonUtils.isLogin())
                return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("auto", "0");
        HttpsUtils.miniAppDo(map, "miniapp/widget.do", new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response must carry flag "1" and a non-empty title before this widget id is
                // redrawn.
                if(GsonTools.getCommonModel(result).getFlag().equals("1")) {
                    WidgetModel widgetModel = GsonTools.getWidgetModel(result);
                    if(widgetModel != null && !CommonUtils.isEmpty(widgetModel.getTitle())) {
                        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.new_app_widget);
                        views.setTextViewText(R.id.appwidget_text, widgetModel.getTitle());
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.putExtra("langid", widgetModel.getLangid());
                        PendingIntent pendingIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        views.setOnClickPendingIntent(R.id.appwidget_title, pendingIntent);
                        views.setOnClickPendingIntent(R.id.appwidget_text, pendingIntent);

                        Intent intent2 = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                        intent2.setClass(context, NewAppWidget.class);
                        //实际上是调用了sendBroadcast(intent)来更新 widget
                        PendingIntent switchPendingIntent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            switchPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            switchPendingIntent = PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                        }
                        // The views object is rebuilt from scratch, so the repeat intent has to be
                        // set again or the button would lose its action.
                        views.setOnClickPendingIntent(R.id.appwidget_repeat, switchPendingIntent);

                        // Instruct the widget manager to update the widget
                        appWidgetManager.updateAppWidget(appWidgetId, views);
                    }
                }
            }
            @Override
            public void onError(String data) {
            }
        });

    }

    /**
     * Each id gets its own request, so three placed widgets cause three calls to
     * "miniapp/widget.do".
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
