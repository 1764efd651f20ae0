package com.game.usdk.model;

import com.game.usdk.GameUSDK;

import java.io.Serializable;

/**
 * Parameters for a payment order. The base class receives the context held by the GameUSDK
 * singleton.
 */
public class GameUOrder extends GameUBaseParams implements Serializable  {
	
    /**
     * The amount is in yuan and held as a float, so decimal prices such as 0.1 are only
     * approximated.
     */
    private float realPayMoney;
    private String sign;// 订单签名

	private String cpOrderId; // CP厂商自己的订单ID
	private String orderTime;// 下单时间
	private String productId;
	private String productName; // 商品名称

	private String roleId; // 支付角色id
	private String roleName; // 角色名称
	private int roleLevel; // 角色等级
	private String roleType = ""; //角色类型
	private String roleBronLevel = ""; // 角色绑定等级
	private String partyName; // 角色工会/帮派
	/**
	 * This is an int, while GameUGameData keeps the zone id as a String; convert when copying
	 * between the two.
	 */
	private int serverId; // 角色大区
	private String serverName;// 角色大区名称
	private String roleLevelMTime; // 等级变化时间

	private boolean subscription; // 是否是订阅号

	private int radio = 10; // 游戏币兑换比例
	/**
	 * -1 is the "not given" value, and any other value is used as the coin amount. Setting 0 is
	 * therefore not the same as leaving it unset.
	 */
	private int gameCoin = -1; //游戏币数量,不传表示SDK内部计算，传了就使用这个参数对应的游戏币金额

	/**
	 * These three default to "", while the other String fields stay null until set.
	 */
	private String ext = ""; // 订单保留字
	private String app_ext = ""; // 透给游戏的扩展字段
	private String childGameId = ""; // 子游戏id

	/**
	 * Build orders only after GameUSDK holds a context, since the base class is given it here.
	 */
	public GameUOrder() {
		super(GameUSDK.getInstance().getContext());
	}

    /**
     * 得到签名
     */
    public String getSign() {
        return sign;
    }

    /**
     * The sign is never computed in this class; it holds whatever the caller sets.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }


	/**
	 * 透给游戏的扩展字段
	 */
	public String getAppExt() {
		return app_ext;
	}

	/**
	 * 子游戏id(子游戏关联)
	 */
	public String getChildGameId() {
		return childGameId;
	}

	/**
	 * 订单自定义字段
	 *
	 * @return 返回自定义字段
	 */
	public String getCpOrderId() {
		return cpOrderId;
	}

	public String getExt() {
		return ext;
	}

	/**
	 * 游戏币数量，默认-1
	 *
	 * @return 游戏币数量
	 */
	public int getGameCoin() {
		return gameCoin;
	}

	/**
	 * 下单时间
	 */
	public String getOrderTime() {
		return orderTime;
	}

	/**
	 * 角色帮派
	 */
	public String getPartyName() {
		return partyName;
	}

	/**
	 * 商品id
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * 获取商品名称
	 *
	 * @return 商品名称
	 */
	public String getProductName() {
		return productName;
	}

	/**
	 * 游戏币兑换比例，默认10
	 *
	 * @return 游戏币兑换比例
	 */
	public int getRadio() {
		return radio;
	}

	/**
	 * 订单交付价格（人民币），显示在快速下单面板上付款金额。单位：元
	 *
	 * @return 付款金额，单位：元
	 */
	public float getRealPayMoney() {
		return realPayMoney;
	}

	/**
	 * 角色绑定等级
	 */
	public String getRoleBronLevel() {
		return roleBronLevel;
	}

	/**
	 * 角色id
	 *
	 * @return 返回角色id
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * 角色等级
	 */
	public int getRoleLevel() {
		return roleLevel;
	}

	/**
	 * 角色等级变化时间
	 */
	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}

	/**
	 * 角色昵称
	 *
	 * @return 角色昵称
	 */
	public String getRoleName() {
		return roleName;
	}

	/**
	 * 获取角色类型（如官职）
	 */
	public String getRoleType() {
		return roleType;
	}

	/**
	 * 获取区服ID
	 */
	public int getServerId() {
		return serverId;
	}

	/**
	 * 获取区服name
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * 是否按月订阅
	 *
	 * @return 是否按月订阅
	 */
	public boolean isSubscription() {
		return subscription;
	}


	public void setAppExt(String app_ext) {
		this.app_ext = app_ext;
	}

	/**
	 * 子游戏(子游戏关联)id
	 *
	 * @param childGameId 子游戏(子游戏关联)id
	 */
	public void setChildGameId(String childGameId) {
		this.childGameId = childGameId;
	}

	/**
	 * 订单自定义字段
	 *
	 * @param cpOrderId 用户自定义字段
	 */
	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	/**
	 * 游戏币兑换数量，默认-1
	 *
	 * @param gameCoin 兑换数量，如：2000代表2000元宝
	 */
	public void setGameCoin(int gameCoin) {
		this.gameCoin = gameCoin;
	}

	/**
	 * 下单时间
	 */
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	/**
	 * 角色帮派名称，没有帮派就为空
	 */
	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	/**
	 * 商品Id
	 *
	 * @param productId 商品Id
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * 商品名称
	 *
	 * @param productName 商品名称
	 */
	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * 游戏币兑换比例，默认10
	 *
	 * @param radio 兑换比例 ，如：10代表1元=10元宝
	 */
	public void setRadio(int radio) {
		this.radio = radio;
	}

	/**
	 * 订单交付价格（人民币），显示在快速下单面板上付款金额。
	 *
	 * @param realPayMoney  付款金额，单位：元
	 */
	public void setRealPayMoney(float realPayMoney) {
		this.realPayMoney = realPayMoney;
	}

	/**
	 * 角色绑定等级
	 */
	public void setRoleBronLevel(String roleBronLevel) {
		this.roleBronLevel = roleBronLevel;
	}

	/**
	 * 角色ID
	 *
	 * @param roleId 角色Id
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * 角色等级
	 */
	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	/**
	 * 角色等级变化时间
	 *
	 * @param roleLevelMTime 等级变化时间
	 */
	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	/**
	 * 角色名称
	 *
	 * @param roleName 角色名称
	 */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/**
	 * 角色类型，如官职
	 *
	 * @param roleType 角色类型，如官职等等
	 */
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	/**
	 * CP服中区服的ID
	 */
	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	/**
	 * CP服中区服的名字
	 *
	 * @param serverName 区服名称
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * 是否按月订阅
	 *
	 * @param subscription 是否订阅号
	 */
	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}

}
