/*
 * Describes a mini-program launch and turns it into a WXLaunchMiniProgram.Req that carries this
 * request's transaction id, user name, path and program type.
 */
package com.galrotor.component.third.wechat.wechat.request;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * 打开小程序请求
 */
public final class LaunchRequest extends RequestType {

    public final String transaction = newTransaction();
    /**
     * 小程序原始 id
     */
    public final String userName;
    /**
     * 小程序页面路径，可为空
     */
    public final String path;
    public final int miniProgramType;

    public LaunchRequest(String userName, String path, int miniProgramType) {
        this.userName = userName;
        this.path = path;
        this.miniProgramType = miniProgramType;
    }

    /**
     * Each call builds a new Req but reuses the same transaction, so a reply to any of them
     * matches this request.
     */
    public BaseReq obtainLaunchReq() {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.transaction = transaction;
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        return req;
    }
}
