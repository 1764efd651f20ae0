/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk): the goods of one payment.
 */
package com._65.sdk;

/**
 * Holds the fields of one payment, each set through its own setter with no checks. Only the price
 * and the order ID can be read back.
 */
public class PayParams {
    private String appName;
    private int buyNum;
    private int coinNum;
    private String extension;
    private int price;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String productId;
    private int ratio;
    private String orderID;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderID() {
        return orderID;
    }
}
