// Stand-in for the count-down timer library (com.alnorio.support.countdowntimer, served by no registry).
package com.alnorio.support.countdowntimer;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts down on the main looper: start() ticks at once with the time left, then once each interval, and calls
 * onFinish when no time is left. stop() halts it where it is (no onFinish); reset() halts it and restores the
 * whole time.
 */
public class CountDownTimerSupport {
    private final long millisInFuture;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private boolean running;
    private OnCountDownTimerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (millisLeft <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(millisLeft);
            }
            millisLeft -= interval;
            handler.postDelayed(this, interval);
        }
    };

    public CountDownTimerSupport(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.millisLeft = millisInFuture;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (!running) {
            running = true;
            handler.post(tick);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
        running = false;
    }

    public void reset() {
        stop();
        millisLeft = millisInFuture;
    }
}
