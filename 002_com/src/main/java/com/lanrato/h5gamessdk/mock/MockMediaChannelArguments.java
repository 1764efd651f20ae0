/*
 * Holds five values that describe a mock media channel. The constructor sets them once and they
 * are exposed as public final fields, so an instance never changes after it is built.
 */
package com.lanrato.h5gamessdk.mock;

public class MockMediaChannelArguments {
    public final int type;
    public final String name;
    public final int appId;
    public final String appName;
    public final String appKey;

    public MockMediaChannelArguments(int type, String name, int appId, String appName, String appKey) {
        this.type = type;
        this.name = name;
        this.appId = appId;
        this.appName = appName;
        this.appKey = appKey;
    }

    @Override
    public String toString() {
        // Prints all five fields, with the string fields in single quotes. For example, a null
        // name prints as name='null'.
        return "MockMediaChannelArguments{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", appId=" + appId +
                ", appName='" + appName + '\'' +
                ", appKey='" + appKey + '\'' +
                '}';
    }
}
