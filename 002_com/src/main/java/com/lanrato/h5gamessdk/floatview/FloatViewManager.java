/*
 * Runs the SDK's floating button through a single shared instance. It decides whether the button
 * may appear, creates the button and starts it on the main thread, and hides it or tears it down.
 * showFloatView must come first, because it stores the context that the sensor, the hide target
 * and the confirm dialog all use, and it registers an accelerometer listener. Dragging the button
 * onto the hide target adds that target as a panel window and swaps its image as the trigger state
 * changes. On release the button is either kept, or hidden followed by a confirm dialog; a later
 * hard shake shows it again.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.SQSensorFloatConformDialog;
import com.lanrato.h5gamessdk.view.SQWebviewDialog;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.SDKUtil;
import com.branefen.baselibs.utils.ScreenUtils;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 悬浮按钮管理 单例模式
 */
public class FloatViewManager {

    private static final String TAG = "FloatViewManager";

    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile FloatViewManager instance = null;
    /*角标*/
    private IFloat floatView;

    private Context mContext;

    private SensorManager sensorManager;
    private ShakeSensorListener shakeListener;

    private SQSensorFloatConformDialog sensorFloatConformDialog;

    public static SQWebviewDialog webviewDialog;

    private static final int THRESHOLD_SENSOR_VELOCITY = 20;

    /**
     * Both sizes are refreshed from the current context on every showFloatView call that passes
     * its first three checks.
     */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * Shared window params for the hide target that showHideFloatView adds.
     */
    private WindowManager.LayoutParams floatLayoutParams;

    private boolean canShowFloat = true;

    /**
     * Latch for the shake listener. It is set when a shake re-shows the button, so further
     * readings are ignored, and only hideHideFloatView clears it after a triggered hide.
     */
    private boolean isShake = false;

    /**
     * 初始化浮窗
     */
    private FloatViewManager() {
        initFloatLayoutParams();
    }

    /**
     * Needs mContext to be set. The listener is registered once; later calls find shakeListener
     * set and skip. destroyFloatView unregisters it and nulls the field, so the next showFloatView
     * registers a fresh one.
     */
    private void initSensor() {
        Logger.i("初始化sensor");
        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext
                    .getSystemService(Context.SENSOR_SERVICE);
        }

        //注册监听器
        if (null != sensorManager) {
            if (null == shakeListener) {
                shakeListener = new ShakeSensorListener();
                sensorManager.registerListener(shakeListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    private void initFloatLayoutParams() {

        // A panel window attached to the activity's window. NOT_TOUCH_MODAL and NOT_FOCUSABLE let
        // touches outside the panel and key input reach the activity, and LAYOUT_NO_LIMITS lets
        // the panel extend past the screen edges.
        floatLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.RGBA_8888);
        // With bottom gravity, y counts upward from the bottom edge, so the hide target sits
        // centred 200 pixels above the bottom.
        floatLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        floatLayoutParams.x = 0;
        floatLayoutParams.y = 200;
    }

    /**
     * 获取唯一实例
     */

    public static FloatViewManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (FloatViewManager.class) {
                if (instance == null) {
                    instance = new FloatViewManager();
                }
            }
        }
        return instance;
    }

    public FloatView2 getFloatView() {
        // Returns the concrete type; the cast holds only when the stored IFloat is a FloatView2.
        return (FloatView2) floatView;
    }

    public void initFloat(IFloat view) {
        this.floatView = view;
    }




    public void updateWindow(WindowManager.LayoutParams layoutParams) {
        if (floatView == null) {
            Logger.printErrorLog(TAG, "isCanShowFloat NO, floatView is NULL,please init first!");
            return;
        }
        // Only x and y are taken from the params; -1 is passed for both width and height.
        floatView.update(layoutParams.x, layoutParams.y, -1, -1);
    }

    public void setTextTipVouchersCount(int count) {
        // The count is stored on FloatView2 before the null check, so it is kept even when no view
        // exists.
        FloatView2.vouchersCount = count;
        if (floatView != null) {
            floatView.setTextTipVouchersCount(count);
        }
    }

    public void notifyUpdate() {
        if (floatView != null) {
            floatView.notifyUpdate();
        }
    }

    /**
     * Checks run in this order: login, the runtime switch, the server config, then a running
     * activity and no open menu dialog. Any failure logs and returns without showing. The view is
     * created before the activity check, so a failure after that point still leaves a view cached
     * for the next call. The context must be an Activity, because the posted start casts it.
     */
    public void showFloatView(final Context context) {
        Logger.printLog(TAG, "FloatViewManager showFloatView");

        if (!UserInformation.getInstance().isLogin()) {
            Logger.printErrorLog(TAG, "Not Login, showFloatView FALSE");
            return;
        }
        if (!isCanShowFloat()) {
            Logger.printErrorLog(TAG, "isCanShowFloat NO, showFloatView FALSE");
            return;
        }
        if (!InitConfigManager.getInstance().getFloatConfig().isShowFloat()) {
            Logger.printErrorLog(TAG, "initConfig isShowFloat NO, showFloatView FALSE");
            return;
        }

        ResourceUtils.fixedDefaultFontSize(context);

        this.mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);

        if (floatView == null) {
            floatView = new FloatView2(context);
        }

        if (!SDKUtil.isActivityRunning(context)) {
            Logger.printErrorLog(TAG, "Activity not running! showFloatView FALSE");
            return;
        }

