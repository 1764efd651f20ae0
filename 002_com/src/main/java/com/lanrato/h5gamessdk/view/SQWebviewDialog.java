/*
 * Dialog hosting a full-screen DWebView with a title, a close button and a minimise button, themed
 * and laid out from SDK resources looked up by name. Callers set the WebViewActivity, title and
 * force flag before the first show, because onCreate builds the views once and reads these values
 * then; loadUrl only works after that. While attached, the host activity is held in portrait and
 * the static isShowing flag is true; detaching restores the earlier orientation. Close notifies
 * the dismiss callback and then dismisses, while minimise shrinks the dialog toward the floating
 * view before dismissing it.
 */
package com.lanrato.h5gamessdk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lanrato.h5gamessdk.activity.IWebUrl;
import com.lanrato.h5gamessdk.activity.JsApi;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.Logger;
import com.branefen.baselibs.utils.ResourceMan;
import com.branefen.baselibs.utils.ScreenUtils;

import wendu.dsbridge.DWebView;

public class SQWebviewDialog extends Dialog implements View.OnClickListener, IWebUrl {

	private static final String TAG = "WebviewDialog";

	private View rootView;
	private View closeBtn, minBtn;
	private TextView titleView;
	private String title;
	private WebViewActivity webViewActivity;
	private DialogDismissCallback dismissListn;
	private DWebView webView;
	/**
	 * Static, so it reflects the latest attach or detach of any instance, not just this one.
	 */
	public static boolean isShowing = false;
	private boolean isForce = false;
	/**
	 * The orientation the activity requested before this dialog forced portrait; it is restored on
	 * detach.
	 */
	private int originScreen = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	public SQWebviewDialog(Context context) {
		super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_DIALOG_STYLE")));
	}

	public SQWebviewDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public View getRootView() {
		return rootView;
	}

	public void setWebViewActivity(WebViewActivity webViewActivity) {
		this.webViewActivity = webViewActivity;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setContentView(rootView);
		setCanceledOnTouchOutside(false);
		setCancelable(false);	// 强制用户处理，点 back 键同样不能取消
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The activity comes from the SDK manager, not from this dialog's context. If none is set,
		// neither orientation nor isShowing changes here, though detach still clears isShowing.
		Activity activity = (Activity) SDKAppManager.getInstance().getContext();
		if(activity == null) {
			return;
		}
		originScreen = activity.getRequestedOrientation();
		Logger.i("WebviewDialog onAttachedToWindow()，origin orientation1: " + originScreen);
		isShowing = true;
		// 显示期间强制竖屏
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Logger.i("WebviewDialog onAttachedToWindow()，origin orientation2: " + activity.getRequestedOrientation());
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.i("WebviewDialog onDetachedFromWindow(), reset orientation: " + originScreen);
		isShowing = false;
		// 恢复原来的屏幕方向
		Activity activity = (Activity) SDKAppManager.getInstance().getContext();
		if (activity != null) {
			activity.setRequestedOrientation(originScreen);
		}
	}

	public void setTitle(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Hides the close button at once if the views already exist; otherwise initView hides it when
	 * the views are built.
	 */
	public void setForce(boolean isForce) {
		this.isForce = isForce;
		if (isForce && closeBtn != null) {
			closeBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void show() {
		super.show();
		// A minimise leaves rootView scaled down, moved and faded. onCreate runs only once, so the
		// same rootView is reused on the next show and needs its properties reset to full size
		// first.
		initRootViewAnimationProp();
	}

	private void initRootViewAnimationProp() {
		if (rootView == null) {
			return;
		}
		rootView.setScaleX(1f);
		rootView.setScaleY(1f);
		rootView.setTranslationX(0);
		rootView.setTranslationY(0);
		rootView.setAlpha(1f);
	}

	@Override
	public void hide() {
		initRootViewAnimationProp();
		// The target scale shrinks the view to about 2dp across; e.g. width 1080px with 2dp = 6px
		// gives endX ≈ 0.0056.
		float endX = 1f * ScreenUtils.dip2px(getContext(), 2f) / rootView.getWidth();
		float endY = 1f * ScreenUtils.dip2px(getContext(), 2f) / rootView.getHeight();
		int dx;
		int dy;
		// Moves the view's centre to 40px in from the side the floating view is on, and to 40px
		// below the floating view's y. Example: height 1920 and float y 300 give dy = -(960 - 40 -
		// 300) = -620, so the centre ends at 340. Without a floating view it heads to the left
		// edge, 40px below mid-screen.
		if (FloatViewManager.getInstance().getFloatView() != null) {
			dx = (FloatViewManager.getInstance().getFloatView().isFloatLeftShow() ? -(rootView.getWidth() / 2 - 40) : rootView.getWidth() / 2 - 40);
			dy = -(rootView.getHeight() / 2 - 40 - FloatViewManager.getInstance().getFloatView().getFloatPosition()[1]);
		} else {
			dx = -(rootView.getWidth() / 2 - 40);
			dy = -(rootView.getHeight() / 2 - 40 - (ScreenUtils.getScreenHeight(getContext()) / 2));
		}
		rootView.animate().scaleX(endX).scaleY(endY).translationX(dx).translationY(dy).alpha(0.1f).setDuration(300).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// After the 300ms animation this dismisses rather than hides, and the dismiss
				// callback is not called.
				superHide();
			}
		});
	}

	private void superHide() {
		super.dismiss();
	}

	public void setDismissListn(DialogDismissCallback dismissListn) {
		this.dismissListn = dismissListn;
	}

	public void loadUrl(String urlStr) {
		Logger.i("webview dialog load url:" + urlStr);
		// Empty URLs are ignored, and until onCreate has built webView the call does nothing, so
		// load only after show.
		if (!TextUtils.isEmpty(urlStr)) {
			if (webView != null) {
				webView.loadUrl(urlStr);
			}
		}
	}

	private void initView() {
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(params);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		rootView = inflater.inflate(
				ResourceMan.getLayoutId(getContext(), SDKAppManager.getInstance().getResName("SDK_DIALOG_WEBVIEW"))
				, null, false);
		closeBtn = findView("img_dialog_close");
		if (isForce) {
			closeBtn.setVisibility(View.GONE);
		}
		minBtn = findView("img_dialog_min");
		titleView = (TextView) findView("text_dialog_title");
		titleView.setText(title);
		webView = (DWebView) findView("webview_dialog");
		webView.fromFlag = 2;
		// JsApi receives whatever setWebViewActivity stored, so that call has to come before the
		// first show.
		webView.setJavascriptInterface(new JsApi(webViewActivity, webView));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Logger.e("[webview] onReceivedSslError");
				// On any certificate error the load is cancelled, never continued.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load inside this same WebView; any other scheme returns
				// false and is left to the WebView's default handling.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					return true;
				} else {
					return false;
				}

			}
		});
		closeBtn.setOnClickListener(this);
		minBtn.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
	}

	private View findView(String name) {
		return rootView.findViewById(ResourceMan.getResourceId(rootView.getContext(), name));
	}

	@Override
	public void onClick(View v) {
		if (v == closeBtn) {
			// Close goes through pop so the callback fires; minimise animates and then dismisses
			// without it.
			pop();
		} else if (v == minBtn) {
			hide();
		}
	}

	public void pop() {
		if (dismissListn != null) {
			dismissListn.onDismiss();
		}
		dismiss();
	}

	public interface DialogDismissCallback {

		void onDismiss();

	}
}
