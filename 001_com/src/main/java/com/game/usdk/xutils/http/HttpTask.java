/*
 * Sends form GET or POST, or JSON POST, requests through SDKTask and, for form requests, unwraps
 * the reply in two layers before calling the caller's callback. The raw string is first read by
 * Gson as a LogResp holding transport success, its result text and an error. On success, that
 * result text is read as a NormalResp whose code is compared with RET_OK, and the "data" field is
 * handed over as a string. Any exception in that inner step is reported as a net error. One
 * loading dialog is built per HttpTask unless disabled, and every request it sends shares that
 * dialog.
 */
package com.game.usdk.xutils.http;

import android.app.Dialog;
import android.content.Context;

import com.game.usdk.xutils.http.response.LogResp;
import com.game.usdk.xutils.http.response.NormalResp;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * note：简单的http请求封装
 **/
public class HttpTask<T> {

	/**
	 * Business-level success value for NormalResp's code; any other code goes to onError.
	 */
	public static final int RET_OK = 1;

	private final Gson gson = new Gson();
	private Dialog dialog;
	private Context context;

	public HttpTask(Context context) {
		this(context, true, false);
	}

	public HttpTask(Context context, boolean cancelable) {
		this(context, true, cancelable);
	}

	public HttpTask(Context context, boolean dialog, boolean cancelable) {
		// Only the application context is kept, while the dialog below is built from the caller's
		// context as passed in.
		this.context = context.getApplicationContext();
		if (dialog) {
			this.dialog = LoadingBuilder.createDialog(context, "加载中...");
			this.dialog.setCancelable(cancelable);
		}
	}

	private void request(final String method, final String url, final HashMap<String, String> map, final GameSDKCallback callback) {
		new SDKTask(method, url, map, new Callback() {
			@Override
			public void callback(String result) {
				LoggerU.d("httpTask -> request() => resp:" + result);
				LogResp logResp = gson.fromJson(result, LogResp.class);

				if (logResp.isSucc()) {
					try {
						LoggerU.d("logResp=>" + logResp.result);

						NormalResp normalResp = gson.fromJson(logResp.result, NormalResp.class);

						if (normalResp.getCode() == RET_OK) {
							// optString turns a nested object into its JSON text, so
							// {"code":1,"msg":"ok","data":{"id":5}} yields {"id":5}; a missing
							// data key yields an empty string.
							String json = new JSONObject(logResp.result).optString("data", "");
							callback.onSuccess(json, normalResp.getMsg());
						} else {
							callback.onError(normalResp.getCode(), normalResp.getMsg());
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onNetError(logResp.error);
					}
				} else {
					callback.onNetError(logResp.error);
				}
			}
		}, dialog).asyncExecute();
	}

	private void request(final String method, final String url, final HashMap<String, String> map, final GameUSDKCallback callback) {
		new SDKTask(method, url, map, new Callback() {
			@Override
			public void callback(String result) {
				LoggerU.d("httpTask -> request() => resp:" + result);
				LogResp logResp = gson.fromJson(result, LogResp.class);

				if (logResp.isSucc()) {
					try {
						LoggerU.d("logResp=>" + logResp.result);

						NormalResp normalResp = gson.fromJson(logResp.result, NormalResp.class);
						// Unlike the GameSDKCallback path, data is extracted before the code check
						// so that onError also receives it; a result that is not a JSON object
						// therefore ends in onNetError whatever its code.
						String json = new JSONObject(logResp.result).optString("data", "");

						if (normalResp.getCode() == RET_OK) {
							callback.onSuccess(json, normalResp.getMsg());
						} else {
							callback.onError(normalResp.getCode(), normalResp.getMsg(), json);
						}
					} catch (Exception e) {
						e.printStackTrace();
						callback.onNetError(logResp.error);
					}
				} else {
					callback.onNetError(logResp.error);
				}
			}
		}, dialog).asyncExecute();
	}

	private void requestJson(final String method, final String url, final String json, final Callback callback) {
		new SDKTask(method, url, json, callback, dialog).asyncExecute();
	}

	public void get(String url, HashMap<String, String> map, final GameSDKCallback callback) {
		request(HttpUtils.METHOD_GET, url, map, callback);
	}

	public void post(String url, HashMap<String, String> map, final GameSDKCallback callback) {
		request(HttpUtils.METHOD_POST, url, map, callback);
	}

	public void post(String url, HashMap<String, String> map, final GameUSDKCallback callback) {
		request(HttpUtils.METHOD_POST, url, map, callback);
	}

	/**
	 * The Callback gets SDKTask's reply string as it is, with none of the LogResp or NormalResp
	 * unwrapping that the form requests do.
	 */
	public void postJson(String url, String json, final Callback callback) {
		requestJson(HttpUtils.METHOD_POST, url, json, callback);
	}
}
