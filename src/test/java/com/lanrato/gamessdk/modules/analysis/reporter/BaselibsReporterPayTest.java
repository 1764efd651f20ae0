/*
 * Checks the start and pay paths of the data reporters, with one IDataReportCallback that logs
 * every call into calls. A PDD reporter started with an app id and key reports a paid amount to
 * its OnReportListener as a map whose money is the float's text, and also to the callback. The
 * same amount reaches the underlying SDK in fen, which is checked through a log line. A GDT
 * reporter given an empty app key must stay off and call nothing.
 */
package com.lanrato.gamessdk.modules.analysis.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * C17: a started reporter's pay report reaches the host's pay listener (success with the money)
 * and its callback; a reporter that could not start stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibsReporterPayTest {

    /**
     * Shared by each test's reporter; JUnit makes a fresh instance of this class for every test
     * method, so the list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    private final IDataReportCallback callback = new IDataReportCallback() {
        @Override
        public void onActivate(boolean isOK) {
            calls.add("activate " + isOK);
        }

        @Override
        public void onRegister(boolean isOK) {
            calls.add("register " + isOK);
        }

        @Override
        public void onPay(boolean isOK) {
            calls.add("pay " + isOK);
        }
    };

    private HashMap<String, String> params(String appId, String appKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("app_key", appKey);
        return params;
    }

    @Test
    public void payReportGoesToTheListenerWithTheMoney() {
        Application app = RuntimeEnvironment.getApplication();
        PDDReporter reporter = new PDDReporter(app);
        final List<HashMap> paid = new ArrayList<>();
        reporter.setReportListener(new BaseDataReporter.OnReportListener() {
            @Override
            public void reportPaySuccess(HashMap payParams) {
                paid.add(payParams);
            }

            @Override
            public void reportPayFail(HashMap payParams) {
                calls.add("listener fail " + payParams);
            }
        });

        reporter.init(app, params("1001", "key"), callback);
        reporter.reportPayEvent(6.5f);

        assertEquals(1, paid.size());
        // 6.5f prints as "6.5", so money holds the amount's decimal text, and a success map
        // carries no error entry.
        assertEquals("6.5", paid.get(0).get("money"));
        assertNull(paid.get(0).get("error"));
        // Starting the reporter gives onActivate(true) and the pay report gives onPay(true), in
        // that order, and the listener's fail path is never reached.
        assertEquals(List.of("activate true", "pay true"), calls);
    }

    @Test
    public void payAmountGoesToTheSdkInFenRounded() {
        Application app = RuntimeEnvironment.getApplication();
        PDDReporter reporter = new PDDReporter(app);

        reporter.init(app, params("1001", "key"), callback);
        // 2.1f is stored as about 2.0999999, so a hundred times it lies just under 210; the log
        // must still read amount=210, whereas truncating to int would give 209.
        reporter.reportPayEvent(2.1f);

        boolean sent = false;
        // The sent order is read back from the log under the PAPAction tag; any matching line is
        // enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PAPAction")) {
            sent |= item.msg.contains("order status=2 amount=210 success=true");
        }
        assertTrue(sent);
    }

    @Test
    public void reporterWithoutAppKeyStaysOff() {
        Application app = RuntimeEnvironment.getApplication();
        GDTReporter reporter = new GDTReporter(app);

        // An empty app key keeps the reporter from starting: isReportData stays false and the
        // callback is never called.
        reporter.init(app, params("1001", ""), callback);

        assertEquals(false, reporter.isReportData());
        assertEquals(List.of(), calls);
    }
}
