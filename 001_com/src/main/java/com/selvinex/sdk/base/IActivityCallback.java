package com.selvinex.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity events the Unity activity forwards through ActivityCallbackMgr.
 */
public interface IActivityCallback {
    void attachBaseContext(Context base);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestart();

    void onResume();

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);

    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);
}
