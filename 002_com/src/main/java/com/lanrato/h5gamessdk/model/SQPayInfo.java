/*
 * Plain holder for one order that is still pending: each field is stored and returned exactly as
 * given, and nothing is checked, derived or linked between fields. Every order field is kept as a
 * String, amounts and times included, so any parsing or formatting belongs to the callers. The
 * three status fields start as false, 0 and 0 and change only through their setters.
 */
package com.lanrato.h5gamessdk.model;

/**
 * An order waiting for its pay result: the game's order fields, the SDK order number, and how
 * often and when its result was last asked for.
 */
public class SQPayInfo {
    private String appId;
    private String uid;
    private String gameId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String cpOrderId;
    /**
     * Money is text here, and no currency, scale or number format is enforced, so the caller that
     * builds the request decides its form.
     */
    private String money;
    private String subject;
    private String orderTime;
    private String gameCoin;
    private String productId;
    private String referer;
    private String pData;
    private String extData;
    private String deviceInfo;
    /**
     * Stored as given; nothing in this class computes the signature from the other fields or
     * compares it with them.
     */
    private String cpSign;
    /**
     * The SDK's own order number, kept apart from cpOrderId, which is the game's number; this
     * class never fills one from the other.
     */
    private String sqOrderId;
    /**
     * Starts false and becomes true only through setIsSuccess.
     */
    private boolean isSuccess;
    /**
     * A plain counter that nothing here increments or resets, so a caller that asks again must
     * read getRequestCount, add one and store the result.
     */
    private int requestCount;
    /**
     * Kept as an int and only stored and returned; this class gives it no unit and never compares
     * it with the current time.
     */
    private int requestTime;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getGameCoin() {
        return gameCoin;
    }

    public void setGameCoin(String gameCoin) {
        this.gameCoin = gameCoin;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getpData() {
        return pData;
    }

    public void setpData(String pData) {
        this.pData = pData;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getCpSign() {
        return cpSign;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }

    public String getSqOrderId() {
        return sqOrderId;
    }

    public void setSqOrderId(String sqOrderId) {
        this.sqOrderId = sqOrderId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /**
     * Plain store of the count that getRequestCount returns, with no bound or sign check; callers
     * use this spelling to set it.
     */
    public void setRequestConunt(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }
}
