// Stand-in for the Alipay SDK's PayTask (billing is not rebuilt here). It never takes money: every
// payment answers unpaid (resultStatus 4000), unless a test's own call to setNextResultStatus says
// otherwise for the next payment.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payV2 call answers ("9000" paid, "6001" cancelled). */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatus == null ? "4000" : nextResultStatus;
        nextResultStatus = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        HashMap<String, String> result = new HashMap<>();
        result.put("resultStatus", takeResultStatus());
        result.put("result", "");
        // memo echoes the order string here, while Alipay's memo carries a result message.
        result.put("memo", orderInfo);
        return result;
    }
}
