package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. There is no Alipay here, so payV2 answers unpaid: a
 * result map whose resultStatus is "4000" (payment failed). Only a test can make it answer
 * otherwise, through setResultStatusForTest, which nothing in the app calls.
 */
public class PayTask {

    private static final String UNPAID_STATUS = "4000";

    private static String resultStatusForTest;

    /**
     * The activity is ignored here, while the real PayTask uses it to open the payment screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus the next payV2 calls answer (null restores "4000").
     */
    public static void setResultStatusForTest(String resultStatus) {
        resultStatusForTest = resultStatus;
    }

    /**
     * Runs on the caller's thread like the real call. The order string is not sent anywhere.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatusForTest != null ? resultStatusForTest : UNPAID_STATUS;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", UNPAID_STATUS.equals(status) ? "支付宝不可用" : "");
        return result;
    }
}
