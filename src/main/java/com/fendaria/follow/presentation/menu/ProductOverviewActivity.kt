/*
 * Shows the product overview with one button whose label and target depend on the region, read
 * once in onCreate. It swaps the example value and units text to mmol when isMmolUnit() is true,
 * and it sets the toolbar title. Back either opens ProductOverviewIntroActivity or uses default
 * back handling, depending on whether LegalAgreementsManager still requires user acceptance.
 */
package com.fendaria.follow.presentation.menu

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import app.sharer.LegalAgreementsManager
import com.fendaria.follow.mobile.ShareServerConfig
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ProductActivity
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R

import javax.inject.Inject

/**
 * Product overview page. Where its button leads depends on ShareServerConfig.isOusRegion().
 */
class ProductOverviewActivity : ProductActivity() {

    @Inject
    lateinit var legal: LegalAgreementsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.product_overview_activity)

        // The click listener captures this value, so the button's target is fixed for the life of
        // this screen.
        val isOus: Boolean = ShareServerConfig.isOusRegion()
        val doneButton: View = findViewById(R.id.doneButton)
        val button: TextView = doneButton.findViewById(R.id.button)
        val doneString = if (isOus) getString(R.string.done) else getString(R.string.next)
        button.text = doneString
        button.setTextColor(getButtonTextColor())
        button.setBackgroundResource(getButtonBackground())
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // When isOus is false, the button moves forward to WhatsNewInfoActivity; otherwise
                // it returns to HelpActivity. finish() follows either way, so this screen leaves
                // the back stack.
                if (!isOus) {
                    startActivity(Intent(this@ProductOverviewActivity, WhatsNewInfoActivity::class.java))
                    navigateForward()
                } else {
                    startActivity(Intent(this@ProductOverviewActivity, HelpActivity::class.java))
                    navigateBack()
                }
                finish()
            }
        })

        // Only the mmol case is set in code; otherwise the layout's own text stays.
        if (isMmolUnit()) {
            val egvText: TextView = findViewById(R.id.egvText)
            egvText.setText(R.string.example_sharer_mmol_egv)
            val egvUnitsText: TextView = findViewById(R.id.egvUnitsText)
            egvUnitsText.setText(R.string.egv_units_mmol)
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        PresentationHelpers.configureActionBar(supportActionBar, R.string.product_overview_title)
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
        // When no acceptance is required, back goes explicitly to ProductOverviewIntroActivity and
        // finishes; otherwise default back handling runs.
        if (!legal.isUserAcceptanceRequired()) {
            startActivity(Intent(this, ProductOverviewIntroActivity::class.java))
            finish()
        } else {
            super.onBackPressed()
        }

        // navigateBack runs after both branches.
        navigateBack()
    }

    override fun getPageName() = "Product Overview - What's Follow Screen"
}