        if (floatView.getFloatDialog() != null && floatView.getFloatDialog().isShowing()) {
            Logger.printErrorLog(TAG, "floatDialog is showing, showFloatView FALSE");
            return;
        }
        initSensor();

        // Posting to the main looper lets this run from any thread, including the sensor callback;
        // errors while starting are logged, not thrown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 悬浮窗
                try {
                    floatView.startFloatView((Activity) context);
                } catch (Exception e) {
                    Logger.e("悬浮窗显示异常！");
                    e.printStackTrace();
                }
            }
        });


    }

    public void hideFloatView() {
        if (floatView != null && floatView.isShowing()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        floatView.hideView();
                    } catch (Exception e) {
                        Logger.e("悬浮窗隐藏异常！");
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * The view is stopped, hidden and dropped later on the main thread, while the sensor is
     * unregistered and the hide target removed at once, before that posted work runs.
     */
    public void destroyFloatView() {
        Logger.i("FloatViewManager destroyFloatView");
        if (floatView != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        floatView.stopWatchDog();
                        floatView.hideView();
                        floatView = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
        if (sensorManager != null && shakeListener != null) {
            sensorManager.unregisterListener(shakeListener);
            shakeListener = null;
        }
        clearWindowFloatView();
    }

    /**
     * 返回能否展示
     *
     * @return
     */
    public boolean isCanShowFloat() {
        return canShowFloat;
    }

    /**
     * 设置是否展示浮窗
     *
     * @param canShowFloat true 展示  false不展示
     */
    public void setCanShowFloat(boolean canShowFloat) {
        this.canShowFloat = canShowFloat;
    }

    /**
     * isShowHideFloatView records whether the hide target is in the window, so it is added only
     * once; isTriggerHide keeps the last trigger state for hideHideFloatView.
     */
    boolean isShowHideFloatView = false;
    boolean isTriggerHide = false;
    private View addedHideFloatView;

    /**
     * 显示隐藏按钮
     *
     * @param hideFloatView 隐藏按钮view
     * @param isTrigger     当前是否到达触发区域
     */
    public void showHideFloatView(View hideFloatView, boolean isTrigger) {
        Logger.i("showHideFloatView,isTriggerHide:" + isTrigger);
        if (hideFloatView == null) {
            return;
        }
        // The target is added only when mContext is an Activity and the target is not already
        // showing; the image is updated on every call either way.
        if (mContext instanceof Activity) {
            if (!isShowHideFloatView) {
                isShowHideFloatView = true;
                addedHideFloatView = hideFloatView;
                ((Activity) mContext).getWindowManager().addView(
                        hideFloatView, floatLayoutParams);
            }

        }
        updateHideFloatView(hideFloatView, isTrigger);
    }


    /**
     * Needs mContext and a hide view that holds an ImageView with the img_sdk_float_hide id. The
     * image uses the ready drawable while isTrigger is true and the normal one otherwise.
     */
    public void updateHideFloatView(View hideFloatView, boolean isTrigger) {
        isTriggerHide = isTrigger;

        ImageView hideView = (ImageView) hideFloatView
                .findViewById(ResourceMan.getResourceId(mContext, "img_sdk_float_hide"));
        hideView.setImageResource(ResourceMan.getDrawableId(mContext, isTrigger ? "sq_h5_sdk_floatview_hide_ready"
                : "sq_h5_sdk_floatview_hide_normal"));
    }


    /**
     * Call once for each showHideFloatView, because this casts mContext and removes the target
     * through the activity's window manager. If the last update was a trigger, the button is
     * hidden, the shake latch is cleared and the confirm dialog opens; the return value tells the
     * caller whether that happened.
     */
    public boolean hideHideFloatView(View hideFloatView) {
        isShowHideFloatView = false;
        ((Activity) mContext).getWindowManager().removeView(hideFloatView);

        if (isTriggerHide) {
            hideFloatView();
            isShake = false;
            showSensorFloatConfirmDialog();
        }

        return isTriggerHide;
    }

    /**
     * 清理窗口中的悬浮按钮
     */

    public void clearWindowFloatView() {
        // The flag is cleared before removeView, and its exceptions are caught and logged, so a
        // failed removal is not tried again.
        if (mContext instanceof Activity && isShowHideFloatView) {
            try {
                isShowHideFloatView = false;
                ((Activity) mContext).getWindowManager().removeView(addedHideFloatView);
                addedHideFloatView = null;
            } catch (Exception e) {
                Logger.e("removeAllView from window fail!");
            }
        }
    }


    private class ShakeSensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (isShake) {
                return;
            }
            float[] values = sensorEvent.values;
            float x = Math.abs(values[0]);
            float y = Math.abs(values[1]);
            float z = Math.abs(values[2]);

            // Readings are in m/s² and include gravity, so a device at rest reads about 9.8 on one
            // axis and stays under 20. A jolt that pushes any single axis past 20, such as x at
            // 25, counts as a shake.
            if (x > THRESHOLD_SENSOR_VELOCITY || y > THRESHOLD_SENSOR_VELOCITY || z > THRESHOLD_SENSOR_VELOCITY) {
                isShake = true;
                showFloatView(mContext);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }


    private void showSensorFloatConfirmDialog() {
        // The dialog is built once with the context current at that moment and is reused
        // afterwards.
        if (sensorFloatConformDialog == null) {
            sensorFloatConformDialog = new SQSensorFloatConformDialog(mContext);
        }
        sensorFloatConformDialog.show();
    }

}
