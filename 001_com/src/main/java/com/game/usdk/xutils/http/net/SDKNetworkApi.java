/*
 * Adapts caller maps into the parameter maps that BaseApi sends, dropping null values and building
 * a query string for GET. postRequest also shows the optional loading dialog and hands it, with
 * the callback, to BaseApi, which dismisses the dialog when the reply or failure arrives.
 * getRequest passes only the callback, and compatiblePost passes neither, so a compatiblePost
 * reply goes to the callback last stored in BaseApi.
 */
package com.game.usdk.xutils.http.net;

import android.app.Dialog;
import android.content.Context;

import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SDKNetworkApi extends BaseApi {

    private SDKNetworkCallback mCallback;
    private Context context;
    private Dialog dialog;

    public SDKNetworkApi(Context context) {
        super(context);
    }

    public SDKNetworkApi(Context context, boolean progress) {
        super(context);
        if (progress) {
            // The dialog is created once per instance and cannot be cancelled by the user; every
            // postRequest on this instance reuses it.
            dialog = LoadingBuilder.createDialog(context, "加载中...");
            dialog.setCancelable(false);
        }
    }

    public void compatiblePost(String url, HashMap<String, Object> map) {
        Map<String, String> postMap = new HashMap<>();
        Set<HashMap.Entry<String, Object>> entrySet = map.entrySet();
        for (HashMap.Entry<String, Object> entry : entrySet) {
            Object value = entry.getValue();
            if (value == null) continue;
            try {
                // Keys are URL-encoded as UTF-8, values are only converted with toString, and
                // entries with null values are skipped.
                postMap.put(URLEncoder.encode(entry.getKey(), "UTF-8"), value.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        super.post(url, postMap);
    }


    /**
     * get请求
     *
     * @param url  路径
     * @param map  请求参数
     * @param call 回调
     */
    public void getRequest(String url, HashMap<String, String> map, SDKNetworkCallback call) {
        HashMap<String, String> requestParams = new HashMap<>();
        String encodedParams = "";
        Iterator it = (Iterator) map.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Object objVal = pair.getValue();
            if (objVal == null) continue;
            String val = "";
            try {
                // Values are encoded here because they are joined into the url by hand; an
                // encoding failure leaves the value empty.
                val = URLEncoder.encode(objVal.toString(), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (encodedParams.isEmpty()) {
                encodedParams = (String) pair.getKey() + "=" + val;
            } else {
                encodedParams += "&" + (String) pair.getKey() + "=" + val;
            }
            requestParams.put((String) pair.getKey(), val);
        }

        LoggerU.d("--get url-- " + url + "&" + encodedParams);
        // The query is joined with & rather than ?, and an empty map still leaves a trailing &;
        // for {a=1, b=x y} the url gets &a=1&b=x+y appended, in the map's iteration order.
        super.get(url + "&" + encodedParams, call);
    }

    /**
     * post请求
     *
     * @param url  路径
     * @param map  请求参数
     * @param call 回调
     */
    public void postRequest(String url, HashMap<String, String> map, SDKNetworkCallback call) {
        //记录callback
        this.mCallback = call;

        //显示加载框
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A dialog that is already showing is dismissed first, so show is always called on
                // a closed dialog.
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //添加请求地址参数
        Map<String, String> requestParams = new HashMap<>();
        Iterator it = (Iterator) map.entrySet().iterator();
        StringBuilder encodedParams = new StringBuilder();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            Object objVal = pair.getValue();
            if (objVal == null) continue;
            String val = "";
            try {
                val = objVal.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (encodedParams.length() == 0) {
                encodedParams = new StringBuilder((String) pair.getKey() + "=" + val);
            } else {
                encodedParams.append("&").append((String) pair.getKey()).append("=").append(val);
            }
            requestParams.put((String) pair.getKey(), val);
        }
        // encodedParams is built only for this log line; the request itself sends requestParams
        // with unencoded values, and the form body built in NetworkUtils does the encoding.
        LoggerU.d("--Request url-- " + url + "&" + encodedParams);

        super.post(url, requestParams, dialog, call);
    }
}
