/*
 * Bridges calls from a web page shown in WebViewActivity to native SDK features, taking a method
 * name plus a JSON argument and returning a string result. sdkCall checks the name against
 * supportMethods, then dispatches to one handler; handlers that produce nothing fall through to an
 * empty string. Handlers share state outside this class: the "login_account", "app_pst",
 * "SHOW_ACCOUNT" and "xncd" preference keys, the activity's web config flags isForce and isForPay,
 * the static WebViewActivity.configReferer, and the static FloatViewManager.webviewDialog. Step
 * counts are not returned directly; they are pushed back to the page later through
 * mWebView.callHandler("sdkGetStepsCallback").
 */
package com.lanrato.h5gamessdk.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.lanrato.h5gamessdk.BaseGameSDKCallback;
import com.lanrato.h5gamessdk.IGameSDK;
import com.lanrato.h5gamessdk.SQGamesSDKImpl;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.callback.CallbackType;
import com.lanrato.h5gamessdk.event.SQEvent;
import com.lanrato.h5gamessdk.event.SQEventManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.lanrato.h5gamessdk.manager.ShareManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.model.DeviceInfo;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.SDKJSResult;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.AccountImageDialog;
import com.branefen.baselibs.images.ImageDownLoader;
import com.branefen.baselibs.utils.ApplicationPrefUtils;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.SDKUtil;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionResult;
import com.galrotor.component.sqpermissions.SQPermissions;
import com.galrotor.component.steps.OnStepsCallback;
import com.galrotor.component.steps.StepsInfo;
import com.galrotor.component.steps.StepsManager;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Holds the activity and its DWebView for its whole life, so every handler that touches the page
 * or finishes the screen acts on the pair given to the constructor.
 */
public class JsApi implements IWebUrl {
    /**
     * Names the page may pass to sdkCall; each constant must also appear in supportMethods and in
     * the dispatch chain, or sdkCall will reject it or silently return an empty string.
     */
    private static final String METHOD_SDKCLOSEBOX = "sdkCloseBox";
    private static final String METHOD_SDKTOAST = "sdkToast";
    private static final String METHOD_SDKSETREFERER = "sdkSetReferer";
    private static final String METHOD_SDKCOPY = "sdkCopy";
    private static final String METHOD_SDKCHANGEACCOUNT = "sdkChangeAccount";
    private static final String METHOD_SDKGETAPPINFO = "sdkGetAppInfo";
    private static final String METHOD_SDKGETDEVICEINFO = "sdkGetDeviceInfo";
    private static final String METHOD_GETDEVICEINFO = "getDeviceInfo";
    private static final String METHOD_SDKGETGAMEINFO = "sdkGetGameInfo";
    private static final String METHOD_SDKGETTOKENINFO = "sdkGetTokeninfo";
    private static final String METHOD_SDKSYNCTOKEN = "sdkSyncToken";
    private static final String METHOD_SDKSYNCADULT = "sdkSyncAdult";
    private static final String METHOD_SDKSYNCACCOUNT = "sdkSyncAccount";
    private static final String METHOD_SDKGETSCREEN = "sdkGetScreen";
    private static final String METHOD_SDKOPENAPP = "sdkOpenApp";
    private static final String METHOD_SDKCLEARWEB = "sdkClearWeb";
    private static final String METHOD_SDKRELOAD = "sdkReload";
    private static final String METHOD_SDKLOGSETTING = "sdkLogSetting";
    private static final String METHOD_SDKSAVEIMAGE = "sdkSaveImage";
    private static final String METHOD_SDKGETACTIVITYINFO = "sdkGetActivityInfo";
    private static final String METHOD_SDKGETINITCONFIG = "sdkGetInitConfig";
    private static final String METHOD_SDKAPPPAY = "sdkAppPay";
    private static final String METHOD_SDKPAYMENTTYPE = "sdkPaymentType";
    private static final String METHOD_SDKGETSTEPS = "sdkGetSteps";
    private static final String METHOD_SDKCANCELLOGIN = "sdkCancelLogin";
    private static final String METHOD_SDKGETCANCELDATA = "sdkGetCancelData";
    private static final String METHOD_SDKSETTITLE = "sdkSetTitle";
    private static final String METHOD_SDKSETPORTRAIT = "sdkSetPortrait";
    private static final String METHOD_SDKSHOWNAV = "sdkShowNav";
    /**
     * May be null; handlers that dereference it without a check fall into their catch blocks
     * instead of crashing.
     */
    private WebViewActivity webViewActivity;
    /**
     * Used for cache clearing, reloading and for pushing the asynchronous steps result back to
     * JavaScript.
     */
    private DWebView mWebView;

