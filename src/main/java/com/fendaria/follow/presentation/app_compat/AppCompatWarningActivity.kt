/*
 * Shows a compatibility warning built from appCompat.warning and then sends the user on. onCreate
 * picks the message text and toolbar title from the warning's message, validity and upgrade URL,
 * and wires three buttons: continue, upgrade and more info. Continue goes through
 * ContinueClickListener to continueToNextScreen, which records the warning as shown and opens the
 * overview intro, an invitation screen or the dashboard. The link buttons go through openUrl to
 * startBrowser. Every one of these paths starts another activity and finishes this one.
 */
package com.fendaria.follow.presentation.app_compat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.sharer.InvitationManager
import app.sharer.OverviewStateStore
import app.compat.ValidityState
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.invitations.InvitationActivity
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity
import com.fendaria.follow.region3.mgdl.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.app_compatibility_warning_activity.*

class AppCompatWarningActivity : BaseActivity() {

    // Button text colour, filled in onCreate before setupButton reads it; until then it is 0.
    private var textColor: Int = 0

    // Read by continueToNextScreen to choose between the overview intro and the later screens.
    @Inject
    lateinit var productOverview: OverviewStateStore

    @Inject
    lateinit var invitations: InvitationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_compatibility_warning_activity)
        setSupportActionBar(toolbar)

        val warning = appCompat.warning

        // A server message wins when it has any non-blank text; otherwise the fallback depends on
        // validity, e.g. a null message with VALID_ENVIRONMENT_WARN gives the valid-environment
        // warning and any other validity gives the no-server message.
        if (warning.message.isNullOrBlank()) {
            if (warning.validity == ValidityState.VALID_ENVIRONMENT_WARN) {
                messageText.text = getString(R.string.app_compat_incompatible_valid_environment_warning)
            } else {
                messageText.text = getString(R.string.app_compat_incompatible_no_server_message)
            }
        } else {
            messageText.text = warning.message
        }

        // Must be set before the buttons are set up below, since setupButton colours them from
        // this field.
        textColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        val validity = warning.validity
        val upgradeUrl = warning.upgradeUrl

        if (!appCompat.isSupported()) {
            // Device incompatibility takes priority over all other titles
            supportActionBar?.setTitle(R.string.app_compat_incompatible_device)
        } else if (!upgradeUrl.isNullOrBlank()) {
            // An available update takes priority over the remaining titles
            supportActionBar?.setTitle(R.string.app_compat_update_available)
        } else if (ValidityState.VALID_ENVIRONMENT == validity) {
            // A valid environment only gets a notice title
            supportActionBar?.setTitle(R.string.app_compatibility_title_notice)
        } else {
            // Any other state gets the warning title
            supportActionBar?.setTitle(R.string.app_compat_warning_title_text)
        }

        nextButton.findViewById<TextView>(R.id.button).setTextColor(textColor)
        // An unsupported device gets no continue button, leaving only the upgrade and more-info
        // links.
        if (appCompat.isSupported()) {
            nextButton.findViewById<TextView>(R.id.button).apply {
                text = getString(R.string.app_compat_continue_text)
                setOnClickListener(ContinueClickListener(this@AppCompatWarningActivity))
            }
        } else {
            nextButton.visibility = View.GONE
        }

        // With a blank or null URL this button's container disappears, so on a supported device a
        // warning without links shows just the continue button.
        upgradeButton.findViewById<TextView>(R.id.button).apply {
            setTextColor(textColor)
            setupButton(this, warning.upgradeUrl, R.string.app_compat_update_app_now)
        }

        moreInfoButton.findViewById<TextView>(R.id.button).apply {
            setTextColor(textColor)
            setupButton(this, warning.moreInfoUrl, R.string.app_compat_more_info_text)
        }
    }

    // Precondition: the button's parent is a View, since it is cast and hidden as a whole when
    // there is no URL; a present URL is captured by the click listener and opened as given.
    private fun setupButton(button: TextView, url: String?, @StringRes buttonTextResourceId: Int) {
        if (url == null || url.isBlank()) {
            // Without a URL the whole button container is hidden
            (button.parent as View).visibility = View.GONE
        } else {
            button.setTextColor(textColor)
            button.apply {
                setText(buttonTextResourceId)
                setBackgroundResource(R.drawable.button_hollow_borderless)
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        openUrl(this@AppCompatWarningActivity, url)
                    }
                })
            }
        }
    }

    // Finishes after launching the view intent, so leaving the browser does not land back on this
    // warning.
    private fun startBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
        finish()
    }

    public override fun getPageName(): String = "App Compat Warning Screen"

    companion object {

        /**
         * Records the warning as displayed before routing. An incomplete overview opens the intro
         * screen. Otherwise an "invitationID" extra on the launching intent sends all its extras
         * on to InvitationActivity; failing that, a non-blank stored invitation ID is passed only
         * if InvitationActivity.isEnabled(), and anything else opens the dashboard.
         */
        @JvmStatic
        fun continueToNextScreen(activity: AppCompatWarningActivity) {
            activity.appCompat.recordWarningDisplayed()
            if (activity.productOverview.isOverviewComplete()) {
                if (activity.intent.hasExtra("invitationID")) {
                    val intent = Intent(activity, InvitationActivity::class.java)

                    // Invitation ID will be read from extras
                    activity.intent.extras?.let { intent.putExtras(it) }

                    activity.startActivity(intent)
                } else {
                    val id = activity.invitations.getInvitationId()

                    if (!id.isNullOrBlank() && InvitationActivity.isEnabled()) {
                        val intent = Intent(activity, InvitationActivity::class.java)
                        intent.putExtra("invitationID", activity.invitations.getInvitationId())
                        activity.startActivity(intent)
                    } else {
                        activity.startActivity(Intent(activity, DashboardActivity::class.java))
                    }
                }
            } else {
                activity.startActivity(Intent(activity, ProductOverviewIntroActivity::class.java))
            }
            activity.finish()
        }

        /**
         * Opens the given URL in a browser and closes the screen.
         *
         * @param activity the AppCompatWarningActivity
         */
        @JvmStatic
        fun openUrl(activity: AppCompatWarningActivity, url: String) {
            activity.startBrowser(url)
        }

    }
}
