/*
 * Runs one permission request for PermissionsManager. It reads the key, request code and
 * permissions from its Intent, shows the rationale view if one is needed, asks the system, then
 * passes the answer back under the same key and closes without a transition. When the manager is
 * set not to follow the system font size, the base context is swapped for one with font scale 1
 * before anything else uses it.
 */
package com.galrotor.base.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.galrotor.base.common.util.ResourceUtils;

import java.util.Arrays;

/**
 * 透明界面：向系统申请权限，把结果交回 {@link PermissionsManager} 后关闭
 */
public class PermissionsRequestActivity extends Activity {

    /**
     * Extra names shared with PermissionsManager, which fills them in when it starts this
     * activity.
     */
    static final String EXTRA_REQUEST_KEY = "galrotor_permissions_request_key";
    static final String EXTRA_REQUEST_CODE = "galrotor_permissions_request_code";
    static final String EXTRA_PERMISSIONS = "galrotor_permissions";

    private int requestKey;
    private String[] permissions;

    @Override
    protected void attachBaseContext(Context newBase) {
        if (!PermissionsManager.getInstance().isFollowSystemFontSize()) {
            newBase = ResourceUtils.createDefaultFontSizeConfigurationContext(newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestKey = getIntent().getIntExtra(EXTRA_REQUEST_KEY, 0);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);

        // 需要说明用途时（用户曾拒绝过）显示说明视图
        PermissionsRequestRationaleViewHolder holder =
                PermissionsManager.getInstance().getPermissionsRequestRationaleViewHolder();
        // The rationale view is set at most once, as soon as any permission needs it. A null view
        // leaves the activity without content.
        if (holder != null) {
            for (String permission : permissions) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    View view = holder.createView(this, permissions);
                    if (view != null) {
                        setContentView(view);
                    }
                    break;
                }
            }
        }
        // Only the first creation asks the system. A recreated activity just waits for the answer
        // to the request already made.
        if (savedInstanceState == null) {
            requestPermissions(permissions, getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request comes back with empty arrays; it counts as denied.
        if (grantResults.length == 0) {
            // The permissions from the Intent fill in, so the manager still gets one
            // PERMISSION_DENIED code for each permission asked for.
            permissions = this.permissions;
            grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_DENIED);
        }
        PermissionsManager.getInstance().dispatchResult(requestKey, permissions, grantResults);
        finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }
}
