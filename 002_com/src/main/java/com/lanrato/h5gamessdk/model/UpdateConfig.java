/*
 * Holds one update description as plain get/set fields. Values are stored as given, and nothing
 * checks that downloadWay or updateType holds one of the known codes.
 */
package com.lanrato.h5gamessdk.model;

/**
 * An update as the init config describes it. downloadWay 1 downloads through the browser;
 * updateType 1 is a forced update and 0 one the user may skip.
 */
public class UpdateConfig {
    private String updateId;
    private String updateUrl;
    private String updateMsg;
    private String updateVersion;
    /**
     * An int field defaults to 0, so an unset downloadWay is not the browser case (1).
     */
    private int downloadWay;
    /**
     * The default 0 matches the skippable case, so a config that never sets this field reads as an
     * update the user may skip.
     */
    private int updateType;
    private int updateMethod;
    /**
     * Defaults to true, unlike the int fields, so a config that never calls setShowUpdateByBrowser
     * still reports true.
     */
    private boolean showUpdateByBrowser = true;

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getUpdateMsg() {
        return updateMsg;
    }

    public void setUpdateMsg(String updateMsg) {
        this.updateMsg = updateMsg;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    public int getDownloadWay() {
        return downloadWay;
    }

    public void setDownloadWay(int downloadWay) {
        this.downloadWay = downloadWay;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getUpdateMethod() {
        return updateMethod;
    }

    public void setUpdateMethod(int updateMethod) {
        this.updateMethod = updateMethod;
    }

    public boolean isShowUpdateByBrowser() {
        return showUpdateByBrowser;
    }

    public void setShowUpdateByBrowser(boolean showUpdateByBrowser) {
        this.showUpdateByBrowser = showUpdateByBrowser;
    }
}
