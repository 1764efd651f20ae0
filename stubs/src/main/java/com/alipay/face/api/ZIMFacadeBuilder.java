/*
 * Stand-in for the Alipay face-verification SDK's facade builder (com.alipay.face.api).
 */
package com.alipay.face.api;

import android.content.Context;

public class ZIMFacadeBuilder {

    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
