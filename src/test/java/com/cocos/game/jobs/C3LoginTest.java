/*
 * Exercises each way the SDK's login screen offers to log in, starting from the running game.
 * Every test first runs Init and confirms the agreement, then sends Login with a callId and drives
 * the screen's views by resource name until the answer for that callId arrives. The helpers build
 * on each other: registeredAccount uses rapidRegistration, which calls login, and accountScreen
 * opens the account form under callId 4. assertLoggedIn checks both the JSON answer and GameUSDK's
 * current user. Before each login and tap the helpers wait through pause, since the screens treat
 * taps that come too close together as one. The backend's recorded requests show what the SDK
 * sent.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.cynono.anit.brush.activity.IdentifyCodeWebViewActivity;
import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUser;
import com.lanrato.h5gamessdk.view.CdkeyDialog;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQPasswordEditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** C3 Login from the started game: each way the login screen offers, ending in the script's onLogin answer. */
@RunWith(RobolectricTestRunner.class)
public class C3LoginTest {

    /**
     * Started and initialised in start; Init always uses callId 1, so logins use other ids.
     */
    private GameDriver game;

    @Before
    public void start() throws Exception {
        game = GameDriver.start();
        // Init must be answered before any Login, so the agreement is confirmed here for every
        // test.
        game.call("{\"funcType\":\"Init\",\"callId\":1}");
        game.tap("btn_ok");
        assertEquals(0, game.answer(1).getInt("code"));
    }

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void rapidRegistrationThenAutoLoginWithTheStoredToken() throws Exception {
        // Registers under callId 2 and returns {name, password, token}.
        String[] account = rapidRegistration(2);
        assertEquals(account[0], game.backend.requests("c=api-register").get(0).get("login_account"));

        // The next login of the game goes through the stored token, without a screen to fill.
        login(3);
        // Answer 3 arrives with no screen filled in, and the backend's check_pst request carries
        // the token returned at registration.
        JSONObject auto = game.answer(3);
        assertLoggedIn(auto);
        assertEquals(account[2], game.backend.requests("a=check_pst").get(0).get("app_pst"));
    }

