package com.cocos.game;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUser;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQPasswordEditText;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Start command of the Cocos game: starts the game from its manifest in Robolectric with the
 * backend stand-in, then hands each line of the script file (-Dscript=file, one JSON call of
 * module Sdk37 a line) to the bridge as the Cocos engine would, and prints every answer the app
 * sends back to the script ("> " the call, "< " an answer). On the SDK's screens it does what the
 * player does: confirms the agreement, and on the login screen registers the account and password
 * that the Login line carries ("account", "password").
 *
 * mvn -B -q test -Dtest=CocosStart -Dscript=src/test/resources/cocos-example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class CocosStart {

    /** The calls the script gets an answer to. */
    private static final List<String> ANSWERED = Arrays.asList(
            "Init", "Login", "Logout", "InitAd", "LoadAd", "ShowAd", "GetNetWorkIp");

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script", "src/test/resources/cocos-example.txt");
        GameDriver game = GameDriver.start(true);
        try {
            for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                JSONObject call = new JSONObject(line);
                String funcType = call.optString("funcType");
                game.call(line);
                if ("Init".equals(funcType) && game.view("btn_ok") != null) {
                    game.tap("btn_ok");
                } else if ("Login".equals(funcType) && call.has("account")) {
                    register(game, call.getString("account"), call.optString("password"));
                }
                if (ANSWERED.contains(funcType)) {
                    if (game.answer(call.optLong("callId")) == null) {
                        System.out.println("< (no answer to " + funcType + ")");
                    } else if ("Login".equals(funcType) && GameUSDK.getInstance().getGameUser() != null) {
                        // the game's user behind the answer's token
                        GameUser user = GameUSDK.getInstance().getGameUser();
                        System.out.println("-- uid " + user.getUid() + ", account " + user.getUname());
                    }
                } else {
                    game.await(() -> false);
                }
            }
        } finally {
            game.stop();
        }
    }

    /** The player registers on the login screen: rapid registration with the given account. */
    private static void register(GameDriver game, String account, String password) {
        if (game.view("rapid_registration") == null) {
            return;
        }
        game.tap("rapid_registration");
        final SQEditText accountField = (SQEditText) game.view("account_edit");
        game.await(() -> accountField.getEditText().length() > 0);
        accountField.setText(account);
        ((SQPasswordEditText) game.view("password_edit")).setText(password);
        game.tap("agree_agreement");
        game.tap("register");
    }
}