    public static final String TAG = "JsApi";

    /**
     * Both references are stored as given; nothing here registers this object with the web view.
     */
    public JsApi(WebViewActivity webViewActivity, DWebView webView) {
        this.webViewActivity = webViewActivity;
        this.mWebView = webView;
    }

    /**
     * Returns the handler's string for query-style methods and "" for action-style ones, so the
     * page cannot tell a finished action from one that did nothing. Example:
     * sdkCall("sdkPaymentType", args) returns "true" after starting payment, or "false" when args
     * is null; sdkCall("sdkSyncToken", args) returns "".
     */
    public String sdkCall(String methodName, JSONObject jsonObject) {
        // supportMethod compares case-sensitively, so "SDKTOAST" gets the no-such-method result
        // even though the checks below use equalsIgnoreCase; only exact spellings reach dispatch.
        if (!supportMethod(methodName)) {
            return new SDKJSResult<>().getNoSuchMethodResult(methodName).toString();
        }
        if (methodName.equalsIgnoreCase(METHOD_SDKCLOSEBOX)) {
            sdkCloseBox(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKTOAST)) {
            sdkToast(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKSETREFERER)) {
            sdkSetReferer(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKCOPY)) {
            sdkCopy(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKCHANGEACCOUNT)) {
            sdkChangeAccount(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETAPPINFO)) {
            // Query handlers return directly so their JSON text reaches the caller instead of the
            // trailing empty string.
            return sdkGetAppInfo(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_GETDEVICEINFO)) {
            return getDeviceInfo(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETDEVICEINFO)) {
            return sdkGetDeviceInfo(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETGAMEINFO)) {
            return sdkGetGameInfo(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETTOKENINFO)) {
            return sdkGetTokeninfo(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKSYNCTOKEN)) {
            sdkSyncToken(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKSYNCADULT)) {
            sdkSyncAdult(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKSYNCACCOUNT)) {
            sdkSyncAccount(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETSCREEN)) {
            sdkGetScreen(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKOPENAPP)) {
            sdkOpenApp(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKCLEARWEB)) {
            sdkClearWeb(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKRELOAD)) {
            sdkReload(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKLOGSETTING)) {
            sdkLogSetting(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKSAVEIMAGE)) {
            return sdkSaveImage(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETACTIVITYINFO)) {
            return sdkGetActivityInfo(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETINITCONFIG)) {
            return sdkGetInitConfig(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKAPPPAY)) {
            sdkAppPay(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKPAYMENTTYPE)) {
            // The boolean becomes the text "true" or "false" for the string-based bridge.
            return String.valueOf(sdkPaymentType(jsonObject));
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETSTEPS)){
            sdkGetSteps(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKCANCELLOGIN)) {
            return sdkCancelLogin(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKGETCANCELDATA)) {
            return sdkGetCancelData(jsonObject);
        } else if (methodName.equalsIgnoreCase(METHOD_SDKSETTITLE)) {
            sdkSetTitle(jsonObject);
        }  else if (methodName.equalsIgnoreCase(METHOD_SDKSETPORTRAIT)) {
            sdkSetPortrait(jsonObject);
        }  else if (methodName.equalsIgnoreCase(METHOD_SDKSHOWNAV)) {
            sdkShowNav(jsonObject);
        }
        // Reached by every void handler and by sdkAppPay, whose own return value is dropped here.
        return "";
    }

    /**
     * Whitelist consulted by supportMethod. sdkMinBox, sdkUpdateFloatRedPoint, sdkSyncBindPhone
     * and sdkShare are not listed, so sdkCall answers them with the no-such-method result and they
     * run only when invoked directly.
     */
    public  String[] supportMethods =  new String[] {
            METHOD_SDKCLOSEBOX,
            METHOD_SDKTOAST,
            METHOD_SDKSETREFERER,
            METHOD_SDKCOPY,
            METHOD_SDKCHANGEACCOUNT,
            METHOD_SDKGETAPPINFO,
            METHOD_GETDEVICEINFO,
            METHOD_SDKGETDEVICEINFO,
            METHOD_SDKGETGAMEINFO,
            METHOD_SDKGETTOKENINFO,
            METHOD_SDKSYNCTOKEN,
            METHOD_SDKSYNCADULT,
            METHOD_SDKSYNCACCOUNT,
            METHOD_SDKGETSCREEN,
            METHOD_SDKOPENAPP,
            METHOD_SDKCLEARWEB,
            METHOD_SDKRELOAD,
            METHOD_SDKLOGSETTING,
            METHOD_SDKSAVEIMAGE,
            METHOD_SDKGETACTIVITYINFO,
            METHOD_SDKGETINITCONFIG,
            METHOD_SDKAPPPAY,
            METHOD_SDKPAYMENTTYPE,
            METHOD_SDKGETSTEPS,
            METHOD_SDKCANCELLOGIN,
            METHOD_SDKGETCANCELDATA,
            METHOD_SDKSETTITLE,
            METHOD_SDKSETPORTRAIT,
            METHOD_SDKSHOWNAV

    };

    /**
     * Linear scan with exact, case-sensitive String.equals; a null name never matches and yields
     * false.
     */
    private boolean supportMethod(String methodName) {
        boolean supported = false;
        for (String supportMethod : supportMethods) {
            if (supportMethod.equals(methodName)) {
                supported = true;
                break;
            }
        }
        return supported;
    }

    /**
     * Closing is refused while real-name verification is forced; otherwise a payment page reports
     * cancellation before the activity finishes. The floating dialog is dismissed afterwards in
     * every case, even when closing was refused.
     */
    @JavascriptInterface
    public void sdkCloseBox(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkCloseBox");
        // With a null activity nothing is finished, but the floating dialog cleanup below still
        // runs.
        if (webViewActivity != null) {
            if (webViewActivity instanceof WebViewActivity) {
                // isForce is cleared by sdkSyncAdult once the user is reported as adult, which is
                // what allows this branch to be passed.
                if (webViewActivity.getWebConfig().isForce) {
                    CommonUtils.showToast(webViewActivity.getContext(), "请先完成实名认证。");
                } else {
                    // The cancel event is posted before finish so listeners learn the payment was
                    // abandoned while the page is still being torn down.
                    if (webViewActivity.getWebConfig().isForPay) {
                        SQEventManager.postEvent(SQEvent.EVENT_PAY_CANCEL);
                    }
                    webViewActivity.finish();
                }
            } else {
                webViewActivity.finish();
            }
        }
        // The static dialog reference is popped first and then nulled, so a later sdkCloseBox or
        // sdkMinBox sees no dialog and skips this block.
        if (FloatViewManager.webviewDialog != null && FloatViewManager.webviewDialog.isShowing()) {
            FloatViewManager.webviewDialog.pop();
            FloatViewManager.webviewDialog = null;
            try {
                // Index 3 is the same red point slot that sdkMinBox clears and that
                // sdkUpdateFloatRedPoint defaults to; failures here are logged and do not stop
                // closing.
                if (FloatViewManager.getInstance().getFloatView() != null) {
                    FloatViewManager.getInstance().getFloatView()
                            .updateFloatRedPointState(false, 3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the "msg" value as a toast; a missing key gives optString's empty string and nothing
     * is shown, while a null argument ends in the catch block.
     */
    @JavascriptInterface
    public void sdkToast(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkToast");
        try {
            String message = jsonObject.optString("msg");
            if (!TextUtils.isEmpty(message)) {
                // Posted to the UI thread so the toast can be shown no matter which thread
                // delivered the bridge call.
                webViewActivity.getActivity().runOnUiThread(() -> {
                    CommonUtils.showToast(webViewActivity.getContext(), message + "");
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the referer in a static field, so the value is shared by every WebViewActivity and
     * outlives this page.
     */
    @JavascriptInterface
    public void sdkSetReferer(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkSetReferer");
        try {
            String referer = jsonObject.optString("referer");
            if (!TextUtils.isEmpty(referer)) {
                // An empty or missing referer keeps the previously stored value rather than
                // clearing it.
                WebViewActivity.configReferer = referer;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the trimmed "msg" text to the system clipboard and confirms with a toast on the UI
     * thread.
     */
    @JavascriptInterface
    public void sdkCopy(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkCopy");
        try {
            String copy = jsonObject.optString("msg");
            // Empty text is not copied, so the clipboard keeps its old content and no confirmation
            // appears.
            if (webViewActivity != null && !TextUtils.isEmpty(copy)) {
                ClipboardManager clipboard = (ClipboardManager) webViewActivity.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    clipboard.setText(copy.trim());
                    webViewActivity.getActivity().runOnUiThread(() -> {
                        CommonUtils.showToast(webViewActivity.getContext(), "已复制到剪贴板。");
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkChangeAccount(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkChangeAccount");
        // Logs out on the UI thread of the context held by SDKAppManager; that context must be an
        // Activity, otherwise the cast throws and the catch path only finishes this page.
        try {
            ((Activity)SDKAppManager.getInstance().getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The BACK callback is handed to sdkLogout so the game learns about the logout
                    // through the callback it registered earlier.
                    BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(CallbackType.BACK);
                    new SQGamesSDKImpl().sdkLogout((Activity) SDKAppManager.getInstance().getContext(), callback);
                    if (webViewActivity != null) {
                        webViewActivity.finish();
                    }
                }
            });
        } catch (Exception e) {
            // On any failure the web page is still closed, so the user is not left on the account
            // page.
            e.printStackTrace();
            if (webViewActivity != null) {
                webViewActivity.finish();
            }
        }
    }

    /**
     * Serialises a HttpRequestEntity built from an empty Bundle; if construction throws, the empty
     * string set above is returned.
     */
    @JavascriptInterface
    public String sdkGetAppInfo(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkGetAppInfo");
        String appInfo = "";
        try {
            Bundle params = new Bundle();
            appInfo = new HttpRequestEntity(params, true).toString();
            Logger.i("sdkGetAppInfo => " + appInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo + "";
    }

    /**
     * Builds a fresh DeviceInfo on each call and returns its JSON text unchanged; sdkGetDeviceInfo
     * returns the same output.
     */
    @JavascriptInterface
    public String getDeviceInfo(JSONObject jsonObject) {
        DeviceInfo deviceInfo = new DeviceInfo();
        String json = deviceInfo.getDeviceInfo();
        Logger.d(TAG, "----js call native function:getDeviceInfo:\n" + json);
        return json;
    }

    @JavascriptInterface
    public String sdkGetDeviceInfo(JSONObject jsonObject) {
        DeviceInfo deviceInfo = new DeviceInfo();
        String json = deviceInfo.getDeviceInfo();
        Logger.d(TAG, "----js call native function:getDeviceInfo:\n" + json);
        return json;
    }

    /**
     * Reports the server and role data last recorded by DataReportManager. JSONObject.put with a
     * null value leaves that key out, and a JSONException keeps whatever keys were already added.
     */
    @JavascriptInterface
    public String sdkGetGameInfo(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkGetGameInfo()");
        JSONObject object = new JSONObject();
        try {
            object.put("serverId", DataReportManager.getInstance().getServerId());
            object.put("serverName", DataReportManager.getInstance().getServerName());
            object.put("roleId", DataReportManager.getInstance().getRoleId());
            object.put("roleName", DataReportManager.getInstance().getRoleName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = object.toString();
        Logger.i(TAG, "----js call native function:sdkGetGameInfo:" + json);
        return json;
    }

    /**
     * Returns the stored session data as JSON; keys never saved come back as empty strings because
     * of the "" defaults.
     */
    @JavascriptInterface
    public String sdkGetTokeninfo(JSONObject jsonObject) {
        Logger.d(TAG, "----js call native function:sdkGetTokeninfo:\n");
        // Without an activity there is no context for preferences, so an empty string is returned
        // instead of JSON.
        if (webViewActivity == null)
            return "";
        String account = ApplicationPrefUtils.getString(webViewActivity.getContext(), "login_account", "");
        String pst = ApplicationPrefUtils.getString(webViewActivity.getContext(), "app_pst", "");
        String appId = UserInformation.getInstance().getAppid();
        //拼装返回json字符串
        JSONObject object = new JSONObject();
        try {
            // The "app_pst" preference written by sdkSyncToken and sdkSyncAccount is exposed to
            // the page as "user_token".
            object.put("user_token", pst);
            object.put("login_account", account);
            object.put("version_name", "5.0.4");
            object.put("game_id", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Persists the page's token and "xncd" values; a missing key is written as an empty string,
     * overwriting any stored value.
     */
    @JavascriptInterface
    public void sdkSyncToken(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkSyncToken");
            String token = jsonObject.optString("token");
            String xncd = jsonObject.optString("xncd");
            // A null webViewActivity throws here and the catch block leaves both preferences
            // unchanged.
            ApplicationPrefUtils.setString(webViewActivity.getContext(), "app_pst", token);
            ApplicationPrefUtils.setString(webViewActivity.getContext(), "xncd", xncd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the cached user's adult flag from the "adult" value; an empty or missing value
     * changes nothing.
     */
    @JavascriptInterface
    public void sdkSyncAdult(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkSyncAdult:" + jsonObject);
            String adultOption = jsonObject.optString("adult");
            if (!TextUtils.isEmpty(adultOption)) {
                boolean isAdult = false;
                // Any non-empty value other than "0" counts as adult, so "1", "2" or "yes" all set
                // true and only "0" sets false.
                if (!"0".equals(adultOption)) {
                    isAdult = true;
                }
                UserInformation.getInstance().getmUser().setAdult(isAdult);
                Logger.i("isAdult:" + isAdult + ",isGoPay:" + PayManager.getInstance().isGoPay);
                // Becoming adult lifts the forced real-name block that sdkCloseBox enforces;
                // reporting non-adult never sets isForce back to true.
                if (isAdult && webViewActivity instanceof WebViewActivity) {
                    webViewActivity.getWebConfig().isForce = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike sdkSyncToken, empty values are skipped here, so a page can update the account without
     * clearing the stored token or the other way round.
     */
    @JavascriptInterface
    public void sdkSyncAccount(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkSyncAccount");
            String token = jsonObject.optString("token");
            String account = jsonObject.optString("account");
            String pwd = jsonObject.optString("pwd");
            if (!TextUtils.isEmpty(token)) {
                ApplicationPrefUtils.setString(webViewActivity.getContext(), "app_pst", token);
            }
            // The account is stored under two keys and added to AccountManager with the given
            // password, which may be empty, then the floating view is told to refresh.
            if (!TextUtils.isEmpty(account)) {
                ApplicationPrefUtils.setString(webViewActivity.getContext(), "login_account", account);
                ApplicationPrefUtils.setString(webViewActivity.getContext(), "SHOW_ACCOUNT", account);
                AccountManager.getInstance().addAccount(webViewActivity.getContext(), new Account(account, pwd));
                FloatViewManager.getInstance().notifyUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an AccountImageDialog with the account and password only when both are non-empty;
     * otherwise nothing happens.
     */
    @JavascriptInterface
    public void sdkGetScreen(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkGetScreen");
            String account = jsonObject.optString("account");
            String pwd = jsonObject.optString("pwd");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                // showDialog runs before the account text and tips state 1 are set, so the dialog
                // is already visible when its content is filled in.
                AccountImageDialog accountImageDialog = new AccountImageDialog(SDKAppManager.getInstance().getContext());
                accountImageDialog.showDialog();
                accountImageDialog.setAccountInfo(account, pwd);
                accountImageDialog.setTipsState(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the "app" value to SDKUtil.openApp as a package name; a missing key passes an empty
     * string through unchanged.
     */
    @JavascriptInterface
    public void sdkOpenApp(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkOpenApp:" + jsonObject.toString());
            String packageName = jsonObject.optString("app");
            Logger.i("sdkOpenApp :" + packageName);
            SDKUtil.openApp(SDKAppManager.getInstance().getContext(), packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * clearCache(true) also deletes the WebView's disk cache files, not only in-memory entries;
     * the argument is required only to be non-null.
     */
    @JavascriptInterface
    public void sdkClearWeb(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkClearWeb:" + jsonObject.toString());
            if (mWebView != null) {
                Logger.i("start clear web cache!");
                mWebView.clearCache(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading is stopped before reload so an unfinished load does not keep running alongside the
     * fresh one.
     */
    @JavascriptInterface
    public void sdkReload(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        try {
            Logger.i(TAG, "----js call native function:sdkReload:" + jsonObject.toString());
            if (mWebView != null) {
                Logger.i("start sdkReload web !");
                mWebView.stopLoading();
                mWebView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns SDK logging on or off and sets its level from the page's JSON.
     */
    @JavascriptInterface
    public void sdkLogSetting(JSONObject jsonObject) {
        if (jsonObject == null)
            return;
        Logger.i("----js call native function:sdkLogSetting:" + jsonObject.toString());
        try {
            //打开或关闭sdk log、level
            int openOption = jsonObject.optInt("open");
            // optInt gives 0 for a missing or non-numeric key, so {"level":2} alone turns logging
            // off and sets level 2, while {"open":1} enables logging at level 0.
            int levelOption = jsonObject.optInt("level");
            Logger.i("sdkLogSetting =>  openOption:" + openOption + ",levelOption:" + levelOption);
            Logger.setDebug(openOption == 1);
            Logger.setDebugLevel(levelOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous download of "url" and returns "" right away, before the image
     * arrives; the listener only logs the result, and a null argument is caught and also returns
     * "".
     */
    @JavascriptInterface
    public String sdkSaveImage(JSONObject jsonObject) {
        try {
            Logger.i(TAG, "----js call native function:sdkSaveImage:" + jsonObject.toString());
            String imgUrl = jsonObject.optString("url");
            ImageDownLoader.getInstance(SDKAppManager.getInstance().getContext())
                    .downloadImage(imgUrl, new ImageDownLoader.OnImageLoaderListener() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String url) {
                            Logger.d("sdkSaveImage() url:" + imgUrl + ", download success! filePath:" + url);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the welfare and share QR code URLs from the floating view config; if that config is
     * unavailable the exception is caught and "" is returned.
     */
    @JavascriptInterface
    public String sdkGetActivityInfo(JSONObject jsonObject) {
        if (jsonObject == null)
            return "";
        String activityData = "";
        try {
            Logger.i(TAG, "----js call native function:sdkGetActivityInfo:" + jsonObject.toString());
            JSONObject object = new JSONObject();
            object.put("img_fuli", InitConfigManager.getInstance().getFloatConfig().getFloatWalfaresQRcodeUrl());
            object.put("img_share", InitConfigManager.getInstance().getFloatConfig().getFloatShareQrcodeUrl());
            activityData = object.toString();
            Logger.i("sdkGetActivityInfo:" + activityData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityData;
    }

    /**
     * Returns the init config string held by InitConfigManager as is, or "" when no argument
     * object is passed.
     */
    @JavascriptInterface
    public String sdkGetInitConfig(JSONObject jsonObject) {
        if (jsonObject == null)
            return "";
        Logger.i(TAG, "----js call native function:sdkGetInitConfig:" + jsonObject.toString());
        String initConfig = InitConfigManager.getInstance().getInitConfig();
        Logger.i("sdkGetInitConfig: " + initConfig);
        return initConfig;
    }

    @JavascriptInterface
    public String sdkAppPay(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "----js call native function:sdkAppPay,ERROR! json is NULL!");
            return "";
        }
        Logger.e(TAG, "----js call native function:sdkAppPay, DON't support app pay now!");
        return "";
    }

    /**
     * Hands the whole payment JSON to PayManager and then closes the web page, returning true once
     * payment was handed off and false only for a null argument.
     */
    @JavascriptInterface
    public boolean sdkPaymentType(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger.e(TAG, "----js call native function:sdkPaymentType,ERROR! json is NULL!");
            return false;
        }
        Logger.i(TAG, "----js call native function:sdkPaymentType:" + jsonObject.toString());
        // payWithSDK runs before finish, so the payment flow starts while this activity is still
        // alive.
        PayManager.getInstance().payWithSDK(jsonObject);
        //点击支付后，关闭内部网页
        if (webViewActivity != null) {
            if (webViewActivity instanceof WebViewActivity) {
                webViewActivity.finish();
            }
        }
        return true;
    }

    /**
     * Reads step data and reports it back asynchronously through the "sdkGetStepsCallback"
     * handler; the page receives no result from this call itself, and a null activity means no
     * callback at all.
     */
    @JavascriptInterface
    public void sdkGetSteps(JSONObject jsonObject) {
        boolean isShowToast;
        if (jsonObject == null) {
            Logger.e(TAG, "----js call native function:sdkGetSteps,ERROR! json is NULL!");
            return;
        }
        Logger.i(TAG, "----js call native function:sdkGetSteps:" + jsonObject);
        //初始化是否需要弹窗
        isShowToast = true;
        try {
            // optBoolean falls back to true when "showToast" is missing or is not a boolean or
            // "true"/"false" string, so toasts are opt-out.
            isShowToast = jsonObject.optBoolean("showToast", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取步数信息
        if (webViewActivity != null) {
            // From Android 10 reading step data needs the ACTIVITY_RECOGNITION runtime permission;
            // older versions read directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//android 10 需要动态权限
                if (SQPermissions.hasPermission(webViewActivity.getContext(),
                        android.Manifest.permission.ACTIVITY_RECOGNITION)) {
                    obtainSteps(isShowToast);
                } else {
                    // A final copy is needed because isShowToast is reassigned above and so cannot
                    // be captured by the anonymous listener.
                    boolean finalIsShowToast = isShowToast;
                    SQPermissions.requestPhysicalActivityPermission(webViewActivity.getContext(), 0, new OnPermissionRequestListener() {
                        @Override
                        public void onPermissionRequestResult(PermissionResult permissionResult) {
                            // Steps are requested whatever the permission outcome, so the page
                            // always gets a callback, with hasPermission telling it whether access
                            // was granted.
                            obtainSteps(finalIsShowToast);
                        }
                    });
                }
            } else {
                obtainSteps(isShowToast);
            }
        }
    }

    /**
     * Asks StepsManager for step data, shows a toast when toasts are allowed, and always forwards
     * the four fields to JavaScript.
     */
    private void obtainSteps(boolean isShowToast) {
        StepsManager.getInstance().obtainSteps(webViewActivity.getContext(), new OnStepsCallback() {
            @Override
            public void onSteps(StepsInfo stepsInfo) {
                // Only one toast is shown: "unsupported device" takes priority, and the permission
                // hint appears only on supported devices that lack permission.
                if (isShowToast) {
                    if (!stepsInfo.isSupported) {
                        CommonUtils.showToast(webViewActivity.getContext(), "当前设备不支持。");
                    } else {
                        if (!stepsInfo.hasPermission) {
                            CommonUtils.showToast(webViewActivity.getContext(), "请前往手机-设置中开启运动与健康权限。");
                        }
                    }
                }
                //返回信息给js
                try {
                    // The payload carries isSupported, hasPermission, steps and startupTime even
                    // when unsupported, so the page must check the flags before trusting steps.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isSupported", stepsInfo.isSupported);
                    jsonObject.put("hasPermission", stepsInfo.hasPermission);
                    jsonObject.put("steps", stepsInfo.steps);
                    jsonObject.put("startupTime", stepsInfo.startupTime);
                    // The JSON is sent as a single string argument, so the page's handler receives
                    // text to parse rather than an object.
                    mWebView.callHandler("sdkGetStepsCallback", new Object[]{jsonObject.toString()});
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Cancels the account only when AccountManager reports one of the two listed WeChat UI models,
     * then closes the page and returns ""; for any other model nothing is done and null is
     * returned.
     */
    @JavascriptInterface
    public String sdkCancelLogin(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkCancelLogin:" + jsonObject);
        int accountModel = AccountManager.getInstance().getWechatModel();
        // Example: with model SDK_UI_STYLE_WECHAT_MODEL_FX the account is cancelled; with any
        // other value the page gets a null result through sdkCall.
        boolean isSuccess = accountModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX
                || accountModel == IGameSDK.SDK_UI_STYLE_WECHAT_MODEL_FX_SHANYAN;
        if (isSuccess) {
            AccountManager.getInstance().cancelAccount(webViewActivity.getContext());
            webViewActivity.finish();
            return "";
        } else {
            return null;
        }
    }

    /**
     * Returns the cancel-check data string produced by AccountManager without changes.
     */
    @JavascriptInterface
    public String sdkGetCancelData(JSONObject jsonObject) {
        Logger.i(TAG, "----js call native function:sdkGetCancelData:" + jsonObject);
        return AccountManager.getInstance().getWechatAccountCancelCheckData();
    }

    /**
     * Hides the floating web dialog on the main looper and clears red point slot 3; unlike
     * sdkCloseBox, the static dialog reference is kept.
     */
    @JavascriptInterface
    public void sdkMinBox(JSONObject jsonObject) {
        try {
            Logger.i(TAG, "----js call native function:sdkMinBox:" + jsonObject.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the posted task, so the state of the dialog at run time, not
                    // at call time, decides whether anything is hidden.
                    if (FloatViewManager.webviewDialog != null) {
                        FloatViewManager.webviewDialog.hide();
                        try {
                            if (FloatViewManager.getInstance().getFloatView() != null) {
                                FloatViewManager.getInstance().getFloatView()
                                        .updateFloatRedPointState(false, 3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a red point on the floating view from JSON, defaulting to hidden and slot 3 when the
     * keys are missing.
     */
    @JavascriptInterface
    public void sdkUpdateFloatRedPoint(JSONObject jsonObject) {
        try {
            Logger.i(TAG, "----js call native function:sdkUpdateFloatRedPoint:" + jsonObject.toString());
            // Example: {"isShowRedPoint":true,"redPointIndex":1} shows point 1; {} hides point 3.
            Boolean isShowRedPoint = jsonObject.optBoolean("isShowRedPoint", false);
            int index = jsonObject.optInt("redPointIndex", 3);
            Logger.i("sdkUpdateFloatRedPoint() , isShowRedPoint:" + isShowRedPoint + ",index:" + index);
            // The view update is posted to the main looper, while the JSON is parsed on the
            // calling thread and captured by the task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (FloatViewManager.getInstance().getFloatView() != null) {
                            FloatViewManager.getInstance().getFloatView()
                                    .updateFloatRedPointState(isShowRedPoint, index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a phone-binding result from the page to the game's BIND_PHONE callback.
     */
    @JavascriptInterface
    public void sdkSyncBindPhone(JSONObject jsonObject) {
        if (jsonObject == null) return;
        try {
            Logger.i(TAG, "----js call native function:sdkSyncBindPhone:" + jsonObject.toString());
            //同步绑定手机号回调结果
            BaseGameSDKCallback callback = CallbackManager.getInstance().getCallback(CallbackType.BIND_PHONE);
            // Without a registered callback the result is logged and dropped.
            if (callback == null) {
                Logger.e("BIND_PHONE callback is not set!");
                return;
            }
            // A missing "code" defaults to 0, which is reported as a failure; only code 1 counts
            // as success, and it carries an empty Bundle.
            int code = jsonObject.optInt("code", 0);
            String msg = jsonObject.optString("msg");
            if (code == 1) {
                callback.onSuccess(code, new Bundle());
            } else {
                callback.onFailure(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the full share JSON, as text, to the share callback registered in ShareManager, with
     * the activity context.
     */
    @JavascriptInterface
    public String sdkShare(JSONObject jsonObject) {
        // Unlike the other handlers, a null argument returns an explanatory message instead of an
        // empty string.
        if (jsonObject == null) return "share json config is null! ";
        try {
            Logger.i("----js call native 37SDK function:sdkShare:" + jsonObject.toString());
            // A missing share callback or activity throws here and is caught, so the page still
            // gets "".
            ShareManager.getInstance().getShareCallback().onShare(webViewActivity.getContext(), jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sets the activity title to "title"; a missing key passes an empty string and a null argument
     * is caught.
     */
    @JavascriptInterface
    public void sdkSetTitle(JSONObject jsonObject) {
        try {
            Logger.i(TAG, "----js call native function:sdkSetTitle()" + jsonObject.toString());
            if (webViewActivity instanceof WebViewActivity) {
                webViewActivity.updateTitle(jsonObject.optString("title"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes "portrait" to the activity's orientation update, defaulting to 1 when the key is
     * missing.
     */
    @JavascriptInterface
    public void sdkSetPortrait(JSONObject jsonObject) {
        try {
            Logger.i(TAG, "----js call native function:sdkSetPortrait()" + jsonObject.toString());
            if (webViewActivity instanceof WebViewActivity) {
                webViewActivity.updateScreenOrientation(jsonObject.optInt("portrait", 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the web navigation only when "show" is exactly 1; a missing key or any other number
     * hides it.
     */
    @JavascriptInterface
    public void sdkShowNav(JSONObject jsonObject) {
        try {
            Logger.i(TAG, "----js call native function:sdkShowNav()" + jsonObject.toString());
            if (webViewActivity instanceof WebViewActivity) {
                webViewActivity.updateWebNavState(jsonObject.optInt("show",0) == 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
