/*
 * Shows a short welcome banner with the account name as a window added straight to the activity's
 * WindowManager, centred at the top and 56dp down. The banner takes no focus or touches and keeps
 * the screen on while shown. A new banner first removes the previous one, and each removes itself
 * after 3 seconds, so at most one is on screen at a time.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;
import com.galrotor.base.common.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class WelcomeToast {

	/**
	 * Weak, so this static field does not keep a removed banner alive; while attached, the window
	 * holds it.
	 */
	private static WeakReference<View> lastWelcomeToast;

	public static synchronized void show(final Activity activity, String accountNameStr) {
		final WindowManager windowManager = activity.getWindowManager();
		LayoutInflater inflater = LayoutInflater.from(activity);
		final View view = inflater.inflate(ResourceMan.getLayoutId(
				activity,
				"sq_h5_sdk_toast_welcome_layout"
		), null);
		TextView accountName = (TextView) view.findViewById(ResourceMan.getResourceId(
				activity,
				"text_welcome_account"
		));
		accountName.setText(accountNameStr);

		//设置窗口属性
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		params.packageName = activity.getPackageName();
		params.format = PixelFormat.TRANSLUCENT;
		params.windowAnimations = android.R.style.Animation_Toast;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			params.setFitInsetsIgnoringVisibility(true);
		}
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.y = ScreenUtils.dp2px(activity, 56f);

		// Inflation and params run on the calling thread, but the window is added on the UI
		// thread; any failure there is only printed.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (lastWelcomeToast != null) {
						View lastToastView = lastWelcomeToast.get();
						tryHideWelcomeToast(windowManager, lastToastView);
					}
					lastWelcomeToast = new WeakReference<>(view);
					windowManager.addView(view, params);
					final long delay = 3000;
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							tryHideWelcomeToast(windowManager, view);
						}
					}, delay);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private static void tryHideWelcomeToast(WindowManager windowManager, View toastView) {
		if (toastView != null) {
			// If a newer banner already removed this one, getParent() is null and the second
			// removal is skipped.
			if (toastView.getParent() != null) {
				windowManager.removeViewImmediate(toastView);
			}
		}
	}

}
