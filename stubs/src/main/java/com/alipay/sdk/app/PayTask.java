// Stand-in for com.alipay.sdk.app.PayTask of the Alipay payment SDK (billing; not served). A plain
// stand-in: the Alipay app and service can't be had here, so no payment is ever made and payV2
// answers unpaid: resultStatus "6001" (Alipay's answer when the payer leaves the pay page without
// paying), memo "用户中途取消", result "".
// Test hook: setTestResultStatus(String) is only for a test's own call. It makes the next payV2
// answer that resultStatus once (e.g. "9000", paid), then payV2 answers unpaid again.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID = "6001";
    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payV2 call answers (null: unpaid). */
    public static synchronized void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /** Takes the order string from the server; answers the map with resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = testResultStatus != null ? testResultStatus : UNPAID;
            testResultStatus = null;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
