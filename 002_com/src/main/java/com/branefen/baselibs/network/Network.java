/*
 * Contract that NetworkUtils implements: each verb takes a URL, headers, arguments and a result
 * callback.
 */
package com.branefen.baselibs.network;

import java.util.Map;

/**
 * 网络框架请求接口
 *
 * @Description: Request interface 框架请求接口
 */
public interface Network {

    /**
     * NetworkUtils puts get args in the query string and sends the other verbs' args as a form
     * body.
     */
    void get(String url, Map<String, String> headers, Map<String, Object> args, NetworkCallback callback);

    void post(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback);

    void put(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback);

    void delete(String url, Map<String, String> headers, Map<String, Object> params, NetworkCallback callback);
}
