/*
 * Bottom-sheet dialog that lets the user pick one of four share targets. show(options, listener)
 * stores the options and listener, then shows the dialog. onCreate inflates a layout found by
 * name, wires the four buttons and sizes the window. A tap writes a scene number into the stored
 * options, dismisses the dialog and passes that same object to the listener. The no-argument show
 * is overridden as empty, so the two-argument show is the only way to display it.
 */
package com.game.usdk.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;

/**
 * 分享选择弹窗。
 */
public class ShareSelector extends Dialog implements View.OnClickListener {

    /**
     * Created in initView during onCreate, so it is null before the first show.
     */
    private View rootView;
    private OnShareSceneSelectListener listener;
    /**
     * The object given to show; onClick changes its scene in place rather than copying it.
     */
    private ShareOptions shareOptions;

    private View wxSessionShareBtn;
    private View wxFriendShareBtn;
    private View qqSessionShareBtn;
    private View qqSpaceShareBtn;

    @Override
    protected void onStop() {
        super.onStop();
        LoggerU.i("onStop dialog ~ ");
    }

    public ShareSelector(Context context) {
        // The style is looked up by name at runtime through ResUtil instead of a generated R
        // constant.
        super(context, ResUtil.style(context, "Dialog.Alpha.Anim.Bottom"));
    }

    public ShareSelector(Context context, int themeResId) {
        super(context, ResUtil.style(context, "Dialog.Alpha.Anim.Bottom"));
    }

    /**
     * Turns the string id into a resource id with ResUtil and searches only inside rootView, so
     * initView's inflate must come first.
     */
    private View findView(String id) {
        return rootView.findViewById(ResUtil.view(rootView.getContext(), id));
    }

    private void initView() {
        int res_id = ResUtil.layout(getContext(), "plugin_share_selector_layout");
        // Inflated with no parent, so width and gravity come from initWindow rather than from
        // layout params.
        rootView = LayoutInflater.from(getContext()).inflate(res_id, null, false);
        wxSessionShareBtn = findView("plugin_share_selector_wx_session");
        wxFriendShareBtn = findView("plugin_share_selector_wx_friend");
        qqSessionShareBtn = findView("plugin_share_selector_qq_session");
        qqSpaceShareBtn = findView("plugin_share_selector_qq_space");

        wxSessionShareBtn.setOnClickListener(this);
        wxFriendShareBtn.setOnClickListener(this);
        qqSessionShareBtn.setOnClickListener(this);
        qqSpaceShareBtn.setOnClickListener(this);
    }

    private void initWindow() {
        // With no window, the dialog keeps its default width, position and cancel behaviour.
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full width, pinned to the bottom edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Scenes 1 to 4 are the same codes the demo screen uses; a click from any other view
        // leaves the scene unchanged but still dismisses the dialog and notifies the listener.
        if (v == wxSessionShareBtn) {
            shareOptions.setScene(1);
        } else if (v == wxFriendShareBtn) {
            shareOptions.setScene(2);
        } else if (v == qqSessionShareBtn) {
            shareOptions.setScene(3);
        } else if (v == qqSpaceShareBtn) {
            shareOptions.setScene(4);
        }
        // Dismisses before the callback, so the listener runs with the dialog already closing.
        dismiss();
        if (this.listener != null) {
            this.listener.onSelect(shareOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: rootView must exist before setContentView, and the window attributes are
        // applied after the content is set.
        initView();
        setContentView(rootView);
        initWindow();
    }

    public void setListener(OnShareSceneSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 禁止使用。
     */
    @Deprecated
    @Override
    public void show() {
    }

    public void show(ShareOptions options, OnShareSceneSelectListener listener) {
        // Without a listener the dialog is never shown and only an error is logged.
        if (listener == null) {
            Log.e("GameUSDK", "未设置分享选择相关回调");
            return;
        }
        this.shareOptions = options;
        setListener(listener);
        // If the dialog is already showing, the options and listener are still replaced, but show
        // is not called again.
        if (!isShowing()) {
            // Calls the superclass show, because this class's own no-argument show does nothing.
            super.show();
        }
    }

    public interface OnShareSceneSelectListener {
        void onSelect(ShareOptions shareOptions);
    }
}
