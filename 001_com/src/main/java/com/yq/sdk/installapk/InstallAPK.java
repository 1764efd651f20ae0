/*
 * Runs an APK install through one shared instance. The nested Builder writes the activity,
 * optional fragment, file path and error listener straight into that instance, then starts the
 * install. onActivityResult resumes the flow when the settings screen or the package installer
 * returns. Because all configuration lives in the singleton, each new Builder overwrites what the
 * previous one set.
 */
package com.yq.sdk.installapk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;

import com.selvinex.sdk.impl.ActivityCallbackAdapter;
import com.selvinex.sdk.utils.YqLog;

public class InstallAPK extends ActivityCallbackAdapter {
    private static InstallAPK instance;
    private Activity activity;
    private Fragment fragment;
    private String apkPath;
    private IApkInstallErrorListener listener;

    private InstallAPK() {
    }

    public static InstallAPK getInstance() {
        if (instance == null) {
            instance = new InstallAPK();
        }
        return instance;
    }

    /**
     * Exceptions stop here once the stack trace is printed, so callers learn of a failure only
     * through the listener, and not at all when none is set.
     */
    private void installApk() {
        try {
            InstallHelper.installAPK(activity, fragment, apkPath);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(2);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        YqLog.i("onActivityResult: " + resultCode);
        // Code 1001 means the user is back from the unknown-sources settings screen: on API 26 and
        // up a still-missing permission shows the prompt again, otherwise the install is retried.
        if (requestCode == InstallHelper.INSTALL_PACKAGES_REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && InstallHelper.canRequestPermission(activity)) {
                InstallHelper.showDialog(activity, fragment);
            } else {
                installApk();
            }
        } else if (requestCode == InstallHelper.INSTALL_PACKAGES_RESULT_CODE) {
            // A cancelled install is reported as error 1, while
            // error 2 means installAPK threw.
            if (resultCode == Activity.RESULT_CANCELED) {
                YqLog.i("取消了安装");
                if (listener != null) {
                    listener.onError(1);
                }
            }
        }

    }

    public static class Builder {
        private final InstallAPK mInstallAPK = InstallAPK.getInstance();

        private Builder() {
        }

        public static Builder builder() {
            return new Builder();
        }

        public void installApk() {
            mInstallAPK.installApk();
        }

        public Builder setActivity(Activity activity) {
            mInstallAPK.activity = activity;
            return this;
        }

        public Builder setApkPath(String apkPath) {
            mInstallAPK.apkPath = apkPath;
            return this;
        }

        public Builder setErrorListener(IApkInstallErrorListener listener) {
            mInstallAPK.listener = listener;
            return this;
        }

        /**
         * Also replaces the activity with the fragment's host, so a later setActivity call wins; a
         * detached fragment gives a null host.
         */
        public Builder setFragment(Fragment fragment) {
            mInstallAPK.fragment = fragment;
            mInstallAPK.activity = fragment.getActivity();
            return this;
        }
    }

}
