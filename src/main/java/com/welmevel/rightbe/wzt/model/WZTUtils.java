/*
 * Holds static helpers that start the wzt screens.
 */
package com.welmevel.rightbe.wzt.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welmevel.rightbe.gsonmodel.WeiShuInfoDetailModel;
import com.welmevel.rightbe.wzt.activity.WZTActivity;

/**
 * Shared helpers of the wzt screens.
 */
public class WZTUtils {

    /**
     * Opens the item screen on its first tab, the model travelling as "model".
     */
    public static void goToWZT(Context context, WeiShuInfoDetailModel model) {
        // No new-task flag is added, so context should be an Activity.
        Intent intent = new Intent(context, WZTActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
