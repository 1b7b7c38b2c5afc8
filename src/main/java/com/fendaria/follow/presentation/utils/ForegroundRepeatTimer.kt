/*
 * Runs block on the main thread every periodMillis while the observed lifecycle is started.
 * ON_START schedules a fixed-rate task on a background Timer, and each run of that task posts
 * block to the main looper. ON_STOP cancels the task, and ON_DESTROY cancels the Timer for good.
 */
package com.fendaria.follow.presentation.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.Timer
import java.util.TimerTask

class ForegroundRepeatTimer(private val periodMillis: Long, private val block: () -> Unit) : LifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())

    private val timer = Timer()
    private var task: TimerTask? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        timer.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        val task = object : TimerTask() {
            override fun run() {
                handler.post(
                    object : Runnable {
                        override fun run() {
                            block()
                        }
                    }
                )
            }
        }.also {
            this@ForegroundRepeatTimer.task = it
        }
        // The initial delay is 0, so block runs right after start. A start after ON_DESTROY would
        // throw, because a cancelled Timer takes no new tasks.
        timer.scheduleAtFixedRate(task, 0, periodMillis)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        task?.cancel()
        task = null
    }
}
