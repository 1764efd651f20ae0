package com.branefen.baselibs.network.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One backend request: the url plus either form params (POST/GET) or a JSON body (JSON POST).
 * getParams hands back the map it holds, so a caller that adds to it changes what is sent.
 */
public class RequestModel {

    private String requestUrl;
    private HashMap<String, Object> params;
    private String jsonParams;

    @SuppressWarnings("unchecked")
    public RequestModel(String requestUrl, Map<String, ?> params) {
        this.requestUrl = requestUrl;
        if (params == null || params instanceof HashMap) {
            this.params = (HashMap<String, Object>) params;
        } else {
            this.params = new HashMap<String, Object>(params);
        }
    }

    public RequestModel(String requestUrl, String jsonParams) {
        this.requestUrl = requestUrl;
        this.jsonParams = jsonParams;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public String getJsonParams() {
        return jsonParams;
    }

    @Override
    public String toString() {
        return "RequestModel{" +
                "requestUrl='" + requestUrl + '\'' +
                ", params=" + params +
                ", jsonParams='" + jsonParams + '\'' +
                '}';
    }
}
