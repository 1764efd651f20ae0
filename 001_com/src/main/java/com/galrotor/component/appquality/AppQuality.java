/*
 * Static entry point that installs a CrashHandler and sends quality events through EventReporter
 * with the handler's Config and the current user. Events reported before init wait in a list, and
 * init moves them out under the class lock and sends them after releasing it. setUserInfo updates
 * both the stored user and the handler's copy, so crashes and later events carry the same user.
 */
package com.galrotor.component.appquality;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.crash.CachedCrashReporter;
import com.galrotor.component.appquality.crash.CrashHandler;
import com.galrotor.component.appquality.report.EventReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用质量：崩溃捕获与事件上报。init 之前上报的事件先缓存，init 后发出。
 */
public final class AppQuality {

    private static final String TAG = "AppQuality";

    /**
     * Guarded by the AppQuality class lock. Events are added only while crashHandler is null.
     */
    private static final List<Event> pendingEvents = new ArrayList<>();
    private static CrashHandler crashHandler;
    private static UserInfo userInfo;

    private AppQuality() {
    }

    /**
     * Installs the crash handler (capturing only when collectCrash is true) and, once the main
     * queue is idle, uploads the crashes cached by earlier runs.
     */
    public static void init(Context context, Config config, boolean collectCrash) {
        List<Event> events;
        synchronized (AppQuality.class) {
            crashHandler = new CrashHandler(context.getApplicationContext(), config);
            crashHandler.enabled = collectCrash;
            crashHandler.userInfo = userInfo;
            // The list is copied and cleared inside the same lock that sets the handler. A report
            // from another thread therefore either lands in this copy or sees the new handler,
            // never both.
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        // CachedCrashReporter runs when the main thread's message queue has no pending work, not
        // during init itself.
        Looper.getMainLooper().getQueue().addIdleHandler(new CachedCrashReporter(crashHandler));
        for (Event event : events) {
            report(event);
        }
    }

    public static void report(Event event) {
        CrashHandler handler;
        UserInfo user;
        synchronized (AppQuality.class) {
            if (crashHandler == null) {
                pendingEvents.add(event);
                return;
            }
            handler = crashHandler;
            user = userInfo;
        }
        // Used only in the log lines: parent "login" with child "start" gives "login/start".
        final String eventName = event.getParentId() + "/" + event.getChildId();
        EventReporter.Holder.INSTANCE.report(event, handler.config, user, null, new OnSimpleNetworkRequestListener() {
            @Override
            public void onFailure(NetworkRequest request, IOException e) {
                Log.w(TAG, "report event " + eventName + " failed: " + e);
            }

            @Override
            public void onSuccess(NetworkRequest request, String responseData) {
                Log.d(TAG, "report event " + eventName + " success.");
            }
        });
    }

    /**
     * 设置当前用户（登出时为 null），之后的事件和崩溃记录带上该用户
     */
    public static synchronized void setUserInfo(UserInfo info) {
        userInfo = info;
        if (crashHandler != null) {
            crashHandler.userInfo = info;
        }
    }

    /**
     * 异常的主要信息：每一层异常（含 Caused by）的类型、消息和抛出位置
     */
    public static String getCrashStackTraceMain(Throwable throwable) {
        // Walks the cause chain, writing each throwable's toString and only its first stack frame,
        // and starts every level after the first with "Caused by: ". An IllegalStateException
        // caused by an IOException therefore gives two short blocks.
        StringBuilder builder = new StringBuilder();
        Throwable current = throwable;
        while (current != null) {
            if (builder.length() > 0) {
                builder.append("\nCaused by: ");
            }
            builder.append(current);
            StackTraceElement[] trace = current.getStackTrace();
            if (trace.length > 0) {
                builder.append("\n\tat ").append(trace[0]);
            }
            current = current.getCause();
        }
        return builder.toString();
    }
}
