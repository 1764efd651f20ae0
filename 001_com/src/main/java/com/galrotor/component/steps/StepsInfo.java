/*
 * Immutable step-count result holding sensor support, permission state, steps since boot and boot
 * time; each field is final and set once by the constructor.
 */
package com.galrotor.component.steps;

/**
 * 计步结果
 */
public final class StepsInfo {

    /**
     * 设备是否有计步传感器
     */
    public final boolean isSupported;
    /**
     * 是否有身体活动权限
     */
    public final boolean hasPermission;
    /**
     * 开机以来的步数
     */
    public final long steps;
    /**
     * 开机时间（毫秒时间戳）
     */
    public final long startupTime;

    public StepsInfo(boolean isSupported, boolean hasPermission, long steps, long startupTime) {
        this.isSupported = isSupported;
        this.hasPermission = hasPermission;
        this.steps = steps;
        this.startupTime = startupTime;
    }
}
