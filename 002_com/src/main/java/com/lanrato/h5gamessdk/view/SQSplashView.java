/*
 * Shows a full-screen, non-cancelable dialog with a health-gaming notice and an optional list of
 * messages, then closes itself after a delay. The layout is inflated in the constructor, so
 * setTips and setMsgs can be called before show(). The delay is read when show() runs, which posts
 * a dismiss to the view after splashTime milliseconds, 3000 by default.
 */
package com.lanrato.h5gamessdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.SDKAppManager;
import com.branefen.baselibs.utils.ResourceMan;

import java.util.ArrayList;

/**
 * ========================
 * 全屏显示的引导pop
 * ========================
 */
public class SQSplashView extends Dialog {

    /**
     * 引导时间
     */
    public final static long SPLASH_SHOW_TIME_DEFAULT = 3000;

    private Context mContext;

    /**
     * 引导界面显示时间
     */
    private long splashTime = SPLASH_SHOW_TIME_DEFAULT;

    private View view;

    private TextView tv_notices;
    private TextView tv_msgs;

    private String msgs = null;

    //显示在顶部的文案
    private String tips = "健康游戏公告\n\n抵制不良游戏，拒绝盗版游戏。\n注意自我保护，谨防受骗上当。\n适度游戏益脑，沉迷游戏伤身。\n合理安排时间，享受健康生活。";

    public SQSplashView(Context context, long splashTime) {
        super(context, ResourceMan.getStyleId(context, SDKAppManager.getInstance().getResName("SDK_FULLSCREEN_DIALOG_STYLE")));
        mContext = context;
        this.splashTime = splashTime;
        // initView runs in the constructor, so tv_notices and tv_msgs exist before any setter is
        // called.
        initView();
    }

    public SQSplashView(Context context) {
        this(context, SPLASH_SHOW_TIME_DEFAULT);
    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(ResourceMan.getLayoutId(mContext, SDKAppManager.getInstance().getResName("SDK_SPLASH_LAYOUT")), null);

        tv_notices = (TextView) view.findViewById(ResourceMan.getResourceId(mContext, SDKAppManager.getInstance().getResName("SDK_SPLASH_NOTICES")));
        tv_msgs = (TextView) view.findViewById(ResourceMan.getResourceId(mContext, SDKAppManager.getInstance().getResName("SDK_SPLASH_MSGS")));
        tv_notices.setText(tips);

        setContentView(view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置引导界面显示时间
     *
     * @param splashTime 单位毫秒
     */
    public void setSplashTime(long splashTime) {
        // Affects only later show() calls, because the delay is read when show() posts the
        // dismiss.
        this.splashTime = splashTime;
    }

    /**
     * 设置引导文案，为空时不修改
     *
     * @param tips 引导文案
     */
    public void setTips(String tips) {
        // Null or empty text keeps the current notice, which starts as the built-in tips text.
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        tv_notices.setText(tips);
    }

    /**
     * 设置引导公告，每条一行
     *
     * @param msgs 公告列表
     */
    public void setMsgs(ArrayList msgs) {
        if (msgs == null) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        // Each element is appended in its string form followed by a newline, so ["a", "b"] becomes
        // "a\nb\n" with a trailing line break; an empty list clears the text.
        for (int i = 0; i < msgs.size(); i++) {
            buffer.append(msgs.get(i));
            buffer.append("\n");
        }
        this.msgs = buffer.toString();
        tv_msgs.setText(this.msgs);
    }

    @Override
    public void show() {
        if (view == null) {
            return;
        }
        super.show();
        // Posting on the view runs dismiss on the main thread after splashTime; each call to
        // show() posts another dismiss.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, splashTime);
    }
}
