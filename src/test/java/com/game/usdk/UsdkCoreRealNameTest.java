/*
 * Checks the forced real-name dialog of AntiAddictionManager against a local SdkBackend that
 * records requests by path. A 14-character ID number is refused on the device with a toast, and no
 * api-realname request is sent. An 18-character ID number is sent. The test then polls until the
 * result callback fires and expects result 1, a closed dialog and the name in the request's
 * true_name field. Each test instance starts its own backend, which is stopped after the test.
 */
package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.xutils.tools.utils.ResUtil;

import backend.SdkBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** C12, real-name: the forced dialog checks name and ID locally, then the server's answer closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UsdkCoreRealNameTest {

    private final SdkBackend backend = SdkBackend.start();

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void forcedRealNameChecksInputThenReportsSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog call below takes no activity, so the activity is handed to GameUSDK first.
        GameUSDK.getInstance().setContext(activity);
        final List<Integer> results = new ArrayList<>();
        // The true argument asks for the forced form, in which the close image is expected to be
        // GONE.
        AntiAddictionManager.getInstance().showFXRealNameAuthDialog(true, results::add);
        // The dialog appears only after the main looper runs its queued work.
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GameUSDKRealNameDialog);
        assertEquals(View.GONE, view(dialog, activity, "img_dialog_close").getVisibility());

        ((EditText) view(dialog, activity, "edit_realname")).setText("张三");
        ((EditText) view(dialog, activity, "edit_idcard")).setText("11010119900307");
        view(dialog, activity, "btn_realname").performClick();
        // The 14-digit number fails the length check before any request is made, so the backend
        // has no api-realname entry.
        assertEquals("请检查身份证号码长度。", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests("api-realname").isEmpty());

        ((EditText) view(dialog, activity, "edit_idcard")).setText("110101199003070011");
        view(dialog, activity, "btn_realname").performClick();
        // The answer arrives asynchronously, so the test polls up to 500 rounds of 10 ms, about
        // five seconds, running the main looper each round so the result can reach the callback.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, (int) results.get(0));
        assertFalse(dialog.isShowing());
        assertEquals("张三", backend.requests("api-realname").get(0).get("true_name"));
    }

    /**
     * Looks up a view in the dialog by its resource name through ResUtil.
     */
    private static View view(Dialog dialog, Activity activity, String id) {
        return dialog.findViewById(ResUtil.view(activity, id));
    }
}
