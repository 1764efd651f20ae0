/*
 * Opens SQRealNameDialog directly on the host activity and taps its button after each change to
 * the fields. Each tap must show the toast for the first failing check: an empty name, a name that
 * is too long, an empty ID number, then an ID number of the wrong length. The dialog must stay
 * open after every failed check.
 */
package com.lanrato.h5gamessdk.view;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.branefen.baselibs.utils.ResourceMan;
import com.lanrato.h5gamessdk.fragment.H5uiHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** C12: the real-name form checks the name, then the ID number, before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class H5uiRealNameDialogTest {

    /**
     * The host provides the activity and the SDK's resource setup that the dialog's layout lookup
     * needs.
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

    @Test
    public void realNameFormChecksNameThenIdNumber() throws Exception {
        // The dialog is built without any login, so only its own checks run.
        SQRealNameDialog dialog = new SQRealNameDialog(host.activity);
        dialog.show();
        ShadowLooper.idleMainLooper();
        View ok = dialog.findViewById(ResourceMan.getResourceId(host.activity, "btn_realname"));
        SQEditText name = dialog.findViewById(ResourceMan.getResourceId(host.activity, "realname_edit"));
        SQEditText idCard = dialog.findViewById(ResourceMan.getResourceId(host.activity, "idcard_edit"));

        assertTrue(H5uiHost.tapShows(ok, "请填写您的姓名。"));
        // Fifty-one copies of one character make a name too long. The two-character name after it
        // passes.
        name.setText(new String(new char[51]).replace('\0', '名'));
        assertTrue(H5uiHost.tapShows(ok, "请填写您正确的姓名。"));
        name.setText("张三");
        assertTrue(H5uiHost.tapShows(ok, "请填写您的身份证号码。"));
        // A ten-digit ID number fails the length check.
        idCard.setText("1101011990");
        assertTrue(H5uiHost.tapShows(ok, "请检查身份证号码长度。"));
        // No failed check closes the dialog.
        assertTrue(dialog.isShowing());
    }
}
