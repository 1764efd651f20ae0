/*
 * Callback that carries the extMsg string when a mini program opens the app.
 */
package com.galrotor.component.third.wechat.wechat;

/**
 * 从小程序打开应用时回调
 */
public interface OnLaunchFromMiniProgramListener {

    void onLaunchFromMiniProgram(String extMsg);
}
