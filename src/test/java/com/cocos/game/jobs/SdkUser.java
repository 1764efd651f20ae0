package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cocos.game.GameDriver;
import com.lanrato.h5gamessdk.view.SQEditText;

import org.json.JSONObject;

import java.lang.reflect.Method;

/** What the player and the SDK's pages do in the started game: log in, and the page's script calls. */
final class SdkUser {

    private SdkUser() {
    }

    /** Starts the game and logs in. */
    static GameDriver loggedIn() throws Exception {
        return logIn(GameDriver.start());
    }

    /** Confirms the agreement on Init and logs in with the rapid registration screen. */
    static GameDriver logIn(GameDriver game) throws Exception {
        register(game);
        JSONObject login = game.answer(2);
        assertNotNull("no login answer", login);
        assertEquals(0, login.getInt("code"));
        return game;
    }

    /** Confirms the agreement on Init and registers with the rapid registration screen (Login has callId 2). */
    static void register(GameDriver game) throws Exception {
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).getInt("code"));
        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        game.tap("rapid_registration");
        final SQEditText account = (SQEditText) game.view("account_edit");
        assertTrue(game.await(() -> account.getEditText().length() > 0));
        game.tap("agree_agreement");
        game.tap("register");
    }

    /** The web view showing on the top activity. */
    static WebView webView(GameDriver game) {
        return find(game.top().getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's script calls a JS API method through the bridge, as _dsbridge.call(method, args). */
    static String js(GameDriver game, WebView webView, String method, String args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        String result = (String) call.invoke(bridge, method, args);
        game.idle();
        return result;
    }
}
