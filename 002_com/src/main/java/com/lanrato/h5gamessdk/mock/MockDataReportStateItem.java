/*
 * Immutable row model for the state list: event type, name string resource, whether a result
 * exists, whether it succeeded, and an optional click handler.
 */
package com.lanrato.h5gamessdk.mock;

import android.view.View;

public final class MockDataReportStateItem {
    public final int nameResId;
    public final boolean reported;
    public final boolean isSuccess;
    /**
     * null for a row with no action, as for the activate row.
     */
    public final View.OnClickListener onClickListener;
    public final MockDataReportStateItemType type;

    public MockDataReportStateItem(MockDataReportStateItemType type, int nameResId, boolean reported, boolean isSuccess,
                            View.OnClickListener onClickListener) {
        this.type = type;
        this.nameResId = nameResId;
        this.reported = reported;
        this.isSuccess = isSuccess;
        this.onClickListener = onClickListener;
    }

    /**
     * Keeps the type, the name and the listener, so an update changes only the two flags.
     */
    public MockDataReportStateItem copy(boolean reported, boolean isSuccess) {
        return new MockDataReportStateItem(type, nameResId, reported, isSuccess, onClickListener);
    }
}
