package com.fendaria.follow.presentation.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.settings.NoDataPresenter.PresenterKey
import com.fendaria.follow.presentation.settings.NoDataPresenter.PresenterListener
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.region3.mgdl.R
import com.google.android.material.snackbar.Snackbar
import java.util.UUID
import javax.inject.Inject

/**
 * Screen for one sharer's no-data notification setting. It needs a "sharer_id" extra holding a
 * UUID string.
 */
class NoDataNotificationSettingActivity : BaseActivity() {
    override val pageName: String get() = "No Data Notification Setting Screen"
    internal var settingsLoaded = false
    internal lateinit var noDataPresenter: NoDataPresenter
    internal lateinit var soundHelper: AlertSoundPlayer

    internal lateinit var resourceProvider: ResourceStringProvider
    private var progressBarColor: Int = 0
    private var enabledTextColor: Int = 0
    internal var disabledTextColor: Int = 0

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access. viewModelFactory must already be injected by then, or the lateinit
     * read throws.
     */
    internal val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SharerSettingsViewModel::class.java)
    }

    companion object {
        val presenterKey: PresenterKey = PresenterKey.NoDataPresenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_data_notification_setting_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        PresentationHelpers.configureActionBar(
            supportActionBar,
            R.string.action_no_data_notify
        )

        val intent = intent
        // This is null when there is no intent or no "sharer_id" extra. A value whose text is not
        // a valid UUID makes UUID.fromString throw IllegalArgumentException.
        val sharerId: UUID? =
            if (intent == null) {
                finish()
                null
            } else {
                val idString: Any? = intent.extras?.get("sharer_id")
                idString?.let { UUID.fromString(it.toString()) }
            }

        val resources: ResourceStringProvider = ContextResourceStrings(applicationContext)
        val listener = NoDataListener()
        noDataPresenter = NoDataPresenter(resources, listener = listener)

        val inflater = LayoutInflater.from(applicationContext)
        soundHelper = AlertSoundPlayer(applicationContext)
        resourceProvider = ContextResourceStrings(applicationContext)

        ContextCompat.getColor(this, R.color.dialogPositive)
        enabledTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        disabledTextColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
        progressBarColor = ContextCompat.getColor(this, R.color.settingProgressBar)
        findViewById<View>(R.id.noDataSettingDetail)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.settingDetailBackground))
        // Save starts greyed out and disabled until the observers below report loaded data.
        findViewById<TextView>(R.id.saveButton).setTextColor(disabledTextColor)

        // A missing sharer id throws here, so every caller must supply "sharer_id".
        viewModel.loadSharerDescription(sharerId!!)
        findViewById<TextView>(R.id.saveButton).isEnabled = false
        // The activity is the lifecycle owner, so these observers get updates only while it is
        // started and are removed on destroy.
        viewModel.saveResult().observe(this, NoDataAlertObserver(this))
        viewModel.loadingState().observe(this, NoDataStatusObserver(this))
        viewModel.sharerDescription().observe(this, NoDataSettingsObserver(this))
        noDataPresenter.setLoading(true)
    }

    /**
     * Playback is stopped before super.onStop() so an alert sample does not keep sounding once the
     * screen is hidden.
     */
    override fun onStop() {
        soundHelper.stopPlayback()
        super.onStop()
    }

    /**
     * Inner class so the presenter's callbacks can reach this activity's views and colors.
     */
    inner class NoDataListener : PresenterListener {
        override fun showProgress() {
            val progress = findViewById<ProgressBar>(R.id.settingsProgressBar)
            progress.visibility = View.VISIBLE
            val drawable = findViewById<ProgressBar>(R.id.settingsProgressBar)
                .indeterminateDrawable
            // SRC_IN keeps the spinner's shape and alpha but paints it entirely in
            // progressBarColor.
            drawable.colorFilter = PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN)
        }

        override fun hideProgress() {
           val progress = findViewById<ProgressBar>(R.id.settingsProgressBar)
            progress.visibility = View.GONE
        }

        override fun onSettingsChanged() {
            findViewById<TextView>(R.id.saveButton).setTextColor(enabledTextColor)
            findViewById<TextView>(R.id.saveButton).isEnabled = false
        }

        /**
         * The dialog buttons use enabledTextColor to match the screen's active button color.
         */
        override fun showServerError() {
            ErrorDialogHelper.showServerErrorDialog(
                this@NoDataNotificationSettingActivity,
                enabledTextColor
            )
        }

        override fun showNetworkError() {
            ErrorDialogHelper.showNoInternetDialog(
                this@NoDataNotificationSettingActivity,
                enabledTextColor
            )
        }

        /**
         * The Snackbar is anchored to the detail view so it appears within this screen's content.
         */
        override fun showMessage(stringRes: Int) {
            Snackbar.make(findViewById<View>(R.id.noDataSettingDetail), stringRes, Snackbar.LENGTH_SHORT)
                .show()
        }
    }
}
