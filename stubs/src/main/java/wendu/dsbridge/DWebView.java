/*
 * Stand-in for DSBridge's DWebView (com.github.wendux:DSBridge-Android, served only on JitPack):
 * a small working replacement. A WebView with a JS bridge both ways:
 * - JS -> native: the page calls _dsbridge.call(method, argsJson); the public method of that name
 *   marked @JavascriptInterface on the object given to setJavascriptInterface runs with the
 *   arguments as a JSONObject, and its return value goes back to the page as a string.
 * - native -> JS: callHandler(method, args) runs the page's handler through
 *   window._handleMessageFromNative({method, data: JSON array of args, callbackId}).
 * It also keeps the page's pending file-chooser callbacks and shows full-screen video views.
 * 001's com.game.usdk.weidget.webview.DWebView extends this class.
 */
package wendu.dsbridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    /** The page's pending file-chooser answer (single Uri form). */
    public static ValueCallback<Uri> valueCallback;
    /** The page's pending file-chooser answer (Uri array form, Android 5 and later). */
    public static ValueCallback<Uri[]> valueCallbackV5;

    /** Which screen hosts this view, set by the host (2 = the web dialog). */
    public int fromFlag = 0;

    private Object jsInterface;
    private int callbackId = 0;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                valueCallbackV5 = filePathCallback;
                return true;
            }
        });
    }

    /**
     * The object whose @JavascriptInterface methods the page may call; replaces the one before.
     */
    public void setJavascriptInterface(Object object) {
        jsInterface = object;
    }

    /**
     * Calls the page's handler named method with args (each as a JSON value).
     */
    public void callHandler(String method, Object[] args) {
        final String script;
        try {
            JSONArray data = new JSONArray();
            if (args != null) {
                for (Object arg : args) {
                    data.put(arg);
                }
            }
            JSONObject info = new JSONObject();
            info.put("method", method);
            info.put("data", data.toString());
            info.put("callbackId", callbackId++);
            script = "window._handleMessageFromNative(" + info + ")";
        } catch (Exception e) {
            Log.e(TAG, "callHandler " + method, e);
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Answers a pending file chooser with nothing (the user cancelled) and forgets it.
     */
    public static void onReceiveNullValue() {
        if (valueCallback != null) {
            valueCallback.onReceiveValue(null);
            valueCallback = null;
        }
        if (valueCallbackV5 != null) {
            valueCallbackV5.onReceiveValue(null);
            valueCallbackV5 = null;
        }
    }

    /**
     * Answers a pending file chooser with the picked Uri, or nothing when no file came back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uri == null) {
            onReceiveNullValue();
            return;
        }
        if (valueCallback != null) {
            valueCallback.onReceiveValue(uri);
            valueCallback = null;
        }
        if (valueCallbackV5 != null) {
            valueCallbackV5.onReceiveValue(new Uri[]{uri});
            valueCallbackV5 = null;
        }
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * Shows a full-screen (video) view over the activity's content instead of this view.
     */
    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Activity activity = getActivity();
        if (customView != null || activity == null) {
            callback.onCustomViewHidden();
            return;
        }
        customView = view;
        customViewCallback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setVisibility(View.INVISIBLE);
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        setVisibility(View.VISIBLE);
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Runs the JS API method named method with args (a JSON object text, may be empty) and returns
     * its result as text ("" when there is none or the call failed).
     */
    String invokeJsApi(String method, String args) {
        Object target = jsInterface;
        if (target == null) {
            Log.e(TAG, "no JS API object for " + method);
            return "";
        }
        try {
            JSONObject arg = args == null || args.isEmpty() ? new JSONObject() : new JSONObject(args);
            Method m = target.getClass().getMethod(method, JSONObject.class);
            if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                Log.e(TAG, method + " is not a @JavascriptInterface method");
                return "";
            }
            Object result = m.invoke(target, arg);
            return result == null ? "" : String.valueOf(result);
        } catch (Exception e) {
            Log.e(TAG, "JS call " + method + " failed", e);
            return "";
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String args) {
            return invokeJsApi(method, args);
        }
    }
}
