/*
 * Gson target for a server reply: the SerializedName keys activity_list, float_icon and
 * server_icon map onto the three fields, and each field stays null when its key is absent. The
 * setters let callers replace a parsed part.
 */
package com.game.usdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GameUActivitiesResponse {

    /**
     * The list keeps the server's order, and it may be null rather than empty.
     */
    @SerializedName("activity_list")
    private ArrayList<GameUActivityInfo> activeListConfig;

    @SerializedName("float_icon")
    private GameUActivityFloatInfo floatIconConfig;

    @SerializedName("server_icon")
    private GameUActivityCPInfo serverIconConfig;

    public ArrayList<GameUActivityInfo> getActiveListConfig() {
        return activeListConfig;
    }

    public GameUActivityFloatInfo getFloatIconConfig() {
        return floatIconConfig;
    }

    public GameUActivityCPInfo getServerIconConfig() {
        return serverIconConfig;
    }

    public void setActiveListConfig(ArrayList<GameUActivityInfo> activeListConfig) {
        this.activeListConfig = activeListConfig;
    }

    public void setFloatIconConfig(GameUActivityFloatInfo floatIconConfig) {
        this.floatIconConfig = floatIconConfig;
    }

    public void setServerIconConfig(GameUActivityCPInfo serverIconConfig) {
        this.serverIconConfig = serverIconConfig;
    }

}
