package com.fendaria.follow.presentation.detail

import androidx.lifecycle.Observer

import com.fendaria.follow.presentation.BaseActivity

import java.util.Date

/**
 * Forwards each last-updated value to the activity. A value that is not a Pair of a non-null Date
 * and a non-null Boolean throws ClassCastException.
 */
internal class ActivityObserver<T>(private val activity: SharerDetailActivity) : Observer<T> {
    override fun onChanged(t: T) {
        val pair = t as Pair<*, *>
        (activity as BaseActivity).logUpdateScreen(pair.first as Date, pair.second as Boolean)
    }
}
