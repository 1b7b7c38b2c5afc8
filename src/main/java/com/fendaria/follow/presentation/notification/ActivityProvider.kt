package com.fendaria.follow.presentation.notification

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity in front: set when an activity resumes and cleared when that activity is
 * paused or destroyed. The reference is weak, so a held activity can still be collected.
 */
open class ActivityProvider : Application.ActivityLifecycleCallbacks {
    private var current: WeakReference<Activity>? = null

    /**
     * The resumed activity, or null while none is in front.
     */
    fun getActivity(): Activity? = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        clear(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        clear(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private fun clear(activity: Activity) {
        if (current?.get() === activity) {
            current = null
        }
    }
}
