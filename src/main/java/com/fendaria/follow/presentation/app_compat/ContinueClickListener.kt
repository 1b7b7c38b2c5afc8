/*
 * Click listener that hands the continue button's click to
 * AppCompatWarningActivity.continueToNextScreen.
 */
package com.fendaria.follow.presentation.app_compat

import android.view.View

internal class ContinueClickListener internal constructor(private val activity: AppCompatWarningActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        AppCompatWarningActivity.continueToNextScreen(activity)
    }
}
