/*
 * Counts whole minutes of play on the main thread and passes each count to registered listeners at
 * their own interval. start resets the shared count and, once enable(true) is set, posts a message
 * that fires after 60 seconds; each firing adds one minute, notifies every timer and posts the
 * next. All state is static, so every instance shares one count, one foreground flag and one
 * schedule; an instance holds only its interval and listener. stop cancels the schedule and
 * reports each timer's minutes left over since its last full interval.
 */
package com.branefen.baselibs.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class GameDurationTimer {
    private static final int EVENT_GAME_DURATION = 1;
    // 游戏时长启动延迟
    private static final int DEFAULT_MIN_DELAYED = 1000 * 60;
    private static final int DEFAULT_MIN_INTERVAL = 1;

    private static final String TAG = GameDurationTimer.class.getSimpleName();

    public interface OnGameDurationListener {
        void onGameDuration(int duration, int totalDuration, boolean isForeground);
    }

    private static boolean enabled;

    private static boolean started;
    private static boolean inForeground;

    private static int gameDuration;
    private final int interval;

    private final OnGameDurationListener listener;

    public GameDurationTimer(int interval, OnGameDurationListener listener) {
        this.interval = interval;
        this.listener = listener;
    }

    private final static List<GameDurationTimer> timers = new ArrayList();

    /**
     * Bound to the main looper, so ticks and the listener calls they trigger run on the main
     * thread.
     */
    private final static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (EVENT_GAME_DURATION == msg.what) {
                ++GameDurationTimer.gameDuration;
                notifyGameDuration(false);
                realStart();
            }
        }
    };

    private static void notifyGameDuration(boolean lastOne) {
        // Iterates over a copy so a listener may add or remove timers during its callback without
        // breaking the loop.
        List<GameDurationTimer> copy = new ArrayList(timers);
        for (GameDurationTimer timer : copy) {
            int remainder = gameDuration % timer.interval;
            // Example, interval 5: after minute 10 the remainder 0 becomes 5 and the listener
            // fires; after minute 7 the remainder 2 is passed on and ignored. On stop at minute 12
            // the remainder 2 is reported as leftover minutes.
            int gameDuration = lastOne || GameDurationTimer.gameDuration <= 0
                    || remainder != 0 ? remainder : timer.interval;
            timer.notifyGameDuration(gameDuration, lastOne);
        }
    }

    private void notifyGameDuration(int gameDuration, boolean lastOne) {
        Logger.i(TAG, "duration:" + gameDuration);
        if (!lastOne) {
            if (gameDuration == interval) {
                listener.onGameDuration(gameDuration, GameDurationTimer.gameDuration, inForeground);
            }
        } else if (gameDuration > 0) {
            listener.onGameDuration(gameDuration, GameDurationTimer.gameDuration, inForeground);
        }
    }

    public static void addTimer(GameDurationTimer timer) {
        if (timer != null && !timers.contains(timer)) {
            timers.add(timer);
        }
    }

    public static void removeTimer(GameDurationTimer timer) {
        timers.remove(timer);
    }

    /**
     * 是否启动游戏时长定时器
     *
     * @param enabled 是否启动游戏时长定时器
     */
    public static void enable(boolean enabled) {
        // Disabling leaves any pending tick in place; that tick still counts and notifies, but
        // realStart then posts no further tick.
        GameDurationTimer.enabled = enabled;
        if (started) {
            realStart();
        }
    }

    public static void start() {
        if (!started) {
            started = true;
            gameDuration = 0;
            realStart();
        }
    }

    private static void realStart() {
        if (enabled && !handler.hasMessages(EVENT_GAME_DURATION))
            handler.sendEmptyMessageDelayed(EVENT_GAME_DURATION, DEFAULT_MIN_DELAYED);
    }

    public static void onActivityResume() {
        inForeground = true;
    }

    public static void onActivityPause() {
        inForeground = false;
    }

    public static void stop() {
        if (started) {
            started = false;
            handler.removeCallbacksAndMessages(null);

            if (enabled)
                notifyGameDuration(true);
        }
    }

}
