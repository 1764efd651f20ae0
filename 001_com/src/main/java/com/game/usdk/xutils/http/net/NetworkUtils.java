/*
 * Wraps one OkHttpClient for GET, POST, PUT, DELETE and multipart image POST. Each request is
 * built from a url rewritten by serverUrl, optional headers, and form or query parameters. Every
 * call is enqueued by OkHttp, and its outcome is posted to mHandler, so NetworkCallback methods
 * run on the thread whose Looper that Handler was bound to. The instance is created lazily by
 * getInstance, and its client is rebuilt whenever setTimeOut is called.
 */
package com.game.usdk.xutils.http.net;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求类
 */
public class NetworkUtils implements Network {
    private static final int DEFAULT_TIMEOUT = 30;    /** 超时时间，单位秒，默认为30s */
    private static final String TAG = NetworkUtils.class.getSimpleName();
    private static NetworkUtils mNetworkUtils;    /** 网络请求工具类 */
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread must have a Looper; all callbacks are delivered there.
     */
    Handler mHandler = new Handler();
    private int mTimeOut = DEFAULT_TIMEOUT;
    private OkHttpClient mOkHttpClient;
    private Dialog dialog;

    private NetworkUtils() {
        // Builds the first client; without this call mOkHttpClient would be null when sendRequest
        // runs.
        setTimeOut(DEFAULT_TIMEOUT);
    }

    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        // Null or empty header maps add nothing, so the overloads that pass null headers work.
        if (headers != null && headers.size() > 0) {
            Iterator<Map.Entry<String, String>> it = headers.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    private Request.Builder getBuilderWithUrlAndHeader(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder()
                .url(serverUrl(url));
        addHeaders(builder, headers);
        return builder;
    }

    /**
     * With the system property sdk.server set (e.g. http://127.0.0.1:PORT) the url's scheme, host
     * and port are replaced by that server's, keeping path and query; unset, the url is returned
     * as it is. Every 001 request (NetworkUtils, HttpUtils, ImageDownLoader) passes here.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("sdk.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        HttpUrl target = HttpUrl.parse(server);
        HttpUrl source = HttpUrl.parse(url);
        if (target == null || source == null) {
            return url;
        }
        return source.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port())
                .build().toString();
    }

    /**
     * 获得FormBody
     *
     * @param bodyParams map传送的数据
     * @return FormBody
     */
    private RequestBody getFormBody(Map<String, String> bodyParams) {
        FormBody.Builder formBody = new FormBody.Builder();
        // Null or empty parameters still produce an empty form body, so the form POST, PUT and
        // DELETE requests always carry a body.
        if (bodyParams != null && bodyParams.size() > 0) {
            Iterator<Map.Entry<String, String>> it = bodyParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                formBody.add(entry.getKey(), entry.getValue());
            }
        }
        return formBody.build();
    }

    public static final NetworkUtils getInstance() {
        if (mNetworkUtils == null) {
            mNetworkUtils = new NetworkUtils();
        }
        return mNetworkUtils;
    }

    private String getUrlWithParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (params != null) {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.toString();
    }

    private void sendRequest(Request request, final NetworkCallback callback) {
        // enqueue runs the call on OkHttp's own threads, which is why each outcome is posted back
        // through mHandler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure("net error, reason:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    // Any HTTP status that reaches onResponse is passed to onSuccess with its
                    // body; only transport errors and body-read failures go to onFailure.
                    result = response.body().string();
                } catch (IOException e) {
                    // Reusing onFailure gives body-read errors the same "net error, reason:"
                    // message and the same delivery through mHandler.
                    onFailure(call, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    public void delete(String url, Map<String, String> bodyParams, NetworkCallback callback) {
        // These convenience overloads pass null headers or parameters, which the builders above
        // treat as empty.
        delete(url, null, bodyParams, callback);
    }


    @Override
    public void delete(String url, Map<String, String> headers, Map<String, String> bodyParams, NetworkCallback callback) {
        Request request = getBuilderWithUrlAndHeader(url, headers)
                .delete(getFormBody(bodyParams))
                .build();
        sendRequest(request, callback);
    }


    public void get(String url, NetworkCallback callback) {
        get(url, null, null, callback);
    }

    public void get(String url, Map<String, String> params, NetworkCallback callback) {
        get(url, null, params, callback);
    }

    @Override
    public void get(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback) {
        Request request = getBuilderWithUrlAndHeader(getUrlWithParams(url, params), headers)
                .build();
        sendRequest(request, callback);
    }

    public void post(String url, Map<String, String> bodyParams, NetworkCallback callback) {
        post(url, null, bodyParams, callback);

    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, String> bodyParams, NetworkCallback callback) {
        Request request = getBuilderWithUrlAndHeader(url, headers)
                .post(getFormBody(bodyParams))
                .build();
        sendRequest(request, callback);
    }

    public void post(String url, Map<String, String> headers, Map<String, String> bodyParams, byte[] content, NetworkCallback callback) {
        String imgName = String.valueOf(System.currentTimeMillis()) + ".png";
        // The image bytes are sent as a part named pic, with a file name made from the current
        // millisecond time plus .png.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), content);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //添加数据
        Iterator<Map.Entry<String, String>> it = bodyParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        //添加图片
        builder.addFormDataPart("pic", imgName, fileBody);
        RequestBody body = builder.build();

        Request request = getBuilderWithUrlAndHeader(url, headers)
                .post(body)
                .build();
        sendRequest(request, callback);
    }

    public void put(String url, Map<String, String> bodyParams, NetworkCallback callback) {
        put(url, null, bodyParams, callback);
    }

    @Override
    public void put(String url, Map<String, String> headers, Map<String, String> bodyParams, NetworkCallback callback) {
        Request request = getBuilderWithUrlAndHeader(url, headers)
                .put(getFormBody(bodyParams))
                .build();
        sendRequest(request, callback);
    }

    /**
     * 设置超时时间
     *
     * @param times 时间，单位：秒
     */
    public void setTimeOut(int times) {
        mTimeOut = times;
        // A new client replaces the old one; calls already enqueued keep the client they were made
        // on, and only later requests use the new timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(mTimeOut, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }
}
