/*
 * Shown when the legal agreements URL can't be fetched or the page fails to load, and offers a
 * retry. onCreate tints the progress bar and styles the included retry button. On click, the retry
 * checks for a connected network: without one it shows the progress bar and posts
 * HideProgressRunnable for five seconds later; with one it relaunches LegalAgreementsActivity with
 * a slide transition and finishes itself. Back, including the toolbar arrow, opens the overview
 * intro screen.
 */
package com.fendaria.follow.presentation.legal

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.sharer.OverviewStateStore
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.configureActionBar
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject

/** Prompts the user to check their coverage before continuing to fetch EULA url. */
class LegalTimeoutActivity : BaseActivity() {

    @Inject
    lateinit var productOverview: OverviewStateStore

    private var buttonTextColor = 0
    private var retryButtonBackground = 0
    private var progressBarColor = 0

    companion object {
        /**
         * Handler() binds to the calling thread's looper, so this must run on the main thread, as
         * it does from the click listener; HideProgressRunnable is run there after 5000 ms.
         */
        fun startRetryDelay(activity: LegalTimeoutActivity) {
            val progress = activity.findViewById<ProgressBar>(R.id.progressBar)
            progress.visibility = View.VISIBLE

            Handler().postDelayed(HideProgressRunnable(activity), 5000)
        }

        fun applySlideTransition(activity: LegalTimeoutActivity) {
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    /**
     * Opens the overview intro screen with the same slide as applySlideTransition. super is not
     * called and this activity is not finished, so it stays in the back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@LegalTimeoutActivity, ProductOverviewIntroActivity::class.java))
        this@LegalTimeoutActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.legal_timeout_activity)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar.configureActionBar(R.string.eula_web_view_title)

        /** Sets up the view. */
        buttonTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        // Holds a drawable resource id, not a resolved color, and is applied with
        // setBackgroundResource.
        retryButtonBackground = R.drawable.button_hollow
        progressBarColor = ContextCompat.getColor(this, R.color.settingProgressBar)

        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        val progressDrawable: Drawable = progressBar.indeterminateDrawable
        // SRC_IN recolors the spinner's opaque pixels with progressBarColor while keeping its
        // shape.
        progressDrawable.setColorFilter(PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN))

        // The retry button is an included layout, and its text view carries the id button.
        val button = findViewById<View>(R.id.retryButton).findViewById<TextView>(R.id.button)
        button.setText(R.string.retry)
        button.setTextColor(buttonTextColor)
        button.setBackgroundResource(retryButtonBackground)
        button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val cm = this@LegalTimeoutActivity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when there is no default network, which counts as not
                // connected.
                val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
                val isConnected: Boolean = activeNetwork?.isConnected == true

                if (!isConnected) {
                    startRetryDelay(this@LegalTimeoutActivity);
                } else {
                    this@LegalTimeoutActivity.startActivity(Intent(this@LegalTimeoutActivity, LegalAgreementsActivity::class.java))
                    applySlideTransition(this@LegalTimeoutActivity)
                    this@LegalTimeoutActivity.finish()
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Respond to the action bar's back arrow
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /** Override to provide the followed screen's page name. */
    override fun getPageName() = "Legal Timeout Screen"
}
