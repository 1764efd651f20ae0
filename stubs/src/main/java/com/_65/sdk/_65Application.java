/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk): the channel's Application base class. It only
 * lets a channel build's XuyangApplication hand its lifecycle to the channel.
 */
package com._65.sdk;

import android.app.Application;
import android.content.Context;

public class _65Application extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
