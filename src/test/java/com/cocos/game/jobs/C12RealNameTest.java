/*
 * Drives the account SDK's real-name and anti-addiction dialogs from a started game and checks
 * what each shows, sends to the backend and answers the script. Each test builds its GameDriver,
 * through register or SdkUser.loggedIn, sets the backend's real-name or play-limit answers, and
 * then moves time with the main looper or with real sleeps. Dialogs are found through
 * ShadowDialog's list of shown dialogs, and their views by resource name inside that dialog, not
 * on the top screen. Login answers carry callId 2 after registering, and the given callId after
 * login.
 */
package com.cocos.game.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import backend.SdkBackend;
import com.cocos.game.GameDriver;
import com.game.usdk.GameUSDK;
import com.game.usdk.weidget.GameUSDKInRealNameDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.GameUSDKAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQAntiAddictionDialog;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQInRealNameDialog;
import com.lanrato.h5gamessdk.view.SQRealNameDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * C12: the real-name form the server's login data asks for, the real-name flow its login verify picks,
 * in-review polling, anti-addiction pushes and pay tips.
 */
@RunWith(RobolectricTestRunner.class)
public class C12RealNameTest {

    /**
     * An 18-character ID number the backend accepts; the first test shows a 13-character number
     * fails the form's length check and a 15-character one passes it.
     */
    private static final String ID = "110101199003071234";

    private GameDriver game;

    @After
    public void stop() {
        game.stop();
    }

