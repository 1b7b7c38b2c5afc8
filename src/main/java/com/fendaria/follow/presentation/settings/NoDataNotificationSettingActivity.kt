/*
 * Shows and edits the no-data alert setting for one sharer. onCreate reads the sharer_id extra as
 * a UUID, builds an AlertSettingsPresenter wired to the inner NoDataListener, and asks
 * SharerSettingsViewModel to load that sharer. It then observes the view model's save result,
 * loading state and sharer description through separate observer objects that receive this
 * activity. The presenter reaches the screen only through NoDataListener, which toggles the
 * progress bar and save button and shows error dialogs, the alert switch with its sound and delay
 * text, and snackbar messages. The AlertSoundPlayer built in onCreate is stopped in onStop and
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
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.follow.sharing.AlarmSound
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.settings.AlertSettingsPresenter.AlertType
import com.fendaria.follow.presentation.settings.AlertSettingsPresenter.NoDataPresenterView
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.formatMinutesDelay
import com.fendaria.follow.region3.mgdl.R
import com.google.android.material.snackbar.Snackbar
import java.util.UUID
import javax.inject.Inject

class NoDataNotificationSettingActivity : BaseActivity() {
    override fun getPageName(): String = "No Data Notification Setting Screen"
    internal var settingsLoaded = false
    lateinit var noDataPresenter: AlertSettingsPresenter
    internal lateinit var soundHelper: AlertSoundPlayer

    internal lateinit var resourceProvider: ResourceStringProvider
    /**
     * Resolved in onCreate and read by showProgress to tint the spinner, so showProgress relies on
     * onCreate having set it.
     */
    private var progressBarColor: Int = 0
    internal var enabledTextColor: Int = 0
    var disabledTextColor: Int = 0

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The ViewModel is created on first access, so viewModelFactory must already be set by then;
     * reading the unset lateinit would throw.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SharerSettingsViewModel::class.java)
    }

    companion object {
        val presenterKey: AlertType = AlertType.NoDataPresenter
    }

    /**
     * Looks the view up through findViewById on every call.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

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
        // With a null intent the activity finishes and the id is null. Otherwise the sharer_id
        // extra, of any type, is turned to text and parsed by UUID.fromString, which throws
        // IllegalArgumentException on a malformed value.
        val sharerId: UUID? =
            if (intent == null) {
                finish()
                null
            } else {
                val idString: Any? = intent.extras?.get("sharer_id")
                idString?.let { UUID.fromString(it.toString()) }
            }

        // Two separate ContextResourceStrings are built on the application context: one goes to
        // the presenter, the other is kept in resourceProvider for formatMinutesDelay.
        val resources: ResourceStringProvider = ContextResourceStrings(applicationContext)
        val listener = NoDataListener()
        noDataPresenter = AlertSettingsPresenter(resources, noDataListener = listener)

        val inflater = LayoutInflater.from(applicationContext)
        soundHelper = AlertSoundPlayer(applicationContext)
        resourceProvider = ContextResourceStrings(applicationContext)

        ContextCompat.getColor(this, R.color.dialogPositive)
        enabledTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        disabledTextColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
        progressBarColor = ContextCompat.getColor(this, R.color.settingProgressBar)
        findViewById<View>(R.id.noDataSettingDetail)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.settingDetailBackground))
        // Before anything loads, the save button gets the disabled text color here and is disabled
        // just below.
        findViewById<TextView>(R.id.saveButton).setTextColor(disabledTextColor)

        viewModel.loadSharerDescription(sharerId!!)
        findViewById<TextView>(R.id.saveButton).isEnabled = false
        // Each observer is bound to this activity as lifecycle owner, so LiveData delivers updates
        // only while it is at least started and drops the observer when it is destroyed.
        viewModel.saveResult.observe(this, NoDataAlertObserver(this))
        viewModel.loadingState.observe(this, NoDataStatusObserver(this))
        viewModel.sharerDescription.observe(this, NoDataSettingsObserver(this))
        noDataPresenter.setLoading(true)
    }

    override fun onStop() {
        // Playback stops as the screen leaves view, so a sound started by soundHelper does not
        // keep playing behind other screens.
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
     * Handed to the presenter as its NoDataPresenterView. Every method looks its views up by id,
     * so all of them need the layout set in onCreate.
     */
    inner class NoDataListener : NoDataPresenterView {
        override fun showProgress() {
            val progress = findViewById<ProgressBar>(R.id.settingsProgressBar)
            progress.visibility = View.VISIBLE
            val drawable = findViewById<ProgressBar>(R.id.settingsProgressBar)
                .indeterminateDrawable
            // SRC_IN keeps the drawable's shape and replaces its color with progressBarColor.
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
         * Both error dialogs take enabledTextColor; server errors and other errors open different
         * dialogs.
         */
        override fun showServerError() {
            ErrorDialogHelper.showServerErrorDialog(
                this@NoDataNotificationSettingActivity,
                enabledTextColor
            )
        }

        override fun showGenericError() {
            ErrorDialogHelper.showNoInternetDialog(
                this@NoDataNotificationSettingActivity,
                enabledTextColor
            )
        }

        override fun showAlertOn(sound: AlarmSound, delayMinutes: Int) {
            findViewById<View>(R.id.noDataSettingDetail).findViewById<Switch>(R.id.alertSwitch).isChecked = true
            showAlertValues(sound, delayMinutes)
        }

        /**
         * Fills the same fields as showAlertOn with the switch unchecked.
         */
        override fun showAlertOff(sound: AlarmSound, delayMinutes: Int) {
            findViewById<View>(R.id.noDataSettingDetail).findViewById<Switch>(R.id.alertSwitch).isChecked = false
            showAlertValues(sound, delayMinutes)
        }

        /**
         * Used by both switch states. The title is always the no-data action text, the sound
         * subtext comes from PresentationHelpers.getAlertSoundName, and the time subtext comes
         * from formatMinutesDelay with the given minutes.
         */
        private fun showAlertValues(sound: AlarmSound, delayMinutes: Int) {
            val detail = findViewById<View>(R.id.noDataSettingDetail)
            detail.findViewById<TextView>(R.id.alertTitle).text = getString(R.string.action_no_data_notify)
            detail.findViewById<TextView>(R.id.soundSubtext).text =
                PresentationHelpers.getAlertSoundName(this@NoDataNotificationSettingActivity, sound)
            detail.findViewById<TextView>(R.id.timeSubtext).text = formatMinutesDelay(resourceProvider, delayMinutes)
        }

        override fun showMessage(stringRes: Int) {
            // The snackbar is anchored to the detail view, from which Snackbar finds a parent to
            // show in.
            Snackbar.make(findViewById<View>(R.id.noDataSettingDetail), stringRes, Snackbar.LENGTH_SHORT)
                .show()
        }
    }
}
