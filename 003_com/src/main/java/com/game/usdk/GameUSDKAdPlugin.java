/*
 * Wraps a pluggable ad platform behind the SDK's ad API and reports every step to
 * AppQualityManager. The platform class name comes from the SQ_AD_PLUGIN manifest meta-data, and
 * TTAd is used when that key is absent or empty. initAd must succeed before loadAd can reach a
 * platform, because only initAd assigns adPlatform. Each public call is gated by the same checks:
 * the isSupportAd switch set through setSupportAd, and an x86 CPU check. Results reach the caller
 * through wrapping listeners that report first and then forward.
 */
package com.game.usdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;

import com.game.usdk.interfaces.IGameAdPluginApi;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoadAdListener;
import com.game.usdk.manager.AppQualityEvent;
import com.game.usdk.manager.AppQualityManager;
import com.game.usdk.model.GameUADConfig;
import com.game.usdk.plugin.ad.AdPlatform;
import com.game.usdk.plugin.ad.toutiao.TTAd;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ToastUtil;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：广告插件默认实现类</p>
 * <ul>
 * <li>1. 集成广告插件的方式是通过配置的key名</li>
 * </ul>
 */
public class GameUSDKAdPlugin implements IGameAdPluginApi {

    /**
     * Manifest meta-data key whose string value is the fully qualified class name of the
     * AdPlatform to load.
     */
    private final static String KEY_AD_PLUGIN = "SQ_AD_PLUGIN";
    /**
     * Set only by initAd; loadAd and setPersonalizedAd do nothing with the platform while this is
     * null.
     */
    private AdPlatform adPlatform;
    /**
     * Read on every initAd and loadAd call, so a change through setSupportAd takes effect on the
     * next call.
     */
    private boolean isSupportAd = true;

    public final static int AD_PLATFORM_UNKNOWN = -1;
    public final static int AD_PLATFORM_NONE = 0;
    public final static int AD_PLATFORM_TT = 1;
    public final static int AD_PLATFORM_TOBID = 2;

    /**
     * 获取当前广告平台类型
     *
     * @return AD_PLATFORM_UNKNOWN   未知平台
     * AD_PLATFORM_NONE   未集成
     * AD_PLATFORM_TT     穿山甲广告平台
     * AD_PLATFORM_TOBID  ToBid 广告平台
     */
    public int getAdPlatform(Context context) {
        // A missing or empty key means the platform is chosen by whether the TT SDK is present; a
        // set key is matched only against "tobid".
        String plugin = getAdPluginClassName(context);
        if (plugin == null || plugin.isEmpty()) {
            if (TTAd.isTtAdSdkExisted()) {
                debug("getAdPlatform tt.");
                return AD_PLATFORM_TT;
            } else {
                debug("getAdPlatform none.");
                return AD_PLATFORM_NONE;
            }
        } else {
            // The match is case-insensitive, so a value such as "com.x.ToBidAd" lowers to
            // "com.x.tobidad" and gives AD_PLATFORM_TOBID, while any other non-empty class name
            // falls through to AD_PLATFORM_UNKNOWN.
            if (plugin.toLowerCase().contains("tobid")) {
                debug("getAdPlatform tobid.");
                return AD_PLATFORM_TOBID;
            }
        }
        debug("getAdPlatform unknown.");
        return AD_PLATFORM_UNKNOWN;
    }

    @Override
    public void initAd(Context context, String appId, final GameUInitListener listener) {
        debug("invoke initAd(),appId:" + appId);
        try {
            AppQualityManager.report(AppQualityEvent.AD_INIT_START);
            // The listener is checked first because every later failure path reports through it.
            if (listener == null) {
                LoggerU.e("请设置广告初始化回调");
                AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "未设置广告初始化回调。");
                return;
            }

            if (!isSupportAd) {
                AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "服务端已关闭广告。");
                listener.initFail(-1, "抱歉，当前无法播放广告。");
                return;
            }

