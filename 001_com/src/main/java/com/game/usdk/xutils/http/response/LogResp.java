package com.game.usdk.xutils.http.response;

/**
 * What HttpUtils hands back for one request: the response body in result, or the reason it
 * failed in error.
 */
public class LogResp {

    public String result;
    public String error;

    public LogResp() {
    }

    public LogResp(String result, String error) {
        this.result = result;
        this.error = error;
    }

    public boolean isSucc() {
        return error == null && result != null;
    }
}
