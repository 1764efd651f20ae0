/*
 * Callback through which the manager passes its live state object to the open state dialog.
 */
package com.lanrato.h5gamessdk.mock;

public interface MockDataReportStateChangedListener {
    void onMockDataReportStateChanged(MockDataReportState newState);
}
