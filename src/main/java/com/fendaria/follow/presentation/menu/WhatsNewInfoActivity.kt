/*
 * Shows the first screen of a "what's new" sequence, which goes from this screen to
 * WhatsNewLandscapeActivity and then to WhatsNewNightModeActivity. Each step starts the next
 * screen and finishes itself. The injected OverviewStateStore controls two things: whether the
 * cancel menu item appears, and whether back leads to the help screen or to
 * ProductOverviewActivity. Cancel hands off to WhatsNewNightModeActivity.navigateAfterTour.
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

class WhatsNewInfoActivity : BaseActivity() {
    @Inject
    lateinit var productOverview: OverviewStateStore

    /**
     * Both fields are set in onCreate before the button is styled; they hold 0 until then.
     */
    private var buttonTextColor: Int = 0
    private var buttonBackground: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.whats_new_info_activity)
        buttonTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        buttonBackground = R.drawable.button_hollow
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        PresentationHelpers.configureActionBar(supportActionBar, R.string.about_menu_whats_new_title)

        val resources = resources
        val whatsNew1 = findViewById<TextView>(R.id.whatsNewPoint1)
        // Each point's string resource is a format string that takes the bullet character as its
        // argument.
        whatsNew1.text = resources.getString(R.string.whats_new_point_1, resources.getString(R.string.bullet_point))

        val whatsNew2 = findViewById<TextView>(R.id.whatsNewPoint2)
        whatsNew2.text = resources.getString(R.string.whats_new_point_2, resources.getString(R.string.bullet_point))

        val nextButton = findViewById<View>(R.id.nextButton)
        val textButton = nextButton.findViewById<TextView>(R.id.button)
        textButton.setTextColor(buttonTextColor)
        textButton.setBackgroundResource(buttonBackground)
        // Finishing after the forward transition removes this screen from the stack; landscape's
        // back button starts it again explicitly.
        textButton.setOnClickListener {
            val intent = Intent(this@WhatsNewInfoActivity, WhatsNewLandscapeActivity::class.java)
            this@WhatsNewInfoActivity.startActivity(intent)
            playForwardTransition()
            finish()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The cancel item only appears while the overview is incomplete. Returning true still
        // shows the menu when nothing was inflated.
        if (!productOverview.isOverviewComplete()) {
            menuInflater.inflate(R.menu.menu_cancel_option, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        val id = item.itemId
        if (id == R.id.actionCancel) {
            // Cancel exits the whole sequence through the shared helper instead of going back one
            // step.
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
        // If tour has been completed previously, go to Quick Help screen, else back to the product overview
        startActivity(
            if (productOverview.isOverviewComplete())
                Intent(this, HelpActivity::class.java)
            else
                Intent(this, ProductOverviewActivity::class.java)
        )
        // The slide-in-left and slide-out-right pair reverses the animation played by
        // playForwardTransition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun getPageName(): String {
        return "What's New - 4.0.0 Introduction Screen"
    }

    private fun playForwardTransition() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
