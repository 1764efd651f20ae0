package com.lanrato.gamessdk.modules.analysis.reporter;

/**
 * What a reporter tells its host: whether activation, a register report and a pay report went
 * through.
 */
public interface IDataReportCallback {

    void onActivate(boolean isOK);

    void onRegister(boolean isOK);

    void onPay(boolean isOK);
}
