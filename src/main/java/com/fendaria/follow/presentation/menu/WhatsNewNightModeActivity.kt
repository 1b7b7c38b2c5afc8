/*
 * Shows the night-mode page of a what's-new tour with a single Done button, and decides where the
 * app goes when the tour ends. Back, and the toolbar home button that calls onBackPressed, return
 * to WhatsNewLandscapeActivity with a slide-back animation. Done calls navigateAfterTour in the
 * companion, which asks the injected OverviewStateStore whether the overview is complete. If it
 * is, HelpActivity opens. If not, the invitation screen or the dashboard opens; one second later
 * the overview is marked complete and this activity and those beneath it are closed.
 */
package com.fendaria.follow.presentation.menu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.sharer.OverviewStateStore
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.invitations.InvitationActivity
import com.fendaria.follow.presentation.invitations.InvitationFragment
import com.fendaria.follow.region3.mgdl.R
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import javax.inject.Inject

class WhatsNewNightModeActivity : BaseActivity() {

    /**
     * lateinit, so reading it before injection throws UninitializedPropertyAccessException; it is
     * read only when Done is clicked.
     */
    @Inject
    lateinit var productOverview:OverviewStateStore
    private var textColor: Int = 0
    private var buttonBackground: Int = 0

    override fun getPageName(): String {
        return "What's New - 4.0.0 Night Mode Screen"
    }

    override fun onBackPressed() {
        // Starts the previous tour page explicitly and then finishes this one, so going back does
        // not depend on what is under this activity.
        this.startActivity(Intent(this, WhatsNewLandscapeActivity::class.java))
        applyBackTransition(this)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.whats_new_night_mode_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        PresentationHelpers.configureActionBar(supportActionBar, R.string.whats_new_night_mode_title)

        textColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        // Holds a drawable resource id, not a colour, and is passed to setBackgroundResource.
        buttonBackground = R.drawable.button_hollow

        val doneButtonLayout = findViewById<View>(R.id.doneButton)
        // doneButton is an included layout; the clickable TextView with id button sits inside it.
        val buttonButton = doneButtonLayout.findViewById<TextView>(R.id.button)
        buttonButton.text = getString(R.string.done)
        buttonButton.setTextColor(textColor)
        buttonButton.setBackgroundResource(buttonBackground)
        buttonButton.setOnClickListener { navigateAfterTour(this,productOverview) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object NavigationHelper {
        fun navigateAfterTour(activity: Activity, productOverview:OverviewStateStore) {
            // The timer thread is cancelled at once on the completed branch, so only the other
            // branch keeps it alive for the delayed task.
            val timer = Timer()

            // Completed overview: open HelpActivity with the back slide and close only this
            // activity.
            if(productOverview.isOverviewComplete()) {
                timer.cancel()
                activity.startActivity(Intent(activity, HelpActivity::class.java))
                applyBackTransition(activity)
                activity.finish()
            } else {
                val invitationId = InvitationFragment.invitationId

                // A stored invitation id, unless it is null or equals the zero UUID built here,
                // opens InvitationActivity with postProductTour set to true; otherwise
                // DashboardActivity opens.
                if(invitationId != null && invitationId != UUID.fromString("00000000-0000-0000-0000-000000000000")) {
                    val invitationIntent = Intent(activity, InvitationActivity::class.java)
                    invitationIntent.putExtra("postProductTour", true)
                    activity.startActivity(invitationIntent)
                } else {
                    activity.startActivity(Intent(activity, DashboardActivity::class.java))
                }

                // After 1000 ms, on the timer's own thread, the task cancels the timer so that
                // thread ends. If the overview is still unmarked, it marks it and calls
                // finishAffinity, which closes this activity and the ones below it with the same
                // affinity. The screen just started sits above and stays open.
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        timer.cancel()
                        if(!productOverview.isOverviewComplete()) {
                            productOverview.markOverviewComplete()

                            applyForwardTransition(activity)
                            activity.finishAffinity()
                        }
                    }
                }, 1000)
            }
        }

        /**
         * Back pairing: the new screen slides in from the left and the old one leaves to the
         * right; applyForwardTransition is the mirror.
         */
        private fun applyBackTransition(activity: Activity) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        private fun applyForwardTransition(activity: Activity) {
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }
}
