/*
 * Wraps the raw key-value map returned by a payment call and keeps only the resultStatus and
 * result entries. Other keys are ignored, and a null map leaves both fields null.
 */
package com.bravonor.project.alipay;

import java.util.Map;

/** 支付宝支付结果 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // If either key is absent, its getter returns null.
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            if ("resultStatus".equals(e.getKey())) {
                resultStatus = e.getValue();
            } else if ("result".equals(e.getKey())) {
                result = e.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
