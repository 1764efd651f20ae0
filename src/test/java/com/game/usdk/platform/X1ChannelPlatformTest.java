/*
 * Runs a channel build of the game end to end. ChannelGame starts the game application with its
 * APPLICATION_PROXY_NAME meta-data set to XuyangApplication and its assets extended by a
 * config_plugins.xml naming XuyangPlatformSDK for types 1 and 2. Before each test, GameDriver
 * starts the game, sends the Init call through the script bridge, taps the agreement's OK button
 * and requires an init answer with code 0. Each test then logs in and drives one feature. It
 * checks the JSON answers, the requests the driver's backend recorded and what the channel's
 * _65User singleton received.
 */
package com.game.usdk.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.os.Bundle;

import com._65.sdk.plugin._65User;
import com.cocos.game.AppActivity;
import com.cocos.game.GameApplication;
import com.cocos.game.GameDriver;
import com.game.usdk.GameUSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * X1: a channel build of the game, whose asset config_plugins.xml names XuyangPlatformSDK as
 * GameUSDK's user and pay plugin and whose APPLICATION_PROXY_NAME names XuyangApplication, over
 * the channel SDK's stand-in; the script drives it through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = X1ChannelPlatformTest.ChannelGame.class)
public class X1ChannelPlatformTest {

    /**
     * Both types name the same class. The name attribute comes before type, since
     * UsdkCoreConfigTest shows the factory reads the attributes by position.
     */
    static final String PLUGINS = "<plugins>"
            + "<plugin name=\"com.game.usdk.platform.XuyangPlatformSDK\" type=\"1\"/>"
            + "<plugin name=\"com.game.usdk.platform.XuyangPlatformSDK\" type=\"2\"/>"
            + "</plugins>";

    /** The channel build's application: the game's, with the channel's plugin config and proxy. */
    public static class ChannelGame extends GameApplication {
        @Override
        public void attachBaseContext(Context base) {
            // The meta-data and the assets are both prepared before super.attachBaseContext, so
            // the game application's start already sees the channel's proxy name and plugin
            // config.
            Bundle metaData = shadowOf(base.getPackageManager())
                    .getInternalMutablePackageInfo(base.getPackageName()).applicationInfo.metaData;
            metaData.putString("APPLICATION_PROXY_NAME", "com.game.usdk.platform.XuyangApplication");
            final AssetManager assets = withPluginConfig(base.getAssets());
            // The wrapper changes only getAssets; the base context handles everything else.
            super.attachBaseContext(new ContextWrapper(base) {
                @Override
                public AssetManager getAssets() {
                    return assets;
                }
            });
        }

        /** The app's assets and the channel's config_plugins.xml. */
        private static AssetManager withPluginConfig(AssetManager appAssets) {
            // Any failure becomes an IllegalStateException, which stops the application start.
            try {
                File zip = File.createTempFile("channel_assets", ".zip");
                zip.deleteOnExit();
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                    // list("") gives only the names in the asset root, so only root-level files
                    // are copied; a name that cannot be opened as a file, such as a folder, throws
                    // and is skipped.
                    for (String name : appAssets.list("")) {
                        byte[] data;
                        try (InputStream in = appAssets.open(name)) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            // read returns -1 at the end of the stream; the > 0 test also stops on
                            // a read of zero bytes.
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                bytes.write(buffer, 0, n);
                            }
                            data = bytes.toByteArray();
                        } catch (Exception folder) {
                            continue;
                        }
                        out.putNextEntry(new ZipEntry("assets/" + name));
                        out.write(data);
                        out.closeEntry();
                    }
                    out.putNextEntry(new ZipEntry("assets/config_plugins.xml"));
                    out.write(PLUGINS.getBytes("UTF-8"));
                    out.closeEntry();
                }
                // A new AssetManager over just this zip, reached by reflection in the same way as
                // UsdkCoreConfigTest.assetsWith.
                AssetManager assets = AssetManager.class.newInstance();
                AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
                return assets;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private GameDriver game;

    @Before
    public void startChannelGame() throws Exception {
        game = GameDriver.start();
        // The callId links an answer to its call; game.answer(1) looks for the answer to this
        // Init.
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        // Init waits behind the agreement dialog, and tapping btn_ok confirms it so the init
        // answer can come.
        game.tap("btn_ok");
        JSONObject init = game.answer(1);
        assertNotNull("no initFinish", init);
        assertEquals(0, init.getInt("code"));
    }

    @After
    public void stop() {
        game.stop();
    }

