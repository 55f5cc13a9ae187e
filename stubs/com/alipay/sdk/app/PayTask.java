// Stand-in for the Alipay SDK's PayTask (service): a payment never goes through ("4000", not paid) unless a test sets the result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> sResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result the next payments return, or null for "not paid". */
    public static void setResultForTest(Map<String, String> result) {
        sResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (sResult != null) {
            return new HashMap<>(sResult);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
