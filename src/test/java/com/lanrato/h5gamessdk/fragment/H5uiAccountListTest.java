/*
 * Tests the saved-account drop-down of the account login form. setUp empties the AccountManager
 * list and saves two accounts, so the newer one, player_a, comes first and fills the form. The
 * test then picks the second row to fill in player_b, and deletes player_a through the row's
 * delete button and a confirm dialog. It checks the form, the list and the arrow, and finally
 * reloads the saved accounts to prove the deletion persisted.
 */
package com.lanrato.h5gamessdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrato.h5gamessdk.manager.AccountManager;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.view.SQEditText;
import com.lanrato.h5gamessdk.view.SQPasswordEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** C3: the saved-account drop-down of the account login fills the form and deletes an account. */
@RunWith(RobolectricTestRunner.class)
public class H5uiAccountListTest {

    /**
     * The host provides the activity and the account-login layout.
     */
    private H5uiHost host;

    @Before
    public void setUp() throws Exception {
        host = new H5uiHost();
        // The list returned is the one AccountManager fills, as the size check in save shows.
        // Clearing it drops accounts left by earlier tests.
        List<Account> saved = AccountManager.getInstance().getAccountsList();
        saved.clear();
        // player_b is saved first and player_a second, so player_a ends up at index 0.
        save(saved, new Account("player_b", "pwd222"));
        save(saved, new Account("player_a", "pwd111"));
        assertEquals(2, saved.size());
    }

    /** Saves an account as a login does; the newest comes first. */
    private void save(List<Account> saved, Account account) throws InterruptedException {
        // Polls up to 200 times at 10 ms, about 2 s, for the list to grow by one. It returns
        // silently on timeout, which leaves the size check in setUp to fail.
        int before = saved.size();
        AccountManager.getInstance().addAccount(host.activity, account);
        for (int i = 0; i < 200 && saved.size() == before; i++) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        host.close();
    }

    private ListView openList() {
        // Tapping the arrow opens the list as a popup, which is read back from the shadow
        // application.
        host.view("iv_common_account_action").performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView();
    }

    @Test
    public void choosingAnAccountFillsTheFormAndDeletingOneKeepsTheOther() throws Exception {
        host.open(SDKFragmentManager.ACCOUNT_LOGIN);
        SQEditText account = host.view("account_edit");
        SQPasswordEditText password = host.view("password_edit");
        // The form starts filled with the newest saved account.
        assertEquals("player_a", account.getEditText());
        assertEquals("pwd111", password.getEditText());

        ListView list = openList();
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is player_b, and clicking it fills both fields with that account.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("player_b", account.getEditText());
        assertEquals("pwd222", password.getEditText());

        list = openList();
        // Row 0 is still player_a, which this delete targets; the positive button of the confirm
        // dialog carries out the deletion.
        list.getAdapter().getView(0, null, list).findViewById(
                host.activity.getResources().getIdentifier("delete", "id", host.activity.getPackageName())).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(host.activity.getResources().getIdentifier(
                "sq_h5_sdk_positive", "id", host.activity.getPackageName())).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(confirm.isShowing());
        // The open list drops to one row, the form keeps player_b, and the arrow is gone once one
        // account is left.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("player_b", account.getEditText());
        assertEquals(View.GONE, host.view("iv_common_account_action").getVisibility());

        // the next start loads the saved accounts: the deleted one stays gone
        List<Account> loaded = null;
        // Reloads from storage every 10 ms, up to 200 times, until exactly one account comes back,
        // since the deletion may reach storage after the UI updates.
        for (int i = 0; i < 200 && (loaded == null || loaded.size() != 1); i++) {
            Thread.sleep(10);
            AccountManager.getInstance().initAccount();
            loaded = AccountManager.getInstance().getAccountsList();
        }
        assertEquals(1, loaded.size());
        assertEquals("player_b", loaded.get(0).getName());
    }
}
