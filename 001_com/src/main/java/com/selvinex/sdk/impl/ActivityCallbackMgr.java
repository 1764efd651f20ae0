/*
 * Forwards each activity lifecycle, result and navigation call to every registered
 * IActivityCallback, in the order they were registered. Listeners enter only through
 * setActivityCallback, which ignores null and anything already in the list. Each override loops
 * over the list and passes its arguments on unchanged. With no listeners registered, every call
 * does nothing. If one listener throws, the loop stops and later listeners are not called for that
 * event.
 */
package com.selvinex.sdk.impl;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvinex.sdk.base.IActivityCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityCallbackMgr extends ActivityCallbackAdapter {
    // 多个监听集合
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);

    @Override
    public void attachBaseContext(Context base) {
        // The for-each loop iterates the ArrayList directly, so registering a listener from inside
        // a callback throws ConcurrentModificationException.
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.attachBaseContext(base);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes pass through untouched, so each listener must filter for its
        // own request codes.
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void onBackPressed() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onRestart() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onResume();
        }
    }

    @Override
    public void onStart() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onStart();
        }
    }

    @Override
    public void onStop() {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onStop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * contains uses equals, so a second registration of the same listener, or an equal one, is
     * ignored. A null argument is never stored.
     */
    public void setActivityCallback(IActivityCallback activityCallback) {
        if (!activityCallbacks.contains(activityCallback) && activityCallback != null) {
            activityCallbacks.add(activityCallback);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        for (IActivityCallback activityCallback:activityCallbacks){
            activityCallback.startActivityForResult(intent,requestCode);
        }
    }
}
