package com.sq.mobile.standard.listener;

/**
 * Told when the user confirmed leaving the game.
 */
public interface SQPluginExitListener {
    void exitSuccess();
}
