/*
 * Reruns the splash screen's checks through SplashScreenActivity.startChecks each time the watched
 * dialog is dismissed.
 */
package com.fendaria.follow.presentation.app_compat

import android.content.DialogInterface

class SplashDismissListener(private val activity: SplashScreenActivity): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        SplashScreenActivity.startChecks(activity)
    }
}