    @Test
    public void accountAndPasswordAfterAWrongPassword() throws Exception {
        // A logged-out account, then the account form under callId 4, so the answer awaited below
        // is answer(4).
        String[] account = registeredAccount();
        accountScreen();
        fill("account_edit", account[0]);
        fill("password_edit", "wrong-" + account[1]);
        tap("agree_agreement");
        tap("login");
        // A wrong password only shows a toast; answer 4 stays empty until the right one is sent.
        assertTrue(game.await(() -> "wrong password".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(game.answer(4));

        fill("password_edit", account[1]);
        tap("login");
        assertLoggedIn(game.answer(4));
        // Two act_login requests: the wrong password, then the right one.
        assertEquals(2, game.backend.requests("c=api-login&a=act_login").size());
    }

    @Test
    public void captchaAfterThreeWrongPasswords() throws Exception {
        String[] account = registeredAccount();
        accountScreen();
        fill("account_edit", account[0]);
        tap("agree_agreement");
        // Each wrong try waits until its own act_login request is recorded, so the backend counts
        // them one by one as 1, 2 and 3; tries is copied into a final for the lambda.
        for (int i = 0; i < 3; i++) {
            fill("password_edit", "wrong-" + i);
            tap("login");
            final int tries = i + 1;
            assertTrue(game.await(() -> game.backend.requests("c=api-login&a=act_login").size() == tries));
        }
        fill("password_edit", account[1]);
        tap("login");
        // The server asks for the captcha (110403): the captcha screen shows, and the player passes it.
        assertTrue(game.await(() -> game.screen(IdentifyCodeWebViewActivity.class) != null));
        // Passes the captcha by calling the page's sdkCaptchaData with a ticket built from the
        // account name, so the retried login can be matched to it below.
        SdkUser.js(game, SdkUser.webView(game), "sdkCaptchaData",
                "{\"ret\":0,\"appid\":\"captcha-app\",\"ticket\":\"t-" + account[0] + "\",\"randstr\":\"r1\"}");
        assertLoggedIn(game.answer(4));
        List<SdkBackend.Request> logins = game.backend.requests("c=api-login&a=act_login");
        // Five act_login requests: three wrong, the right one that was met with the captcha, and
        // the retry after it, which carries img_ticket.
        assertEquals(5, logins.size());
        assertEquals("t-" + account[0], logins.get(4).get("img_ticket"));
    }

    @Test
    public void phoneAndSmsCode() throws Exception {
        // Login under callId 2 opens the screen, and phone_edit is on it without another tap.
        login(2);
        String phone = "13800138000";
        fill("phone_edit", phone);
        tap("agree_agreement");
        View codeEdit = game.view("code_edit");
        // Clicking the code button makes the backend issue a code for this phone, which smsCode
        // then returns.
        codeButton(codeEdit).performClick();
        assertTrue(game.await(() -> game.backend.smsCode(phone) != null));
        ((TextView) ((ViewGroup) codeEdit).getChildAt(0)).setText(game.backend.smsCode(phone));
        tap("login");
        assertLoggedIn(game.answer(2));
        assertEquals(phone, game.backend.requests("c=api-phone_login&a=act_login").get(0).get("login_account"));
        // The code button's count-down is shared by the whole process: let it end.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    }

    @Test
    public void weChat() throws Exception {
        login(2);
        tap("agree_agreement");
        tap("wechat_login");
        assertLoggedIn(game.answer(2));
        // The wechat_login button finishes the login with no further input; its request carries an
        // oauth_code with the wxcode_ prefix.
        assertTrue(game.backend.requests("c=api-wx_login").get(0).get("oauth_code").startsWith("wxcode_"));
    }

    @Test
    public void cdKeyGate() throws Exception {
        game.backend.setInitConfig("cdkeyConfig", C2InitTest.map("is_open", 1));
        game.backend.issueCdKey("GATE-KEY-1");
        // A fresh Init under callId 9 reads the cdkey config set just above.
        game.call("{\"funcType\":\"Init\",\"callId\":9}");
        assertEquals(0, game.answer(9).getInt("code"));

        login(2);
        tap("rapid_registration");
        awaitProposedAccount();
        tap("agree_agreement");
        tap("register");
        assertTrue(game.await(() -> game.dialog() instanceof CdkeyDialog));
        final CdkeyDialog gate = (CdkeyDialog) game.dialog();
        // Registration stops at the cdkey dialog, and no answer is sent while it is open.
        assertNull(game.answer(2));
        ((TextView) gate.findViewById(GameDriver.id("cdkey_content"))).setText("NO-SUCH-KEY");
        tap(gate, "confirm");
        // A key the backend never issued fills the tips text and leaves the dialog open, still
        // without an answer.
        assertTrue(game.await(() -> !GameDriver.text(gate.findViewById(GameDriver.id("tips"))).isEmpty()));
        assertTrue(gate.isShowing());
        assertNull(game.answer(2));

        ((TextView) gate.findViewById(GameDriver.id("cdkey_content"))).setText("GATE-KEY-1");
        tap(gate, "confirm");
        // The issued key passes the gate, and the login answer arrives.
        assertLoggedIn(game.answer(2));
    }

    @Test
    public void oneKeyLogin() throws Exception {
        // After Init reads syConfig with state 1, the next Login finishes without any tap; the
        // flashad request must carry a non-empty token.
        game.backend.setInitConfig("syConfig", C2InitTest.map("state", 1));
        game.call("{\"funcType\":\"Init\",\"callId\":9}");
        assertEquals(0, game.answer(9).getInt("code"));

        login(2);
        assertLoggedIn(game.answer(2));
        assertFalse(game.backend.requests("c=api-flashad").get(0).get("token").isEmpty());
    }

    /** The login answer: success, with the token the backend made for the account (the answer carries no uid). */
    private JSONObject assertLoggedIn(JSONObject answer) throws Exception {
        assertNotNull("no login answer", answer);
        assertEquals("Login", answer.getString("funcType"));
        assertEquals(0, answer.getInt("code"));
        // The backend's tokens start with pst, which tells them apart from other strings in the
        // answer.
        assertTrue(answer.getString("token").startsWith("pst"));
        // The game's user: the uid the server gave, with the same token.
        GameUser user = GameUSDK.getInstance().getGameUser();
        // The answer's token must match GameUSDK's current user, and that user must have a
        // non-empty uid.
        assertEquals(answer.getString("token"), user.getToken());
        assertFalse(user.getUid().isEmpty());
        return answer;
    }

    /** Registers the account the rapid registration screen proposes: {name, password, token}. */
    private String[] rapidRegistration(long callId) throws Exception {
        login(callId);
        tap("rapid_registration");
        awaitProposedAccount();
        // The screen proposes the name and password itself, so they are read back before
        // registering.
        String name = ((SQEditText) game.view("account_edit")).getEditText();
        String password = ((SQPasswordEditText) game.view("password_edit")).getEditText();
        tap("agree_agreement");
        tap("register");
        // assertLoggedIn returns the answer, so its token becomes the third element.
        return new String[]{name, password, assertLoggedIn(game.answer(callId)).getString("token")};
    }

    /** An account registered with rapid registration, then logged out: {name, password}. */
    private String[] registeredAccount() throws Exception {
        String[] account = rapidRegistration(2);
        // Logout under callId 3 must answer code 0 before the account is handed back.
        game.call("{\"funcType\":\"Logout\",\"callId\":3}");
        assertEquals(0, game.answer(3).getInt("code"));
        return account;
    }

    private void accountScreen() throws Exception {
        // Opens the account form under callId 4; callers wait for answer(4).
        login(4);
        tap("account_login");
    }

    private void awaitProposedAccount() {
        final SQEditText account = (SQEditText) game.view("account_edit");
        // account_edit is filled in after the rapid registration screen opens, so the proposed
        // name is awaited before it is read or registered.
        assertTrue(game.await(() -> account.getEditText().length() > 0));
    }

    private void login(long callId) {
        // Waits before every login call so that it is not dropped as a double tap.
        pause();
        game.call("{\"funcType\":\"Login\",\"callId\":" + callId + "}");
    }

    private void tap(String idName) {
        pause();
        game.tap(idName);
    }

    private void tap(android.app.Dialog dialog, String idName) {
        pause();
        dialog.findViewById(GameDriver.id(idName)).performClick();
        // idle runs the work the click posted before the caller checks the dialog.
        game.idle();
    }

    /** Taps closer than the screens' guard against double taps (600 ms of the wall clock) count as one. */
    private static void pause() {
        // Advances both clocks: the main looper's fake time for posted work and, through the
        // sleep, the wall clock the guard reads. 650 ms clears the 600 ms guard with 50 ms to
        // spare.
        ShadowLooper.idleMainLooper(650, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(650);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void fill(String idName, String text) {
        View view = game.view(idName);
        assertNotNull(idName, view);
        // Password fields are SQPasswordEditText and the others SQEditText; any other view type
        // fails with ClassCastException.
        if (view instanceof SQPasswordEditText) {
            ((SQPasswordEditText) view).setText(text);
        } else {
            ((SQEditText) view).setText(text);
        }
    }

    /**
     * Returns the first child of code_edit that is a TextView but not an EditText, and fails the
     * test if there is none.
     */
    private static View codeButton(View codeEdit) {
        ViewGroup group = (ViewGroup) codeEdit;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView && !(group.getChildAt(i) instanceof android.widget.EditText)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no code button");
    }
}
