/*
 * Permission module contract: permission checks, runtime permission requests tagged with a request
 * code, and URIs for files under a given authority.
 */
package com.selvinex.sdk.base.plugin;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Permission module: checks, requests and file URIs.
 */
public interface IPermissionListener {
    int checkSelfPermission(Context context, String permission);

    Uri getUriForFile(Activity context, String authority, File file);

    void startRequestPermission(Activity activity, String[] permissions, int requestCode);
}