    @Test
    public void realNameFormChecksNameAndIdBeforeTheLogin() throws Exception {
        register(true);
        assertTrue(game.await(() -> shown(SQRealNameDialog.class) != null));
        final Dialog form = shown(SQRealNameDialog.class);
        assertNull(game.answer(2));

        submit(form, "", ID);
        assertEquals("请填写您的姓名。", ShadowToast.getTextOfLatestToast());
        submit(form, "Zhang San", "1101011990030");
        assertEquals("请检查身份证号码长度。", ShadowToast.getTextOfLatestToast());
        // The form's own checks refused both entries, so nothing reached the server yet.
        assertTrue(game.backend.requests("c=user-userinfo").isEmpty());
        // 15 characters pass the form; the server refuses the number.
        submit(form, "Zhang San", "110101900307123");
        assertTrue(game.await(() -> "name or ID number is wrong".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isShowing());
        assertNull(game.answer(2));

        submit(form, "Zhang San", ID);
        JSONObject login = game.answer(2);
        assertNotNull(login);
        assertEquals(0, login.getInt("code"));
        assertFalse(form.isShowing());
        List<SdkBackend.Request> sent = game.backend.requests("c=user-userinfo");
        // The last request is the accepted submission; earlier ones include the refused
        // 15-character number.
        assertEquals(ID, sent.get(sent.size() - 1).get("id_card"));
        assertEquals("Zhang San", sent.get(sent.size() - 1).get("true_name"));
    }

    @Test
    public void inReviewRealNamePollsUntilTheReviewPasses() throws Exception {
        final Dialog review = inReviewDialog();
        // The in-review dialog counts down 60 s before its first status query.
        assertEquals("60秒", text(review, "sq_h5_sdk_progress"));

        // After 60 s it asks the server: still in review, so it counts down again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertTrue(game.await(() -> text(review, "sq_h5_sdk_message").contains("努力认证中")));
        assertEquals(1, queries());
        assertNull(game.answer(2));

        game.backend.approveRealNames();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        JSONObject login = game.answer(2);
        assertNotNull(login);
        assertEquals(0, login.getInt("code"));
        assertFalse(review.isShowing());
        assertEquals(2, queries());
    }

    @Test
    public void inReviewPollingStopsWhenTheDialogClosesBeforeTheAnswer() throws Exception {
        final Dialog review = inReviewDialog();

        // The query goes out after 60 s; the dialog closes before its "still in review" answer.
        while (!"0秒".equals(text(review, "sq_h5_sdk_progress"))) {
            // Stepping one task at a time stops right after the countdown reaches 0 s, when the
            // query has gone out but its answer has not yet been handled.
            ShadowLooper.shadowMainLooper().runOneTask();
        }
        review.dismiss();
        // The answer still updates the dismissed dialog's message; what the test checks next is
        // that no new countdown starts.
        assertTrue(game.await(() -> text(review, "sq_h5_sdk_message").contains("努力认证中")));
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Thirty seconds later the progress still reads 0 s, so no new countdown started.
        assertEquals("0秒", text(review, "sq_h5_sdk_progress"));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        game.idle();
        // Another full 60 s later there is still only the one query, so polling ended with the
        // dialog.
        assertEquals(1, queries());
    }

    @Test
    public void loginVerifyRealNameStatePicksTheRealNameFlow() throws Exception {
        game = SdkUser.loggedIn();
        // xwsm "1", myrn "1": the platform's real-name page, which the Cocos game's platform leaves
        // empty: nothing opens and the login waits.
        game.backend.setLoginRealName("1", "1");
        final String token = GameUSDK.getInstance().getGameUser().getToken();
        login(3);
        // A new token shows this login reached the server, even though no dialog opened and the
        // script got no answer.
        assertTrue(game.await(() -> !token.equals(GameUSDK.getInstance().getGameUser().getToken())));
        assertNull(shown(GameUSDKRealNameDialog.class));

        // xwsm "2": the forced real-name dialog without the switch-account button.
        game.backend.setLoginRealName("2", "0");
        login(4);
        assertTrue(game.await(() -> shown(GameUSDKRealNameDialog.class) != null));
        assertEquals(View.GONE, view(shown(GameUSDKRealNameDialog.class), "btn_switch").getVisibility());
        shown(GameUSDKRealNameDialog.class).dismiss();

        // xwsm "3": the in-app real-name dialog.
        game.backend.setLoginRealName("3", "0");
        login(5);
        assertTrue(game.await(() -> shown(GameUSDKInRealNameDialog.class) != null));
        shown(GameUSDKInRealNameDialog.class).dismiss();

        // xwsm "1", myrn "0": the forced dialog with the switch-account button; the real name ends the login.
        game.backend.setLoginRealName("1", "0");
        login(6);
        assertTrue(game.await(() -> shown(GameUSDKRealNameDialog.class) != null));
        Dialog form = shown(GameUSDKRealNameDialog.class);
        assertEquals(View.VISIBLE, view(form, "btn_switch").getVisibility());
        assertEquals(View.GONE, view(form, "img_dialog_close").getVisibility());
        ((EditText) view(form, "edit_realname")).setText("Wang Wu");
        ((EditText) view(form, "edit_idcard")).setText(ID);
        view(form, "btn_realname").performClick();
        JSONObject login = game.answer(6);
        assertNotNull(login);
        assertEquals(0, login.getInt("code"));
        // Answers without a callId read as 0 and pass; the check is that the logins with callIds 3
        // to 5, whose flows were left unfinished, never answered the script.
        for (JSONObject answer : game.answers) {
            assertTrue(answer.optLong("callId") < 3 || answer.optLong("callId") > 5);
        }
    }

    @Test
    public void antiAddictionPushEveryFiveMinutesAndTipsBeforePay() throws Exception {
        game = SdkUser.loggedIn();
        String tips = "You have played 3 hours today";
        game.backend.setPlayLimit(tips);
        // The push is due 5 minutes after the login: none at 4 minutes, one after the fifth.
        ShadowLooper.idleMainLooper(4, TimeUnit.MINUTES);
        game.idle();
        assertTrue(game.backend.requests("c=api-push").isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        assertTrue(game.await(() -> shown(SQAntiAddictionDialog.class) != null));
        Dialog limit = shown(SQAntiAddictionDialog.class);
        assertEquals(tips, text(limit, "text_addiction_content"));
        // The push names the logged-in user by uid.
        assertEquals(com.game.usdk.GameUSDK.getInstance().getGameUser().getUid(),
                game.backend.requests("c=api-push").get(0).get("uid"));
        limit.dismiss();

        game.call("{\"funcType\":\"Pay\",\"callId\":6,\"cpOrderId\":\"cp-1\",\"productId\":\"p1\",\"productName\":\"Gems\","
                + "\"realPayMoney\":6,\"gameCoin\":60,\"serverId\":1,\"serverName\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"Hero\"}");
        // With the play limit set, a Pay call shows the limit's tips in the pay tips dialog first.
        assertTrue(game.await(() -> shown(GameUSDKAntiAddictionDialog.class) != null));
        Dialog payTips = shown(GameUSDKAntiAddictionDialog.class);
        assertEquals(tips, text(payTips, "text_addiction_desc"));
        assertEquals("我知道了", text(payTips, "btn_ok"));
    }

    @Test
    public void aPushOpensNoSecondRealNameFormOverTheOpenOne() throws Exception {
        register(true);
        assertTrue(game.await(() -> shown(SQRealNameDialog.class) != null));
        // the player is still on the form when the push comes, 5 minutes after the login
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertTrue(game.await(() -> game.backend.requests("c=api-push").size() == 1));
        // A real pause, so the push's answer from the backend can arrive before the main looper
        // runs again.
        Thread.sleep(500);
        game.idle();
        int forms = 0;
        // The shown list keeps dismissed dialogs as well, so a second form opened and closed again
        // would still be counted.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SQRealNameDialog) {
                forms++;
            }
        }
        assertEquals(1, forms);
        shown(SQRealNameDialog.class).dismiss();
    }

