/*
 * Forwards custom events named "data_statistics" from EventManager to the statistics endpoint.
 * init stores the Application and registers the handler under NAME. Plain events are ignored, and
 * each matching custom event becomes one POST: its extras are merged with the event ids,
 * timestamp, game, user, login type and channel. Results are only logged, and nothing is retried;
 * reports are dropped until init has run.
 */
package com.game.usdk.manager;

import android.app.Application;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

/**
 * 数据统计：接收名为 "data_statistics" 的 CustomEvent（SDK 事件映射出的 pid/cid），上报到统计接口。
 */
public final class DataStatisticsManager {

    /**
     * {@link EventManager.CustomEvent#getName()} 用于标识本 Manager
     */
    public static final String NAME = "data_statistics";

    /**
     * Set only by init. report returns early while it is null, so events arriving before init are
     * lost.
     */
    private static Application sApplication;

    private static final EventManager.EventHandler eventHandler = new EventManager.EventHandler() {
        @Override
        public void onEvent(EventManager.Event event) {
        }

        @Override
        public void onCustomEvent(EventManager.CustomEvent customEvent) {
            DataStatisticsManager.report(customEvent);
        }
    };

    public static void init(Application application) {
        sApplication = application;
        EventManager.registerEventHandler(NAME, eventHandler);
    }

    private static void report(final EventManager.CustomEvent event) {
        // The name is checked again here, so a custom event with any other name sends nothing.
        if (!TextUtils.equals(event.getName(), NAME) || sApplication == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (event.getExtra() != null) {
            // Extras go in first, so the fixed keys put afterwards overwrite any extra with the
            // same name. For example, an extra "time" is replaced by the event timestamp.
            params.putAll(event.getExtra());
        }
        GameUSDK sdk = GameUSDK.getInstance();
        params.put("event_parent_id", event.getEventParentId());
        params.put("event_id", event.getEventId());
        params.put("time", String.valueOf(event.getTimeStamp()));
        params.put("game_id", sdk.getAppId());
        params.put("pid", sdk.getInterceptorPid());
        // With no logged-in user, uid is sent as an empty string.
        params.put("uid", sdk.getGameUser() == null ? "" : sdk.getGameUser().getUid());
        params.put("login_type", LoginTypeManager.getLoginType());
        GameUChannel channel = DataReportManager.getInstance().getGameChannel();
        // Without a channel, the c_game_id key is left out entirely rather than sent empty.
        if (channel != null) {
            params.put("c_game_id", channel.c_game_id);
        }
        new SDKNetworkApi(sApplication, false).postRequest(UrlConfig.URL_DATA_STATISTICS, params, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                LoggerU.d("[data_statistics] " + event.getEventId() + " reported");
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.w("[data_statistics] report failed, code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.w("[data_statistics] report net error:" + msg);
            }
        });
    }
}
