/*
 * Each constant pairs a parent and a child event id for quality reports; both are turned into
 * strings once at construction for AppQualityManager.
 */
package com.lanrato.h5gamessdk.manager;

public enum AppQualityEvent {
    @Deprecated
    REPORT_ACTIVE_FAILED_COMPARE(192, 19205),

    GET_INIT_CONFIG_FAILED(174, 17401),
    ANTI_ADDICTION_REQUEST_FAILED(175, 17501),

    @Deprecated
    REFLECT_RES_CONSTANT_CLASS_EXCEPTION(205, 20501),
    @Deprecated
    REFLECT_RES_CONSTANT_CLASS_EMPTY(205, 20502),
    @Deprecated
    REFLECT_RES_CONSTANT_VALUE_EMPTY(205, 20503);

    AppQualityEvent(int eventId, int subEventId) {
        this.parentEventId = String.valueOf(eventId);
        this.childEventId = String.valueOf(subEventId);
    }

    public final String parentEventId;
    public final String childEventId;

}
