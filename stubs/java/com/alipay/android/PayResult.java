// Stands in for the Alipay demo's PayResult helper: parses "resultStatus={..};result={..};memo={..}".
package com.alipay.android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayResult {
    private static final Pattern KEY = Pattern.compile("(?:^|;)(resultStatus|result|memo)=\\{");

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher m = KEY.matcher(rawResult);
        String key = null;
        int from = 0;
        while (m.find()) {
            if (key != null) {
                put(key, rawResult.substring(from, m.start()));
            }
            key = m.group(1);
            from = m.end();
        }
        if (key != null) {
            put(key, rawResult.substring(from));
        }
    }

    private void put(String key, String value) {
        if (value.endsWith("}")) {
            value = value.substring(0, value.length() - 1);
        }
        // Only resultStatus and result are kept; memo is matched then dropped, while the demo's
        // PayResult also keeps it for getMemo.
        if (key.equals("resultStatus")) {
            resultStatus = value;
        } else if (key.equals("result")) {
            result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