            if (isX86CPU()) {
                AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "x86 架构，不支持广告。");
                listener.initFail(-1, "当前环境不支持，请在手机设备观看。");
                return;
            }
            // Initialisation is refused off the main thread; it is reported as a failure rather
            // than switched to the main thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "未在主线程初始化广告插件。");
                listener.initFail(-1, "请在主线程初始化广告插件。");
                return;
            }

            if (TextUtils.isEmpty(appId)) {
                AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "未设置广告 AppId 参数。");
                listener.initFail(-1, "请配置广告插件必须的appId参数。");
                return;
            }

            try {
                String plugin = getAdPluginClassName(context);
                // The same empty-or-missing rule as in getAdPlatform, so an unset key always means
                // TTAd.
                if (plugin == null || plugin.isEmpty()) {
                    adPlatform = new TTAd();
                } else {
                    // The named class needs a public no-argument constructor and must implement
                    // AdPlatform; a missing class, constructor or wrong type lands in the catch
                    // below as -307.
                    adPlatform = (AdPlatform) Class.forName(plugin).getConstructor().newInstance();
                }
                debug("use ad plugin:" + adPlatform.getClass().getSimpleName());
                // The wrapper reports the outcome before forwarding it, so the quality event is
                // recorded even if the caller's callback throws.
                adPlatform.init(context, appId, new GameUInitListener() {
                    @Override
                    public void initSuccess() {
                        AppQualityManager.report(AppQualityEvent.AD_INIT_SUCCESS);
                        listener.initSuccess();
                    }

                    @Override
                    public void initFail(int errorCode, String errorMessage) {
                        AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "广告初始化失败：errorCode=" + errorCode + ", errorMessage=" + errorMessage);
                        listener.initFail(errorCode, errorMessage);
                    }
                });
            } catch (Exception e) {
                AppQualityManager.report(AppQualityEvent.AD_INIT_FAILED, "无广告插件。");
                listener.initFail(-307, "无广告插件。");
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.initFail(-1, "接口异常");
            // Exceptions outside the inner block are reported under code 6164, which separates
            // initAd failures from loadAd failures (6165).
            GameUSDK.getInstance().reportApiException(6164, e);
        }
    }

    /**
     * Returns null on any failure, including a NameNotFoundException or an application with no
     * meta-data bundle, since the null metaData dereference is also caught.
     */
    private String getAdPluginClassName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(KEY_AD_PLUGIN);
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void loadAd(final Activity activity, final GameUADConfig gameUADConfig, final GameULoadAdListener listener) {
        try {
            // Checked first: every report below is built from the config and its play model.
            if (gameUADConfig == null) {
                Map<String, String> extra = new HashMap<>();
                extra.put("message", "未设置广告配置。");
                AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                listener.onAdError(-301, "请先设置广告必要配置。");
                return;
            }
            // This one map is shared by every report below and by all the listener callbacks, so
            // keys added later stay in it for subsequent reports of the same load.
            final Map<String, String> extra = gameUADConfig.toMap();
            // The play model decides the event family throughout: MODEL_PRELOAD uses the AD_LOAD_*
            // events, and any other model uses AD_PLAY_*.
            if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                AppQualityManager.report(AppQualityEvent.AD_LOAD_START, extra);
            } else {
                AppQualityManager.report(AppQualityEvent.AD_PLAY_START, extra);
            }
            debug("invoke loadAd()");
            // No listener call is made here, so the caller learns of a null activity only through
            // the log and the quality report.
            if (activity == null) {
                LoggerU.e("Activity 为空");
                extra.put("message", "Activity 为空");
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                }
                return;
            }
            if (listener == null) {
                LoggerU.e("请设置广告回调");
                extra.put("message", "未设置广告回调。");
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                }
                return;
            }
            if (!isSupportAd) {
                extra.put("message", "服务端已关闭广告。");
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                }
                ToastUtil.toast(activity.getApplicationContext(), "抱歉，当前无法播放广告。");
                listener.onAdError(-306, "抱歉，当前无法播放广告。");
                return;
            }
            if (isX86CPU()) {
                extra.put("message", "x86 架构，不支持广告。");
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                }
                ToastUtil.toast(activity.getApplicationContext(), "当前环境不支持，请在手机设备观看。");
                listener.onAdError(-306, "当前环境不支持，请在手机设备观看。");
                return;
            }

            // adPlatform is null when initAd was never called or stopped before assigning it, such
            // as when it failed on the x86 or main-thread checks.
            if (adPlatform != null) {
                debug("loadAd:" + gameUADConfig.getAdCde());
                adPlatform.loadAd(activity, gameUADConfig, new GameULoadAdListener() {
                    @Override
                    public void onAdShow() {
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_SHOWN, extra);
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdComplete(String transactionId) {
                        AppQualityManager.report(AppQualityEvent.AD_PLAY_REWARDED, extra);
                        listener.onAdComplete(transactionId);
                    }

                    @Override
                    public void onAdCached() {
                        // A cached ad counts as a load success only in preload mode; in play mode
                        // it is forwarded without a report.
                        if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                            AppQualityManager.report(AppQualityEvent.AD_LOAD_SUCCESS, extra);
                        }
                        listener.onAdCached();
                    }

                    @Override
                    public void onAdError(int errorCode, String errorMessage) {
                        // The error code and message are added to the shared extra map, so an AD_*
                        // event reported after an error on the same load carries these keys too.
                        extra.put("errorCode", "" + errorCode);
                        extra.put("errorMessage", errorMessage);
                        if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                            AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                        } else {
                            AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                        }
                        listener.onAdError(errorCode, errorMessage);
                    }
                });
            } else {
                debug("loadAd ad plugin is null.");
                extra.put("message", "无广告插件。");
                if (gameUADConfig.getAdPlayModel() == GameUADConfig.MODEL_PRELOAD) {
                    AppQualityManager.report(AppQualityEvent.AD_LOAD_FAILED, extra);
                } else {
                    AppQualityManager.report(AppQualityEvent.AD_PLAY_FAILED, extra);
                }
                listener.onAdError(-307, "无广告插件。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onAdError(-1, "接口异常");
            GameUSDK.getInstance().reportApiException(6165, e);
        }
    }

    @Override
    public void releaseAd() {
        // Only logs; the platform instance is kept, so a later loadAd still uses it.
        debug("invoke releaseAd()");
    }

    @Override
    public void setPersonalizedAd(boolean isPersonalizedAd) {
        // Ignored when called before initAd has assigned a platform; the value is not stored for
        // later.
        debug("invoke setPersonalizedRecommendation():" + isPersonalizedAd);
        if (adPlatform != null) {
            adPlatform.setPersonalizedAd(isPersonalizedAd);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Reports every method name as supported, without checking the loaded platform.
        return true;
    }

    public void setSupportAd(boolean isSupportAd) {
        this.isSupportAd = isSupportAd;
    }

    private boolean isX86CPU() {
        // Any ABI with an x86 prefix counts, so a list such as ["x86_64", "arm64-v8a"] returns
        // true even though an ARM ABI is also listed.
        String[] abis = DeviceInfo.getCPUSupportedABIs();
        debug("CPUSupportedABIs:" + Arrays.toString(abis));
        for (String abi : abis) {
            if (abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A compile-time constant, so every debug call logs with the "[PLUGINS_AD]" prefix.
     */
    private final static boolean DEBUG = true;

    private void debug(String log) {
        if (DEBUG) {
            LoggerU.i("[PLUGINS_AD] " + log);
        }
    }
}
