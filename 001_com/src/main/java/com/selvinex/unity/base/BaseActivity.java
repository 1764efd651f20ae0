/*
 * Forwards each lifecycle, result, permission, focus and activity-start callback of the Unity
 * player activity to the SDK's ActivityCallbackMgr before or after the framework's own handling.
 * The manager is fetched once in attachBaseContext, which Android calls before onCreate, so every
 * later override finds the field already set. Each forward sits in its own try/catch on Throwable,
 * so a failing SDK handler is only printed and the super call still runs. Most overrides call the
 * SDK first and then super; onCreate is the exception and runs super first.
 */
package com.selvinex.unity.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.selvinex.sdk.YqPlatform;
import com.selvinex.sdk.impl.ActivityCallbackMgr;
import com.selvinex.unity.plugin.DeviceMgr;
import com.yq.sdk.installapk.InstallAPK;

/**
 * 描述: Activity基类，将生命周期回调转发给SDK
 *
 */
public class BaseActivity extends UnityPlayerActivity {

    /**
     * Shared by all overrides; filled lazily by init() and never reset, so it keeps the first
     * manager the SDK platform hands out.
     */
    ActivityCallbackMgr activityCallbackMgr;
    /**
     * Fetches the manager only when the field is still null, so a repeated call keeps the existing
     * instance.
     */
    private void init(){
        if (null == activityCallbackMgr) {
            activityCallbackMgr = YqPlatform.getInstance().sdk().getActivityCallbackMgr();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context must be attached before the SDK is queried, hence super first and
        // init() second.
        super.attachBaseContext(newBase);
        init();
        // Registers the InstallAPK singleton as the manager's activity callback. This call is
        // outside any try block, so a failure here propagates out of attachBaseContext.
        activityCallbackMgr.setActivityCallback(InstallAPK.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            activityCallbackMgr.onActivityResult(requestCode, resultCode,data);
        }catch(Throwable e){
            e.printStackTrace();
        }
        // The SDK handler sees the result before the Unity player does; a throw from it is logged
        // and the result still reaches super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        try {
            activityCallbackMgr.onBackPressed();
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            activityCallbackMgr.onConfigurationChanged(newConfig);
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs before the splash and SDK steps, unlike the other overrides, so the
        // activity is fully created when they run.
        super.onCreate(savedInstanceState);
        try {
            // Starts the splash and records its start time for DeviceMgr.getSplashTime. It shares
            // a try block with the SDK onCreate, so if showSplash throws, the SDK's onCreate is
            // skipped for this launch.
            DeviceMgr.showSplash();
            activityCallbackMgr.onCreate(savedInstanceState);
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            activityCallbackMgr.onDestroy();
        }catch(Throwable e){
            e.printStackTrace();
        }
        // The SDK is told before super tears the activity down.
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        try {
            activityCallbackMgr.onNewIntent(intent);
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        try {
            activityCallbackMgr.onPause();
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            activityCallbackMgr.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        try {
            activityCallbackMgr.onRestart();
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onRestart();
    }

    @Override
    public void onResume() {
        try {
            activityCallbackMgr.onResume();
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        try {
            activityCallbackMgr.onStart();
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        try {
            activityCallbackMgr.onStop();
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        try {
            activityCallbackMgr.onWindowFocusChanged(hasFocus);
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void startActivity(Intent intent) {
        try{
            // The SDK sees the intent first; the activity is then started by super whether or not
            // the SDK handler threw.
            activityCallbackMgr.startActivity(intent);
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try{
            activityCallbackMgr.startActivityForResult(intent,requestCode);
        }catch(Throwable e){
            e.printStackTrace();
        }
        super.startActivityForResult(intent,requestCode);
    }
}
