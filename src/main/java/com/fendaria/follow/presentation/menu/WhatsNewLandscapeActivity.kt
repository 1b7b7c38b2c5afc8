/*
 * Shows the second screen of the "what's new" sequence. The next button starts
 * WhatsNewNightModeActivity and finishes this screen. Back restarts WhatsNewInfoActivity, because
 * that screen finished itself when it moved here. The cancel menu and its handling match the first
 * screen: the item appears only while the overview is incomplete and calls
 * WhatsNewNightModeActivity.navigateAfterTour.
 */
package com.fendaria.follow.presentation.menu

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.sharer.OverviewStateStore
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject

class WhatsNewLandscapeActivity : BaseActivity() {
    @Inject
    lateinit var productOverview: OverviewStateStore

    /**
     * Assigned in onCreate just before the next button is styled.
     */
    private var buttonTextColor: Int = 0
    private var buttonBackground: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.whats_new_landscape_activity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        PresentationHelpers.configureActionBar(supportActionBar, R.string.whats_new_landscape_title)

        buttonTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        buttonBackground = R.drawable.button_hollow
        val nextButton = findViewById<View>(R.id.nextButton)
        val textButton = nextButton.findViewById<TextView>(R.id.button)
        textButton.setTextColor(buttonTextColor)
        textButton.setBackgroundResource(buttonBackground)
        textButton.setOnClickListener {
            val intent = Intent(this@WhatsNewLandscapeActivity, WhatsNewNightModeActivity::class.java)
            this@WhatsNewLandscapeActivity.startActivity(intent)
            playForwardTransition()
            finish()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true shows the options menu even when the cancel item is left out.
        if (!productOverview.isOverviewComplete()) {
            menuInflater.inflate(R.menu.menu_cancel_option, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        val id = item.itemId
        if (id == R.id.actionCancel) {
            // Cancel leaves the sequence through the same helper the night mode screen exposes.
            WhatsNewNightModeActivity.navigateAfterTour(this, productOverview)
            handled = true
        } else if (id == android.R.id.home) {
            onBackPressed()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onBackPressed() {
        // The previous screen finished itself, so it is started again here rather than popped, and
        // the reverse slide animation follows.
        startActivity(Intent(this, WhatsNewInfoActivity::class.java))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun getPageName(): String {
        return "What's New - 4.0.0 Landscape Screen"
    }

    private fun playForwardTransition() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
