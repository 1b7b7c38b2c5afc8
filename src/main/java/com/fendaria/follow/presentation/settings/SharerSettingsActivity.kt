/*
 * Shows the sharer notification settings screen. onCreate inflates its layout, installs the
 * toolbar as the action bar and sets its title, and getPageName returns a fixed name for the
 * screen.
 */
package com.fendaria.follow.presentation.settings

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.region3.mgdl.R

class SharerSettingsActivity  : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sharer_settings_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The support action bar is only set after this call, so it must run before
        // configureActionBar reads it.
        setSupportActionBar(toolbar)
        PresentationHelpers.configureActionBar(supportActionBar, R.string.action_settings)
    }

    override fun getPageName(): String = "Notification Settings Screen"
}
