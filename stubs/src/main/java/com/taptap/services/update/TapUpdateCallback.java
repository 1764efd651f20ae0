/*
 * Stand-in for the TapTap update SDK's callback (com.taptap.services.update).
 */
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
