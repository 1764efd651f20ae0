package com.lanrato.h5gamessdk.event;

/**
 * 上报事件
 */
public interface SQDataReporterEvent {
    /**
     * Reporter ids run 19001 to 19013 without gaps, a range kept apart from the 1xxx ids in
     * SQEvent.
     */
    int REPORTER_EVENT_LAUNCH = 19001; // 游戏启动
    int REPORTER_EVENT_INIT = 19002; // SDK初始化
    int REPORTER_EVENT_UNI_UID = 19003; // 生成unique id
    int REPORTER_EVENT_REG = 19004; // 注册
    int REPORTER_EVENT_ON_RESUME = 19005; // 切换至前台
    int REPORTER_EVENT_ON_PAUSE = 19006; // 切换至后台
    int REPORTER_EVENT_CREATE_ROLE = 19007; // 创建角色
    int REPORTER_EVENT_ENTER_GAME = 19008; // 进入游戏
    int REPORTER_EVENT_PAY_START = 19009; // 支付开始
    int REPORTER_EVENT_PAY_SUCCESS = 19010; // 支付成功
    int REPORTER_EVENT_PAY_FAIL = 19011; // 支付失败
    int REPORTER_EVENT_EXIT = 19012; // 游戏退出
    int REPORTER_EVENT_GAME_DURATION = 19013; // 游戏时长
}
