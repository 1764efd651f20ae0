/*
 * Stand-in for the Alipay face-verification SDK's verify callback (com.alipay.face.api).
 */
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
