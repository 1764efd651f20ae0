package com.game.usdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The float_icon entry: the icon shown at one side of the screen that opens the activity page.
 */
public class GameUActivityFloatInfo {

    @SerializedName("activity_id")
    public String activityId;

    @SerializedName("icon_url")
    public String iconUrl;

    @SerializedName("page_url")
    public String pageUrl;

    /**
     * 1 left, 2 right.
     */
    @SerializedName("float_side")
    public int floatSide;

    /**
     * Distance from the bottom of the screen, in percent of its height.
     */
    @SerializedName("float_y_bottom")
    public int floatYBottom;
}
