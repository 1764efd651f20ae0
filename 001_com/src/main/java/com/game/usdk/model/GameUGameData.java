/*
 * Holds one game-data report: a type code from the GAMEDATA_TYPE_* constants, plus the role, zone,
 * currency, product and combat-power values that callers fill in through the setters. The type
 * codes fall into groups: 1000 to 1007 for role lifecycle and in-game events, 2000 for activation
 * and 3000 for custom events, whose payload is kept in a separate map. Nothing here checks that
 * fields marked 必须 are set; the class only stores what it is given. Two helpers read the stored
 * state. toString dumps the instance's plain private fields by reflection, and wrapperRoleInfo
 * copies the role identity into a caller's map under the KEY_GAME_DATA_* keys.
 */
package com.game.usdk.model;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报数据类
 */
public class GameUGameData {

    /*******************************上报类型*******************************/

    /**
     * 预进入游戏
     */
    public static final int GAMEDATA_TYPE_PRE_ENTER_GAME = 1000;

    /**
     * 选择服务器
     */
    public static final int GAMEDATA_TYPE_SELECT_SERVER = 1001;

    /**
     * 创建角色
     */
    public static final int GAMEDATA_TYPE_CREATE_ROLE = 1002;


    /**
     * 请求创建角色
     *
     * @deprecated
     * @see #GAMEDATA_TYPE_CREATE_ROLE
     */
    @Deprecated
    public static final int GAMEDATA_TYPE_PRE_CREATE_ROLE = 1001;

    /**
     * 进入游戏上报
     */
    public static final int GAMEDATA_TYPE_ENTER_GAME = 1003;

    /**
     * 角色升级上报
     */
    public static final int GAMEDATA_TYPE_ROLE_UPDATE = 1004;

    /**
     * 游戏退出上报
     */
    public static final int GAMEDATA_TYPE_EXIT = 1005;


    /**
     * 游戏内货币消耗上报
     */
    public static final int GAMEDATA_TYPE_INGOT_CONSUME = 1006;

    /**
     * 游戏内战斗力变化
     */
    public static final int GAMEDATA_TYPE_POWER_CHANGE = 1007;


    /**
     * 激活
     */
    public static final int GAMEDATA_TYPE_ACTIVE = 2000;

    /**
     * 自定义事件上报
     */
    public static final int GAMEDATA_TYPE_CUSTOM_EVENT = 3000;


    /*******************************上报数据键*******************************/
    /**
     * 游戏角色所在的大区ID
     */
    public static final String KEY_GAME_DATA_ZONE_ID = "zoneId";
    /**
     * 游戏角色所在的大区名称
     */
    public static final String KEY_GAME_DATA_ZONE_NAME = "zoneName";
    /**
     * 游戏角色ID
     */
    public static final String KEY_GAME_DATA_ROLE_ID = "roleId";
    /**
     * 游戏角色名称
     */
    public static final String KEY_GAME_DATA_ROLE_NAME = "roleName";
    /**
     * 游戏角色创建时间
     */
    public static final String KEY_GAME_DATA_ROLE_CREATE_TIME = "RoleCreateTime";

    /**
     * 游戏角色等级
     */
    public static final String KEY_GAME_DATA_ROLE_LEVEL = "roleLevel";


    /**
     * 数据上报类型 必须有<br>
     * 详见GAMEDATA_TYPE_*
     */
    private int dataType;

    /**
     * 角色ID
     */
    private String roleId;
    /**
     * 角色名字
     */
    private String roleName;
    /**
     * 角色类型 可为空
     */
    private String roleType = "";
    /**
     * 角色等级
     */
    private int roleLevel;


    /**
     * 角色等级变化时间 必须
     */
    private String roleLevelMTime;

    /**
     * 角色所处绑定等级(可不传)
     */
    private String roleBronLevel = "";

    /**
     * 区服ID
     */
    private String zoneId;
    /**
     * 服务器名称
     */
    private String zoneName;
    /**
     * 角色所属工会，帮派（可不传）
     */
    private String partyName;
    /**
     * 角色所处VIP等级（可不传）
     */
    private String vipLevel;

