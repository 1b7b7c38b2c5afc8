/*
 * Maps a Help row index to the screen it opens. Indices 0, 1 and 3 build a URL with
 * ErrorDialogHelper.buildShareUrl and go through HelpActivity.openWebLinkWithCheck, so they need a
 * connected network. Indices 2 and 4 start their screens at once with only the slide animation. An
 * index outside 0 to 4 does nothing.
 */
package com.fendaria.follow.presentation.menu

import android.content.Intent
import android.view.View

import com.fendaria.follow.presentation.menu.faq.FaqListActivity
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.region3.mgdl.R

class HelpClickListener constructor(private val index: Int, private val helpActivity: HelpActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // The event is logged before the network check, so an offline tap is still logged
                // even though no screen opens.
                helpActivity.analyticsProvider.logEvent("faq_clicked")
                // Unlike the other web rows, this one targets FaqListActivity, with the FAQ
                // headings URL.
                val webViewIntent = Intent(helpActivity, FaqListActivity::class.java)
                webViewIntent.putExtra(
                    "webViewUrl",
                    ErrorDialogHelper.buildShareUrl(
                        helpActivity,
                        R.string.faq_headings_url,
                        helpActivity.shareServiceRepository,
                        helpActivity.appConfig
                    )
                )
                // The title is passed as a resource id, an Int, as in the other webViewTitle
                // extras.
                webViewIntent.putExtra("webViewTitle", R.string.about_menu_faqs_title)
                HelpActivity.openWebLinkWithCheck(helpActivity, webViewIntent)
            }
            1 -> {
                val safetyStatementIntent = Intent(helpActivity, WebViewActivity::class.java)
                safetyStatementIntent.putExtra(
                    "webViewUrl",
                    ErrorDialogHelper.buildShareUrl(
                        helpActivity,
                        R.string.safety_statement_url,
                        helpActivity.shareServiceRepository,
                        helpActivity.appConfig
                    )
                )
                safetyStatementIntent.putExtra("webViewTitle", R.string.about_menu_safety_statement_title)
                HelpActivity.openWebLinkWithCheck(helpActivity, safetyStatementIntent)
            }
            2 -> {
                // This path adds no extras and does no network check.
                val productOverviewIntent = Intent(helpActivity, ProductOverviewIntroActivity::class.java)
                helpActivity.startActivity(productOverviewIntent)
                HelpActivity.playSlideInRightTransition(helpActivity)
            }
            3 -> {
                val instructionsForUseIntent = Intent(helpActivity, WebViewActivity::class.java)
                instructionsForUseIntent.putExtra(
                    "webViewUrl",
                    ErrorDialogHelper.buildShareUrl(
                        helpActivity,
                        R.string.instructions_for_use_url,
                        helpActivity.shareServiceRepository,
                        helpActivity.appConfig
                    )
                )
                instructionsForUseIntent.putExtra("webViewTitle", R.string.about_menu_ifu_title)
                HelpActivity.openWebLinkWithCheck(helpActivity, instructionsForUseIntent)
            }
            4 -> {
                val whatsNewIntent = Intent(helpActivity, WhatsNewInfoActivity::class.java)
                helpActivity.startActivity(whatsNewIntent)
                HelpActivity.playSlideInRightTransition(helpActivity)
            }
        }
    }
}
