/*
 * Routes a click on a Contact row to ContactActivity, choosing by the index given at construction
 * and by isOus(). When isOus() is true, both rows show the same dialog instead of dialing or
 * opening the callback page. Any index other than 0 or 1 does nothing.
 */
package com.fendaria.follow.presentation.menu

import android.view.View

import com.fendaria.follow.presentation.utils.isOus

// Index 0 is the tech support row, index 1 the request callback row
class ContactClickListener constructor(private val index: Int, private val activity: ContactActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                if (isOus()) {
                    ContactActivity.handleOusClick(activity)
                } else {
                    ContactActivity.handleCallTechClick(activity)
                }
            }
            1 -> {
                if (isOus()) {
                    ContactActivity.handleOusClick(activity)
                } else {
                    ContactActivity.handleRequestCallbackClick(activity)
                }
            }
        }
    }
}
