/*
 * A lazily created singleton wraps one OkHttpClient, builds requests from URLs, header maps and
 * argument maps, and sends them asynchronously, delivering each outcome to a NetworkCallback on
 * the main thread. GET arguments go into the query string, while POST, PUT and DELETE send a form
 * body, with multipart and JSON variants for images and raw JSON. setTimeOut rebuilds the client,
 * and each rebuild picks up the static cookie jar and the server-rewrite interceptor, so
 * initCookieJar must come before getInstance. A blocking GET and static connectivity checks sit
 * alongside.
 */
package com.branefen.baselibs.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.StringVerifyUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Request Utils 基础请求工具类
 *
 * @Description: 此框架请求  封装原生okhttp3
 */

public class NetworkUtils implements Network {

    /**
     * TAG
     */
    private static final String TAG = NetworkUtils.class.getSimpleName();
    /**
     * OkHttpClient
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built instance.
     */
    private static volatile NetworkUtils mNetworkUtils;
    /**
     * Async callbacks are posted through this handler, so NetworkCallback methods run on the main
     * thread, not on OkHttp's worker threads.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final int DEFAULT_TIMEOUT = 30;
    public static final String INVALID = "invalid";
    public static final String WIFI = "wifi";
    public static final String _3G = "3g";
    public static final String _2G = "2g";
    public static final String WAP = "wap";
    public static final int NETWORKTYPE_INVALID = 0;
    public static final int NETWORKTYPE_WIFI = 1;
    public static final int NETWORKTYPE_2G = 2;
    public static final int NETWORKTYPE_3G = 3;
    public static final int NETWORKTYPE_WAP = 5;

    /**
     * Static and read each time setTimeOut builds a client, so a later initCookieJar only affects
     * clients built after it.
     */
    private static PersistentCookieJar cookieJar;

    private NetworkUtils() {
        setTimeOut(DEFAULT_TIMEOUT);
    }

    /**
     * Later calls return the existing instance without taking the lock.
     */
    public static NetworkUtils getInstance() {
        if (mNetworkUtils == null) {
            synchronized (NetworkUtils.class) {
                if (mNetworkUtils == null) {
                    mNetworkUtils = new NetworkUtils();
                }
            }
        }
        return mNetworkUtils;
    }

