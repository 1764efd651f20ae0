/*
 * Holds the account-verification reply: pass-through data, SMS-verification settings, real-name
 * and anti-addiction switches, and a nested UserInfo with the account ids. All values are strings,
 * including numeric switches and counts, so callers compare against "1" or "0" and parse numbers
 * themselves. Every field starts null until a setter assigns it.
 */
package com.game.usdk.model;

public class GameURespOfVerify {


    private String pdata; // 数据透传参数

    private String swal; // 短信验证开关 1打开 0关闭

    /**
     * The countdown is kept as text, for example "60", so it must be parsed before use as a
     * number.
     */
    private String swcot; // 验证的倒计时时间（秒）

    private String swtxt; // 倒计时结束后显示的文本（例如：点击发送）


    private String app_pst;

    public String getApp_pst() {
        return app_pst;
    }

    public void setApp_pst(String app_pst) {
        this.app_pst = app_pst;
    }

    public String getMyrn() {
        return myrn;
    }

    public void setMyrn(String myrn) {
        this.myrn = myrn;
    }

    private String myrn;

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }

    public String getSwal() {
        return swal;
    }

    public void setSwal(String swal) {
        this.swal = swal;
    }


    public String getSwcot() {
        return swcot;
    }

    public void setSwcot(String swcot) {
        this.swcot = swcot;
    }


    public String getSwtxt() {
        return swtxt;
    }

    public void setSwtxt(String swtxt) {
        this.swtxt = swtxt;
    }


    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    private UserInfo userinfo;

    /**
     * UserInfo is an inner class, not a static one, so each instance is tied to an enclosing
     * GameURespOfVerify and must be created through one, as outer.new UserInfo().
     */
    public class UserInfo {
        public String uid;
        public String puid;
        public String login_account;
    }

    // 2个实名认证相关字段
    // 1为强制用户进行实名、未成年防沉迷认证，但是用户可以通过“暂不认证”的方式进入游戏 默认则为1
    // 2为强制用户进行认证，用户也只能认证进入游戏
    private String xwsm; // 实名认证的开关，1开启 0关闭

    // 1为强制用户进行实名、未成年防沉迷认证，但是用户可以通过“暂不认证”的方式进入游戏 默认则为1
    // 2为强制用户进行认证，用户也只能认证进入游戏
    private String xfcn; // 未成年防沉迷的开关，1开启 0关闭

    public String getXwsm() {
        return xwsm;
    }

    public void setXwsm(String mXwsm) {
        this.xwsm = mXwsm;
    }

    public String getXfcn() {
        return xfcn;
    }

    public void setXfcn(String mXfcn) {
        this.xfcn = mXfcn;
    }


}
