/*
 * Integer result codes passed to BaseGameSDKCallback, plus the activity request and result codes
 * used for face recognition. Failures are negative (-10001 to -10006), SUCCESS is 10000, RETSUCC
 * is 1 and anti-addiction results run from 110402 to 110406, so no two values clash.
 */
package com.lanrato.h5gamessdk;

/**
 * In the shown code SUCCESS is sent on init and NOT_LOGIN or LOGOUT_FAIL on logout, while exit
 * reports a plain 0 that matches none of these.
 */
public final class StatusCode
{

    /**
     * 网络异常
     */
    public static final int NETWORK_ERROR = -10001;

    /**
     * 初始化失败
     */
    public static final int INIT_FAIL = -10002;

    /**
     * 未登录
     */
    public static final int NOT_LOGIN = -10003;

    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = -10004;

    /**
     * 退出失败
     */
    public static final int LOGOUT_FAIL = -10005;

    /**
     * 支付失败
     */
    public static final int PAY_FAIL = -10006;

    /**
     * 执行成功
     */
    public static final int SUCCESS = 10000;

    /**
     * 执行成功
     */
    public static final int RETSUCC = 1;

    /**
     * 防沉迷人脸启动返回结果 110402
     */
    public static final int FACE_RECOGNITION = 110402;
    /**
     * 防沉迷拉起人脸 110403
     */
    public static final int ANTI_BRUSH_LAUNCH = 110403;

    /**
     * 防沉迷appId错误 110404
     */
    public static final int ANTI_BRUSH_APP_ID_ERROR = 110404;

    /**
     * 防沉迷用户认证未通过 110405
     */
    public static final int ANTI_BRUSH_IDENTIFY_FAIL = 110405;

    /**
     * 防沉迷系统关闭进行的强制下线 110406
     */
    public static final int ANTI_BRUSH_SYSTEM_CLOSE = 110406;

    /**
     * 启动第三方人脸 activity 请求码
     */
    public static final int ACTIVITY_REQUEST_CODE = 23432;

    /**
     * 人脸结果码
     */
    public static final int ACTIVITY_RESULT_CODE = 11234;


}
