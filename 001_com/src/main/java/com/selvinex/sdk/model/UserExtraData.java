/*
 * Mutable holder for account, device, role, purchase and event values. Most of them are strings,
 * and a few are ints or a float. Fields come in two groups. The public fields have no accessors,
 * except partyName and roleBronLevel, and are read and written directly. The private fields each
 * have a plain getter and setter. The constructor gives a fixed set of string fields a non-null
 * starting value, either "0" or "". Every other String starts as null, apart from deviceOS and
 * device, which get their values at declaration.
 */
package com.selvinex.sdk.model;

public class UserExtraData {
    /**
     * Public fields like this one have no getter or setter and are accessed directly.
     */
    public String SID;
    private int accountType;
    public String afid;
    public String android_sdk_info;
    public String appID;
    public String area;
    /**
     * The only float field. It starts at 0.0f and is read and written through getBalance and
     * setBalance.
     */
    private float balance;
    public String channelId;
    public String clientId;
    private String consumeCoin;
    private String consumeTime;
    private int dataType;
    /**
     * Starts as "1" from its declaration, not from the constructor. setDeviceOS can replace it
     * with any string, including null.
     */
    private String deviceOS = "1";
    private String diamonds;
    /**
     * Public and defaulted to "android". It has no accessors, unlike the private deviceOS.
     */
    public String device = "android";
    private String eventContent;
    private int eventId;
    private String eventKey;
    private String eventName;
    private int eventParentId;
    private String eventValue;
    private String extData;
    public String fb_name;
    public String fromPreRegister;
    public String gameId;
    public String gp_name;
    public String is_fb_bind;
    public String is_gp_bind;
    public String is_line_bind;
    public String is_naver_bind;
    public String is_tw_bind;
    public String is_upgrade;
    public String line_name;
    public String msg;
    public String naver_name;
    private String openId;
    /**
     * Public, yet it also has getPartyName and setPartyName. Both routes touch the same field.
     */
    public String partyName;
    public String pid;
    private String power;
    private String powerChangeTime;
    private String productId;
    private String productName;
    private String productPrice;
    private String ranking;
    private String remainCoin;
    public String remark;
    /**
     * Public, yet it also has accessors. The constructor sets it to "0".
     */
    public String roleBronLevel;
    private String roleCTime;
    private String roleId;
    /**
     * Has no constructor default, so it stays null until set, unlike roleBronLevel.
     */
    private String roleLevel;
    private String roleLevelMTime;
    private String roleName;
    private String roleType;
    private String serverId;
    private String serverName;
    public String sign;
    public String cynoNoId;
    public String timeStamp;
    public String token;
    /**
     * The constructor sets this to "0", while remainCoin, which sits nearby in the same group,
     * gets "".
     */
    private String totleCoin;
    public String tw_name;
    public String uid;
    public String uname;
    public String uniqueId;
    public String upgrade_name;
    public String userType;
    private String vipLevel;
    private int worldId;

    /**
     * Sets defaults for thirteen string fields. roleBronLevel, power, totleCoin and consumeCoin
     * get "0", and the other nine get "". This lets callers read those fields without a null check
     * until a setter stores null. Fields not listed here keep Java defaults: null for strings and
     * 0 for the int fields accountType, dataType, eventId, eventParentId and worldId.
     */
    public UserExtraData() {
        this.roleType = "";
        this.roleBronLevel = "0";
        this.power = "0";
        this.extData = "";
        this.totleCoin = "0";
        this.consumeCoin = "0";
        this.consumeTime = "";
        this.productId = "";
        this.productName = "";
        this.productPrice = "";
        this.remainCoin = "";
        this.ranking = "";
        this.powerChangeTime = "";
    }

    public int getAccountType() {
        return this.accountType;
    }

    public float getBalance() {
        return this.balance;
    }

    /**
     * Returns "0" from the constructor unless it has been set. The value stays a string and is
     * never parsed here.
     */
    public String getConsumeCoin() {
        return this.consumeCoin;
    }

    public String getConsumeTime() {
        return this.consumeTime;
    }

    public int getDataType() {
        return this.dataType;
    }

    public String getDeviceOS() {
        return this.deviceOS;
    }

    public String getDiamonds() {
        return this.diamonds;
    }

    public String getEventContent() {
        return this.eventContent;
    }

    public int getEventId() {
        return this.eventId;
    }

    public String getEventKey() {
        return this.eventKey;
    }

    public String getEventName() {
        return this.eventName;
    }

    public int getEventParentId() {
        return this.eventParentId;
    }

    public String getEventValue() {
        return this.eventValue;
    }

    public String getExtData() {
        return this.extData;
    }

    public String getOpenId() {
        return this.openId;
    }

    public String getPartyName() {
        return this.partyName;
    }

    /**
     * Returns "0" until setPower is called. Numeric content is not checked.
     */
    public String getPower() {
        return this.power;
    }

    public String getPowerChangeTime() {
        return this.powerChangeTime;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getProductPrice() {
        return this.productPrice;
    }

    public String getRanking() {
        return this.ranking;
    }

    /**
     * Returns "" by default, not "0" like getTotleCoin.
     */
    public String getRemainCoin() {
        return this.remainCoin;
    }

    public String getRoleBronLevel() {
        return this.roleBronLevel;
    }

    public String getRoleCTime() {
        return this.roleCTime;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public String getRoleLevelMTime() {
        return this.roleLevelMTime;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getRoleType() {
        return this.roleType;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    /**
     * Returns "0" from the constructor unless setTotleCoin has run.
     */
    public String getTotleCoin() {
        return this.totleCoin;
    }

    public String getVipLevel() {
        return this.vipLevel;
    }

    public int getWorldId() {
        return this.worldId;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public void setConsumeCoin(String consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public void setDiamonds(String diamonds) {
        this.diamonds = diamonds;
    }

    public void setEventContent(String eventContent) {
        this.eventContent = eventContent;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventParentId(int eventParentId) {
        this.eventParentId = eventParentId;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Stores the value as given, null included, which drops the constructor's "0" default.
     */
    public void setPower(String power) {
        this.power = power;
    }

    public void setPowerChangeTime(String powerChangeTime) {
        this.powerChangeTime = powerChangeTime;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setRemainCoin(String remainCoin) {
        this.remainCoin = remainCoin;
    }

    public void setRoleBronLevel(String roleBronLevel) {
        this.roleBronLevel = roleBronLevel;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    /**
     * Stores the value as given. Nothing checks that it parses as a number.
     */
    public void setTotleCoin(String totleCoin) {
        this.totleCoin = totleCoin;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Any int is accepted. The default is 0.
     */
    public void setWorldId(int worldId) {
        this.worldId = worldId;
    }
}
