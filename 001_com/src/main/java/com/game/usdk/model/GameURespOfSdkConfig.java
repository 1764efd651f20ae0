/*
 * Public fields named after the keys of the reply's data object; an unset int stays 0 and an unset
 * String stays null.
 */
package com.game.usdk.model;

public class GameURespOfSdkConfig {
   /*
   returnData={"data":{"pkg_limit":0,"pkg_limit_tips":"","pkg_qr_code":"","login_toggle":0},
   "return":1,
   "msg":""}
   */

    public int pkg_limit; // 分包限制
    public String pkg_limit_tips;
    public String pkg_qr_code;

    public int login_toggle; // 1/0 若登录参数为1，直接走账号密码登录;
    // 若登录参数为0，那么走原来的登录流程
}
