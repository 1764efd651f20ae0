/*
 * Stand-in for the Xuyang channel SDK (com._65.sdk): the listener through which the channel answers.
 */
package com._65.sdk;

public interface I65SDKListener {
    void onResult(int code, String msg);

    void onInitResult(int code, String data);

    void onLoginResult(int code, String data);

    void onAntiAddiction(int code, String msg);

    void onPayResult(int code, String data);

    void onLogoutResult(int code, String msg);

    void onExit(int code, String data);

    void onSwitchAccount(int code, String data);
}
