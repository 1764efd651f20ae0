/*
 * Stand-in for the Alipay face-verification SDK's verify answer (com.alipay.face.api):
 * code 1000 = passed, 1003 = interrupted by the user.
 */
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String msg;
    public String reason;
    public String deviceToken;
}
