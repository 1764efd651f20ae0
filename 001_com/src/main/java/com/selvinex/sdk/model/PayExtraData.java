package com.selvinex.sdk.model;

/**
 * Pay parameters the game sends as JSON (read with Gson). serverId and roleLevel are kept as
 * strings and parsed when the order is built.
 */
public class PayExtraData {
    /**
     * 2 asks for a subscription when the SDK supports it.
     */
    public int purchaseType;
    public String cpOrderId;
    public String productId;
    public String productName;
    public float realPayMoney;
    public int radio;
    public int gameCoin;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String orderTime;
    public String sign;
    public String roleType;
    public String roleLevel;
    public String roleBronLevel;
    public String roleLevelMTime;
    public String partyName;
    public String ext;
}
