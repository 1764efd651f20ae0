package com.game.usdk.xutils.tools.net;

import com.game.usdk.xutils.http.net.NetworkUtils;
import com.game.usdk.xutils.http.response.LogResp;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP requests for background threads. Each returns a LogResp as JSON: the body in
 * "result" when the server answered 2xx, otherwise the reason in "error".
 */
public class HttpUtils {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    private static final int TIMEOUT = 30 * 1000;

    public static String get(String url, HashMap<String, String> params) {
        String query = encodeParams(params);
        String fullUrl = url;
        if (!query.isEmpty()) {
            fullUrl = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(METHOD_GET, fullUrl, null, null);
    }

    public static String post(String url, HashMap<String, String> params) {
        return request(METHOD_POST, url, encodeParams(params), "application/x-www-form-urlencoded");
    }

    public static String postJson(String url, String json) {
        return request(METHOD_POST, url, json, "application/json; charset=utf-8");
    }

    private static String encodeParams(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String request(String method, String url, String body, String contentType) {
        HttpURLConnection conn = null;
        LogResp resp;
        try {
            conn = (HttpURLConnection) new URL(NetworkUtils.serverUrl(url)).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                resp = new LogResp(readAll(conn.getInputStream()), null);
            } else {
                resp = new LogResp(null, "http error, code:" + code);
            }
        } catch (Exception e) {
            LoggerU.e("HttpUtils " + method + " " + url + " failed: " + e.getMessage());
            resp = new LogResp(null, "net error, reason:" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new Gson().toJson(resp);
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
