/*
 * Sends a form-encoded POST of the given parameters on a shared OkHttp client and reports the
 * outcome to a listener, which is called on OkHttp's worker thread. The request keeps its url and
 * params and passes itself to the listener, so one listener can serve several requests. The url
 * goes through NetworkUtils.serverUrl before it is used.
 */
package com.galrotor.base.network;

import com.game.usdk.xutils.http.net.NetworkUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次表单 POST 请求，异步执行；HTTP 状态码非 2xx 视为失败
 */
public final class NetworkRequest {

    /**
     * One client serves every request, so connections and threads are pooled. Each of connect,
     * read and write times out after 15 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public final String url;
    public final Map<String, String> params;

    public NetworkRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final OnSimpleNetworkRequestListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null key or a null value are left out of the body.
            if (entry.getKey() != null && entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        // sdk.server, when set, sends the request to that server instead
        Request request = new Request.Builder()
                .url(NetworkUtils.serverUrl(url))
                .post(body.build())
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(NetworkRequest.this, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A status outside 2xx, such as 404, is reported as a failure with the message
                    // "HTTP 404", and the body is not read.
                    if (!response.isSuccessful()) {
                        listener.onFailure(NetworkRequest.this, new IOException("HTTP " + response.code()));
                        return;
                    }
                    listener.onSuccess(NetworkRequest.this, response.body() == null ? "" : response.body().string());
                } catch (IOException e) {
                    listener.onFailure(NetworkRequest.this, e);
                } finally {
                    // Closing in finally releases the response on every path, including the early
                    // return.
                    response.close();
                }
            }
        });
    }
}
