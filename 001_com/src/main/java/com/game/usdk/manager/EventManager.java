/*
 * Delivers SDK events to named handlers and holds them in a static queue until enableEvent is
 * called. postEvent and postCustomEvent both go through sendEvent. sendEvent queues an event while
 * delivery is off or older events are still waiting, so events keep the order they were posted in.
 * An integer-flagged Event reaches every registered handler's onEvent, while a CustomEvent reaches
 * only the handler registered under its name. All state is static and shared across the process.
 */
package com.game.usdk.manager;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {
    /**
     * First-in, first-out list of events posted before delivery was enabled; enableEvent drains it
     * from index 0.
     */
    private static final List<BaseEvent> sCacheEvents = new ArrayList<>();
    /**
     * One handler per name; registering the same name again replaces the earlier handler.
     */
    private static final Map<String, EventHandler> eventHandlers = new HashMap<>();

    /**
     * Once enableEvent sets this to true, nothing in this class sets it back.
     */
    private static boolean sEventEnabled = false;

    /**
     * Turns delivery on and sends the queued events oldest first, removing each one before it is
     * sent. realSendEvent catches handler failures itself, so a handler that throws does not stop
     * the drain.
     */
    public static void enableEvent() {
        sEventEnabled = true;

        if (!sCacheEvents.isEmpty()) {
            try {
                while (sCacheEvents.size() > 0) {
                    realSendEvent(sCacheEvents.remove(0));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void postCustomEvent(CustomEvent event) {
        sendEvent(event);
    }

    /**
     * Wraps the flag and extra map in an Event, which records the posting time in seconds.
     */
    public static void postEvent(int flag, HashMap<String, String> extra) {
        sendEvent(new Event(flag, extra));
    }

    /**
     * For an Event it copies the handler collection first, so a handler that registers another
     * during delivery does not disturb the loop. It then calls the copy from last to first;
     * HashMap order is unspecified, so handler order is not fixed. A CustomEvent with no handler
     * under its name is dropped. Any Throwable is printed, which ends delivery of that one event.
     */
    private static void realSendEvent(BaseEvent event) {
        try {
            if (event instanceof Event) {
                Event eventReal = (Event) event;
                LoggerU.d("event: " + eventReal.getFlag());
                List<EventHandler> eventHandlerList = new ArrayList<>(eventHandlers.values());
                for (int i = eventHandlerList.size() - 1; i >= 0; i--) {
                    eventHandlerList.get(i).onEvent(eventReal);
                }
                return;
            }
            if (event instanceof CustomEvent) {
                CustomEvent customEvent = (CustomEvent) event;
                LoggerU.d("custom event: name=" + customEvent.getName() + ", eventParentId=" + customEvent.getEventParentId() + ", eventId=" + customEvent.getEventId());
                EventHandler handler = eventHandlers.get(customEvent.getName());
                if (handler != null) {
                    handler.onCustomEvent(customEvent);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * A null handler is ignored; a null name is accepted by HashMap and stored under the null key.
     */
    public static void registerEventHandler(String name, EventHandler handler) {
        if (handler != null) {
            eventHandlers.put(name, handler);
        }
    }

    /**
     * Queues the event when delivery is off, and also when older events are still queued, so a new
     * event cannot overtake them. Otherwise the event is delivered on the calling thread.
     */
    private static void sendEvent(BaseEvent event) {
        if (!sEventEnabled || !sCacheEvents.isEmpty()) {
            sCacheEvents.add(event);
        } else {
            realSendEvent(event);
        }
    }

    /**
     * Carries an integer flag, usually one of the constants below. Flags are not validated, so any
     * int can be posted and every handler receives it.
     */
    public final static class Event extends BaseEvent {
        //==============================Application生命周期相关事件================================
        public static final int EVENT_APPLICATION_ATTACH = 1001;
        /**
         * Activity lifecycle flags use the 2000 range.
         */
        public static final int EVENT_ACTIVITY_CREATE = 2001;
        public static final int EVENT_ACTIVITY_RESTART = 2002;
        public static final int EVENT_ACTIVITY_START = 2003;
        public static final int EVENT_ACTIVITY_RESUME = 2004;
        public static final int EVENT_ACTIVITY_PAUSE = 2005;
        public static final int EVENT_ACTIVITY_STOP = 2006;
        public static final int EVENT_ACTIVITY_DESTORY = 2007;
        public static final int EVENT_ACTIVITY_RESULT = 2008;
        public static final int EVENT_ACTIVITY_NEWINTENT = 2009;
        public static final int EVENT_ACTIVITY_CONFIGURATION_CHANGED = 2011;
        public static final int EVENT_ACTIVITY_PERMISSIONS_RESULT = 2010;

        //================================垫片自定义====================================
        /**
         * 初始化
         */
        public static final int EVENT_POLYMERIZATION_INIT = 6010;
        public static final int EVENT_POLYMERIZATION_INIT_SUCCESS = 6011;
        public static final int EVENT_POLYMERIZATION_INIT_FAILED = 6012;
        /**
         * 登录
         */
        public static final int EVENT_POLYMERIZATION_LOGIN = 6020;
        public static final int EVENT_POLYMERIZATION_LOGIN_SUCCESS = 6021;
        public static final int EVENT_POLYMERIZATION_LOGIN_FAILED = 6022;
        public static final int EVENT_POLYMERIZATION_LOGIN_CANCEL = 6023;
        /**
         * 支付
         * 请求充值
         * 充值成功
         * 充值失败
         */
        public static final int EVENT_POLYMERIZATION_PAY = 6040;
        public static final int EVENT_POLYMERIZATION_PAY_REQUEST = 6041;
        public static final int EVENT_POLYMERIZATION_PAY_SUCCESS = 6042;
        public static final int EVENT_POLYMERIZATION_PAY_FAILED = 6043;
        public static final int EVENT_POLYMERIZATION_PAY_CANCEL = 6044;
        /**
         * 退出
         */
        public static final int EVENT_POLYMERIZATION_EXIT = 6050;
        /**
         * 登出
         */
        public static final int EVENT_POLYMERIZATION_LOGOUT = 6060;
        /**
         * 开始下单
         * 下单成功
         * 下单失败
         * 下单的时候做网络请求，网络请求有失败的
         */
        public static final int EVENT_POLYMERIZATION_ORDER = 6070;
        public static final int EVENT_POLYMERIZATION_ORDER_SUCCESS = 6071;
        public static final int EVENT_POLYMERIZATION_ORDER_FAILED = 6072;
        public static final int EVENT_POLYMERIZATION_ORDER_NETWORK_ERROR = 6073;


        /**
         * 应用内无后端 发货
         * 应用内无后端发货成功
         * 应用内无后端发货失败
         */
        public static final int EVENT_POLYMERIZATION_DELIVERY = 6080;
        public static final int EVENT_POLYMERIZATION_DELIVERY_SUCCESS = 6081;
        public static final int EVENT_POLYMERIZATION_DELIVERY_FAILED = 6082;
        /**
         * 角色相关事件
         */
        public static final int EVENT_POLYMERIZATION_CHOOSE_SERVER = 6101;
        public static final int EVENT_POLYMERIZATION_CREATE_ROLE = 6102;
        public static final int EVENT_POLYMERIZATION_ENTER_GAME = 6103;
        public static final int EVENT_POLYMERIZATION_ROLE_UPDATE = 6104;
        /**
         * 管理类接口
         */
        public static final int EVENT_POLYMERIZATION_CALLBACK_SWITCH_ACCOUNT_LISTENER = 6131;
        public static final int EVENT_POLYMERIZATION_GET_CHILD_GAME_ID = 6132;
        public static final int EVENT_POLYMERIZATION_GET_PLATFORM_ID = 6133;
        public static final int EVENT_POLYMERIZATION_GET_CLIENT_ID = 6134;
        public static final int EVENT_POLYMERIZATION_NOT_CONSUMED_ORDERS = 6135;

        private final int flag;

        public Event(int flag, HashMap<String, String> extra) {
            super(extra);
            this.flag = flag;
        }

        public int getFlag() {
            return flag;
        }
    }

    /**
     * Sent by name to a single handler; the parent id and event id are only carried for that
     * handler and the log.
     */
    public static final class CustomEvent extends BaseEvent {

        private final String name;
        private final String eventParentId;
        private final String eventId;

        public CustomEvent(String name, String eventParentId, String eventId, HashMap<String, String> extra) {
            super(extra);
            this.name = name;
            this.eventParentId = eventParentId;
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventParentId() {
            return eventParentId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * onEvent receives every Event. onCustomEvent does nothing by default, so a subclass overrides
     * it only when it expects custom events under its name.
     */
    public abstract static class EventHandler {
        public abstract void onEvent(Event event);

        public void onCustomEvent(CustomEvent event) {
        }
    }

    /**
     * Shared base of both event kinds: the caller's extra map, stored as the same reference and
     * not copied, plus a creation timestamp.
     */
    private static class BaseEvent {
        private final HashMap<String, String> extra;
        private final long timeStamp;

        /**
         * The timestamp is taken in seconds when the event is created, which is when it is posted,
         * not when a queued event is finally delivered.
         */
        BaseEvent(HashMap<String, String> extra) {
            this.extra = extra;
            timeStamp = System.currentTimeMillis() / 1000;
        }

        public HashMap<String, String> getExtra() {
            return extra;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }
}
