/*
 * Stands in for a plugin Activity: ComponentHelper rewrites the launch intent to a proxy and puts
 * the real class name in the "activity" extra, and onCreate reads that extra, creates the plugin
 * object through the plugin class loader, injects this Activity and calls its onCreate. Afterwards
 * most lifecycle, window and input callbacks run the framework's version and then forward to the
 * plugin object, with Before and After hooks around start, pause, resume, stop and destroy. Input
 * handlers return the plugin's answer. Intents sent from here for activities and services are
 * rewritten first, so plugin code can start further plugin components.
 */
package com.sq.plugin.core.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sq.mobile.standard.component.IActivityInterface;

import app.plugin.loader.PluginClassLoader;
import sdk.plugin.util.Logger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.Executor;

/**
 * 占坑的代理Activity，把生命周期转发给插件中的Activity，顺便完成资源和类的加载
 */
public class ProxyBaseActivity extends FragmentActivity {
    public final String TAG = "ProxyBaseActivity";

    //当前代理的实际插件中的Activity实例
    public IActivityInterface pluginActivity;

    @Override
    public void attachBaseContext(Context newBase) {
        // The plugin object may substitute the context that super stores; this happens only if an
        // instance is already held when the base context is attached.
        if (pluginActivity != null) {
            newBase = pluginActivity.attachBaseContext(newBase);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public boolean bindService(Intent service, int flags, Executor executor, ServiceConnection conn) {
        // Both bindService overloads apply the same service rewrite before binding.
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, flags, executor, conn);
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.bindService(service, conn, flags);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super.dispatchTouchEvent always runs first so the views still receive the event; its
        // result is passed to the plugin, whose return value is what the framework sees. Example:
        // if the views consumed the touch, the plugin receives true and may still return false.
        return pluginActivity == null ? super.dispatchTouchEvent(ev) : pluginActivity.dispatchTouchEvent(ev, super.dispatchTouchEvent(ev));
    }

    @Override
    public PluginClassLoader getClassLoader() {
        // loadPluginActivity calls createInstance on this result, so it must be a
        // PluginClassLoader; it is the plugin's loader once loaded, otherwise the loader from
        // super, which ComponentHelper also records for its intent checks.
        return (PluginClassLoader) ComponentHelper.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        // The framework's dump output is written before the plugin appends its own.
        if (pluginActivity != null) {
            pluginActivity.dump(prefix, fd, writer, args);
        }
    }

    @Override
    public AssetManager getAssets() {
        return ComponentHelper.getInstance().getAssets(super.getAssets());
    }

    @Override
    public Resources getResources() {
        return ComponentHelper.getInstance().getResources(super.getResources());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for requests started from plugin code arrive at this proxy, since it made the
        // request, and are passed on unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (pluginActivity != null) {
            pluginActivity.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (pluginActivity != null) {
            pluginActivity.onAttachFragment(fragment);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pluginActivity != null) {
            pluginActivity.onAttachedToWindow();
        }
    }

    @Override
    public void onBackPressed() {
        // The plugin returns true to let the default back handling run and false to consume the
        // press; with no plugin object the default always runs.
        if (pluginActivity == null || pluginActivity.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pluginActivity != null) {
            pluginActivity.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (pluginActivity != null) {
            pluginActivity.onContentChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so the plugin object is created only after the framework has
        // completed its own onCreate.
        super.onCreate(savedInstanceState);
        loadPluginActivity(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // super calls onCreate(Bundle), which loads the plugin activity.
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onDestroy() {
        // onDestroyBefore precedes the framework's onDestroy, and onDestroy then onDestroyAfter
        // follow it, the same order used for start, pause, resume and stop.
        if (pluginActivity != null) {
            pluginActivity.onDestroyBefore();
        }
        super.onDestroy();
        if (pluginActivity != null) {
            pluginActivity.onDestroy();
        }
        if (pluginActivity != null) {
            pluginActivity.onDestroyAfter();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pluginActivity != null) {
            pluginActivity.onDetachedFromWindow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handlers follow the touch pattern: the framework's result is computed first and the
        // plugin's return value decides whether the key counts as handled.
        return pluginActivity == null ? super.onKeyDown(keyCode, event) : pluginActivity.onKeyDown(keyCode, event, super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return pluginActivity == null ? super.onKeyLongPress(keyCode, event) : pluginActivity.onKeyLongPress(keyCode, event, super.onKeyLongPress(keyCode, event));
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return pluginActivity == null ? super.onKeyMultiple(keyCode, repeatCount, event) : pluginActivity.onKeyMultiple(keyCode, repeatCount, event, super.onKeyMultiple(keyCode, repeatCount, event));
    }

    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return pluginActivity == null ? super.onKeyShortcut(keyCode, event) : pluginActivity.onKeyShortcut(keyCode, event, super.onKeyShortcut(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return pluginActivity == null ? super.onKeyUp(keyCode, event) : pluginActivity.onKeyUp(keyCode, event, super.onKeyUp(keyCode, event));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (pluginActivity != null) {
            pluginActivity.onLowMemory();
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (pluginActivity != null) {
            pluginActivity.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        if (pluginActivity != null) {
            pluginActivity.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is not rewritten and no new plugin object is created; the existing one
        // receives it as it is.
        super.onNewIntent(intent);
        if (pluginActivity != null) {
            pluginActivity.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        // onPauseBefore runs before the framework's onPause, and onPause and onPauseAfter after
        // it.
        if (pluginActivity != null) {
            pluginActivity.onPauseBefore();
        }
        super.onPause();
        if (pluginActivity != null) {
            pluginActivity.onPause();
        }
        if (pluginActivity != null) {
            pluginActivity.onPauseAfter();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        if (pluginActivity != null) {
            pluginActivity.onPictureInPictureModeChanged(isInPictureInPictureMode);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (pluginActivity != null) {
            pluginActivity.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pluginActivity != null) {
            pluginActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (pluginActivity != null) {
            pluginActivity.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        if (pluginActivity != null) {
            pluginActivity.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }

    @Override
    public void onResume() {
        if (pluginActivity != null) {
            pluginActivity.onResumeBefore();
        }
        super.onResume();
        if (pluginActivity != null) {
            pluginActivity.onResume();
        }
        if (pluginActivity != null) {
            pluginActivity.onResumeAfter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The plugin writes into the same outState after the framework has filled it, so both
        // share one Bundle.
        super.onSaveInstanceState(outState);
        if (pluginActivity != null) {
            pluginActivity.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        if (pluginActivity != null) {
            pluginActivity.onStartBefore();
        }
        super.onStart();
        if (pluginActivity != null) {
            pluginActivity.onStart();
        }
        if (pluginActivity != null) {
            pluginActivity.onStartAfter();
        }
    }

    @Override
    public void onStateNotSaved() {
        super.onStateNotSaved();
        if (pluginActivity != null) {
            pluginActivity.onStateNotSaved();
        }
    }

    @Override
    public void onStop() {
        if (pluginActivity != null) {
            pluginActivity.onStopBefore();
        }
        super.onStop();
        if (pluginActivity != null) {
            pluginActivity.onStop();
        }
        if (pluginActivity != null) {
            pluginActivity.onStopAfter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pluginActivity == null ? super.onTouchEvent(event) : pluginActivity.onTouchEvent(event, super.onTouchEvent(event));
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (pluginActivity != null) {
            pluginActivity.onTrimMemory(level);
        }
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
        if (pluginActivity != null) {
            pluginActivity.onWindowAttributesChanged(params);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (pluginActivity != null) {
            pluginActivity.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void setFinishOnTouchOutside(boolean finish) {
        // super applies the setting to this Activity; the plugin object is only told about it.
        super.setFinishOnTouchOutside(finish);
        if (pluginActivity != null) {
            pluginActivity.setFinishOnTouchOutside(finish);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // A plugin Activity started from here goes to the proxy matching its orientation; when the
        // intent has no "orientation" extra, this Activity's own requested orientation decides.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The rewrite changes only the target, so the request code and the later onActivityResult
        // forward to the plugin are unaffected.
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        ComponentHelper.getInstance().beforeStartActivity(this, intent);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override
    public ComponentName startService(Intent service) {
        ComponentHelper.getInstance().beforeHandleService(this, service);
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        // Stop intents are rewritten like start intents, so both name ProxyService for an
        // IServiceInterface class.
        ComponentHelper.getInstance().beforeHandleService(this, name);
        return super.stopService(name);
    }

    @Override
    public void supportFinishAfterTransition() {
        super.supportFinishAfterTransition();
        if (pluginActivity != null) {
            pluginActivity.supportFinishAfterTransition();
        }
    }

    /**
     * 加载插件中的Activity
     *
     * @param savedInstanceState Bundle
     */
    public final void loadPluginActivity(Bundle savedInstanceState) {
        // onCreateBefore reaches only an instance already held when this runs; unless something
        // set the field earlier, it is still null on the first onCreate.
        if (pluginActivity != null) {
            pluginActivity.onCreateBefore(savedInstanceState);
        }
        Intent mIntent = getIntent();
        // Without an "activity" extra nothing new is created and the Activity is not finished.
        if (mIntent == null || TextUtils.isEmpty(mIntent.getStringExtra("activity"))) {
            //没有传递要启动的Activity的信息，不可加载
            Logger.logError(TAG, "intent 中没有插件activity的信息");
        } else {
            // createInstance receives the class name ComponentHelper stored; insertContext comes
            // before onCreate so the plugin object already has this Activity as its context when
            // its own onCreate runs.
            try {
                //创建真实进行操作的插件实例
                pluginActivity = getClassLoader().createInstance(IActivityInterface.class, mIntent.getStringExtra("activity"));
                //给真实的Activity注入当前的Context
                pluginActivity.insertContext(this);
                //下面我们再调用onCreate()的生命周期方法
                pluginActivity.onCreate(savedInstanceState);
            } catch (Exception e) {
                // Any failure ends here, including a bad class name, a failed cast in
                // getClassLoader or an exception thrown by the plugin's onCreate.
                e.printStackTrace();
                // Clearing the field keeps onCreateAfter below and every later callback away from
                // a half-initialized object, and finish then closes the proxy.
                pluginActivity = null;
                finish();
            }
        }
        // Runs whenever an instance exists. A failed creation leaves no instance.
        if (pluginActivity != null) {
            //真实Activity的onCreateAfter在上面的加载都完成后调用
            pluginActivity.onCreateAfter(savedInstanceState);
        }
    }

}
