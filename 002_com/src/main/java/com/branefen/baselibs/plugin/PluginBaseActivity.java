/*
 * Acts as a delegate for a host FragmentActivity, implementing IActivityInterface for code that
 * runs inside another activity. insertContext must be called first to store the host; after that,
 * view, window, intent, orientation, navigation and finish calls are forwarded to it. Lifecycle,
 * memory, state and configuration callbacks, including the Before and After variants, only log
 * here so subclasses can override them. Key and touch handlers receive the host's result and
 * return it unchanged. setRequestedOrientation is the one forwarding method with its own logic: it
 * drops a fixed-orientation request on Android 8.0 when the host's theme is translucent or
 * floating.
 */
package com.branefen.baselibs.plugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.branefen.baselibs.utils.Logger;
import com.sq.mobile.standard.component.IActivityInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class PluginBaseActivity implements IActivityInterface {

    private static final String TAG = PluginBaseActivity.class.getSimpleName();
    /**
     * The host that every forwarding method dereferences; it stays null until insertContext is
     * called.
     */
    private FragmentActivity activity;


    public void insertContext(FragmentActivity context) {
        Logger.i(TAG, "insertContext(), activity=" + context);
        // Rejects null right away, so a missing host fails here instead of in a later forwarded
        // call.
        if (context == null) {
            throw new NullPointerException(TAG + "的activity不能为空！");
        }
        activity = context;
    }

    /**
     * This and the other lifecycle hooks below only log; a subclass overrides the ones it needs
     * and keeps the others.
     */
    public void onCreateBefore(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateBefore()");
    }

    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate(), bundle=" + savedInstanceState);
    }

    public void onCreateAfter(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateAfter()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onActivityResult(), requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
    }

    public void onAttachFragment(Fragment fragment) {
        Logger.i(TAG, "onAttachFragment(), fragment=" + fragment);
    }

    /**
     * Returns true without any other action; subclasses that need other back behaviour override
     * this.
     */
    public boolean onBackPressed() {
        Logger.i(TAG, "onBackPressed()");
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Logger.i(TAG, "onConfigurationChanged(), newConfig=" + newConfig);
    }

    public void onContentChanged() {
        Logger.i(TAG, "onContentChanged()");
    }

    public void onLowMemory() {
        Logger.i(TAG, "onLowMemory()");
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        Logger.i(TAG, "onMultiWindowModeChanged(), isInMultiWindowMode=" + isInMultiWindowMode);
    }


    /**
     * Returns the given context unchanged, so by default the host keeps its own base context.
     */
    public Context attachBaseContext(Context newBase) {
        Logger.i(TAG, "attachBaseContext(), context=" + newBase);
        return newBase;
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        Logger.i(TAG, "dump(), prefix=" + prefix + ", fd=" + fd + ", writer=" + writer + ", args=" + args);
    }

    /**
     * The cast is unchecked, so if the caller's T does not match the real view type, the
     * ClassCastException occurs where the result is assigned.
     */
    public <T extends View> T findViewById(int id) {
        Logger.i(TAG, "findViewById(), id=" + id);
        return (T) activity.findViewById(id);
    }

    public void onResume() {
        Logger.i(TAG, "onResume()");
    }

    public void onResumeAfter() {
        Logger.i(TAG, "onResumeAfter()");
    }

    public void onPauseBefore() {
        Logger.i(TAG, "onPauseBefore()");
    }

    public void onPause() {
        Logger.i(TAG, "onPause()");
    }

    public void onPauseAfter() {
        Logger.i(TAG, "onPauseAfter()");
    }

    public void onStopBefore() {
        Logger.i(TAG, "onStopBefore()");
    }

    public void onStart() {
        Logger.i(TAG, "onStart()");
    }

    public void onStartAfter() {
        Logger.i(TAG, "onStartAfter()");
    }

    public void onResumeBefore() {
        Logger.i(TAG, "onResumeBefore()");
    }

    public void onStop() {
        Logger.i(TAG, "onStop()");
    }

    public void onStopAfter() {
        Logger.i(TAG, "onStopAfter()");
    }

    public void onDestroyBefore() {
        Logger.i(TAG, "onDestroyBefore()");
    }

    public void onDestroy() {
        Logger.i(TAG, "onDestroy()");
    }

    public void onDestroyAfter() {
        Logger.i(TAG, "onDestroyAfter()");
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        Logger.i(TAG, "onPictureInPictureModeChanged(), isInPictureInPictureMode=" + isInPictureInPictureMode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.i(TAG, "onRequestPermissionsResult(), requestCode=" + requestCode + ", permissions=" + permissions + ", grantResults=" + grantResults);
    }

    public void onStateNotSaved() {
        Logger.i(TAG, "onStateNotSaved()");
    }

    public void onSaveInstanceState(Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState(), outState=" + outState);
    }


    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger.i(TAG, "onRestoreInstanceState(), savedInstanceState=" + savedInstanceState);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        Logger.i(TAG, "onRestoreInstanceState(), savedInstanceState=" + savedInstanceState + ", persistentState=" + persistentState);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        Logger.i(TAG, "onMultiWindowModeChanged(), isInMultiWindowMode=" + isInMultiWindowMode + ", newConfig=" + newConfig);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        Logger.i(TAG, "onPictureInPictureModeChanged(), isInPictureInPictureMode=" + isInPictureInPictureMode + ", newConfig=" + newConfig);
    }

    public void onTrimMemory(int level) {
        Logger.i(TAG, "onTrimMemory(), level=" + level);
    }

    /**
     * Starts from the host, so the new activity joins the host's task and the result comes back to
     * the host.
     */
    public void startActivity(Intent intent) {
        Logger.i(TAG, "startActivity(), intent=" + intent);
        activity.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int i) {
        Logger.i(TAG, "startActivityForResult(), intent=" + intent + ", i=" + i);
        activity.startActivityForResult(intent, i);
    }

    /**
     * The host computes its own dispatch result first and passes it in; returning it unchanged
     * keeps the host's default behaviour.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, boolean dispatchSuperResult) {
        return dispatchSuperResult;
    }


    public void setContentView(int layoutResID) {
        Logger.i(TAG, "setContentView(), layoutId=" + layoutResID);
        activity.setContentView(layoutResID);
    }

    /**
     * Only logs; the flag is not passed on to the host.
     */
    public void setFinishOnTouchOutside(boolean finish) {
        Logger.i(TAG, "setFinishOnTouchOutside(), finish=" + finish);
    }

    /**
     * Only logs; no transition or finish is started.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void supportFinishAfterTransition() {
        Logger.i(TAG, "supportFinishAfterTransition()");
    }

    public void onNewIntent(Intent intent) {
        Logger.i(TAG, "onNewIntent(), intent=" + intent);
    }

    public void onRestartBefore() {
        Logger.i(TAG, "onRestartBefore()");
    }

    public void onRestart() {
        Logger.i(TAG, "onRestart()");
    }

    public void onRestartAfter() {
        Logger.i(TAG, "onRestartAfter()");
    }

    public void onStartBefore() {
        Logger.i(TAG, "onStartBefore()");
    }

    /**
     * This and the following key and touch handlers return the host's result unchanged, so by
     * default they add no handling of their own.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event, boolean result) {
        return result;
    }

    public boolean onKeyShortcut(int keyCode, KeyEvent event, boolean result) {
        return result;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event, boolean result) {
        return result;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event, boolean result) {
        return result;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event, boolean result) {
        return result;
    }

    public boolean onTouchEvent(MotionEvent event, boolean result) {
        return result;
    }

    /**
     * The window focus and attach callbacks below are empty and do not even log.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public Intent getIntent() {
        Logger.i(TAG, "getIntent()");
        return activity.getIntent();
    }

    public Window getWindow() {
        Logger.i(TAG, "getWindow()");
        return activity.getWindow();
    }

    public WindowManager getWindowManager() {
        Logger.i(TAG, "getWindowManager()");
        return activity.getWindowManager();
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {

    }

    /**
     * Returns the same host object as getActivity, typed as a Context.
     */
    public Context getContext() {
        Logger.i(TAG, "getContext()");
        return activity;
    }

    public FragmentActivity getActivity() {
        Logger.i(TAG, "getActivity()");
        return activity;
    }

    /**
     * Finishes the host activity itself, not just this delegate.
     */
    public void finish() {
        Logger.i(TAG, "finish()");
        activity.finish();
    }

    public boolean isFinishing() {
        Logger.i(TAG, "isFinishing()");
        return activity.isFinishing();
    }

    public void setRequestedOrientation(int requestedOrientation) {
        Logger.i(TAG, "setRequestedOrientation()");
        // Three conditions must all hold to drop the request: API level exactly 26, a fixed
        // portrait or landscape value, and a translucent or floating theme; in that case Android
        // 8.0 can throw on such a request, so it is only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isFixedOrientation(requestedOrientation) && isTranslucentOrFloating(activity)) {
            Logger.i(TAG, "setRequestedOrientation() canceled on Android O.");
        } else {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }


    // 读取主题中的透明与浮动窗口属性，任一为 true 即视为透明或浮动窗口
    private boolean isTranslucentOrFloating(Activity activity) {
        // A host without a theme counts as neither translucent nor floating, so the orientation
        // request goes through.
        Resources.Theme theme = activity.getTheme();
        if (theme == null) {
            return false;
        }
        // The two attributes are read at indexes 0 and 1 in this order, and a missing attribute
        // defaults to false.
        TypedArray ta = theme.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating});
        boolean isTranslucent = ta.getBoolean(0, false);
        boolean isFloating = ta.getBoolean(1, false);
        // The TypedArray is recycled before returning because it comes from a shared pool.
        ta.recycle();
        return isFloating || isTranslucent;
    }

    /**
     * Values such as SCREEN_ORIENTATION_SENSOR or SCREEN_ORIENTATION_UNSPECIFIED match neither
     * list, so they are forwarded even on Android 8.0.
     */
    private boolean isFixedOrientation(int requestedOrientation) {

        return isFixedOrientationLandscape(requestedOrientation)
                || isFixedOrientationPortrait(requestedOrientation);
    }


    /**
     * Only the four landscape constants count; SCREEN_ORIENTATION_SENSOR_LANDSCAPE, for example,
     * returns true.
     */
    private static boolean isFixedOrientationLandscape(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }


    private static boolean isFixedOrientationPortrait(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }


    /**
     * Reads the value from the host, so a request dropped on Android 8.0 leaves the host's earlier
     * value in place.
     */
    public int getRequestedOrientation() {
        Logger.i(TAG, "getRequestedOrientation()");
        return activity.getRequestedOrientation();
    }

    public Context getApplicationContext() {
        Logger.i(TAG, "getApplicationContext()");
        return activity.getApplicationContext();
    }
}