    /**
     * Used by every test: sends Login with callId 2 and requires an answer, leaving the code check
     * to the caller.
     */
    private JSONObject login() throws Exception {
        game.call("{\"funcType\":\"Login\",\"callId\":2}");
        JSONObject login = game.answer(2);
        assertNotNull("no onLogin", login);
        return login;
    }

    @Test
    public void initAndLoginVerifyTheChannelToken() throws Exception {
        JSONObject login = login();

        assertEquals(0, login.getInt("code"));
        assertTrue(GameUSDK.getInstance().getPlatformId() != null);
        // the channel's uid and token went to the verify request; its user is the game's
        assertEquals(1, game.backend.requests("c=sdk-login&a=act_login").size());
        String puid = game.backend.requests("c=sdk-login&a=act_login").get(0).get("puid");
        assertTrue(puid.startsWith("65"));
        // The token in the script's answer must be the one held by GameUSDK's current user.
        assertEquals(login.getString("token"), GameUSDK.getInstance().getGameUser().getToken());
    }

    @Test
    public void roleDataGoesToTheChannelSigned() throws Exception {
        login();
        // roleLevel 2 and serverId 7 come back in the signature check below as the strings "2" and
        // "7".
        game.call("{\"funcType\":\"CreateRole\",\"callId\":3,\"serverId\":\"7\",\"serverName\":\"S7\","
                + "\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":2}");

        // The channel user's last extra data must have type 2 after CreateRole.
        assertEquals(2, _65User.getInstance().getLastExtraData().getDataType());
        // The extension must equal generateSign over the role id, the level, a fixed "0" and the
        // server id, in that order.
        assertEquals(XuyangPlatformSDK.generateSign("r1", "2", "0", "7"),
                _65User.getInstance().getLastExtraData().getExtension());
    }

    @Test
    public void payCreatesTheOrderAndTheChannelAnswersUnpaid() throws Exception {
        login();
        // A one-slot array lets the anonymous listener store the result the test waits for.
        final String[] result = {null};
        GameUSDK.getInstance().pay(game.activity(AppActivity.class), orderOf("cp-2"),
                new com.game.usdk.listener.GameUPayListener() {
                    @Override
                    public void paySuccess() {
                        result[0] = "paid";
                    }

                    @Override
                    public void payFail(int code, String msg) {
                        result[0] = "unpaid " + code;
                    }
                });
        // await must see the listener called before the checks below run.
        assertTrue(game.await(() -> result[0] != null));

        // The channel does not pay, and GameUSDK reports this through payFail with code -1.
        assertEquals("unpaid -1", result[0]);
        // The order request to the backend carries the CP order id as order_no.
        assertEquals("cp-2", game.backend.requests("a=create_order_v2").get(0).get("order_no"));
    }

    /**
     * Builds an order for server 7 and role r1, the same server and role CreateRole uses, with
     * product p6 and a pay amount of 6.
     */
    private static com.game.usdk.model.GameUOrder orderOf(String cpOrderId) {
        com.game.usdk.model.GameUOrder order = new com.game.usdk.model.GameUOrder();
        order.setCpOrderId(cpOrderId);
        order.setProductId("p6");
        order.setProductName("60 gems");
        order.setRealPayMoney(6);
        order.setServerId(7);
        order.setServerName("S7");
        order.setRoleId("r1");
        order.setRoleName("Hero");
        return order;
    }

    @Test
    public void logoutAnswersTheScript() throws Exception {
        login();
        game.call("{\"funcType\":\"Logout\",\"callId\":5}");
        JSONObject logout = game.answer(5);

        assertNotNull("no logout answer", logout);
        // Logout is answered to the script under its own callId 5, with code 0.
        assertEquals(0, logout.getInt("code"));
    }

    @Test
    public void exitShowsTheExitDialogAndUserCenterOpensTheChannelGameCenter() throws Exception {
        login();
        game.call("{\"funcType\":\"UserCenter\",\"callId\":6}");
        // UserCenter hands the channel the game's AppActivity as the activity for its game center.
        assertSame(game.activity(AppActivity.class), _65User.getInstance().getGameCenterActivity());

        game.call("{\"funcType\":\"Exit\",\"callId\":7}");
        // Exit is checked through the dialog it shows rather than through a script answer; its
        // decor view text must contain the given word.
        Dialog exit = game.dialog();
        assertNotNull("no exit dialog", exit);
        assertTrue(GameDriver.text(exit.getWindow().getDecorView()).contains("退出"));
    }
}
