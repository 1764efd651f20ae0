/*
 * Implements the SDK's permission listener on top of the Android support library. Each method
 * delegates to ActivityCompat, ContextCompat, PermissionChecker or FileProvider, using the
 * Activity and Context passed in with the call.
 */
package com.tordeno.v4.support;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.galrotor.base.fileprovider.FileProvider;
import com.selvinex.sdk.base.plugin.IPermissionListener;

import java.io.File;

public class PermissionTools implements IPermissionListener {
    private Activity activity;

    /**
     * Package-private, so instances are created only from within this package.
     */
    PermissionTools(Activity activity) {
        this.activity = activity;
    }
    /**
     * Returns PackageManager.PERMISSION_GRANTED or a denied code. PermissionChecker can also
     * report denial by an app op.
     */
    @Override
    public int checkSelfPermission(Context context, String permission) {
        //6.0以下使用PermissionChecker
        if(Build.VERSION.SDK_INT >= 23)
            return ContextCompat.checkSelfPermission(context, permission);
        else
            return PermissionChecker.checkSelfPermission(context, permission);
    }

    @Override
    public Uri getUriForFile(Activity context, String authority, File file){
        return FileProvider.getUriForFile(context, authority, file);
    }

    @Override
    public void startRequestPermission(Activity activity, String[] permissions, int requestCode) {
        // The user's answer is delivered to the activity's onRequestPermissionsResult with this
        // same requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
