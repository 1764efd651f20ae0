package com.game.usdk.model;

import android.content.Context;

/**
 * Token verification request; pid comes from GameUBaseParams.
 */
public class GameUReqOfVerifyToken extends GameUBaseParams {

    public String puid;
    public String pdata;
    public String ptoken;

    public GameUReqOfVerifyToken(Context context) {
        super(context);
    }
}
