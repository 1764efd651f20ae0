package com.game.usdk.xutils.http.response;

/**
 * The server's answer {code, msg, data}; data is read separately as text.
 */
public class NormalResp {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
