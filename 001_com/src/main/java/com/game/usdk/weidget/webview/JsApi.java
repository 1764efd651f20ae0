/*
 * Bridges calls from page JavaScript in a DWebView to native actions on the hosting Activity and
 * the SDK. Each handler reads its own keys from a JSONObject config. It then does one of three
 * things: it acts at once, it posts UI work to the activity's UI thread, or it starts asynchronous
 * work whose result goes back to the page through DWebView.callHandler. sdkCall gives one
 * string-named entry point: it checks the name against supportMethods and then dispatches to the
 * matching handler. The activity and web view passed to the constructor are shared by every
 * handler.
 */
package com.game.usdk.weidget.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.game.usdk.GameUSDK;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ImageDownLoaderFinishUtils;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionResult;
import com.galrotor.component.sqpermissions.SQPermissions;
import com.galrotor.component.steps.OnStepsCallback;
import com.galrotor.component.steps.StepsInfo;
import com.galrotor.component.steps.StepsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {
    public static final String TAG = "JsApi";
    /**
     * Target of cache clearing, reloads and the steps callback; sdkClearWeb and sdkReload skip
     * their work when it is null.
     */
    private DWebView mWebView;
    /**
     * Used to finish the page, to post work to the UI thread, and to reach the clipboard, sharing
     * and permission requests; handlers that test it do nothing when it is null.
     */
    private Activity mActivity;


    private static final String METHOD_SDKCLOSEBOX = "sdkCloseBox";
    private static final String METHOD_SDKTOAST = "sdkToast";
    private static final String METHOD_SDKCOPY = "sdkCopy";
    private static final String METHOD_SDKOPENAPP = "sdkOpenApp";
    private static final String METHOD_SDKCLEARWEB = "sdkClearWeb";
    private static final String METHOD_SDKRELOAD = "sdkReload";
    private static final String METHOD_SDKLOGSETTING = "sdkLogSetting";
    private static final String METHOD_SDKSAVEIMAGE = "sdkSaveImage";
    private static final String METHOD_SDKCONFIG = "sdkConfig";
    private static final String METHOD_SDKGETSTEPS = "sdkGetSteps";
    private static final String METHOD_SDKFEATURESUPPORTED = "sdkFeatureSupported";
    private static final String METHOD_SDKPERFORMFEATURE = "sdkPerformFeature";


    /**
     * Whitelist checked by sdkCall; sdkShare is not listed, so sdkCall never dispatches it.
     */
    public String[] supportMethods = new String[]{METHOD_SDKCLOSEBOX, METHOD_SDKTOAST, METHOD_SDKCOPY, METHOD_SDKOPENAPP,
            METHOD_SDKCLEARWEB, METHOD_SDKRELOAD, METHOD_SDKLOGSETTING, METHOD_SDKSAVEIMAGE, METHOD_SDKCONFIG,
            METHOD_SDKGETSTEPS, METHOD_SDKFEATURESUPPORTED, METHOD_SDKPERFORMFEATURE};

    /**
     * Scans the whole array with case-sensitive equals and does not stop at the first match; a
     * null method never matches, because equals on a non-null string returns false for null.
     */
    private boolean supportMethod(String method) {
        boolean result = false;
        for (String m : supportMethods) {
            if (m.equals(method))
                result = true;
        }
        return result;
    }

    private String sdkConfig(JSONObject config) {

        return "";
    }

    /**
     * An unlisted name returns an empty string at once. Because supportMethod matches exactly, the
     * equalsIgnoreCase chain only ever sees exact names. For example, "sdkFeatureSupported" with
     * {"type":2} returns the SDK's answer as a string, while "sdkToast" shows its message and
     * returns "".
     */
    @SuppressWarnings("deprecation")
    public String sdkCall(String method, JSONObject config) {
        if (!supportMethod(method)) {
            return "";
        }
        if (method.equalsIgnoreCase(METHOD_SDKCLOSEBOX)) {
            sdkCloseBox(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKTOAST)) {
            sdkToast(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKCOPY)) {
            sdkCopy(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKOPENAPP)) {
            sdkOpenApp(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKCLEARWEB)) {
            sdkClearWeb(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKRELOAD)) {
            sdkReload(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKLOGSETTING)) {
            sdkLogSetting(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKSAVEIMAGE)) {
            return sdkSaveImage(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKCONFIG)) {
            return sdkConfig(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKGETSTEPS)) {
            sdkGetSteps(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKFEATURESUPPORTED)) {
            return sdkFeatureSupported(config);
        } else if (method.equalsIgnoreCase(METHOD_SDKPERFORMFEATURE)) {
            sdkPerformFeature(config);
        }
        // Handlers without a result end here with an empty string.
        return "";
    }


    public JsApi(Activity activity, DWebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * Ignores config and finishes the hosting activity.
     */
    @JavascriptInterface
    public void sdkCloseBox(JSONObject config) {
        LoggerU.i("----js call native function:sdkCloseBox");
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void sdkToast(JSONObject config) {
        LoggerU.i("----js call native function:sdkToast");
        try {
            // optString gives an empty string for a missing key, so an absent msg shows nothing.
            // The toast is posted to the UI thread because JavascriptInterface calls arrive on a
            // background thread.
            final String toastInfo = config.optString("msg");
            if (!TextUtils.isEmpty(toastInfo)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity, toastInfo + "");
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkCopy(JSONObject config) {
        LoggerU.i("----js call native function:sdkCopy");
        try {
            String msg = config.optString("msg");
            if (mActivity != null) {
                if (!TextUtils.isEmpty(msg)) {
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        // Copies the trimmed text, and the confirmation toast is posted to the UI
                        // thread only after setText returns.
                        cmb.setText(msg.trim());
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(mActivity, "已复制到剪贴板。");
                            }
                        });

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkOpenApp(JSONObject config) {
        // A null config returns before any logging or work; sdkClearWeb and sdkReload use the same
        // guard even though they read no keys.
        if (config == null) {
            return;
        }
        try {
            LoggerU.i("----js call native function:sdkOpenApp:" + config.toString());
            String app = config.optString("app");
            LoggerU.i("sdkOpenApp :" + app);
            // Opens the app through the SDK's global context rather than mActivity, passing the
            // raw app string from config.
            CommonUtils.openApp(GameUSDK.getInstance().getContext(), app);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkClearWeb(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            LoggerU.i("----js call native function:sdkClearWeb:" + config.toString());
            if (mWebView != null) {
                LoggerU.i("start clear web cache!");
                // clearCache(true) removes the disk-cached files as well as the in-memory cache.
                mWebView.clearCache(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkReload(JSONObject config) {
        if (config == null) {
            return;
        }
        try {
            LoggerU.i("----js call native function:sdkReload:" + config.toString());
            if (mWebView != null) {
                LoggerU.i("start sdkReload web !");
                // Stopping first cancels any load still in progress before the current page is
                // loaded again.
                mWebView.stopLoading();
                mWebView.reload();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkLogSetting(JSONObject config) {
        if (config == null) {
            return;
        }
        LoggerU.i("----js call native function:sdkLogSetting:" + config.toString());
        try {
            int openOption = config.optInt("open"); //1开启日志  0 关闭
            // Any open value other than 1 turns debug logging off, including a missing key, for
            // which optInt gives 0. The level is passed on as read and is 0 when absent.
            int levelOption = config.optInt("level");
            LoggerU.i("sdkLogSetting =>  openOption:" + openOption + ",levelOption:" + levelOption);
            if (openOption == 1) {
                LoggerU.setDebug(true);
            } else {
                LoggerU.setDebug(false);
            }
            LoggerU.setDebugLevel(levelOption);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous download and returns an empty string at once. When the image has
     * loaded, ImageDownLoaderFinishUtils.finish receives the URL. A null config throws at
     * toString, which is caught, so nothing is downloaded.
     */
    @JavascriptInterface
    public String sdkSaveImage(final JSONObject config) {
        try {
            LoggerU.i("----js call native function:sdkSaveImage:" + config.toString());
            String url = config.optString("url");
            ImageDownLoader imageDownLoader = ImageDownLoader.getInstance(GameUSDK.getInstance().getContext());
            imageDownLoader.downloadImage(url, new ImageDownLoader.OnImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String url) {
                    ImageDownLoaderFinishUtils.finish(GameUSDK.getInstance().getContext(), url, true);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * Hands the whole config to ShareCore as a JSON string; a null config returns a message string
     * instead of an empty one.
     */
    @JavascriptInterface
    public String sdkShare(JSONObject config) {
        if (config == null) {
            return "share json config is null! ";
        }
        try {
            LoggerU.i("----js call native function:sdkShare:" + config.toString());

            if (mActivity != null) {
                ShareCore.instance().shareFromJS(mActivity, config.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Shared by both permission paths in sdkGetSteps. The callback can toast why steps are
     * unavailable, checking support before permission. It then sends isSupported, hasPermission,
     * steps and startupTime as a JSON string to the page's sdkGetStepsCallback handler, whether or
     * not steps were available.
     */
    private void obtainSteps(final boolean showToast) {
        StepsManager.getInstance().obtainSteps(mActivity, new OnStepsCallback() {
            @Override
            public void onSteps(StepsInfo stepsInfo) {
                if (showToast) {
                    if (!stepsInfo.isSupported) {
                        CommonUtils.showToast(mActivity, "当前设备不支持。");
                    } else if (!stepsInfo.hasPermission) {
                        CommonUtils.showToast(mActivity, "请前往手机-设置中开启运动与健康权限。");
                    }
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("isSupported", stepsInfo.isSupported);
                    object.put("hasPermission", stepsInfo.hasPermission);
                    object.put("steps", stepsInfo.steps);
                    object.put("startupTime", stepsInfo.startupTime);
                    mWebView.callHandler("sdkGetStepsCallback", new Object[]{object.toString()});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void sdkGetSteps(JSONObject config) {
        if (config == null) {
            LoggerU.e("----js call native function:sdkGetSteps,ERROR! json is NULL!");
            return;
        }
        LoggerU.i("----js call native function:sdkGetSteps:" + config);
        boolean showToast = true;
        try {
            // showToast defaults to true when the key is absent.
            showToast = config.optBoolean("showToast", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mActivity != null) {
            // ACTIVITY_RECOGNITION is a runtime permission only from API 29, so older versions
            // read the steps directly.
            if (Build.VERSION.SDK_INT >= 29) {
                if (SQPermissions.hasPermission(mActivity, Manifest.permission.ACTIVITY_RECOGNITION)) {
                    obtainSteps(showToast);
                } else {
                    // Copied into a final local so that the anonymous listener can capture it.
                    final boolean finalShowToast = showToast;
                    // The permission result is ignored: steps are read either way, and obtainSteps
                    // reports hasPermission to the page.
                    SQPermissions.requestPhysicalActivityPermission(mActivity, 0, new OnPermissionRequestListener() {
                        @Override
                        public void onPermissionRequestResult(PermissionResult permissionResult) {
                            obtainSteps(finalShowToast);
                        }
                    });
                }
            } else {
                obtainSteps(showToast);
            }
        }
    }

    @JavascriptInterface
    public String sdkFeatureSupported(JSONObject config) {
        if (config == null) {
            LoggerU.e("----js call native function:sdkFeatureSupported,ERROR! json is NULL!");
            return "";
        }
        LoggerU.i("----js call native function:sdkFeatureSupported:" + config);
        try {
            // getInt throws when type is missing or not numeric; that is caught and yields an
            // empty string. Otherwise the SDK's answer is returned in its string form.
            int type = config.getInt("type");
            return "" + GameUSDK.getInstance().isFeatureSupported(type);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @JavascriptInterface
    public void sdkPerformFeature(JSONObject config) {
        if (config == null) {
            LoggerU.e("----js call native function:sdkPerformFeature,ERROR! json is NULL!");
            return;
        }
        LoggerU.i("----js call native function:sdkPerformFeature:" + config);
        try {
            // A missing or non-numeric type is logged and nothing is performed.
            int type = config.getInt("type");
            GameUSDK.getInstance().performFeature(type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
