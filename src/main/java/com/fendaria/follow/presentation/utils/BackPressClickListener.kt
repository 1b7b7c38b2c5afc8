/*
 * Click listener that passes the click on to the activity's back-press handling.
 */
package com.fendaria.follow.presentation.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class BackPressClickListener(private val activity: AppCompatActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
