package com.game.usdk.model;

/**
 * One entry of activity_list: a page opened after delay_show_seconds, at most daily_show_times a
 * day.
 */
public class GameUActivityInfo {

    public String activity_id;
    public String page_url;
    public int daily_show_times;
    public int delay_show_seconds;
}
