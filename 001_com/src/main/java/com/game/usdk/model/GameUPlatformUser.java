/*
 * Holds a third-party platform user's id, name, token and pdata as plain fields. Every field
 * starts null, and each getter returns exactly what its setter stored, with no checks. puname has
 * a getter but no setter here, so it stays null unless set some other way.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * The user of the third-party platform, handed to the token verification that makes a GameUser.
 */
public class GameUPlatformUser {

    private final Context context;
    private String puid;
    private String puname;
    private String ptoken;
    private String pdata;

    public GameUPlatformUser(Context context) {
        this.context = context;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPuname() {
        return puname;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }
}
