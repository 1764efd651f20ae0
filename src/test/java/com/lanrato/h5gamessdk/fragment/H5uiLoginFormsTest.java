/*
 * Taps the submit button of each login and registration form with the fields filled step by step.
 * Each tap must show the toast for the first check that fails, which proves the order of the
 * checks. H5uiHost.tapShows resets the SDK's click guard before each tap, so taps in quick
 * succession all count. One test also checks that the eye button of the password field toggles
 * between hidden and plain text.
 */
package com.lanrato.h5gamessdk.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQPasswordEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C3: the checks of the phone, account, registration and WeChat forms, each stopping at its first failure, and the password eye. */
@RunWith(RobolectricTestRunner.class)
public class H5uiLoginFormsTest {

    /**
     * A fresh host per test gives each form a new activity.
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
    public void phoneLoginChecksPhoneThenCodeThenAgreement() throws Exception {
        host.open(SDKFragmentManager.PHONE_LOGIN);
        View login = host.view("login");
        SQEditText phone = host.view("phone_edit");

        // An empty phone number fails first. A ten-digit one then fails the format check.
        phone.setText("");
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_phone_empty")));
        phone.setText("1380013800");
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_phone_error")));
        // spaces are left out before the length is checked
        phone.setText("138 0013 8000");
        // With the spaces removed the number has 11 digits, so the check moves on to the empty
        // code.
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_code_empty")));
        H5uiHost.edit(host.view("code_edit")).setText("123456");
        // Once phone and code pass, the unticked agreement is the last check reached.
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_agree_agreement_tips")));
    }

    @Test
    public void codeRequestLeavesOutSpacesLikeTheLogin() throws Exception {
        host.open(SDKFragmentManager.PHONE_LOGIN);
        SQEditText phone = host.view("phone_edit");
        // Child 1 of the code field is its send-code button.
        View codeButton = ((ViewGroup) host.view("code_edit")).getChildAt(1);

        phone.setText("138 0013 8000");
        // The spaced number passes the phone check here too, so the first failure is the agreement
        // rather than a phone error.
        assertTrue(H5uiHost.tapShows(codeButton, host.string("sq_h5_sdk_agree_agreement_tips")));
    }

    @Test
    public void accountLoginChecksFieldsAgreementAndPasswordLength() throws Exception {
        host.open(SDKFragmentManager.ACCOUNT_LOGIN);
        View login = host.view("login");
        SQEditText account = host.view("account_edit");
        SQPasswordEditText password = host.view("password_edit");

        account.setText("");
        password.setText("");
        // With both fields empty, the account message comes before the password one.
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_account_empty")));
        account.setText("tester01");
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_pwd_empty")));
        password.setText("12345");
        assertTrue(H5uiHost.tapShows(login, host.string("sq_h5_sdk_agree_agreement_tips")));
        // Ticking the agreement lets the tap reach the length check: "12345" has five characters,
        // one short of six.
        host.view("agree_agreement").performClick();
        assertTrue(H5uiHost.tapShows(login, "密码不能少于6位数。"));
    }

    @Test
    public void registrationChecksFieldsLengthsAndAgreement() throws Exception {
        host.open(SDKFragmentManager.RAPID_REGISTRATION);
        View register = host.view("register");
        SQEditText account = host.view("account_edit");
        SQPasswordEditText password = host.view("password_edit");
        String format = host.string("sq_h5_sdk_account_pwd_format_incorrect");

        account.setText("");
        password.setText("");
        assertTrue(H5uiHost.tapShows(register, host.string("sq_h5_sdk_account_empty")));
        // A three-letter account with a six-digit password fails the format check.
        account.setText("abc");
        assertTrue(H5uiHost.tapShows(register, host.string("sq_h5_sdk_pwd_empty")));
        password.setText("123456");
        assertTrue(H5uiHost.tapShows(register, format));
        // A four-letter account passes, but a five-character password fails the same check.
        account.setText("abcd");
        password.setText("12345");
        assertTrue(H5uiHost.tapShows(register, format));
        // With "abcd" and "123456" every field check passes, and only the agreement remains.
        password.setText("123456");
        assertTrue(H5uiHost.tapShows(register, host.string("sq_h5_sdk_agree_agreement_tips")));
    }

    @Test
    public void wechatLoginAsksForTheAgreementFirst() throws Exception {
        host.open(SDKFragmentManager.WECHAT_LOGIN);
        // The WeChat form has no fields, so the agreement is the only check.
        assertTrue(H5uiHost.tapShows(host.view("wechat_login"), host.string("sq_h5_sdk_agree_agreement_tips")));
    }

    @Test
    public void passwordEyeShowsAndHidesThePassword() {
        host.open(SDKFragmentManager.ACCOUNT_LOGIN);
        SQPasswordEditText password = host.view("password_edit");
        // The eye is child 1 of the password view, and the text field is found inside it.
        EditText field = H5uiHost.edit(password);
        View eye = password.getChildAt(1);
        // The password starts hidden, and each eye tap flips it.
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertFalse(field.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
