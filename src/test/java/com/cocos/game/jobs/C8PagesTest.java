/*
 * Runs a logged-in game and checks the pages that the script calls open, and the JS API that those
 * pages' script reaches through the `_dsbridge` interface. `start` logs in, installs a launchable
 * package and grants activity recognition, so `sdkOpenApp` and `sdkGetSteps` have something to
 * work on. Every page opens through an intent that the driver records in `game.intents`;
 * `lastIntent` and `lastUrl` read the newest one. `jsApi` holds the calls that both web views
 * share and ends by closing the page, so it runs last in a test.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.cocos.game.GameDriver;
import com.game.usdk.plugin.share.ShareSelector;
import com.game.usdk.weidget.webview.GameUSDKWebViewActivity;
import com.lanrato.h5gamessdk.floatview.FloatDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * C8: the script's page calls open the agreement, user-centre, forum and web pages; the pages'
 * script drives the JS API of the SDK's web view (GameUSDKWebViewActivity) and of the account
 * SDK's web view (WebViewActivity): close, toast, copy, open app, reload, save image, share, steps,
 * and on the SDK's page feature support and perform (personal info, customer service, bind phone).
 */
@RunWith(RobolectricTestRunner.class)
public class C8PagesTest {

    private GameDriver game;

    @Before
    public void start() throws Exception {
        // Every test here starts from a player who has already registered and logged in.
        game = SdkUser.loggedIn();
        // the player's phone has WeChat and lets the game count steps
        ResolveInfo weChat = new ResolveInfo();
        // The resolve info matches a launcher intent aimed at that package, so the page's open-app
        // call resolves to an activity.
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.tencent.mm";
        // Installing the package info makes the package count as present on the device, apart from
        // its launcher entry.
        shadowOf(GameDriver.app().getPackageManager()).installPackage(installed);
        shadowOf(GameDriver.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm"), weChat);
        // The step count needs this runtime permission; without it the steps callback is not
        // expected.
        shadowOf(GameDriver.app()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void scriptPagesAndTheAccountSdkWebViewJsApi() throws Exception {
        game.call("{\"funcType\":\"PrivacyAgreement\"}");
        // The two agreement pages share one html page and differ only in the trailing `from_sdk`
        // value, 1 or 2.
        assertTrue(lastUrl().contains("/sdk_agreement.html?") && lastUrl().endsWith("from_sdk=1"));
        game.call("{\"funcType\":\"UserAgreement\"}");
        assertTrue(lastUrl().contains("/sdk_agreement.html?") && lastUrl().endsWith("from_sdk=2"));
        game.call("{\"funcType\":\"UserCenter\"}");
        // The user centre opens as a popup window rather than as a started activity, so no intent
        // is checked.
        assertTrue(shadowOf(GameDriver.app()).getLatestPopupWindow() instanceof FloatDialog);
        assertTrue(shadowOf(GameDriver.app()).getLatestPopupWindow().isShowing());
        game.call("{\"funcType\":\"Forum\"}");
        // The forum opens with `pagetype` 7.
        assertEquals("7", Uri.parse(lastUrl()).getQueryParameter("pagetype"));

        // The page is served by the test backend, so its URL depends on the backend's port.
        String page = game.backend.url() + "/event/page.html";
        game.call("{\"funcType\":\"OpenWebView\",\"url\":\"" + page + "\"}");
        // Query parameters are appended to the requested URL, so only the prefix up to "?" is
        // compared.
        assertTrue(lastUrl().startsWith(page + "?"));
        assertEquals("com.lanrato.h5gamessdk.activity.WebViewActivity", lastIntent().getStringExtra("activity"));
        // The web view is found on the top activity once the page has opened, and it must have
        // loaded the URL carried by the intent.
        WebView web = SdkUser.webView(game);
        assertEquals(lastUrl(), shadowOf(web).getLastLoadedUrl());
        jsApi(web, game.top());

        // the page's picture is fetched and saved in the app's pictures
        File pictures = GameDriver.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The image is fetched from the backend, so the save finishes asynchronously.
        js(web, "sdkSaveImage", "{\"url\":\"" + game.backend.url() + "/img/poster.png\"}");
        // `listFiles` returns null until the directory exists, hence the null check before
        // counting.
        assertTrue(game.await(() -> pictures.listFiles() != null && pictures.listFiles().length == 1));
        assertTrue(pictures.listFiles()[0].getName().endsWith(".png"));
    }

    @Test
    public void sdkWebViewJsApiWithFeatures() throws Exception {
        game.call("{\"funcType\":\"PrivacyAgreement\"}");
        // The privacy page opens in the SDK's own web view activity, which `jsApi` later closes.
        Activity activity = game.activity(GameUSDKWebViewActivity.class);
        WebView web = SdkUser.webView(game);
        // Type 15 is supported and 99 is not; the bridge returns the answer as the string "true"
        // or "false".
        assertEquals("true", js(web, "sdkFeatureSupported", "{\"type\":15}"));
        assertEquals("false", js(web, "sdkFeatureSupported", "{\"type\":99}"));

        // Each perform call opens a page through a new intent, which `lastUrl` and `lastIntent`
        // then read.
        js(web, "sdkPerformFeature", "{\"type\":15}");
        assertEquals("https://h5.sdk-host.example/sdkpage/personal.html", lastUrl());
        js(web, "sdkPerformFeature", "{\"type\":16}");
        assertEquals("https://h5.sdk-host.example/sdkpage/thirdinfo.html", lastUrl());
        js(web, "sdkPerformFeature", "{\"type\":17}");
        assertEquals("3", Uri.parse(lastUrl()).getQueryParameter("pagetype"));
        // Types 17 and 7 also put a page title in the intent, checked as it stands.
        assertEquals("客服", lastIntent().getStringExtra("title"));
        js(web, "sdkPerformFeature", "{\"type\":7}");
        assertEquals("bindPhone", Uri.parse(lastUrl()).getQueryParameter("userPage"));
        assertEquals("绑定手机", lastIntent().getStringExtra("title"));

        // the page's picture is fetched, saved and put into the gallery
        js(web, "sdkSaveImage", "{\"url\":\"" + game.backend.url() + "/img/poster.jpg\"}");
        // On this web view, saving is confirmed by a toast, which the test waits for.
        assertTrue(game.await(() -> "图片已保存到相册。".equals(ShadowToast.getTextOfLatestToast())));

        // The shared calls run last, because closing the page finishes the activity.
        jsApi(web, activity);
    }

    @Test
    public void accountCancelFromTheUserCentrePage() throws Exception {
        game.call("{\"funcType\":\"Forum\"}");
        // The cancel call returns an empty string and opens the account-cancel activity.
        assertEquals("", js(SdkUser.webView(game), "sdkCancelLogin", "{}"));
        assertEquals("com.lanrato.h5gamessdk.activity.AccountCancelActivity", lastIntent().getStringExtra("activity"));

        // the WeChat account: WeChat confirms it is the player's, the server checks it can go
        game.tap("cancel_wechat_account");
        // `String.valueOf` keeps a null URL from throwing while the await is still polling.
        assertTrue(game.await(() -> "2".equals(Uri.parse(String.valueOf(lastUrl())).getQueryParameter("accountType"))));
        // The code sent with the first "c=cancel-valid" request must equal the one the page reads
        // back.
        String code = game.backend.requests("c=cancel-valid").get(0).get("oauth_code");
        JSONObject check = new JSONObject(js(SdkUser.webView(game), "sdkGetCancelData", "{}"));
        assertEquals(code, check.getString("oauth_code"));
        assertTrue(check.getString("account").startsWith("wx_"));
    }

    /** The JS API both web views offer, called as the page's script calls it. */
    private void jsApi(WebView web, Activity activity) throws Exception {
        js(web, "sdkToast", "{\"msg\":\"hello from the page\"}");
        assertEquals("hello from the page", ShadowToast.getTextOfLatestToast());

        // The copied text arrives with surrounding spaces and is stored trimmed.
        js(web, "sdkCopy", "{\"msg\":\" GIFT-2024 \"}");
        ClipboardManager clipboard = (ClipboardManager) GameDriver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getText().toString());

        // The reload count is taken first, so the check works whatever the earlier calls did.
        int reloads = shadowOf(web).getReloadInvocations();
        js(web, "sdkReload", "{}");
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        js(web, "sdkOpenApp", "{\"app\":\"com.tencent.mm\"}");
        assertEquals("com.tencent.mm", lastIntent().getComponent().getPackageName());

        // Steps come back asynchronously, as JavaScript evaluated on the page that names the
        // callback method.
        js(web, "sdkGetSteps", "{\"showToast\":false}");
        assertTrue(game.await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript())
                .contains("\"method\":\"sdkGetStepsCallback\"")));

        js(web, "sdkShare", "{\"type\":1,\"title\":\"Join me\",\"desc\":\"a game\",\"url\":\"https://share.example/x\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareSelector);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share selector is dismissed so it does not stay showing during the steps that
        // follow.
        ShadowDialog.getLatestDialog().dismiss();

        js(web, "sdkCloseBox", "{}");
        // Closing the box finishes the activity that holds the page.
        assertTrue(activity.isFinishing());
    }

    private String js(WebView web, String method, String args) throws Exception {
        return SdkUser.js(game, web, method, args);
    }

    private Intent lastIntent() {
        assertNotNull(game.intents);
        // Fails if no intent list was recorded; an empty list throws when its last item is read.
        return game.intents.get(game.intents.size() - 1);
    }

    private String lastUrl() {
        Intent intent = lastIntent();
        // Returns null when the newest intent carries no "url" extra.
        return intent.getStringExtra("url");
    }
}
