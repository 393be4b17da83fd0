// Stand-in for Alipay's PayTask: there is no Alipay here, so payV2 answers unpaid (resultStatus "6001", user cancelled).
// Only a test may make the next payV2 answer another status (e.g. "9000") with setNextResultForTest; the app never calls it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test-only: the next payV2 call (one only) answers this resultStatus. */
    public static synchronized void setNextResultForTest(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResult() {
        String status = nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    /** Called on a worker thread, as the real SDK requires. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeNextResult();
        Map<String, String> result = new HashMap<>();
        if (status == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        } else {
            result.put("resultStatus", status);
            result.put("memo", "9000".equals(status) ? "处理成功" : "");
            result.put("result", "");
        }
        return result;
    }
}
