/*
 * Immutable quality event passed to AppQuality.report. parentId and childId together name the
 * event, and customParams may be null. The time is taken at construction unless the caller gives
 * one.
 */
package com.galrotor.component.appquality;

import java.util.Map;

/**
 * 质量事件：父事件 id、子事件 id、自定义参数和发生时间（毫秒）
 */
public final class Event {

    private final String parentId;
    private final String childId;
    /**
     * The map is stored as given, with no copy, so later changes the caller makes to it show up in
     * the event.
     */
    private final Map<String, String> customParams;
    private final long timeStamp;

    /**
     * 时间为当前时间
     */
    public Event(String parentId, String childId, Map<String, String> customParams) {
        this(parentId, childId, customParams, System.currentTimeMillis());
    }

    public Event(String parentId, String childId, Map<String, String> customParams, long timeStamp) {
        this.parentId = parentId;
        this.childId = childId;
        this.customParams = customParams;
        this.timeStamp = timeStamp;
    }

    public String getParentId() {
        return parentId;
    }

    public String getChildId() {
        return childId;
    }

    /**
     * 可为 null
     */
    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
