/*
 * Runs an app-wide countdown and forwards each tick and the finish to one listener. start stores
 * the listener and creates a fresh CountDownTimer on every call, while the inner timer reads the
 * manager's listener field at each callback. cancel stops whichever timer start created most
 * recently.
 */
package com.elrivio.cheliang.util;

import android.os.CountDownTimer;

/**
 * 倒计时管理器
 */
public class CountdownManager {
    private CountdownTimerTask timer;
    private static volatile CountdownManager instance;
    private CountdownListener listener;
    /**
     * Tick spacing in milliseconds, e.g. start(60000, l) calls onTick about once a second with the
     * remaining time, then onFinish.
     */
    private long intervalMillis = 1000;

    /**
     * The field is volatile and the null test is repeated inside the lock, so racing callers get
     * one shared instance.
     */
    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null)
                    instance = new CountdownManager();
            }
        }
        return instance;
    }

    //取消定时器
    public void cancel() {
        // Stops the timer but keeps the listener, so start() must be called again to resume.
        if (timer != null) timer.cancel();
    }

    /**
     * The reference to any earlier timer is replaced by the new one, so cancel only reaches the
     * newest timer.
     */
    public void start(long maxMillisInFuture, CountdownListener listener) {
        this.listener = listener;
        timer = new CountdownTimerTask(maxMillisInFuture, intervalMillis);
        timer.start();
    }

    public interface CountdownListener {
        void onFinish();

        void onTick(long millUntilFinished);
    }

    private class CountdownTimerTask extends CountDownTimer {
        /**
         * 构造函数
         *
         * @param millisInFuture    总时长
         * @param countDownInterval 间隔时长
         */
        public CountdownTimerTask(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A null listener passed to start is tolerated; callbacks are then skipped.
            if (listener != null) listener.onFinish();
        }

        @Override
        public void onTick(long millUntilFinished) {
            if (listener != null) listener.onTick(millUntilFinished);
        }
    }
}
