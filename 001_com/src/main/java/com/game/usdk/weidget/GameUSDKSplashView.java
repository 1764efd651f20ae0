/*
 * Builds a full-screen dialog that cannot be cancelled, shows the message set through setMsgs, and
 * closes itself 3000 ms after each show.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 游戏界面上全屏显示的闪屏文案（asset splash.cfg），显示 3 秒后关闭。
 */
public class GameUSDKSplashView extends Dialog {

    /**
     * Delay in milliseconds between show and the automatic dismiss.
     */
    public final static long SPLASH_SHOW_TIME_DEFAULT = 3000;

    private View rootView;
    private TextView msgsView;

    public GameUSDKSplashView(Activity activity) {
        super(activity, ResUtil.style(activity, "GameSDKFullScreenDialog"));
        // 在构造时创建视图，show() 前后都可以设置文案
        Context context = ResourceUtils.createDefaultFontSizeConfigurationContext(activity);
        rootView = LayoutInflater.from(context).inflate(ResUtil.layout(context, "gus_view_splash"), null, false);
        msgsView = (TextView) rootView.findViewById(ResUtil.view(context, "text_splash_msgs"));
        // MATCH_PARENT in both directions makes the content fill the dialog's window.
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The user cannot close it early; only the timer dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMsgs(String msgs) {
        msgsView.setText(msgs);
    }

    @Override
    public void show() {
        super.show();
        // The timer is posted on rootView, so each call to show queues its own dismiss, and two
        // calls queue two.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SPLASH_SHOW_TIME_DEFAULT);
    }
}
