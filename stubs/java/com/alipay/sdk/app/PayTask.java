// Stands in for the Alipay SDK's PayTask: no wallet; every payment comes back unpaid (6001, cancelled)
// unless a test's own call to setNextResult has given the answer for the next pay.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID = "resultStatus={6001};memo={用户取消支付};result={}";
    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /** Test hook: the raw result string ("resultStatus={..};memo={..};result={..}") the next pay returns. */
    public static synchronized void setNextResult(String rawResult) {
        nextResult = rawResult;
    }

    public String pay(String orderInfo) {
        synchronized (PayTask.class) {
            String result = nextResult;
            nextResult = null;
            return result != null ? result : UNPAID;
        }
    }

    public boolean checkAccountIfExist() {
        return false;
    }

    public String getVersion() {
        return "stand-in";
    }
}
