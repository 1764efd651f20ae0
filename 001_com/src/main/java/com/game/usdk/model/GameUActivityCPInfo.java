package com.game.usdk.model;

/**
 * The server_icon entry of the activities answer; nothing reads its content.
 */
public class GameUActivityCPInfo {
}
