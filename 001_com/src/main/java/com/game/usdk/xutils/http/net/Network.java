package com.game.usdk.xutils.http.net;

import java.util.Map;

public interface Network {

    void get(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback);

    void post(String url, Map<String, String> headers, Map<String, String> bodyParams, NetworkCallback callback);

    void put(String url, Map<String, String> headers, Map<String, String> bodyParams, NetworkCallback callback);

    void delete(String url, Map<String, String> headers, Map<String, String> bodyParams, NetworkCallback callback);
}
