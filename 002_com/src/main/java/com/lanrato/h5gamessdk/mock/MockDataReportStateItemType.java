/*
 * Defines three fixed report kinds as enum constants for the mock package.
 */
package com.lanrato.h5gamessdk.mock;

public enum MockDataReportStateItemType {
    ACTIVATE,
    REGISTER,
    PAY,
}
