/*
 * Mutable holder for the logged-in user's uid, name, platform uid and token, with plain getters
 * and setters and no validation.
 */
package com.game.usdk.model;

/**
 * The logged-in user handed to the game; every field is null before a login.
 */
public class GameUser {

    private String uid;
    private String uname;
    private String puid;
    private String token;

    public GameUser() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // The token is left out, so logging this object prints uid, uname and puid but not the
        // session token.
        return "GameUser{uid='" + uid + "', uname='" + uname + "', puid='" + puid + "'}";
    }
}
