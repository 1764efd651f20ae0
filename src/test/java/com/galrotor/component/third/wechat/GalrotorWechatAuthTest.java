/*
 * Checks the WeChat login round trip. After Wechat.init with an app id, Wechat.auth is called with
 * a listener that records each outcome as a string. The test then expects an activity start aimed
 * at WXEntryActivity. Creating that activity from the started intent must deliver exactly one
 * success code to the listener and leave the activity finishing.
 */
package com.galrotor.component.third.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galrotor.component.third.wechat.wechat.OnAuthListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;
import com.galrotor.yxmys.yxmys_ztzy.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** C3: WeChat auth goes out through the WeChat stand-in and its reply, through WXEntryActivity, reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class GalrotorWechatAuthTest {

    @Test
    public void authReplyThroughEntryActivityReachesOnSuccessWithCode() {
        Application app = RuntimeEnvironment.getApplication();
        Wechat.init(app, "wx0123456789");
        // Each listener method writes its own kind of string, so one list records which outcome
        // arrived: the code itself, "cancel", or "failure " followed by the error code.
        final List<String> answers = new ArrayList<>();
        Wechat.auth(app, new AuthRequest(), new OnAuthListener() {
            @Override
            public void onSuccess(String code) {
                answers.add(code);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onFailure(int errCode) {
                answers.add("failure " + errCode);
            }
        });

        // The next activity the application started is taken as the reply, and it must target
        // WXEntryActivity.
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Only create() is run on the activity, so the listener must already have its answer by
        // then and the activity must have called finish.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).create().get();

        assertEquals(1, answers.size());
        // Only the "wxcode_" prefix of the code is fixed; the message argument prints the actual
        // answer if the check fails.
        assertTrue(answers.get(0), answers.get(0).startsWith("wxcode_"));
        assertTrue(entry.isFinishing());
    }
}
