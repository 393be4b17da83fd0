/*
 * A single shared ticker that, once started, sends an empty message with what 0 to every
 * registered Handler about once per second, looping on the main looper. Handlers join through add
 * and leave through remove, both under a lock on the list. Each tick sends to a snapshot of the
 * list, so changes made during a tick take effect from the next one.
 */
package com.bravonor.project.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** 每秒通知所有Handler的计时器 */
public class TimeTaskUtil {

    private static final long PERIOD = 1000;

    private static TimeTaskUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Handler> handlers = new ArrayList<>();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            List<Handler> copy;
            synchronized (handlers) {
                copy = new ArrayList<>(handlers);
            }
            for (Handler handler : copy) {
                handler.sendEmptyMessage(0);
            }
            // Rescheduling after the sends keeps the loop going, and the time spent sending adds
            // to each period.
            mainHandler.postDelayed(this, PERIOD);
        }
    };

    private TimeTaskUtil() {
    }

    public static synchronized TimeTaskUtil getInstance() {
        if (instance == null) {
            instance = new TimeTaskUtil();
        }
        return instance;
    }

    /** 开始计时 */
    public void start() {
        // Removing a pending tick first means calling start again restarts the one-second wait
        // rather than running two loops.
        mainHandler.removeCallbacks(tick);
        mainHandler.postDelayed(tick, PERIOD);
    }

    public void add(Handler handler) {
        synchronized (handlers) {
            // Null and duplicate handlers are ignored, so each handler gets one message per tick.
            if (handler != null && !handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public void remove(Handler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }
}
