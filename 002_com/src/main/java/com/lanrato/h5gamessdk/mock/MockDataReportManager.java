/*
 * Decides, once per install, whether the device is in joint-debugging mode by sending a signed
 * config request. If it is, the code shows a floating button and schedules simulated register and
 * pay reports. The SharedPreferences flags first and mock persist that decision: init asks the
 * server only while first is true, and otherwise calls mock(false) when mock is true. The notify
 * methods record real report outcomes in reportState, tell the dialog's listener when a value
 * changes, and queue a CacheEvent that trySendEvents posts once sending is enabled. init must run
 * before the other methods, since sp and activityRef are set only there.
 */
package com.lanrato.h5gamessdk.mock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.ThirdDataReportManager;
import com.lanrato.h5gamessdk.manager.UrlManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.view.FloatButton;
import com.branefen.baselibs.network.DataCallback;
import com.branefen.baselibs.network.DoRequestUtils;
import com.branefen.baselibs.network.model.RequestModel;
import com.branefen.baselibs.utils.CommonUtils;
import com.branefen.baselibs.utils.DisplayUtil;
import com.galrotor.base.common.util.FormatUtils;
import com.galrotor.component.deviceinfo.DeviceInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public final class MockDataReportManager {
    /**
     * SharedPreferences file that holds the two flags below.
     */
    private static final String SP_FILE_NAME = "data_report_mock";
    /**
     * Defaults to true, so a fresh install asks the server. A handled config reply sets it to
     * false, and resetMockDataReportState sets it back to true.
     */
    private static final String KEY_FIRST = "first";
    /**
     * Whether the last handled config reply turned debugging on; it is read only when first is
     * false.
     */
    private static final String KEY_MOCK = "mock";

    /**
     * Placed first in the string that is hashed for the config request's sign parameter.
     */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    /**
     * Main-thread handler for all delayed work: the simulated events, the 2 s send retries and the
     * 2.5 s report delays.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The dialog reads this same object through getMockDataReportState; each field starts at
     * STATE_NONE.
     */
    private final MockDataReportState reportState = new MockDataReportState();
    /**
     * Queue of events waiting to be posted. The oldest is sent first, and a failed post is
     * appended again at the end.
     */
    private final List<CacheEvent> cacheEvents = new ArrayList<>();

    /**
     * Weak, so the singleton does not keep the activity alive; the button and dialog code return
     * early once it is cleared.
     */
    private WeakReference<Activity> activityRef;
    private SharedPreferences sp;
    private MockMediaChannelArguments mediaChannelArguments;
    private MockDataReportArguments mockDataReportArguments;
    /**
     * Names of missing arguments shown in the state dialog; any entry hides the report list and
     * the reset button there.
     */
    private List<String> lackArgs = new ArrayList<>();
    /**
     * Gate for trySendEvents. Only mock sets it to true, so events stay queued until debugging
     * mode is confirmed.
     */
    private boolean enableSendDataReportEvent;

    /**
     * Set by the state dialog while it shows report rows, and set to null when that dialog is
     * dismissed.
     */
    private MockDataReportStateChangedListener stateChangedListener;

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class InstanceHolder {
        public static final MockDataReportManager INSTANCE = new MockDataReportManager();
    }

    public static MockDataReportManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stores the activity and arguments, opens the prefs, then takes one of three paths. On a
     * first run it asks the server. If a stored mock flag is set, it re-enables debugging without
     * scheduling the fake register and pay events. Otherwise it does nothing. Example: first=false
     * and mock=true lead to mock(false), which shows the button and enables sending.
     */
    public void init(Activity activity, MockMediaChannelArguments arguments) {
        MockLog.i("mock init: " + arguments);
        this.activityRef = new WeakReference<>(activity);
        sp = activity.getApplicationContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        this.mediaChannelArguments = arguments;

        final boolean isFirst = isFirst();
        final boolean isMock = isMock();

        MockLog.i("mock state: isFirst=" + isFirst + ", isMock=" + isMock);

        if (isFirst) {
            requestMockDataReportConfig();
        } else if (isMock) {
            mock(false);
        }
    }

    /**
     * Stores the given list object itself; the state dialog later receives this same object.
     */
    public void setLackArgs(List<String> lackArgs) {
        this.lackArgs = lackArgs;
    }

    private boolean isFirst() {
        return sp.getBoolean(KEY_FIRST, true);
    }

    private void setState(boolean isFirst, boolean isMock) {
        sp.edit()
                .putBoolean(KEY_FIRST, isFirst)
                .putBoolean(KEY_MOCK, isMock)
                .apply();
    }

    private boolean isMock() {
        return sp.getBoolean(KEY_MOCK, false);
    }

    /**
     * On API 29 and above the OAID is fetched asynchronously, and the request goes out only from
     * onSuccess. Older devices send an empty oaid at once.
     */
    private void requestMockDataReportConfig() {
        MockLog.i("requestNetworkMockConfig");
        if (Build.VERSION.SDK_INT >= 29) {
            DeviceInfo.getOAID(new OnOaidListener() {
                @Override
                public void onSuccess(String oaid) {
                    realRequestMockDataReportConfig(oaid);
                }
            });
        } else {
            realRequestMockDataReportConfig("");
        }
    }

    /**
     * Sends a signed request. On a reply whose code is "1", it stores first=false and mock from
     * data.is_debugging; any other code stores first=false and mock=false. A network error stores
     * nothing, so the next init asks again.
     */
    private void realRequestMockDataReportConfig(String oaid) {
        // Unix seconds; the same string goes into both the params and the signed string.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, Object> params = new HashMap<>();
        params.put("device_type", "1");
        params.put("imei", DeviceInfo.getDeviceId());
        params.put("oaid", oaid);
        params.put("timestamp", timestamp);
        // The signed string is built before "sign" is added, so the sign is not part of its own
        // input. Sorting gives a fixed order, for example
        // "device_type=1&imei=…&oaid=…&timestamp=…".
        List<String> newList = new ArrayList<>(params.size());
        for (Map.Entry<String, Object> entry :
                params.entrySet()) {
            // Each value is turned into text with toString, so none may be null at this point.
            newList.add(String.join("=", entry.getKey(), entry.getValue().toString()));
        }
        Collections.sort(newList);
        // sign = md5(key-timestamp-sortedParams)
        params.put("sign", CommonUtils.getMd5EncryptionStr(String.join("-", SIGN_KEY, timestamp, String.join("&", newList))));

        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject msg) {
                MockLog.i("request network mock config success: " + msg);
                try {
                    // code is compared as text, so both a numeric 1 and the string "1" match.
                    if (TextUtils.equals("1", msg.get("code").toString())) {
                        boolean isMock = TextUtils.equals("1", msg.getJSONObject("data").get("is_debugging").toString());
                        if (isMock) {
                            // mock(true) runs before the flags are saved, and only this first-run
                            // path schedules the simulated register and pay events.
                            mock(true);
                        }
                        setState(false, isMock);
                    } else {
                        setState(false, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callbackError(String e, Throwable tr) {
                MockLog.w("request network mock config fail: " + e);
                tr.printStackTrace();
            }
        }, new RequestModel(UrlManager.getPlatformUrl().mockMediaDataReportConfigUrl(), params));
    }

    /**
     * Enables sending of queued events and adds the floating button; passing true also schedules
     * the two simulated events.
     */
    private void mock(boolean mockRegisterAndPay) {
        MockLog.i("mock");
        // Once this is set, events already queued by the notify methods go out on the next
        // trySendEvents call, which mock itself does not make.
        enableSendDataReportEvent = true;

        if (mockRegisterAndPay) {
            mockRegisterAndPay();
        }

        showMockFloatingActionButton();
    }

    private void mockRegisterAndPay() {
        MockLog.i("mockRegisterAndPay");
        // nextInt(5) yields 0–4, so register fires after 7000–11000 ms (for example 3 gives 10000
        // ms). nextInt(10) yields 0–9, so pay fires after 20000–29000 ms. Pay therefore always
        // comes after register.
        Random random = new Random();
        // 注册事件：7-11s
        final int registerDelay = (random.nextInt(5) + 7) * 1000;
        // 内付事件：20-29s
        final int payDelay = (random.nextInt(10) + 20) * 1000;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mockReportRegisterEvent();
            }
        }, registerDelay);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mockReportPayEvent();
            }
        }, payDelay);
    }

    /**
     * Drains the queue front to back, starting one POST per event. Each success calls back into
     * this method, and each failure re-queues its event and retries after 2 s. While sending is
     * disabled it returns at once and leaves the events queued.
     */
    private void trySendEvents() {
        MockLog.i("try send events: " + enableSendDataReportEvent);
        if (!enableSendDataReportEvent) {
            return;
        }

        if (cacheEvents.isEmpty()) {
            MockLog.i("cache event is empty.");
            return;
        }

        try {
            while (!cacheEvents.isEmpty()) {
                // remove(0) takes the oldest event first. An exception from a request ends the
                // loop, and the events still in the list stay queued.
                requestReportMockDataReportState(cacheEvents.remove(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one event together with the user's identifiers from UserInformation. callback_status
     * is always "1", and callback_event is the numeric code, for example "2" for a registration.
     */
    private void requestReportMockDataReportState(final CacheEvent cacheEvent) {
        MockLog.d("send event: " + cacheEvent);
        Map<String, Object> params = new HashMap<>();
        params.put("imei", UserInformation.getInstance().getData_imei());
        params.put("oaid", UserInformation.getInstance().getData_oaid());
        params.put("referer", UserInformation.getInstance().getData_referer());
        params.put("referer_param", UserInformation.getInstance().getData_referer_param());
        params.put("game_id", UserInformation.getInstance().getData_game_id());
        params.put("c_game_id", UserInformation.getInstance().getData_c_game_id());
        params.put("package_name", UserInformation.getInstance().getData_package_name());
        // The time the event was queued rather than sent, so a retried event keeps its original
        // time.
        params.put("client_time", cacheEvent.timestamp);
        params.put("callback_event", cacheEvent.event + "");
        params.put("callback_status", "1");

        DoRequestUtils.doRequest(new DataCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject msg) {
                MockLog.i("request report mock data report state success. msg=" + msg);
                trySendEvents();
            }

            @Override
            public void callbackError(String e, Throwable tr) {
                MockLog.w("request report mock data report state fail. msg=" + e);
                tr.printStackTrace();
                // Appended at the tail, so a retried event goes after any events queued since it
                // was removed.
                cacheEvents.add(cacheEvent);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        trySendEvents();
                    }
                }, 2 * 1000);
            }
        }, new RequestModel(UrlManager.getPlatformUrl().mockMediaDataReportUrl(), params));
    }

    /**
     * Builds a new button on every call and adds it on top of the activity content. Nothing is
     * added if init never ran or the activity has been collected.
     */
    private void showMockFloatingActionButton() {
        MockLog.i("showMockFloatingActionButton");
        if (activityRef == null) {
            MockLog.i("showMockFloatingActionButton fail: activityRef is null.");
            return;
        }

        final Activity activity = activityRef.get();
        MockLog.i("showMockFloatingActionButton, activity: " + activity);
        if (activity == null) {
            return;
        }

        FloatButton mockBtn = new FloatButton(activity);
        mockBtn.setText("联调");
        mockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMockDataReportStateDialog();
            }
        });
        // dip2px converts the 56 dp side to pixels for this screen's density.
        int size = DisplayUtil.dip2px(activity, 56);
        activity.addContentView(mockBtn, new ViewGroup.LayoutParams(size, size));
    }

    /**
     * Opens the state dialog with the cached arguments and the current lackArgs; the dialog reads
     * reportState itself.
     */
    private void showMockDataReportStateDialog() {
        Activity activity = activityRef.get();
        MockLog.i("showMockDataReportStateDialog, activity: " + activity);
        if (activity == null) {
            return;
        }

        ensureMockDataReportArguments();
        MockDataReportStateDialog dialog = new MockDataReportStateDialog(activity, mockDataReportArguments, lackArgs);
        dialog.show();
    }

    /**
     * Builds the argument snapshot once, the first time a dialog opens; later changes to
     * UserInformation or the channel arguments do not show up in it.
     */
    private void ensureMockDataReportArguments() {
        if (mockDataReportArguments == null) {
            UserInformation userInformation = UserInformation.getInstance();
            mockDataReportArguments = new MockDataReportArguments(
                    userInformation.getData_package_name(),
                    userInformation.getData_package_version_code(),
                    userInformation.getData_package_version(),
                    userInformation.getData_sdk_version(),
                    userInformation.getData_c_game_id(),
                    userInformation.getData_fx_c_game_id(),
                    userInformation.getData_referer_type(),
                    userInformation.getData_referer(),
                    userInformation.getData_referer_param(),
                    userInformation.getData_adparam(),
                    userInformation.getData_adtype(),
                    userInformation.getData_adbid(),
                    mediaChannelArguments.type,
                    mediaChannelArguments.name,
                    mediaChannelArguments.appId,
                    mediaChannelArguments.appName,
                    mediaChannelArguments.appKey
            );

            MockLog.i("init MockDataReportArguments:" + mockDataReportArguments);
        }
    }

    /**
     * Holds a single listener: a new dialog replaces the previous one, and null stops
     * notifications.
     */
    void setMockDataReportStateChangedListener(MockDataReportStateChangedListener listener) {
        MockLog.i("setMockDataReportStateChangedListener: " + listener);
        this.stateChangedListener = listener;
    }

    /**
     * Returns the live object, so callers see later updates.
     */
    MockDataReportState getMockDataReportState() {
        return reportState;
    }

    /**
     * Sets first=true and mock=false, so the next init asks the server again. The in-memory state,
     * the sending gate and the current button are left as they are.
     */
    void resetMockDataReportState() {
        MockLog.i("resetMockDataReportState");
        setState(true, false);
    }

    /**
     * Clears the register state to STATE_NONE, notifying only if it had a value, so the dialog row
     * shows as not reported until notifyRegisterState records a new result. After 2.5 s it
     * triggers a phone-account registration report through ThirdDataReportManager.
     */
    void mockReportRegisterEvent() {
        MockLog.i("mockReportRegisterEvent");
        int oldState = reportState.getRegisterState();
        reportState.setRegisterState(MockDataReportState.STATE_NONE);
        if (oldState != MockDataReportState.STATE_NONE && stateChangedListener != null) {
            stateChangedListener.onMockDataReportStateChanged(reportState);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdDataReportManager.getInstance().reportRegister(LoginManager.REG_ACCOUNT_TYPE_PHONE);
            }
        }, 2500);
    }

    /**
     * Same pattern as mockReportRegisterEvent, but for the pay row. The purchase report gets the
     * current time in milliseconds as text as its second argument.
     */
    void mockReportPayEvent() {
        MockLog.i("mockReportPayEvent");
        int oldState = reportState.getPayState();
        reportState.setPayState(MockDataReportState.STATE_NONE);
        if (oldState != MockDataReportState.STATE_NONE && stateChangedListener != null) {
            stateChangedListener.onMockDataReportStateChanged(reportState);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThirdDataReportManager.getInstance().reportPurchase(true,
                        String.valueOf(System.currentTimeMillis()),
                        "6");
            }
        }, 2500);
    }

    void showMockDataReportArgumentDialog() {
        Activity activity = activityRef.get();
        MockLog.i("showMockDataReportArgumentDialog, activity : " + activity);
        if (activity == null) {
            return;
        }
        ensureMockDataReportArguments();
        MockDataReportArgumentDialog dialog = new MockDataReportArgumentDialog(activity, mockDataReportArguments);
        dialog.show();
    }

    /**
     * Records the activation outcome and notifies the listener only when the value changes. It
     * always queues an activated event, for success and failure alike; for example, two success
     * calls queue two events.
     */
    public void notifyActivateState(final boolean isSuccess) {
        MockLog.i("activate state received: " + isSuccess);
        int state = isSuccess ? MockDataReportState.STATE_SUCCESS : MockDataReportState.STATE_FAILURE;
        int oldState = reportState.getActivateState();
        reportState.setActivateState(state);
        if (oldState != state && stateChangedListener != null) {
            stateChangedListener.onMockDataReportStateChanged(reportState);
        }

        cacheEvents.add(new CacheEvent(CacheEvent.EVENT_ACTIVATED));
        trySendEvents();
    }

    /**
     * Same pattern as notifyActivateState for registration; the queued event code is 2.
     */
    public void notifyRegisterState(final boolean isSuccess) {
        MockLog.i("register state received: " + isSuccess);
        int state = isSuccess ? MockDataReportState.STATE_SUCCESS : MockDataReportState.STATE_FAILURE;
        int oldState = reportState.getRegisterState();
        reportState.setRegisterState(state);
        if (oldState != state && stateChangedListener != null) {
            stateChangedListener.onMockDataReportStateChanged(reportState);
        }

        cacheEvents.add(new CacheEvent(CacheEvent.EVENT_REGISTERED));
        trySendEvents();
    }

    /**
     * Same pattern as notifyActivateState for payment; the queued event code is 3.
     */
    public void notifyPayState(final boolean isSuccess) {
        MockLog.i("pay state received: " + isSuccess);
        int state = isSuccess ? MockDataReportState.STATE_SUCCESS : MockDataReportState.STATE_FAILURE;
        int oldState = reportState.getPayState();
        reportState.setPayState(state);
        if (oldState != state && stateChangedListener != null) {
            stateChangedListener.onMockDataReportStateChanged(reportState);
        }

        cacheEvents.add(new CacheEvent(CacheEvent.EVENT_PAID));
        trySendEvents();
    }

    /**
     * Queued report holding its event code and a formatted time taken when it was created.
     */
    private static final class CacheEvent {
        public static final int EVENT_ACTIVATED = 1;
        public static final int EVENT_REGISTERED = 2;
        public static final int EVENT_PAID = 3;

        final int event;
        final String timestamp;

        CacheEvent(int event) {
            this.event = event;
            // Formatted once here, so a delayed or retried send carries this time.
            this.timestamp = FormatUtils.datetimeYMDHMS(new Date());
        }

        @Override
        public String toString() {
            return "CacheEvent{" +
                    "event=" + event +
                    ", timestamp=" + timestamp +
                    '}';
        }
    }
}
