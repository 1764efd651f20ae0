/*
 * Detects whether the screen has a display cutout and caches the answer in the isNotch flag of one
 * process-wide instance. On API 28 and above, initCheckNotchScreen reads the cutout from the decor
 * view's root insets in a posted task. On API 26 and 27, it ORs four vendor-specific probes made
 * through reflection or a package-manager feature check. Below API 26 the flag is left false. The
 * probes use the application context kept by the singleton, while isAndroidP and getInt are static
 * helpers that work from the Activity passed in.
 */
package com.branefen.baselibs.notch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.branefen.baselibs.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 全面屏管理器
 */
public class NotchScreenManager {
    /**
     * Passed as the feature flag to the reflected isFeatureSupport call in the third probe below.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    private static NotchScreenManager instance;
    /**
     * Static and set only by the first getInstance call, so every probe reads that first
     * application context.
     */
    private static Context context;
    /**
     * Stays false until initCheckNotchScreen has stored a result; each check overwrites the
     * previous one.
     */
    private boolean isNotch = false;

    /**
     * The application context of the first context passed is kept for the process; later calls
     * ignore their argument.
     */
    public static NotchScreenManager getInstance(Context bContext) {
        if (instance == null) {
            instance = new NotchScreenManager(bContext);
        }
        return instance;
    }

    private NotchScreenManager(Context bContext) {
        context = bContext.getApplicationContext();
    }

    /**
     * 是否是刘海屏
     */
    public boolean isNotch() {
        return isNotch;
    }


    /**
     * 检测是否有刘海
     */
    public void initCheckNotchScreen(Activity activity) {
        // A null activity returns at once and leaves the cached flag unchanged.
        if (activity == null) {
            return;
        }
        String string = "当前设备是：";
        // These ROM checks only choose the device label that is logged; detection below depends
        // only on the API level.
        if (Rom.isEmui()) {
            string += "华为";
        } else if (Rom.isVivo()) {
            string += "Vivo";
        } else if (Rom.isOppo()) {
            string += "Oppo";
        } else if (Rom.isMiui()) {
            string += "小米";
        }
        Logger.i(string);

        // On this path the flag is set later, when the decor view runs the posted task, so
        // isNotch() read right after this call still returns the previous value.
        if (Build.VERSION.SDK_INT >= 28) {
            final View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            // Posting to the decor view defers the read, because getRootWindowInsets can return
            // null before the view is attached.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    WindowInsets windowInsets = decorView.getRootWindowInsets();
                    if (windowInsets != null) {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout == null) {
                            isNotch = false;
                            return;
                        }
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // Any non-empty list of bounding rectangles counts as a notch, whatever
                        // its size or position.
                        if (rects == null || rects.size() == 0) {
                            isNotch = false;
                        } else {
                            isNotch = true;
                        }
                    } else {
                        isNotch = false;
                    }
                    Logger.i("Android > 9.0 检测结果：是否刘海屏：" + isNotch);

                }
            });
        } else if (Build.VERSION.SDK_INT >= 26) {
            try {
                // The probes run in order and stop at the first one that returns true; an
                // exception from the package-manager probe leaves the flag unchanged.
                isNotch = (hasNotchAtHuawei() || hasNotchAtOPPO()) || hasNotchAtVivo() || hasNotchAtMIUI();
                Logger.i("Android 8.x 检测结果：是否刘海屏：" + isNotch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Android P 及以上获取刘海区域信息，获取不到时返回 null
     */
    public static DisplayCutout isAndroidP(Activity activity) {
        // Returns the cutout of the activity's window on API 28 and above, and null below that or
        // when the insets or cutout are not available yet.
        final View decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout;
                }
            }
        }
        return null;
    }

    /**
     * Reads an integer system property through reflection, but only when the Rom check in the
     * first branch passes; otherwise, or on any reflective failure, it returns 0.
     */
    public static int getInt(String key, Activity activity) {
        int ret = 0;
        if (Rom.isMiui()) {
            try {
                @SuppressLint("PrivateApi") Class c = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method get = c.getMethod("getInt", String.class, int.class);
                ret = (int) (get.invoke(c, key, 0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判断 是否有刘海-华为
     */
    public boolean hasNotchAtHuawei() {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            @SuppressLint("PrivateApi") Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the loaded class object is passed as the receiver; any
            // failure in this block leaves the result false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Logger.e("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.e("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            Logger.e("hasNotchAtHuawei Exception");
        } finally {
            // Returning from finally means the method always returns a boolean and never throws,
            // even for exceptions the catches above do not name.
            return ret;
        }
    }

    /**
     * 判断 是否有刘海-Vivo
     */
    public boolean hasNotchAtVivo() {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method method = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) method.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Logger.e("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Logger.e("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Logger.e("hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 判断 是否有刘海-OPPO
     */
    public boolean hasNotchAtOPPO() {
        // Unlike the reflective probes, this one is not wrapped in a try, so an exception here
        // reaches the caller.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 判断是否有刘海-小米
     */
    public boolean hasNotchAtMIUI() {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] typeParams = new Class[2];
            typeParams[0] = String.class;
            typeParams[1] = int.class;
            Method getInt = SystemProperties.getMethod("getInt", typeParams);
            //参数
            Object[] valueParams = new Object[2];
            valueParams[0] = new String("ro.miui.notch");
            valueParams[1] = new Integer(0);
            Integer invoke = (Integer) getInt.invoke(SystemProperties, valueParams);
            // Only a property value of exactly 1 counts as a notch; the default 0, any other
            // value, or a reflective failure gives false.
            ret = invoke == 1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }
}
