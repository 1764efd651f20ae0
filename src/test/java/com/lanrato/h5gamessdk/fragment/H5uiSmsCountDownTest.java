/*
 * Sends an SMS code from the phone login form against a live SdkBackend and follows the button's
 * count-down. The looper is advanced in virtual time: one second to see 59 remaining, then 60 more
 * to see the button restored. A tap during the count-down must not send a second
 * `act_send_phone_code` request.
 */
package com.lanrato.h5gamessdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQVerificationCodeEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.SdkBackend;

/** C3: a sent SMS code starts the 60 s count-down on the code button; no code is sent again meanwhile. */
@RunWith(RobolectricTestRunner.class)
public class H5uiSmsCountDownTest {

    /**
     * The backend records requests by action, so the sends can be counted.
     */
    private SdkBackend backend;
    private H5uiHost host;

    @Before
    public void setUp() {
        backend = SdkBackend.start();
        host = new H5uiHost();
    }

    @After
    public void tearDown() {
        host.close();
        backend.stop();
    }

    @Test
    public void sentCodeCountsDownThenTheButtonComesBack() throws Exception {
        host.open(SDKFragmentManager.PHONE_LOGIN);
        SQEditText phone = host.view("phone_edit");
        phone.setText("13800138000");
        // The agreement is ticked so that the tap reaches the network instead of stopping at the
        // agreement toast.
        host.view("agree_agreement").performClick();
        SQVerificationCodeEditText codeEdit = host.view("code_edit");
        TextView codeButton = (TextView) codeEdit.getChildAt(1);

        ShadowToast.reset();
        codeButton.performClick();
        String sent = host.string("sq_h5_sdk_get_verify_code_success");
        // Polls up to 500 times at 10 ms, idling the looper each round, so the success toast
        // posted from the response can show.
        for (int i = 0; i < 500 && !ShadowToast.showedToast(sent); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, backend.requests("act_send_phone_code").size());

        // One virtual second leaves 59 seconds on the label, and the button stays disabled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(String.format(host.string("sq_h5_sdk_phone_login_verification_code_format"), 59), codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());

        // A tap during the count-down is followed by a real 200 ms wait for any request. The count
        // must stay at one.
        codeButton.performClick();
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(1, backend.requests("act_send_phone_code").size());

        // Sixty more virtual seconds end the count-down, so the button shows its default label and
        // accepts taps again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(host.string("sq_h5_sdk_phone_login_verification_code"), codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());
    }
}
