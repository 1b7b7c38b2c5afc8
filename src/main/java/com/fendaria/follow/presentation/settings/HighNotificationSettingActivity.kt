/*
 * Shows and edits the high-alert settings of one sharer, whose UUID comes from the "sharer_id"
 * intent extra. onCreate reads that id, builds an AlertSettingsPresenter whose view is the inner
 * ViewCallbacks, asks the view model to load the sharer description, and attaches three observers
 * to the view model's LiveData. The presenter then drives the screen through ViewCallbacks:
 * progress, error dialogs, snackbars, and the enabled or disabled rendering of threshold, delay,
 * repeat and sound. The save button starts disabled, and the sound player is stopped in onStop and
 * released in onDestroy.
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
import kotlinx.android.synthetic.main.high_notification_setting_activity.*
import java.util.UUID
import javax.inject.Inject

class HighNotificationSettingActivity : BaseActivity() {

    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Resolved on first access, which is the load call in onCreate, so viewModelFactory must
     * already be injected by then or the lateinit read throws. ViewModelProviders hands back the
     * same instance for this activity across configuration changes.
     */
    val viewModel : SharerSettingsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SharerSettingsViewModel::class.java)
    }

    internal var alertEnabled = false
    lateinit var highPresenter : AlertSettingsPresenter
    internal lateinit var soundHelper: AlertSoundPlayer
    private lateinit var resourceProvider: ResourceStringProvider

    /**
     * These colours stay 0 until onCreate reads them from resources, so callbacks that use them
     * must not run before then.
     */
    internal var enabledTextColor: Int = 0
    var disabledTextColor: Int = 0
    private var progressColor: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.high_notification_setting_activity)
        setSupportActionBar(toolbar)
        PresentationHelpers.configureActionBar(supportActionBar, R.string.action_high_notify)

        val sharerId : UUID? = if (intent == null) {
            finish()
            null
        } else {
            // A missing extra gives null; present text that is not a valid UUID makes
            // UUID.fromString throw IllegalArgumentException.
            intent.extras?.get("sharer_id")?.let { UUID.fromString(it.toString()) }
        }

        val callbacks = ViewCallbacks()
        highPresenter = AlertSettingsPresenter(ContextResourceStrings(applicationContext), callbacks)
        var layoutInflater = LayoutInflater.from(applicationContext)
        soundHelper = AlertSoundPlayer(applicationContext)
        resourceProvider = ContextResourceStrings(applicationContext)

        // The load is requested before the observers below are attached, and the result is not
        // lost: LiveData delivers its latest value to an observer once that observer becomes
        // active.
        viewModel.loadSharerDescription(sharerId!!)

        val positiveColorId = ContextCompat.getColor(this, R.color.dialogPositive)
        enabledTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        disabledTextColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
        progressColor = ContextCompat.getColor(this, R.color.settingProgressBar)

        val detailHighView = findViewById<View>(R.id.highSettingDetail)
        detailHighView.setBackgroundColor(ContextCompat.getColor(this, R.color.settingDetailBackground))

        saveButton.setTextColor(disabledTextColor)
        saveButton.isEnabled = false

        // Each observer gets this activity and receives values only while the activity is at least
        // started.
        viewModel.saveResult.observe(this, HighNotificationEventObserver(this))
        viewModel.loadingState.observe(this, HighNotificationUnitObserver(this))
        viewModel.sharerDescription.observe(this, HighSettingsLoadObserver(this))

        // Called last, once the presenter, player and colours all exist.
        highPresenter.setLoading(true)
    }

    override fun onStop(){
        // Stops any preview sound as soon as the screen leaves the foreground, rather than waiting
        // for destroy.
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

    override fun getPageName() = "High Notification Setting Screen"

    /**
     * Plain lookup with no caching, despite the name, so each call searches the view tree again.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        val defaultPresenter = AlertSettingsPresenter.AlertType.HighPresenter
    }

    /**
     * The presenter's view for this screen. Each method looks its views up again rather than
     * holding references.
     */
    inner class ViewCallbacks: AlertSettingsPresenter.HighPresenterView {

        override fun showGenericError() {
            ErrorDialogHelper.showNoInternetDialog(this@HighNotificationSettingActivity, enabledTextColor)
        }

        override fun showServerError() {
            ErrorDialogHelper.showServerErrorDialog(this@HighNotificationSettingActivity, enabledTextColor)
        }

        override fun showProgress() {
            val progressBar= findViewById<ProgressBar>(R.id.settingsProgressBar)
            progressBar.visibility = View.VISIBLE
            // The tint is applied each time progress is shown; SRC_IN recolours the spinner's
            // drawable to progressColor.
            progressBar.indeterminateDrawable.setColorFilter(PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN))
        }

        override fun hideProgress() {
            val progressBar= findViewById<ProgressBar>(R.id.settingsProgressBar)
            progressBar.visibility = View.GONE
        }

        override fun showMessage(id: Int) {
            // The snackbar is anchored to the settings detail view, and id is a string resource.
            Snackbar.make(findViewById(R.id.highSettingDetail), id, Snackbar.LENGTH_SHORT).show()
        }

        override fun onSettingsChanged() {
            saveButton.setTextColor(enabledTextColor)
            saveButton.isEnabled = false
        }

        /**
         * A repeat of 0 is shown as the "never" string, and any other value goes through
         * formatMinutesDelay. For example, repeat 15 is shown as
         * formatMinutesDelay(resourceProvider, 15).
         */
        override fun showAlertEnabled(highThreshold: String, sound: AlarmSound, delay: Int, repeat: Int) {
            val detail = findViewById<View>(R.id.highSettingDetail)
            detail.findViewById<Switch>(R.id.alertSwitch).isChecked = true
            findViewById<TextView>(R.id.valueThreshold).text = getString(R.string.alert_settings_notify_above)
            findViewById<TextView>(R.id.valueSubtext).text = highThreshold
            findViewById<TextView>(R.id.timeSubtext).text = formatMinutesDelay(resourceProvider, delay)
            findViewById<TextView>(R.id.repeatSubtext).text =
                    if(repeat == 0) getString(R.string.never) else formatMinutesDelay(resourceProvider, repeat)
            val view = findViewById<View>(R.id.highSettingDetail)
            view.findViewById<TextView>(R.id.soundSubtext).text = PresentationHelpers.getAlertSoundName(this@HighNotificationSettingActivity, sound)
            findViewById<View>(R.id.highSettingDetail).findViewById<TextView>(R.id.alertTitle).text = getString(R.string.action_high_notify)
            // The increment is truncated to Int, so the info text shows a whole number.
            findViewById<TextView>(R.id.alert_info).text = String.format(getString(R.string.high_alert_settings_page_info), AlertSettingsPresenter.HIGH_SETTINGS_INCREMENT.toInt())
        }

        /**
         * Renders the same fields as showAlertEnabled, except that the switch is left unchecked.
         */
        override fun showAlertDisabled(highThreshold: String, sound: AlarmSound, delay: Int, repeat: Int) {
            val detail = findViewById<View>(R.id.highSettingDetail)
            detail.findViewById<Switch>(R.id.alertSwitch).isChecked = false
            findViewById<TextView>(R.id.valueThreshold).text = getString(R.string.alert_settings_notify_above)
            findViewById<TextView>(R.id.valueSubtext).text = highThreshold
            findViewById<TextView>(R.id.timeSubtext).text = formatMinutesDelay(resourceProvider, delay)
            findViewById<TextView>(R.id.repeatSubtext).text =
                    if(repeat == 0) getString(R.string.never) else formatMinutesDelay(resourceProvider, repeat)
            findViewById<View>(R.id.highSettingDetail).findViewById<TextView>(R.id.soundSubtext).text = PresentationHelpers.getAlertSoundName(this@HighNotificationSettingActivity, sound)
            findViewById<View>(R.id.highSettingDetail).findViewById<TextView>(R.id.alertTitle).text = getString(R.string.action_high_notify)
            findViewById<TextView>(R.id.alert_info).text = String.format(getString(R.string.high_alert_settings_page_info), AlertSettingsPresenter.HIGH_SETTINGS_INCREMENT.toInt())
        }
    }
}
