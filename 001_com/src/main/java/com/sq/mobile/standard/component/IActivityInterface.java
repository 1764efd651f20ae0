/*
 * Defines the calls that a host proxy activity forwards to a plugin screen. Create, start, resume,
 * pause, stop and destroy each come as Before, plain and After variants. The input and key
 * handlers carry a boolean result in and out. insertContext hands over the proxy activity, and
 * attachBaseContext returns the context the proxy should attach.
 */
package com.sq.mobile.standard.component;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.FileDescriptor;
import java.io.PrintWriter;

/**
 * A plugin screen. The host's proxy activity creates it and hands on its calls; the calls that
 * take a boolean get the proxy's own result and return the one to use.
 */
public interface IActivityInterface {
    /**
     * Hands the plugin the proxy FragmentActivity it is shown in.
     */
    void insertContext(FragmentActivity context);

    Context attachBaseContext(Context newBase);

    boolean dispatchTouchEvent(MotionEvent ev, boolean dispatchSuperResult);

    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAttachFragment(Fragment fragment);

    void onAttachedToWindow();

    /**
     * Unlike the other boolean calls, it takes no prior result, so its return value is the
     * plugin's whole answer.
     */
    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onContentChanged();

    void onCreateBefore(Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState);

    void onCreateAfter(Bundle savedInstanceState);

    void onDestroyBefore();

    void onDestroy();

    void onDestroyAfter();

    void onDetachedFromWindow();

    boolean onKeyDown(int keyCode, KeyEvent event, boolean result);

    boolean onKeyLongPress(int keyCode, KeyEvent event, boolean result);

    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event, boolean result);

    boolean onKeyShortcut(int keyCode, KeyEvent event, boolean result);

    boolean onKeyUp(int keyCode, KeyEvent event, boolean result);

    void onLowMemory();

    /**
     * Both overloads match the framework's versions with and without the new Configuration.
     */
    void onMultiWindowModeChanged(boolean isInMultiWindowMode);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    void onNewIntent(Intent intent);

    void onPauseBefore();

    void onPause();

    void onPauseAfter();

    /**
     * As with multi-window mode, one overload is plain and one takes the new Configuration.
     */
    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * The second form carries the persistent state of activities that use persistable bundles.
     */
    void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState);

    void onResumeBefore();

    void onResume();

    void onResumeAfter();

    void onSaveInstanceState(Bundle outState);

    void onStartBefore();

    void onStart();

    void onStartAfter();

    void onStateNotSaved();

    void onStopBefore();

    void onStop();

    void onStopAfter();

    boolean onTouchEvent(MotionEvent event, boolean result);

    void onTrimMemory(int level);

    void onWindowAttributesChanged(WindowManager.LayoutParams params);

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * This call and supportFinishAfterTransition mirror activity methods the proxy can invoke, not
     * lifecycle callbacks.
     */
    void setFinishOnTouchOutside(boolean finish);

    void supportFinishAfterTransition();
}
