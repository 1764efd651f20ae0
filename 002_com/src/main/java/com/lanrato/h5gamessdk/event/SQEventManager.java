/*
 * Static event hub: a posted int id with an optional string map is either handed at once to every
 * registered EventCallback or queued until enableEvent runs, which flushes the queue in posting
 * order. Callbacks are called from the most recently added to the oldest, and a disposed one is
 * dropped from the list when the next event reaches it.
 */
package com.lanrato.h5gamessdk.event;

import com.branefen.baselibs.utils.Logger;
import com.cynono.face.recognition.data.IEventConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK事件中心对外接口
 */
public final class SQEventManager implements IEventConstants {
    // 回调列表
    private static final List<EventCallback> sEventCallbacks = new ArrayList<>();
    private static boolean sEventEnabled = false;
    private static final List<CacheEvent> sCacheEvent = new ArrayList<>();

    /**
     * Duplicates are allowed; a callback added twice is called twice per event.
     */
    public static void addEventCallback( EventCallback callback) {
        if (callback != null) {
            sEventCallbacks.add(callback);
        }
    }

    public  static void enableEvent() {
        sEventEnabled = true;
        try {
            // If anything throws here the drain stops and the rest stay queued, and postEvent then
            // keeps queuing new events behind them.
            while (!sCacheEvent.isEmpty()) {
                CacheEvent event = sCacheEvent.remove(0);
                realSendEvent(event.event, event.extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     public static void postEvent(int event) {
        postEvent(event, null);
    }

     public static void postEvent(int event, HashMap<String, String> extra) {
        // While cached events remain, new ones queue behind them instead of overtaking them.
        if (sEventEnabled && sCacheEvent.isEmpty()) {
            realSendEvent(event, extra);
        } else {
            sCacheEvent.add(new CacheEvent(event, extra));
        }
    }

    private static void realSendEvent(int event, HashMap<String, String> extra) {

        Logger.d("[SQEventManager]," +
                "event:" + event + "，extra：" + (extra==null ? "" : extra.toString()));
        // Walking backwards means the removal below shifts only callbacks already visited, so none
        // is skipped.
        for (int i = sEventCallbacks.size() - 1; i >= 0; i--) {
            EventCallback callback = sEventCallbacks.get(i);
            if (callback.isDisposed == false) {
                try {
                    callback.onEventCall(event, extra);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                sEventCallbacks.remove(callback);
            }
        }
    }

    public static abstract class EventCallback {
        private boolean isDisposed = false;

        public abstract void onEventCall(int event, HashMap<String, String> extra);

        public void dispose() {
            isDisposed = true;
        }

        public boolean isDisposed() {
            return isDisposed;
        }
    }

    private static final class CacheEvent {
        int event;
        HashMap<String, String> extra;

        CacheEvent(int event, HashMap<String, String> extra) {
            this.event = event;
            this.extra = extra;
        }
    }

}
