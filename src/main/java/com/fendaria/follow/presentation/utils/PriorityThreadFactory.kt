/*
 * Creates threads that set their own Android thread priority when they start and then run the
 * task. Any failure to change the priority is ignored.
 */
package com.fendaria.follow.presentation.utils

import android.os.Process
import java.util.concurrent.ThreadFactory

class PriorityThreadFactory(private val priority: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread {
        val wrapperRunnable = Runnable {
            try {
                Process.setThreadPriority(priority)
            } catch (e: Throwable) {
            }

            runnable.run()
        }

        return Thread(wrapperRunnable)
    }
}
