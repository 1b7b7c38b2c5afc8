/*
 * Shows the Help screen's five rows and gives each a HelpClickListener with an index from 0 to 4.
 * The listener reads the injected fields and calls the companion functions to launch screens.
 * openWebLinkWithCheck starts an intent only when a connected network exists and otherwise shows
 * the no-internet dialog. Back and the toolbar home button both start DashboardActivity and finish
 * this screen.
 */
package com.fendaria.follow.presentation.menu

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.sharer.AnalyticsLogger
import com.fendaria.common.service.core.api.ShareServiceRepository
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.region3.mgdl.R

import javax.inject.Inject

class HelpActivity : BaseActivity() {

    /**
     * This is public lateinit because HelpClickListener reads it on click. Reading it before it is
     * set throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var analyticsProvider: AnalyticsLogger

    /**
     * HelpClickListener passes this to ErrorDialogHelper.buildShareUrl for the FAQ, safety
     * statement and instructions URLs.
     */
    @Inject
    lateinit var shareServiceRepository: ShareServiceRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.help_activity)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        PresentationHelpers.configureActionBar(supportActionBar, R.string.menu_help)

        // Every row includes a layout with the same aboutItemTitle id, so each title is searched
        // inside its own row.
        val frequentlyAskedQuestionsLayout: View = findViewById(R.id.frequentlyAskedQuestions)
        val frequentlyAskedQuestionsTitle: TextView = frequentlyAskedQuestionsLayout.findViewById(R.id.aboutItemTitle)
        val frequentlyAskedQuestionsString = getString(R.string.about_menu_faqs_title)
        frequentlyAskedQuestionsTitle.text = frequentlyAskedQuestionsString

        val safetyStatementLayout: View = findViewById(R.id.safetyStatement)
        val safetyStatementTitle: TextView = safetyStatementLayout.findViewById(R.id.aboutItemTitle)
        val safetyStatementString = getString(R.string.about_menu_safety_statement_title)
        safetyStatementTitle.text = safetyStatementString

        val productOverviewLayout: View = findViewById(R.id.productOverview)
        val productOverviewTitle: TextView = productOverviewLayout.findViewById(R.id.aboutItemTitle)
        val productOverviewString = getString(R.string.about_menu_product_overview_title)
        productOverviewTitle.text = productOverviewString

        val instructionsForUseLayout: View = findViewById(R.id.instructionsForUse)
        val instructionsForUseTitle: TextView = instructionsForUseLayout.findViewById(R.id.aboutItemTitle)
        val instructionsForUseString = getString(R.string.about_menu_ifu_title)
        instructionsForUseTitle.text = instructionsForUseString

        val whatsNewLayout: View = findViewById(R.id.whatsNew)
        val whatsNewTitle: TextView = whatsNewLayout.findViewById(R.id.aboutItemTitle)
        val whatsNewString = getString(R.string.about_menu_whats_new_title)
        whatsNewTitle.text = whatsNewString

        // These indices must match the branches in HelpClickListener.onClick; changing one changes
        // what that row opens.
        findViewById<View>(R.id.frequentlyAskedQuestions).setOnClickListener(HelpClickListener(0, this))
        findViewById<View>(R.id.safetyStatement).setOnClickListener(HelpClickListener(1, this))
        findViewById<View>(R.id.productOverview).setOnClickListener(HelpClickListener(2, this))
        findViewById<View>(R.id.instructionsForUse).setOnClickListener(HelpClickListener(3, this))
        findViewById<View>(R.id.whatsNew).setOnClickListener(HelpClickListener(4, this))
    }

    /**
     * This must run right after startActivity, because overridePendingTransition applies to the
     * transition just requested.
     */
    private fun playSlideTransition() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        startActivity(Intent(this, DashboardActivity::class.java))
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        finish()
    }

    override fun getPageName() = "Menu - Help Screen"

    companion object {
        fun playSlideInRightTransition(activity: HelpActivity) {
            // Uses the same slide pair as playSlideTransition, for screens started without the
            // network check.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }

        fun openWebLinkWithCheck(context: HelpActivity, intent: Intent) {
            val connectivityManager: ConnectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            // When offline, the intent is dropped, so the "from_help" extra is set only on the
            // path that actually starts it.
            if (networkInfo == null || !networkInfo.isConnected) {
                ErrorDialogHelper.showNoInternetDialog(context)
            } else {
                intent.putExtra("from_help", true)
                context.startActivity(intent)
                context.playSlideTransition()
            }
        }
    }
}
