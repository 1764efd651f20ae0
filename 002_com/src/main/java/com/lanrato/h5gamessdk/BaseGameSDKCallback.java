/*
 * Reports one outcome: a failure with a code and message, or a success with a code and Bundle.
 */
package com.lanrato.h5gamessdk;

import android.os.Bundle;

public interface BaseGameSDKCallback {
    void onFailure(int code, String msg);

    void onSuccess(int code, Bundle bundle);
}
