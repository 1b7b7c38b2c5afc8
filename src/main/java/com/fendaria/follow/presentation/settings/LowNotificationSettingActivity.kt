/*
 * Shows the low alert settings for one sharer, whose UUID arrives as the "sharer_id" intent extra.
 * onCreate builds an AlertSettingsPresenter with LowSettingView as its view, asks
 * SharerSettingsViewModel to load the sharer description, and registers observers for the save
 * result, loading state and loaded description. Each observer receives this activity. The
 * presenter then calls back into LowSettingView to fill the switch, threshold, delay, repeat,
 * sound and info text, to show or hide progress, and to report errors. The screen's
 * AlertSoundPlayer is stopped in onStop and released in onDestroy.
 */
package com.fendaria.follow.presentation.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.follow.sharing.AlarmSound
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.formatMinutesDelay
import com.fendaria.follow.region3.mgdl.R
import com.google.android.material.snackbar.Snackbar
import java.util.UUID
import javax.inject.Inject

class LowNotificationSettingActivity : BaseActivity() {
    /**
     * Resolved from settingProgressBar in onCreate and applied in showProgress as an SRC_IN tint
     * on the spinner's indeterminate drawable.
     */
    private var progressBarColor: Int = 0

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Assigned in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lowPresenter: AlertSettingsPresenter
    /**
     * Lazy, so the injected viewModelFactory is read only on first access, which happens in
     * onCreate after super.onCreate. ViewModelProviders scopes the instance to this activity's
     * ViewModelStore.
     */
    val viewModel: SharerSettingsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(SharerSettingsViewModel::class.java)
    }
    /**
     * Both colors stay 0 until onCreate resolves them. enabledTextColor is also passed to the
     * error dialogs.
     */
    var enabledTextColor = 0
    var disabledTextColor = 0

    lateinit var soundHelper: AlertSoundPlayer
    lateinit var resourceProvider: ResourceStringProvider

    internal var alertEnabled = false

    override fun getPageName(): String = "Low Notification Setting Screen"

    /**
     * Calls findViewById every time, so it returns null when the id is not in the current layout.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.low_notification_setting_activity)
        val toolbarView = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbarView)
        PresentationHelpers.configureActionBar(getSupportActionBar(), R.string.action_low_notify)

        val intent = getIntent()
        // A null intent calls finish and yields a null id. Otherwise the extra's toString is
        // parsed by UUID.fromString, which throws IllegalArgumentException on a malformed value. A
        // missing extra gives null.
        val sharerId = if (intent == null) {
            finish()
            null
        } else intent.getExtras()?.get("sharer_id")?.let{
                UUID.fromString(it.toString())
            }

        // The presenter gets its own ContextResourceStrings, built on the application context, and
        // reports back through a new LowSettingView.
        lowPresenter = AlertSettingsPresenter(ContextResourceStrings(applicationContext),
            lowListener = LowSettingView())
        LayoutInflater.from(getApplicationContext())
        this.soundHelper = AlertSoundPlayer(getApplicationContext())
        this.resourceProvider = ContextResourceStrings(applicationContext)
        // Requires a non-null sharerId. A missing intent or extra throws NullPointerException at
        // the !! before any observer is registered.
        viewModel.loadSharerDescription(sharerId!!)
        ContextCompat.getColor(this, R.color.dialogPositive)
        enabledTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        disabledTextColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
        progressBarColor = ContextCompat.getColor(this, R.color.settingProgressBar)
        findViewById<View>(R.id.lowSettingDetail).setBackgroundColor(ContextCompat.getColor(this, R.color.settingDetailBackground))
        // The save button starts dimmed and disabled.
        findViewById<TextView>(R.id.saveButton).setTextColor(disabledTextColor)
        findViewById<TextView>(R.id.saveButton).isEnabled = false
        // Each observer is bound to this activity's lifecycle. LiveData delivers values only while
        // the activity is at least started and drops the observers on destroy.
        this.viewModel.saveResult.observe(this, LowAlertObserver(this))
        this.viewModel.loadingState.observe(this, LowUpdateObserver(this))
        this.viewModel.sharerDescription.observe(this, LowSettingsLoadObserver(this))
        // Progress is requested only after the load has started and all observers are attached.
        lowPresenter.setLoading(true)
    }

    override fun onStop() {
        // Stops any sound preview before the screen leaves view. The player itself is kept until
        // onDestroy.
        soundHelper.stopPlayback()
        super.onStop()
    }

    /**
     * The screen's own player is released with it, so its sound thread does not outlive the screen.
     */
    override fun onDestroy() {
        soundHelper.release()
        super.onDestroy()
    }

    /**
     * An inner class, so it reads the activity's colors, resourceProvider and views directly.
     */
    inner class LowSettingView : AlertSettingsPresenter.LowPresenterView {
        override fun showMessage(resourceId: Int) {
            val rootView = findViewById<View>(R.id.lowSettingDetail)
            // The snackbar is anchored on the lowSettingDetail container and shows the given
            // string resource briefly.
            val sBar = Snackbar.make(rootView, resourceId, Snackbar.LENGTH_SHORT)
            sBar.show()
        }

        override fun hideProgress() {
            findViewById<ProgressBar>(R.id.settingsProgressBar).visibility = View.GONE
        }

        override fun showServerError() {
            ErrorDialogHelper.showServerErrorDialog(this@LowNotificationSettingActivity, enabledTextColor)
        }

        override fun showGenericError() {
            // A generic error is shown as the no-internet dialog.
            ErrorDialogHelper.showNoInternetDialog(this@LowNotificationSettingActivity, enabledTextColor)
        }

        /**
         * Differs from showAlertOff only in checking the switch. Both fill the same text fields.
         */
        override fun showAlertOn(lowThreshold: String, Sound: AlarmSound, delayMinutes: Int, repeatMinutes: Int) {
            val settingsLayout = findViewById<View>(R.id.lowSettingDetail)
            val enabledSwitch = settingsLayout.findViewById<Switch>(R.id.alertSwitch)
            enabledSwitch.isChecked = true
            findViewById<TextView>(R.id.valueSubtext).text = lowThreshold
            findViewById<TextView>(R.id.timeSubtext).text =
                    formatMinutesDelay(resourceProvider, delayMinutes)
            // A repeat of 0 shows the "never" string. For example, 15 is instead formatted by
            // formatMinutesDelay(resourceProvider, 15).
            findViewById<TextView>(R.id.repeatSubtext).text =
                    if (repeatMinutes == 0) this@LowNotificationSettingActivity.getString(R.string.never)
                    else formatMinutesDelay(resourceProvider, repeatMinutes)
            val soundName = findViewById<View>(R.id.lowSettingDetail).findViewById<TextView>(R.id.soundSubtext)
            soundName.text = PresentationHelpers.getAlertSoundName(this@LowNotificationSettingActivity, Sound)
            val title = findViewById<View>(R.id.lowSettingDetail).findViewById<TextView>(R.id.alertTitle)
            title.text = this@LowNotificationSettingActivity.getString(R.string.action_low_notify)
            val info = findViewById<TextView>(R.id.alert_info)
            val informationalString = getString(R.string.low_alert_settings_page_info)
            // The name comes from the shared current sharer description, not from the loaded
            // sharerId.
            val sharerDescription = SharerSettingsDefaults.currentSharerDescription.sharer.name
            // java.lang.String.format fills the page-info template with the sharer name.
            info.text = java.lang.String.format(informationalString, sharerDescription)
        }

        override fun showAlertOff(lowThreshold: String, Sound: AlarmSound, delayMinutes: Int, repeatMinutes: Int) {
            val settingsLayout = findViewById<View>(R.id.lowSettingDetail)
            val disabledSwitch = settingsLayout.findViewById<Switch>(R.id.alertSwitch)
            disabledSwitch.isChecked = false
            findViewById<TextView>(R.id.valueSubtext).setText(lowThreshold)
            findViewById<TextView>(R.id.timeSubtext).setText(formatMinutesDelay(resourceProvider, delayMinutes))
            findViewById<TextView>(R.id.repeatSubtext).setText(
                    if (repeatMinutes == 0) this@LowNotificationSettingActivity.getString(R.string.never)
                    else formatMinutesDelay(resourceProvider, repeatMinutes)
            )
            val soundName = findViewById<View>(R.id.lowSettingDetail).findViewById<TextView>(R.id.soundSubtext)
            soundName.text = PresentationHelpers.getAlertSoundName(this@LowNotificationSettingActivity, Sound)
            val title = findViewById<View>(R.id.lowSettingDetail).findViewById<TextView>(R.id.alertTitle)
            title.text = this@LowNotificationSettingActivity.getString(R.string.action_low_notify)
            val info = findViewById<TextView>(R.id.alert_info)
            val informationalString = getString(R.string.low_alert_settings_page_info)
            // As in showAlertOn, the name is taken from SharerSettingsDefaults rather than from
            // the loaded sharer.
            val sharerDescription = SharerSettingsDefaults.currentSharerDescription.sharer.name
            info.text = java.lang.String.format(informationalString, sharerDescription)
        }

        override fun showProgress() {
            val settingsProgressBar = findViewById<ProgressBar>(R.id.settingsProgressBar)
            settingsProgressBar.visibility = View.VISIBLE
            val progressDrawable = findViewById<ProgressBar>(R.id.settingsProgressBar).indeterminateDrawable
            // SRC_IN keeps the drawable's shape and alpha but replaces its color with
            // progressBarColor.
            progressDrawable.colorFilter = PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN)
        }

        override fun onSettingsChanged() {
            findViewById<TextView>(R.id.saveButton).setTextColor(enabledTextColor)
            findViewById<TextView>(R.id.saveButton).isEnabled = false
        }
    }

    companion object {
        /**
         * The companion always reports the low alert presenter type.
         */
        private val defaultPresenterType = AlertSettingsPresenter.AlertType.LowPresenter

        fun getLowPresenterType(): AlertSettingsPresenter.AlertType {
            return defaultPresenterType
        }
    }
}
