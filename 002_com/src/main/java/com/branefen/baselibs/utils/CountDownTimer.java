/*
 * start records a deadline on the elapsed-real-time clock and posts mTick to the main looper. Each
 * run computes the time left, calls onTick, and reposts itself until the deadline passes, when
 * onFinish runs. cancel and start both set the flag and remove callbacks: the flag stops a run
 * that is already dequeued, and the removal drops a pending one.
 */
package com.branefen.baselibs.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down on the main thread: onTick every interval with the time left, then onFinish.
 * cancel() stops it; start() again begins a new count.
 */
public abstract class CountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimer.this) {
                if (mCancelled) {
                    return;
                }
                // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so
                // the deadline holds if the user changes the time.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    // With less than one interval left, the next run is scheduled at the deadline.
                    // For example, 300 ms left with a 10 ms onTick gives a delay of 290.
                    if (millisLeft < mCountdownInterval) {
                        delay = millisLeft - lastTickDuration;
                        if (delay < 0) {
                            delay = 0;
                        }
                    } else {
                        delay = mCountdownInterval - lastTickDuration;
                        // A tick slower than an interval skips whole intervals instead of firing
                        // late ones back to back. For example, interval 1000 and tick 2500 give
                        // -1500, which becomes 500.
                        while (delay < 0) {
                            delay += mCountdownInterval;
                        }
                    }
                    mHandler.postDelayed(this, delay);
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public synchronized final CountDownTimer start() {
        mCancelled = false;
        mHandler.removeCallbacks(mTick);
        // A zero or negative duration calls onFinish at once on the calling thread, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
