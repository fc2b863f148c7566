package com.pellelix.hzb.library.zhifubao;

import android.text.TextUtils;

/**
 * The Alipay answer "resultStatus={9000};memo={...};result={...}" taken apart. resultStatus 9000
 * means paid, 8000 waiting for confirmation, anything else not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    /** The text between the braces of "key={value}". */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        int end = part.lastIndexOf('}');
        return part.startsWith(prefix) && end >= prefix.length() ? part.substring(prefix.length(), end) : "";
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
