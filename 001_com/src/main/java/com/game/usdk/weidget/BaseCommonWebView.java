/*
 * A LinearLayout that inflates a web page panel with a title, back and close icons, an OK button
 * and an optional "don't show again" row, and routes all their clicks through one onClick. Back
 * walks the web history and falls through to closing when there is none. OK, and a back with no
 * history, both go through the close button's click. Closing destroys the web view, notifies the
 * close callback and, when the row is shown and ticked, saves the don't-show flag. The setters
 * store their values and mirror them onto the inflated views.
 */
package com.game.usdk.weidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class BaseCommonWebView extends LinearLayout implements View.OnClickListener {
    private String title;
    private String btnTitle;

    private boolean isCheck;
    private WebViewCloseCallBack callback;
    private Button okBtn;
    private String showAgainTips; // 不再显示的提示文案
    private View backBtn;
    private View closeBtn;
    private ProgressWebView progressWebView;
    private TextView titleView;
    private View showAgainTipsView; // 不再显示提示文案的容器
    private CheckBox showAgainCheckBox; // 不再显示的复选框
    private TextView showAgainTipsTextView; // 不再显示的文案

    public BaseCommonWebView(Context context) {
        super(context);
        initView(context);
    }

    public BaseCommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseCommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout, unlike setBackButtonVisible, which uses
     * GONE.
     */
    private void checkWebviewCanBack() {
        if (progressWebView.canGoBack()) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void initView(Context context) {
        // Views are found by resource name through ResUtil, so an id renamed in the layout needs
        // the matching string here.
        LayoutInflater.from(getContext()).inflate(ResUtil.layout(getContext(), "gus_webview_common"), this);

        progressWebView = (ProgressWebView) findViewById(ResUtil.view(getContext(), "webview_common"));
        backBtn = findViewById(ResUtil.view(getContext(), "img_webview_back"));
        closeBtn = findViewById(ResUtil.view(getContext(), "img_webview_close"));
        okBtn = (Button) findViewById(ResUtil.view(getContext(), "btn_ok"));
        titleView = (TextView) findViewById(ResUtil.view(getContext(), "text_webview_title"));
        showAgainTipsView = findViewById(ResUtil.view(getContext(), "layout_show_again_tips"));
        showAgainCheckBox = (CheckBox) findViewById(ResUtil.view(getContext(), "checkbox_show_again"));
        showAgainTipsTextView = (TextView) findViewById(ResUtil.view(getContext(), "text_show_again_tips"));

        backBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        showAgainTipsView.setOnClickListener(this);
    }

    public void back() {
        if (progressWebView != null && progressWebView.canGoBack()) {
            progressWebView.goBack();
        } else {
            // performClick runs onClick with closeBtn, so a back with no history closes exactly as
            // the close icon does.
            closeBtn.performClick();
        }
    }

    /********************
     * 外部接口
     ****************************************/
    public ProgressWebView getProgressWebView() {
        return progressWebView;
    }

    public void load(String url) {
        if (progressWebView != null) {
            progressWebView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            back();
        } else if (v == closeBtn) {
            if (progressWebView != null) {
                // The web view is destroyed before the callback runs, so the callback must not use
                // it again. The callback is skipped when there is no web view.
                progressWebView.destroy();

                if (null != callback) {
                    callback.onClosed();
                }
            }

            // The flag is written only when the row is visible, which setShowAgainTips allows only
            // for non-empty tips text, and only when the box is ticked. Unticking never writes
            // false.
            if (showAgainTipsView.getVisibility() == View.VISIBLE) {
                if (showAgainCheckBox.isChecked()) {
                    try {
                        // Stored as a boolean under key_dont_show_agreement_again in db_usdk_game.
                        // A failure is logged and the close still completes.
                        DBUtil.setBoolean(getContext(), "db_usdk_game", "key_dont_show_agreement_again", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v == okBtn) {
            closeBtn.performClick();
        } else if (v == showAgainTipsView) {
            // The whole row acts as the checkbox's label: a tap anywhere on it flips the box.
            showAgainCheckBox.setChecked(!showAgainCheckBox.isChecked());
        }
    }

    public void setBackButtonVisible(boolean isVisible) {
        if (backBtn != null) {
            backBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
        if (null != okBtn) {
            okBtn.setText(btnTitle);
        }
    }

    public void setCloseButtonVisible(boolean isVisible) {
        if (closeBtn != null) {
            closeBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
        if (null != showAgainCheckBox) {
            showAgainCheckBox.setChecked(isCheck);
        }
    }

    /**
     * 设置不再显示的提示文案
     */
    public void setShowAgainTips(String showAgainTips) {
        this.showAgainTips = showAgainTips;

        // Null or empty tips hide the row, which also keeps close from saving the flag.
        if (null != showAgainTipsTextView && null != showAgainTipsView && !TextUtils.isEmpty(showAgainTips)) {
            // 显示“不再显示”
            showAgainTipsView.setVisibility(View.VISIBLE);
            // 设置提示文案。
            showAgainTipsTextView.setText(showAgainTips);
        } else {
            // 直接隐藏
            if (null != showAgainTipsView) {
                showAgainTipsView.setVisibility(View.GONE);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void setWebViewCloseCallBack(WebViewCloseCallBack callback) {
        // Holds a single callback. A later call replaces it, and null turns notification off.
        this.callback = callback;
    }


    /**
     * 专用于webview关闭回调。
     */
    public interface WebViewCloseCallBack {
        void onClosed();
    }
}
