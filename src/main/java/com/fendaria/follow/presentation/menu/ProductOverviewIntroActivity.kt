/*
 * Shows the welcome screen of the product tour and decides where its single "understand" button
 * leads. The click handler checks three cases in a fixed order: country capture when isOus() holds
 * and the account's country is not yet updated, then the legal screen if acceptance is still
 * required, and otherwise the overview screen. The legal route needs a live network connection.
 * Back either moves to the help screen or closes every activity in the task, depending on whether
 * the overview was completed before.
 */
package com.fendaria.follow.presentation.menu

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import app.sharer.AnalyticsLogger
import app.sharer.LegalAgreementsManager
import com.fendaria.follow.presentation.ProductActivity
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.isOus
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject

class ProductOverviewIntroActivity : ProductActivity()  {
    @Inject lateinit var analyticsProvider: AnalyticsLogger
    @Inject lateinit var legal: LegalAgreementsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_tour_intro_activity)

        // Logged on every onCreate, so recreating the activity, for example on rotation, logs the
        // event again.
        val am = applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        if (am.isEnabled()) {
            analyticsProvider.logEvent("accessibility_enabled")
        }

        val understandButton = findViewById<View>(R.id.understandButton)
        // The understand view is an included button layout; the clickable, styled element is its
        // inner TextView with id button.
        val understandTextButton = understandButton.findViewById<TextView>(R.id.button)
        understandTextButton.text = getString(R.string.understand)
        understandTextButton.setTextColor(getButtonTextColor())
        understandTextButton.setBackgroundResource(getButtonBackground())
        // The country check comes first, so a user who still lacks a country reaches country
        // capture even when legal acceptance is also pending.
        understandTextButton.setOnClickListener {
            // If user is OUS and country hasn't been captured yet, go country capture screen
            if (isOus() && !account.isCountryUpdated()) {
                val intent = Intent("com.fendaria.android.follow.action.COUNTRY_PICKER")
                // Started by action string rather than class, with FLAG_ACTIVITY_NEW_TASK; this
                // activity is not finished, so it stays behind the picker.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            // If the user still has to accept the legal agreements, go to Legal screen
            } else if (legal.isUserAcceptanceRequired()) {
                // Connectivity is checked only on the legal route; with no active or connected
                // network the dialog is shown and the user stays on this screen.
                val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectivityManager.activeNetworkInfo
                if (info == null || !info.isConnected) {
                    ErrorDialogHelper.showNoInternetDialog(
                        this@ProductOverviewIntroActivity, getButtonTextColor()
                    )
                } else {
                    startActivity(Intent(this@ProductOverviewIntroActivity, LegalAgreementsActivity::class.java))
                    // Starting the next screen, playing the transition and then finishing keeps
                    // this intro out of the back stack.
                    navigateForward()
                    finish()
                }
            // ...otherwise, go directly to overview screen
            } else {
                startActivity(Intent(this@ProductOverviewIntroActivity, ProductOverviewActivity::class.java))
                navigateForward()
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // If tour has been completed previously, go to Quick Help screen, else exit app
        if (productOverview.isOverviewComplete()) {
            startActivity(Intent(this, HelpActivity::class.java))
            navigateBack()
            finish()
        } else {
            // With no completed overview there is no earlier screen to return to, so
            // finishAffinity closes this activity and those below it in the same task.
            finishAffinity()
        }
    }

    override fun getPageName(): String {
        return "Product Overview - Welcome Screen"
    }
}