    /**
     * Cookies are cached in memory and persisted in SharedPreferences by the PersistentCookieJar
     * library, so they survive app restarts.
     */
    public static void initCookieJar(Context context){
        cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(context));
    }

    /**
     * 设置超时时间
     *
     * @param timeout 超时时间，单位秒
     */
    public void setTimeOut(int timeout) {
        // Replaces the whole client rather than adjusting it. Requests already enqueued finish
        // under the old client's timeouts, and because each builder starts fresh, the new client
        // has its own connection pool and dispatcher.
        mTimeOut = timeout;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(mTimeOut, TimeUnit.SECONDS);//设置连接超时时间
        builder.readTimeout(mTimeOut, TimeUnit.SECONDS);//设置读取超时时间
        builder.writeTimeout(mTimeOut, TimeUnit.SECONDS);//设置写入超时时间
        builder.addInterceptor(SERVER_INTERCEPTOR);
        // OkHttp's builder rejects a null cookie jar, so building fails if initCookieJar has not
        // run yet.
        mOkHttpClient = builder.cookieJar(cookieJar).build();
    }

    /**
     * With the system property sdk.server set (e.g. http://127.0.0.1:PORT) every request goes to
     * that server, keeping its path and query; unset, requests go where they are addressed.
     */
    private static final Interceptor SERVER_INTERCEPTOR = chain -> {
        Request request = chain.request();
        String server = System.getProperty("sdk.server");
        // The property is read on every request, so setting or clearing it takes effect without
        // rebuilding the client. A value HttpUrl cannot parse leaves the request unchanged.
        HttpUrl target = TextUtils.isEmpty(server) ? null : HttpUrl.parse(server);
        if (target != null) {
            request = request.newBuilder().url(request.url().newBuilder().scheme(target.scheme())
                    .host(target.host()).port(target.port()).build()).build();
        }
        return chain.proceed(request);
    };

    /**
     * Field initializers run before the constructor body, so the value set by the constructor's
     * setTimeOut call is the one that remains.
     */
    private int mTimeOut = DEFAULT_TIMEOUT;


    //*************对外公布的方法************

    public InputStream synGet(String url) {
        // Blocking GET with no headers; see sendSynRequest for what it returns.
        final Request request = new Request.Builder().url(url).build();
        return sendSynRequest(request);
    }

    public void get(String url, NetworkCallback callback) {
        get(url, null, null, callback);
    }

    public void get(String url, Map<String, Object> args, NetworkCallback callback) {
        get(url, null, args, callback);
    }


    @Override
    public void get(String url, Map<String, String> headers, Map<String, Object> args, final NetworkCallback callback) {
        // An empty URL is only logged. The method returns without ever calling the callback, so
        // the caller gets neither success nor failure.
        if (TextUtils.isEmpty(url)) {
            Log.e(Logger.TAG, "url is invalid! please check!");
            return;
        }
        url = getUrlWithParams(url, args);
        Request.Builder builder = getBuilderWithUrlAndHeader(url, headers);
        Request request = builder.build();
        sendRequest(request, callback);
    }

    /**
     * With null args the URL is used unchanged, and the body reaches the callback as an
     * InputStream rather than a String.
     */
    public void getCallbackStream(String url, Map<String, Object> args, final NetworkCallback callback) {
        url = getUrlWithParams(url, args);
        Request.Builder builder = getBuilderWithUrlAndHeader(url, null);
        Request request = builder.get().build();
        sendRequestCallbackStream(request, callback);
    }


    public void post(String url, Map<String, Object> args, NetworkCallback callback) {
        post(url, null, args, callback);
    }

    /**
     * Form POST whose body reaches the callback as an InputStream.
     */
    public void postCallbackStream(String url, Map<String, Object> args, NetworkCallback callback) {
        Request.Builder builder = getBuilderWithUrlAndHeader(url, null);
        Request request = builder.post(getFormBody(args)).build();
        sendRequestCallbackStream(request, callback);
    }

    public void post(String url, Map<String, String> headers, Map<String, Object> params, byte[] bitmapB, NetworkCallback callback) {
        //图片字节转 requestbody
        String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
        // The byte array is sent as an image/png part named "pic", with a file name made from the
        // current time in milliseconds plus ".png".
        final RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), bitmapB);

        //添加RequestBody的参数和值
        MultipartBody.Builder requestBodyBuilder =new MultipartBody.Builder();
        requestBodyBuilder.setType(MultipartBody.FORM);

        // params must be non-null and hold only String values. Each value is cast to String before
        // becoming a text part, so other types throw ClassCastException.
        for(Map.Entry<String,Object> entry: params.entrySet()){
            requestBodyBuilder.addFormDataPart(entry.getKey(),(String)entry.getValue());
        }

        MultipartBody multipartBody = requestBodyBuilder.addFormDataPart("pic",fileName,requestBody).build();

        Request.Builder builder = getBuilderWithUrlAndHeader(url, headers);
        Request request = builder.post(multipartBody).build();

        sendRequest(request, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback) {
        // Follows the same empty-URL rule as get: the URL is logged and the request dropped
        // without a callback.
        if (TextUtils.isEmpty(url)) {
            Log.e(Logger.TAG, "url is invalid! please check!");
            return;
        }
        Request.Builder builder = getBuilderWithUrlAndHeader(url, headers);
        // Null or empty params give an empty form body, so the request is still sent as a POST.
        Request request = builder.post(getFormBody(params)).build();
        sendRequest(request, callback);
    }


    public void postJson(String url,String jsonString, NetworkCallback callback) {
        if (TextUtils.isEmpty(url)) {
            Log.e(Logger.TAG, "url is invalid! please check!");
            return;
        }
        // 描述请求数据将以什么方式如何编码为什么样字符串.
        RequestBody requestBody = RequestBody.create(JSON, jsonString);

        // Built directly rather than through getBuilderWithUrlAndHeader, so no extra headers are
        // added. The body is sent as application/json in UTF-8.
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        sendPostJsonRequest(request, callback);
    }

    public void put(String url, Map<String, Object> args, NetworkCallback callback) {
        put(url, null, args, callback);
    }


    @Override
    public void put(String url, Map<String, String> headers, Map<String, Object> args, NetworkCallback callback) {
        Request.Builder builder = getBuilderWithUrlAndHeader(url, headers);
        // PUT and DELETE carry args as a form body like POST, not in the query string.
        Request request = builder.put(getFormBody(args)).build();
        sendRequest(request, callback);
    }

    public void delete(String url, Map<String, Object> args, NetworkCallback callback) {
        delete(url, null, args, callback);
    }


    @Override
    public void delete(String url, Map<String, String> headers, Map<String, Object> args, NetworkCallback callback) {
        Request.Builder builder = getBuilderWithUrlAndHeader(url, headers);
        Request request = builder.delete(getFormBody(args)).build();
        sendRequest(request, callback);
    }


    // **********对外公布的方法结束************

    /**
     * 设置url，并添加传入的请求头
     */
    private Request.Builder getBuilderWithUrlAndHeader(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, headers);
        return builder;
    }

    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }


    private RequestBody getFormBody(Map<String, Object> args) {
        FormBody.Builder formBody = new FormBody.Builder();
        if (args != null && args.size() > 0) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                // Each value is converted with toString, so a null value throws
                // NullPointerException here, whereas parseMap2URLParams turns null into an empty
                // value.
                formBody.add(entry.getKey(), entry.getValue().toString());
            }
        }
        return formBody.build();
    }

    /**
     * 把get请求的url，拼上自己的参数
     *
     * @param url
     * @param args
     * @return
     */
    private String getUrlWithParams(String url, Map<String, Object> args) {
        return parseMap2URLParams(url, args);
    }

    /**
     * 把map转换为url里的参数
     *
     * @param url
     * @param args
     * @return
     */
    public static String parseMap2URLParams(String url, Map<String, Object> args) {
        // When StringVerifyUtil.isEmpty reports the URL empty, the result is "". Null args return
        // the URL untouched.
        if (StringVerifyUtil.isEmpty(url)) {
            return "";
        }
        if (args == null) {
            return url;
        }

        Iterator<String> iterator = args.keySet().iterator();
        // A URL that already has a query gets its new pairs after "&".
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }

        try {
            StringBuilder sb = new StringBuilder(url);

            // Keys and values are appended as given, without URL encoding, each followed by "&".
            // Pair order follows the map's iteration order.
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = args.get(key) == null ? "" : args.get(key).toString();

                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }

            url = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url.substring(0, url.length() - 1);
    }

    private void sendRequest(Request request, final NetworkCallback callback) {
        // Enqueued on OkHttp's dispatcher. Both outcomes are posted to the main-thread handler,
        // and a null callback is simply skipped.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    // Any HTTP status counts as success here: a 404 or 500 body is passed to
                    // onSuccess as a String, just like a 200 body.
                    result = response.body().string();
                } catch (IOException e) {
                    // A failure while reading the body goes through this callback's own onFailure,
                    // so the caller sees it as a network error.
                    onFailure(call, e);
                    return;
                }
                try {
                    // Closing releases the connection back to the pool once the body has been
                    // read.
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }


    /**
     * 发送 postjson 异步请求
     *
     * @param request
     * @param callback
     */
    private void sendPostJsonRequest(Request request, final NetworkCallback callback) {
        // Behaves exactly as sendRequest; only postJson uses it.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private void sendRequestCallbackStream(Request request, final NetworkCallback callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read whole, and closed, on the OkHttp worker thread; the main thread
                // gets an in-memory stream for the receiver to read.
                final byte[] bytes;
                try {
                    // As in sendRequest, a non-2xx response still reaches onSuccess, here as a
                    // stream over its bytes.
                    bytes = response.body().bytes();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            // 流交给回调方读取
                            callback.onSuccess(new ByteArrayInputStream(bytes));
                        }
                    }
                });
            }
        });
    }

    private InputStream sendSynRequest(Request request) {
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                // Only a 2xx response returns its body stream, and it is left open, so the caller
                // must close it to release the connection. Other statuses are closed here and,
                // like any exception, yield null.
                return response.body().byteStream();
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回当前已连接网络的类型名称，无可用网络时返回 "NETWORK_INVAILD"
     */
    public static String getNetWorkTypeName(Context context) {
        // Returns the platform's type name for the active connected network, e.g. "WIFI", and
        // otherwise the literal "NETWORK_INVAILD".
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return info.getTypeName();
        } else {
            return "NETWORK_INVAILD";
        }
    }

    public static int getNetWorkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (connectivity != null) {       //判断系统服务是否可用
            info = connectivity.getActiveNetworkInfo();
        }
        if (info != null && info.isConnected()) {
            // The result is a ConnectivityManager.TYPE_ code such as TYPE_WIFI, not one of this
            // class's NETWORKTYPE_ constants. -1 means there is no connectivity service or no
            // connected network.
            return info.getType();
        } else {
            return -1;
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Also false when the connectivity service is unavailable.
        return getNetWorkType(context) != -1;
    }

}