    /**
     * Counts only status polls: submissions from the form carry no query "1", so a count of 1
     * means one poll after the single submission.
     */
    private int queries() {
        int count = 0;
        for (SdkBackend.Request request : game.backend.requests("c=user-userinfo")) {
            if ("1".equals(request.get("query"))) {
                count++;
            }
        }
        return count;
    }

    /** Registers a player who must real-name and sends the form while the server still reviews it. */
    private Dialog inReviewDialog() throws Exception {
        register(true);
        // Set after the form is requested but before it is sent, so the submission lands in
        // review.
        game.backend.setRealNameReview(true);
        assertTrue(game.await(() -> shown(SQRealNameDialog.class) != null));
        submit(shown(SQRealNameDialog.class), "Li Si", ID);
        assertTrue(game.await(() -> shown(SQInRealNameDialog.class) != null));
        return shown(SQInRealNameDialog.class);
    }

    /** Starts the game and registers with the rapid registration screen (Login has callId 2). */
    private void register(boolean realNameRequired) throws Exception {
        game = GameDriver.start();
        // Set before registering, so the login data the server sends back asks for the form.
        game.backend.setRealNameRequired(realNameRequired);
        SdkUser.register(game);
    }

    /** The script's next Login: the stored token logs in again (after the screens' 600 ms guard). */
    private void login(long callId) throws InterruptedException {
        // The guard is waited out in real time, 50 ms past its 600 ms.
        Thread.sleep(650);
        game.call("{\"funcType\":\"Login\",\"callId\":" + callId + "}");
    }

    /**
     * Only idles once; any server answer must be waited for by the caller with await or answer.
     */
    private void submit(Dialog form, String name, String idCard) {
        ((SQEditText) form.findViewById(GameDriver.id("realname_edit"))).setText(name);
        ((SQEditText) form.findViewById(GameDriver.id("idcard_edit"))).setText(idCard);
        form.findViewById(GameDriver.id("btn_realname")).performClick();
        game.idle();
    }

    /**
     * Joins the text of the view and all its children, so a layout id works as well as a TextView.
     */
    private static String text(Dialog dialog, String idName) {
        return GameDriver.text(view(dialog, idName));
    }

    /**
     * Looks only inside the given dialog, unlike GameDriver.view, which tries the latest dialog
     * and then the top activity.
     */
    private static View view(Dialog dialog, String idName) {
        return dialog.findViewById(GameDriver.id(idName));
    }

    /**
     * Searches from the newest entry and skips dialogs no longer showing, since the shown list
     * also holds dismissed ones; null if none of the type is open.
     */
    private static Dialog shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (type.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }
}
