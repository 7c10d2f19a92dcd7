package com.velvera.base.util

import android.os.Handler
import android.os.Looper

/** Ticks once a second on the main thread, from start() to cancel(). */
class StopWatch(private val view: View) {

    interface View {
        fun onTick()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tick: Runnable = Runnable {
        handler.postDelayed(tick, 1000)
        view.onTick()
    }

    fun start() = handler.post(tick)

    fun cancel() = handler.removeCallbacks(tick)
}
