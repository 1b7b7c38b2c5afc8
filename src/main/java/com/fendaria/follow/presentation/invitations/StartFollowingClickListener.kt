/*
 * Handles taps on the Start following button by logging the tap on the host activity and checking
 * for an active network connection. With no connection it shows a no-internet dialog coloured with
 * the fragment's button colour; otherwise it asks the fragment to start following the sharer's
 * UUID.
 */
package com.fendaria.follow.presentation.invitations

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.utils.ErrorDialogHelper

import java.util.UUID

/**
 * Click listener used by the Start following button.
 *
 * It checks the connectivity state before accepting the invitation.
 */
class StartFollowingClickListener internal constructor(private var textView: TextView, private var fragment: InvitationSettingsFragment, private var appActivity: FragmentActivity, private var sharerUuid: UUID) : View.OnClickListener {

    override fun onClick(v: View) {
        (appActivity as BaseActivity).logButtonTap("Start Following")

        // Uses the application context to look up the system connectivity service.
        val connectivityManagerV2 = textView.context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        val connection = (connectivityManagerV2 as ConnectivityManager).activeNetworkInfo
        // A null activeNetworkInfo means there is no default network, so it takes the same dialog
        // path as a network that is present but not connected.
        if (connection == null || !connection.isConnected) {
            ErrorDialogHelper.showNoInternetDialog(textView.context, fragment.buttonTextColor)
        } else {
            fragment.startFollowing(sharerUuid)

        }


    }

}