    /**
     * 角色所有游戏币数量(可不传)
     */
    private float balance;


    /**
     * 角色创建时间
     */
    private String roleCTime;


    /*
     * 可为空
     */
    private String remainCoin = ""; // 剩余游戏币
    /**
     * The coin amounts are strings that default to "", so an unset amount still appears in
     * toString as "consumeCoin : " instead of being skipped the way a null field is.
     */
    private String consumeCoin = ""; // 消耗游戏币 必须
    private String totleCoin = ""; // 获取游戏币


    /*
     * 消费时间
     * 格式为11位数时间戳
     */
    private String consumeTime = "";

    /*
     * 可为空
     */
    private String productId = ""; // 商品id 必须
    /**
     * Product, ranking, time and data strings also default to "". Unlike roleId, roleName and the
     * other fields with no initializer, they are never null unless a setter passes null.
     */
    private String productName = ""; // 商品name 必须
    private String productPrice = ""; // 商品价格
    private String ranking = ""; // 战力值排名 必须
    private String powerChangeTime = ""; // 战斗力变化时间 必须(毫秒，格式为13位数时间戳)
    /**
     * Both setPower overloads write this long field, so an int value is widened and stored without
     * loss.
     */
    private long power = 0; // 战斗力
    private String extData = ""; // 自定义数据
    private String pdata = ""; // CP自定义数据


    /**
     * 自定义事件上传的数据
     */
    private Map extMapData = new HashMap<>();

    /**
     * 角色等级变化时间 必须
     */
    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    /**
     * 角色等级变化时间 必须
     */
    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    /**
     * 战斗力变化时间 必须
     */
    public String getPowerChangeTime() {
        return powerChangeTime;
    }

    /**
     * 战斗力变化时间 必须（毫秒，格式为13位数时间戳）
     */
    public void setPowerChangeTime(String powerChangeTime) {
        this.powerChangeTime = powerChangeTime;
    }

    /**
     * 角色所处绑定等级(可不传)
     */
    public String getRoleBronLevel() {
        return roleBronLevel;
    }

    /**
     * 角色所处绑定等级(可不传)
     */
    public void setRoleBronLevel(String roleBronLevel) {
        this.roleBronLevel = roleBronLevel;
    }

    /**
     * 区服ID
     */
    public String getZoneId() {
        return zoneId;
    }

    /**
     * 区服ID
     */
    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * 角色ID
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 角色ID
     */
    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 角色等级
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * 角色等级
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    /**
     * 角色所处工会名
     */
    public String getPartyName() {
        return partyName;
    }

    /**
     * 角色所处工会名
     */
    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * 角色所处VIP等级
     */
    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * 角色所处VIP等级
     */
    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * 角色名称
     */
    public String getRoleName() {
        return roleName;
    }

    /**
     * 角色名称
     */
    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * 角色区名
     */
    public String getZoneName() {
        return zoneName;
    }

    /**
     * 角色区名
     */
    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    /**
     * 角色余额
     */
    public float getBalance() {
        return balance;
    }

    /**
     * 角色余额
     */
    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * 角色类型
     */
    public String getRoleType() {
        return roleType;
    }

    /**
     * 角色类型
     */
    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * 角色创建时间
     */
    public String getRoleCTime() {
        return roleCTime;
    }

    /**
     * 角色创建时间
     */
    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRemainCoin() {
        return remainCoin;
    }

    public void setRemainCoin(String remainCoin) {
        this.remainCoin = remainCoin;
    }

    /** 消耗游戏币 必须 */
    public String getConsumeCoin() {
        return consumeCoin;
    }

