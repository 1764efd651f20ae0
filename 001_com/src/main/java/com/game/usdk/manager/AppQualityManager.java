/*
 * Connects the SDK's EventManager and direct SDK calls to the AppQuality collector library. The
 * init that takes an Application registers one shared handler under NAME. That handler maps
 * ordinary events through AppQualityEvent.mappingEvent, dropping unmapped ones, and forwards
 * custom events only when their name equals NAME and both ids are non-empty and not "0". The init
 * that takes a Context configures the library itself, the report overloads send events directly,
 * and setUniqueUser attaches or clears the current user.
 */
package com.game.usdk.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;

import java.util.HashMap;
import java.util.Map;

public final class AppQualityManager {

    /**
     * {@link EventManager.CustomEvent#getName()} 用于标识本 Manager
     */
    public static final String NAME = "app_quality";

    /**
     * A single static instance, so every registration through init(Application) hands EventManager
     * the same handler object under NAME.
     */
    private static final EventManager.EventHandler eventHandler = new EventManager.EventHandler() {
        @Override
        public void onCustomEvent(EventManager.CustomEvent customEvent) {
            AppQualityManager.handleCustomEvent(customEvent);
        }

        @Override
        public void onEvent(EventManager.Event event) {
            AppQualityManager.handleEvent(event);
        }
    };

    /**
     * Custom events addressed to any other name are ignored here. The ids pass through unchanged
     * as strings, together with the event's own extra map and timestamp.
     */
    private static void handleCustomEvent(EventManager.CustomEvent customEvent) {
        // check name
        if (!TextUtils.equals(customEvent.getName(), NAME)) {
            return;
        }
        // check eventParentId & eventId
        if (TextUtils.isEmpty(customEvent.getEventParentId()) || TextUtils.equals(customEvent.getEventParentId(), "0")
                || TextUtils.isEmpty(customEvent.getEventId()) || TextUtils.equals(customEvent.getEventId(), "0")) {
            LoggerU.w("invalid event: eventParentId=" + customEvent.getEventParentId()
                    + ", eventId=" + customEvent.getEventId());
            return;
        }
        // report
        AppQuality.report(new Event(
                customEvent.getEventParentId(),
                customEvent.getEventId(),
                customEvent.getExtra(),
                customEvent.getTimeStamp()
        ));
    }

    private static void handleEvent(EventManager.Event event) {
        // A null result means the flag has no quality event, and the event is dropped without
        // logging.
        AppQualityEvent appQualityEvent = AppQualityEvent.mappingEvent(event);
        if (appQualityEvent == null) {
            return;
        }
        AppQuality.report(appQualityEvent.asEvent(event.getTimeStamp(), event.getExtra()));
    }

    /**
     * Only registers the event handler; nothing is read from the application argument.
     */
    public static void init(Application application) {
        EventManager.registerEventHandler(NAME, eventHandler);
    }

    /**
     * Its fields are package-private and are read only by setUniqueUser, which copies them into
     * the library's UserInfo.
     */
    public static class UniqueUser {

        final String uid;
        final String username;
        final String loginType;

        /**
         * @param uid 此 user 的 uid
         * @param username 此 user 的用户名
         * @param loginType 此 user 的登录类型，建议参考 {@link LoginType}，示例："phone"、"wechat"
         */
        public UniqueUser(String uid, String username, String loginType) {
            this.uid = uid;
            this.username = username;
            this.loginType = loginType;
        }

        /**
         * Used as a holder of string constants. Nothing checks that loginType is one of them.
         */
        public @interface LoginType {
            String ACCOUNT = "account";
            String AUTOLOGIN = "autoLogin";
            String NONE = "none";
            String PHONE = "phone";
            String QQ = "qq";
            String QUICKLOGIN = "quickLogin";
            String SHANYAN = "shanyan";
            String WECHAT = "wechat";
        }

    }

    public static void init(
            Context context,
            boolean collectCrash,
            String activationCode,
            String activationTime,
            String sqActivationCode,
            String polymerizationSdkVersion,
            String sqSdkVersion,
            String platformId,
            String appId,
            String guid,
            String childGameId,
            String referer,
            String refererParam,
            String mediaChannelId
    ) {
        // Config takes childGameId before guid, the reverse of this method's parameter order, so
        // both argument lists must be checked together when either one changes.
        AppQuality.init(context, new Config(
                activationCode,
                activationTime,
                sqActivationCode,
                polymerizationSdkVersion,
                sqSdkVersion,
                platformId,
                appId,
                childGameId,
                guid,
                referer,
                refererParam,
                mediaChannelId
        ), collectCrash);
    }

    /**
     * Sends raw numeric ids as decimal strings with no timestamp, and skips the empty and "0"
     * checks that handleCustomEvent applies.
     */
    public static void report(int eventParentId, int eventId, Map<String, String> extra) {
        AppQuality.report(new Event(
                String.valueOf(eventParentId),
                String.valueOf(eventId),
                extra
        ));
    }

    public static void report(AppQualityEvent event) {
        // The cast is needed because a bare null would match the String, Throwable and Map
        // overloads alike; it selects the Map overload.
        report(event, (Map<String, String>) null);
    }

    /**
     * 使用 {@code "message"} 作为 key，上报 value，Map 类型的一个便捷方法.
     * @param event event
     * @param message value
     */
    public static void report(AppQualityEvent event, String message) {
        // A new map is built on each call, holding the single key "message".
        Map<String, String> extra = new HashMap<>();
        extra.put("message", message);
        report(event, extra);
    }

    /**
     * 上报对外接口的关键异常信息
     * @param event event
     * @param throwable 异常信息，仅上报主要信息 {@link AppQuality#getCrashStackTraceMain(Throwable)}
     */
    public static void report(AppQualityEvent event, Throwable throwable) {
        // Only the main part of the stack trace is sent, under the key "msg", which differs from
        // the "message" key used by the String overload.
        String exceptionMain = AppQuality.getCrashStackTraceMain(throwable);
        LoggerU.w("上报对外接口的关键异常信息，event="
                + event + "exceptionMain=" + exceptionMain);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("msg", exceptionMain);
        report(event, extra);
    }

    public static void report(AppQualityEvent event, Map<String, String> extra) {
        AppQuality.report(event.asEvent(extra));
    }

    public static void setUniqueUser(UniqueUser uniqueUser) {
        // When the interceptor pid equals this literal, the method returns at once, so the user
        // info is neither set nor cleared.
        if (TextUtils.equals(GameUSDK.getInstance().getInterceptorPid(),"37h5")) {
            return;
        }
        if (uniqueUser != null) {
            AppQuality.setUserInfo(new UserInfo(
                    uniqueUser.uid,
                    uniqueUser.username,
                    uniqueUser.loginType
            ));
        } else {
            // A null user is passed through as null to the library.
            AppQuality.setUserInfo(null);
        }
    }

}
