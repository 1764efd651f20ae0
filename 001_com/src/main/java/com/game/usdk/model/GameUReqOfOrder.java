/*
 * Order request built as public mutable fields with snake_case names, which the caller fills in
 * one by one. The constructor only passes the Context up to the base class, so every field here
 * starts null, or zero for money and game_coin.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * Order request; game_id, pid and pt_type come from GameUBaseParams.
 */
public class GameUReqOfOrder extends GameUBaseParams {

    public String uid;
    public String appid;
    public String order_no;
    public float money;
    public int game_coin;
    public String product_id;
    public String subject;
    public String actor_id;
    public String actor_name;
    public String sid;
    public String sname;
    public String ext;
    public String app_ext;
    public String pdata;
    public String time;
    public String sign;
    public String device_info;
    public String login_account;
    public String pdata_ext;
    public String ap_ext;

    public GameUReqOfOrder(Context context) {
        super(context);
    }
}
