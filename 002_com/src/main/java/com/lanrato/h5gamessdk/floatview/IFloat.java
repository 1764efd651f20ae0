/*
 * Contract that the floating-button manager drives: start, hide, stop, move, refresh, badge count,
 * and reading the dialog and showing state. It also holds shared timing, side and message-code
 * constants for implementations.
 */
package com.lanrato.h5gamessdk.floatview;

import android.app.Activity;

/**
 * 浮窗功能接口类
 */

public interface IFloat {
    long ALPHA_HIDE_TIME_THRESHOLD = 3500; // 半隐藏阈值，3500毫秒
    long FLOAT_STATE_CHECK_THRESHOLD = 500;// 检查浮窗状态时间(半透明or菜单项展开都算打开状态)，500毫秒

    int FLOAT_SHOW_SIDE_LEFT = 1;// 浮窗显示到左侧
    int FLOAT_SHOW_SIDE_RIGHT = 2;// 浮窗显示到右侧

    int MSG_STATIC_ALPHA_HIDE = 1000;// 半透明消息
    int MSG_STATIC_FLOAT_CLICK = 1001;// 半透明后自动响应的浮窗点击率，操作同点击角标
    int MSG_STATIC_FLOAT_SHOW_TIPS = 1002;// 显示tips
    int MSG_STATIC_FLOAT_HIDE_TIPS = 1003;// 隐藏tips

    /**
     * 启动角标
     */
    void startFloatView(Activity cxt);
    /**
     * 停止角标
     */
    void stopWatchDog();

    /**
     * 更新文本通知,用于代金券
     * @param count
     */
    void setTextTipVouchersCount(int count);

    /**
     * 隐藏浮窗
     */
    void hideView();

    /**
     * FloatViewManager.updateWindow passes -1 for both width and height.
     */
    void update(int x, int y, int width, int height);

    void notifyUpdate();

    FloatDialog getFloatDialog();

    boolean isShowing();




}
