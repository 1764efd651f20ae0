/*
 * Builds each of the SDK's dialogs on the host activity and checks that each one shows. Further
 * tests cover the dialogs' specific behaviour. The web dialog shows a title set before opening,
 * and the new-account dialog shows the account and password. A touch near the top of the image
 * picker closes it. The welcome banner leaves the window after three virtual seconds. Every test
 * gets a fresh host that is closed afterwards.
 */
package com.lanrato.h5gamessdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.fragment.H5uiHost;
import com.lanrato.h5gamessdk.mock.MockDataReportArgumentDialog;
import com.lanrato.h5gamessdk.mock.MockDataReportArguments;
import com.lanrato.h5gamessdk.mock.MockDataReportStateDialog;
import com.lanrato.h5gamessdk.model.UpdateConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** C3, C8, C12 to C14, C18: each of the SDK's dialogs builds its layout by name and shows on the game activity. */
@RunWith(RobolectricTestRunner.class)
public class H5uiScreensTest {

    /**
     * The host supplies the activity each dialog is built on.
     */
    private H5uiHost host;

    @Before
    public void setUp() {
        host = new H5uiHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Shows the dialog, drains the looper, and asserts with the class's simple name as the failure
     * message. It dismisses the dialog afterwards so the next one opens alone.
     */
    private void assertShows(Dialog dialog) {
        dialog.show();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
        dialog.dismiss();
    }

    @Test
    public void everyDialogShowsItsLayout() {
        // The update dialog is given a config with only its URL set.
        UpdateConfig update = new UpdateConfig();
        update.setUpdateUrl("https://h5.platform.example/app.apk");
        MockDataReportArguments arguments = new MockDataReportArguments("pkg", "1", "1.0", "3.0", "mark", "1", "type",
                "ref", "param", "ad", "adType", "bid", 1, "media", 2, "app", "key");
        // A dialog whose layout cannot be built by name fails at construction or in assertShows.
        Dialog[] dialogs = {
                new CdkeyDialog(host.activity, "10001"),
                new SQRealNameDialog(host.activity),
                new SQBSRealNameDialog(host.activity),
                new SQInRealNameDialog(host.activity),
                new SQAntiAddictionDialog(host.activity),
                new SQBSAntiAddictionDialog(host.activity),
                new SQGiftTipsAuthDialog(host.activity),
                new SQNoticeDialog(host.activity),
                new SQSensorFloatConformDialog(host.activity),
                new SQSplashView(host.activity),
                new SQUpdateDialog(host.activity, update, null),
                new SQWebviewDialog(host.activity),
                new AccountImageDialog(host.activity),
                new MockDataReportStateDialog(host.activity, arguments, Collections.singletonList("oaid")),
                new MockDataReportArgumentDialog(host.activity, arguments),
        };
        for (Dialog dialog : dialogs) {
            assertShows(dialog);
        }
    }

    @Test
    public void webDialogShowsTheTitleSetBeforeItOpens() {
        SQWebviewDialog dialog = new SQWebviewDialog(host.activity);
        // The title set before show must appear in the dialog's title view.
        dialog.setTitle("礼包中心");
        dialog.show();
        ShadowLooper.idleMainLooper();
        TextView title = dialog.findViewById(ResourceMan.getResourceId(host.activity, "text_dialog_title"));
        assertEquals("礼包中心", title.getText().toString());
        dialog.dismiss();
    }

    @Test
    public void newAccountDialogShowsAccountAndPassword() {
        AccountImageDialog dialog = new AccountImageDialog(host.activity);
        // The dialog is shown before its texts are set. The checks use contains, not equality, so
        // each field may hold more than the value.
        dialog.showDialog();
        dialog.setAccountInfo("tgzh123456", "tg654321");
        dialog.setTipsState(1);
        TextView account = dialog.findViewById(ResourceMan.getResourceId(host.activity, "text_save_account_account"));
        TextView pwd = dialog.findViewById(ResourceMan.getResourceId(host.activity, "text_save_account_pwd"));
        assertTrue(account.getText().toString().contains("tgzh123456"));
        assertTrue(pwd.getText().toString().contains("tg654321"));
    }

    @Test
    public void imagePickerClosesWhenTouchedAboveItsButtons() {
        ImageSelectPopDialog picker = new ImageSelectPopDialog(host.activity, new ImageSelectPopDialog.OnItemClickListener() {
            @Override
            public void takePic() {
            }

            @Override
            public void selectPic() {
            }
        });
        // The picker is anchored to the activity's decor view.
        picker.show(host.activity.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isShowing());
        long now = SystemClock.uptimeMillis();
        // An up event at y 1 lies at the very top of the content, above the buttons, and must
        // dismiss the picker.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1, 0);
        picker.getContentView().dispatchTouchEvent(up);
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
    }

    @Test
    public void welcomeBannerShowsTheAccountForThreeSeconds() throws Exception {
        // a banner that an earlier test left on another activity's window is forgotten, as in a new process
        Field last = WelcomeToast.class.getDeclaredField("lastWelcomeToast");
        // The static field is cleared by reflection so that show treats this banner as the first.
        last.setAccessible(true);
        last.set(null, null);
        WelcomeToast.show(host.activity, "player_a");
        ShadowWindowManagerImpl windowManager = Shadow.extract(host.activity.getWindowManager());
        int id = ResourceMan.getResourceId(host.activity, "text_welcome_account");
        TextView shown = null;
        // Searches every view on the activity's window for the welcome text. The last match wins.
        for (View view : windowManager.getViews()) {
            if (view.findViewById(id) != null) {
                shown = view.findViewById(id);
            }
        }
        assertEquals("player_a", shown.getText().toString());
        // Three virtual seconds remove the banner from the window.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(shown.isAttachedToWindow());
    }
}
