/*
 * Copies resultStatus, result and memo from the raw map, then scans the result string for
 * result_code. A null map, an empty result or a result without result_code leaves resultCode null.
 */
package com.lanrato.h5gamessdk.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map Alipay's auth answers with. Its result is a "k=v&k=v" string that carries result_code;
 * removeBrackets strips the quotes around each value.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Each segment is split at its first '=', so a value may itself contain '='. If
        // result_code appears twice, the last one wins.
        for (String pair : result.split("&")) {
            int index = pair.indexOf('=');
            // index > 0 skips segments with no '=' or an empty key. For example, result_code="200"
            // keeps its quotes, or becomes 200 when removeBrackets is set.
            if (index > 0 && "result_code".equals(pair.substring(0, index))) {
                resultCode = pair.substring(index + 1);
                if (removeBrackets) {
                    resultCode = resultCode.replace("\"", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
