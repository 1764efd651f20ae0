// Stand-in for the ToBid (WindMill) SDK error (com.windmill.sdk.WindMillError).
package com.windmill.sdk;

public class WindMillError {

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "WindMillError{" + errorCode + ", " + message + "}";
    }
}
