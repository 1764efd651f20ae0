package com.sq.mobile.standard.listener;

import android.content.Context;

/**
 * Asked to share what a plugin page wants shared; the data is the page's share JSON.
 */
public interface SQPluginShareListener {
    void onShare(Context context, String shareData);
}
