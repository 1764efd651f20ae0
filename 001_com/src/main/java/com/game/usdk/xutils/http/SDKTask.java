/*
 * Runs one HTTP call as an SDKAsyncTask, showing an optional loading dialog before it and
 * dismissing it after, then passes the raw reply string to a Callback. Which constructor is used
 * decides whether a JSON body or form parameters are sent.
 */
package com.game.usdk.xutils.http;

import android.app.Dialog;
import android.util.Log;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.HttpUtils;

import java.util.HashMap;

public class SDKTask extends SDKAsyncTask {

	private static final String LOG_TAG = "SDKTask";
	private String url;
	private String postBody;
	private HashMap<String, String> params;
	private Dialog dialog;
	private Callback callback;
	private String method;

	public SDKTask(String method, String url, String postBody, Callback callback, Dialog dialog) {
		this.url = url;
		this.postBody = postBody;
		this.dialog = dialog;
		this.callback = callback;
		this.method = method;
	}

	public SDKTask(String method, String url, HashMap<String, String> params, Callback callback, Dialog dialog) {
		this.url = url;
		this.params = params;
		this.dialog = dialog;
		this.callback = callback;
		this.method = method;
	}


	@Override
	protected String doInBackground(String... params) {
		Log.d(LOG_TAG, "doInBackground");
		//指定使用get方式请求此方法
		if (HttpUtils.METHOD_GET.equals(method)) {
			return HttpUtils.get(url, this.params);
		}
		//使用json方式请求此方法
		if (postBody != null) {
			return HttpUtils.postJson(url, postBody);
		}
		//默认使用post方式请求
		LoggerU.d("post方式请求，resp ---> doInBackground ");
		return HttpUtils.post(url, this.params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		Log.d(LOG_TAG, "onCancelled");
		// Only the dialog is closed on cancel; the callback is not called here.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d(LOG_TAG, "onPostExecute");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Dropping this task's reference keeps a later onCancelled from touching the dialog,
			// while the HttpTask still holds its own reference for later requests.
			dialog = null;
		}
		LoggerU.d("post方式请求，resp ---> " +  result);
		callback.callback(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.d(LOG_TAG, "onPreExecute");
		try {
			if (dialog != null) {
				// A dialog still showing from an earlier request is dismissed before being shown
				// again.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
