/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk.plugin): the channel's billing. No payment can
 * be made here, so every payment answers unpaid (code 11) with its order id, through the game's
 * I65SDKListener.
 */
package com._65.sdk.plugin;

import com._65.sdk.I65SDKListener;
import com._65.sdk.PayParams;

public class _65Pay {

    /** The code of a payment that was not made. */
    public static final int CODE_UNPAID = 11;

    private static final _65Pay INSTANCE = new _65Pay();

    public static _65Pay getInstance() {
        return INSTANCE;
    }

    public void pay(PayParams params) {
        final String data = "{\"orderID\":\"" + params.getOrderID() + "\",\"price\":" + params.getPrice()
                + ",\"paid\":false}";
        _65User.answer(new _65User.Answer() {
            @Override
            public void to(I65SDKListener listener) {
                listener.onPayResult(CODE_UNPAID, data);
            }
        });
    }
}
