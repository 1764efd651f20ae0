package com.cynono.anit.brush.manager;

import android.content.Context;
import android.content.Intent;

import com.cynono.anit.brush.activity.IdentifyCodeWebViewActivity;
import com.cynono.anit.brush.callback.IIdentifyCallback;

/**
 * Process-wide singleton holding the processing flag and the single result callback for the
 * captcha page.
 */
public class AntiBrushManager {

    /**
     * 防刷功能管理器实例
     */
    private static AntiBrushManager manager;

    /**
     * 是否处于防刷流程中
     */
    private boolean isAntiBrushProcessing = false;

    /**
     * 验证码识别结果的回调
     */
    private IIdentifyCallback identifyCallback;

    private AntiBrushManager() {}

    public static AntiBrushManager getInstance() {
        if (manager == null){
            synchronized (AntiBrushManager.class) {
                if (manager == null) {
                    manager = new AntiBrushManager();
                }
            }
        }
        return manager;
    }

    /**
     * 设置防刷功能状态
     * @param isAntiBrushProcessing true：表示正在处理防刷流程
     */
    public void setAntiBrushProcessing(boolean isAntiBrushProcessing) {
        this.isAntiBrushProcessing = isAntiBrushProcessing;
    }

    /**
     * 是否处于防刷流程中
     * @return true：表示正在处理防刷流程
     */
    public boolean isAntiBrushProcessing() {
        return isAntiBrushProcessing;
    }

    /**
     * 展示防刷验证码页
     *
     * @param context  上下文实例
     * @param isForce  是否强制显示防刷验证码页面
     * @param gameId   宿主游戏ID
     * @param cGameId  宿主游戏C端ID
     */
    public void showIdentifyCodePage(Context context, boolean isForce, String gameId, String cGameId) {
        Intent intent = new Intent(context, IdentifyCodeWebViewActivity.class);
        intent.putExtra(IdentifyCodeWebViewActivity.IS_H5_FORCE_SHOW_KEY, isForce);
        intent.putExtra(IdentifyCodeWebViewActivity.URL_PARAM_GAME_ID, gameId);
        intent.putExtra(IdentifyCodeWebViewActivity.URL_PARAM_C_GAME_ID, cGameId);
        context.startActivity(intent);
        // The flag is set after startActivity returns. The captcha page clears it when the JS
        // result arrives or the player closes the page.
        setAntiBrushProcessing(true);
    }

    /**
     * 设置验证码识别结果的回调
     *
     * @param identifyCallback 验证码识别结果的回调
     */
    public void setIdentifyCallback(IIdentifyCallback identifyCallback) {
        // Only one callback is kept, so a later call replaces the earlier one. The page reads it
        // at the moment the result arrives.
        this.identifyCallback = identifyCallback;
    }

    public IIdentifyCallback getIdentifyCallback() {
        return identifyCallback;
    }

}
