/*
 * Static entry points that set the shared client's timeout, optionally show a progress dialog, and
 * issue a request through SDKNetworkApi, turning its callbacks into DataCallback results. Form
 * requests use 3 or 30 seconds and JSON posts use 10. doGetRequest, its loading variant and
 * doRequestCallbackStream set no timeout, so they run with whatever was set last. Every path that
 * can show the dialog clears the single static dialog in its callbacks before forwarding, and
 * failures always carry NetResConstant.SDK_NETWORK_ERROR as the message.
 */
package com.branefen.baselibs.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.Logger;

import java.io.InputStream;

import org.json.JSONObject;

public class DoRequestUtils {
    public static final String  TAG ="DoRequestUtils";

    /**
     * One dialog is shared by all requests. A new loading call replaces it, and any request sent
     * through SDKNetworkApi here, with or without loading, dismisses whichever dialog is current
     * when it completes.
     */
    private static SDKProgressDialog dialog;

    /**
     * 带loading 超时时间3秒
     */
    public synchronized static void doRequestWithShortTimeoutAndLoading(final Context context, final DataCallback<JSONObject> callback, RequestModel model) {
        // setTimeOut rebuilds the shared client, so this 3-second timeout stays in force for every
        // later request from any caller until the next setTimeOut. These methods are synchronized,
        // so another thread's setTimeOut can't come between this one and the request it sets.
        NetworkUtils.getInstance().setTimeOut(3);
        doRequestRealWithLoading(context,callback,model);
    }

    /**
     * 不带loading 超时时间3秒
     */
    public synchronized static void doRequestWithShortTimeout(final DataCallback<JSONObject> callback, RequestModel model) {
        NetworkUtils.getInstance().setTimeOut(3);
        doRequestReal(callback,model);
    }

    /**
     * 30-second variants. They reset any 3- or 10-second timeout an earlier call left on the
     * shared client.
     */
    public synchronized static void doRequestWithLoading(final Context context, final DataCallback<JSONObject> callback, RequestModel model) {
        NetworkUtils.getInstance().setTimeOut(30);
        doRequestRealWithLoading(context,callback,model);
    }
    public synchronized static void doRequest(final DataCallback<JSONObject> callback, RequestModel model) {
        NetworkUtils.getInstance().setTimeOut(30);
        doRequestReal(callback,model);
    }
    /**
     * JSON posts send model.getJsonParams() as the body with a 10-second timeout.
     */
    public synchronized static void doPostJsonRequestWithLoading(final Context context, final DataCallback<JSONObject> callback, RequestModel model) {
        NetworkUtils.getInstance().setTimeOut(10);
        doPostJsonRequestRealWithLoading(context,callback,model);
    }
    public synchronized static void doPostJsonRequest(final DataCallback<JSONObject> callback, RequestModel model) {
        NetworkUtils.getInstance().setTimeOut(10);
        doPostJsonRequestReal(callback,model);
    }

    private static void doRequestReal(final DataCallback<JSONObject> callback, RequestModel model) {
        SDKNetworkApi api = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {
            @Override
            public void onSDKSuccess(JSONObject result) {
                // The field is set to null after dismissing, so a later callback does not dismiss
                // the same dialog a second time.
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                callback.callbackSuccess(result);
            }

            @Override
            public void onNetworkError(final Throwable e) {
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                callback.callbackError(NetResConstant.SDK_NETWORK_ERROR, e);
            }
        });
        api.compatiblePost(model.getRequestUrl(), model.getParams());
    }

    /**
     * The dialog is requested before the request starts, but showLoading only posts the show to
     * the main thread, so it appears once that thread runs it.
     */
    private static void doRequestRealWithLoading(final Context context, final DataCallback<JSONObject> callback, RequestModel model) {
        showLoading(context);
        doRequestReal(callback,model);
    }

    private static void doPostJsonRequestReal(final DataCallback<JSONObject> callback, RequestModel model) {
        SDKNetworkApi api = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {

            @Override
            public void onSDKSuccess(JSONObject result) {
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                callback.callbackSuccess(result);
            }

            @Override
            public void onNetworkError(final Throwable e) {
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                callback.callbackError(NetResConstant.SDK_NETWORK_ERROR, e);
            }
        });
        api.compatiblePostJson(model.getRequestUrl(), model.getJsonParams());
    }

    private static void doPostJsonRequestRealWithLoading(final Context context, final DataCallback<JSONObject> callback, RequestModel model) {
        showLoading(context);
        doPostJsonRequestReal(callback,model);
    }


    /**
     * Uses neither SDKNetworkApi nor the dialog. It passes null args, so only the model's URL is
     * used, and the caller receives the whole body as an in-memory stream from NetworkUtils.
     */
    public static void doRequestCallbackStream(final DataCallback<InputStream> callback, RequestModel model) {

        NetworkUtils.getInstance().getCallbackStream(model.getRequestUrl(), null, new NetworkCallback<InputStream>() {
            @Override
            public void onSuccess(InputStream inputStream) {
                callback.callbackSuccess(inputStream);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.callbackError(NetResConstant.SDK_NETWORK_ERROR,throwable);
            }
        });
    }


    public static void doGetRequestWithLoading(final Context context, final DataCallback<JSONObject> callback, RequestModel model) {
        showLoading(context);
        doGetRequest(callback,model);
    }

    public static void doGetRequest(final DataCallback<JSONObject> callback, RequestModel model) {
        SDKNetworkApi api = new SDKNetworkApi(new SDKNetworkApi.SDKNetworkCallback() {

            @Override
            public void onSDKSuccess(JSONObject result) {
                Logger.i(TAG,"doGetRequest onSDKSuccess"+result);
                if(dialog !=null){
                    dialog.dismiss();
                    dialog = null;
                }
                callback.callbackSuccess(result);
            }

            @Override
            public void onNetworkError(final Throwable e) {
                Logger.e(TAG,"doGetRequest onNetworkError");
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                callback.callbackError(NetResConstant.SDK_NETWORK_ERROR, e);
            }
        });
        api.compatibleGet(model.getRequestUrl(), model.getParams());
    }

    /**
     * Synchronization covers only the posting. The dialog field itself is read and replaced inside
     * the runnable on the main thread, where Android dialogs have to be shown.
     */
    private synchronized static void showLoading(final Context context) {
        // With a null context no dialog appears, but the caller still goes on to send the request.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // An earlier dialog that is still open is dismissed first, so at most one stays
                // referenced.
                if (dialog != null){
                    dialog.dismiss();
                    dialog = null;
                }
                // Only an Activity can host the dialog. Any other Context leaves no dialog, after
                // any earlier one was dismissed.
                if (context instanceof Activity) {
                    dialog = new SDKProgressDialog((Activity) context);
                    dialog.show();
                    Logger.w("==> dialog Show:" +dialog);

                }

            }
        });
    }

}