    /** 消耗游戏币 必须 */
    public void setConsumeCoin(String consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public String getTotleCoin() {
        return totleCoin;
    }

    public void setTotleCoin(String totleCoin) {
        this.totleCoin = totleCoin;
    }

    /**
     * 消耗时间
     * <p>
     * consumeTime 格式为11位数时间戳
     */
    public String getConsumeTime() {
        return consumeTime;
    }

    /**
     * 消耗时间
     * <p>
     * consumeTime 格式为11位数时间戳
     */

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /** 战力值排名 必须 */
    public String getRanking() {
        return ranking;
    }

    /** 战力值排名 必须 */
    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    /** 战斗力 */
    public long getPower() {
        return power;
    }

    /**
     * @deprecated 战斗力
     */
    @Deprecated
    public void setPower(int power) {
        // Java picks this deprecated overload for any int-typed argument, such as setPower(5), and
        // the long overload below for a long-typed one; both end in the same field.
        this.power = power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    /** 自定义数据 */
    public String getExtData() {
        return extData;
    }

    /** 自定义数据 */
    public void setExtData(String extData) {
        this.extData = extData;
    }

    /**
     * 自定义事件上传的数据
     */
    public Map getExtDataOld() {
        // Returns the map reference itself, not a copy, so entries the caller adds are visible to
        // later readers. This map is separate from the extData string.
        return extMapData;
    }

    /**
     * 自定义事件上传的数据
     */
    public void setExtData(Map extData) {
        // Replaces the map reference instead of copying entries. If null is stored, toString
        // leaves extMapData out because it skips null fields. A bare null argument does not
        // compile, since it matches both setExtData overloads.
        extMapData = extData;
    }

    /** CP自定义数据 */
    public String getPdata() {
        return pdata;
    }

    /** CP自定义数据 */
    public void setPdata(String pdata) {
        this.pdata = pdata;
    }

    /** 数据上报类型  */
    public int getDataType() {
        return dataType;
    }

    /** 数据上报类型  */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();
        // getDeclaredFields on the runtime class lists only fields declared by that exact class,
        // in no guaranteed order.
        Field[] fields = this.getClass().getDeclaredFields();

        try {

            // only plain private fields
            for (Field field : fields) {
                // Modifier.PRIVATE on its own. This skips the public static constants and any
                // field that is also static, final or transient.
                if (field.getModifiers() != Modifier.PRIVATE) {
                    continue;
                }

                // The fields are private, so reflective reads would throw IllegalAccessException
                // without this call.
                field.setAccessible(true);

                // Primitive fields box to non-null values, so dataType, roleLevel, balance and
                // power are always written once the loop reaches them; for example, roleLevel 35
                // gives "roleLevel : 35". An unset roleId, which is null, is omitted.
                if (field.get(this) != null) {
                    strBuilder.append(field.getName()).append(" : ").append(field.get(this).toString()).append("\n");
                }

            }

        } catch (Exception e) {
            // Any reflection failure ends the loop early. Lines already appended are kept, and the
            // result still goes through the emptiness check below.
            e.printStackTrace();
        }

        // The failure text comes back only when nothing was appended, which requires an exception
        // before the first field is printed.
        if (!TextUtils.isEmpty(strBuilder.toString())) {
            return "上报数据：\n\n" + strBuilder.toString();
        } else {
            return "获取上报数据失败！";
        }
    }


    /**
     * When roleInfo is null, returns a new empty map without the role entries, so callers must use
     * the return value. Otherwise the same map is changed in place and returned, overwriting any
     * existing values under these four keys. Zone id and zone name are not copied.
     */
    public HashMap<String, String> wrapperRoleInfo(HashMap<String, String> roleInfo) {
        if (roleInfo == null) {
            return new HashMap<>();
        }
        roleInfo.put(KEY_GAME_DATA_ROLE_ID, getRoleId());
        roleInfo.put(KEY_GAME_DATA_ROLE_NAME, getRoleName());
        // A role id, name or creation time that was never set is stored as a null value, which
        // HashMap allows.
        roleInfo.put(KEY_GAME_DATA_ROLE_CREATE_TIME, getRoleCTime());
        // The level is turned into its decimal text by concatenation, so 35 becomes "35".
        roleInfo.put(KEY_GAME_DATA_ROLE_LEVEL, getRoleLevel() + "");
        return roleInfo;
    }
}
