/*
 * Holds the last known outcome of the activate, register and pay reports, each one of STATE_NONE,
 * STATE_SUCCESS or STATE_FAILURE. The manager owns the single shared instance, and the dialog
 * reads it.
 */
package com.lanrato.h5gamessdk.mock;

public final class MockDataReportState {
    @interface State {
    }

    /**
     * No result yet; the dialog shows such a row as not reported.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;

    private int activateState = STATE_NONE;
    private int registerState = STATE_NONE;
    private int payState = STATE_NONE;

    public int getActivateState() {
        return activateState;
    }

    public void setActivateState(int activateState) {
        this.activateState = activateState;
    }

    public int getRegisterState() {
        return registerState;
    }

    public void setRegisterState(int registerState) {
        this.registerState = registerState;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
