/*
 * Hosts the urgent low alert settings screen for one sharer, whose id comes from the launching
 * intent. onCreate builds an AlertSettingsPresenter around the inner PresenterView, asks the view
 * model to load the sharer, and attaches observers for load, progress and save results. Those
 * observers and the package's click listeners reach back into this activity for the presenter, the
 * sound player, the ready flag and the button colour. Choices flow from the dialogs to the
 * presenter, and the presenter draws the screen through PresenterView. The save button starts
 * disabled and is enabled only after a choice is confirmed.
 */
package com.fendaria.follow.presentation.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.follow.sharing.AlarmSound
import app.view.helpers.ViewHelpers
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.utils.AlertSoundPlayer
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.region3.mgdl.R
import com.google.android.material.snackbar.Snackbar
import java.util.UUID
import javax.inject.Inject

/** View controller for urgent low notification settings.  */
class UrgentLowNotificationSettingActivity : BaseActivity() {

    /**
     * Must be injected before viewModel is first read, which happens during onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Read by UrgentLowStateObserver; save results arriving while this is false are consumed and
     * then dropped.
     */
    internal var ready: Boolean = false
    /**
     * Public so the click listeners and observers in this package can pass user choices to the
     * presenter.
     */
    lateinit var urgentLowPresenter: AlertSettingsPresenter

    /**
     * Lazy, so the factory is used only on first access, and later accesses return the same
     * instance for this activity.
     */
    val viewModel: SharerSettingsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(SharerSettingsViewModel::class.java)
    }

    /**
     * Shared with SoundPickerClickListener for previews; it is stopped in onStop and released in
     * onDestroy.
     */
    internal lateinit var soundHelper: AlertSoundPlayer

    /**
     * Text colour applied to dialog buttons by the click listeners and to the error dialogs.
     */
    internal var enabledTextColor: Int = 0
    var disabledTextColor: Int = 0
    /**
     * Tint applied to the indeterminate spinner in showProgress.
     */
    private var progressColor: Int = 0

    /**
     * Returns the Screen Name.
     *
     * @return The Screen Name.
     */
    override fun getPageName(): String = "Urgent Low Notification Setting Screen"

    /**
     * Goes straight to findViewById, so each call searches the view tree again.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Initialize activity.
     *
     * @param savedInstanceState The bundled saved instance state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.urgent_low_notification_activity)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        PresentationHelpers.configureActionBar(supportActionBar, R.string.action_urgent_low_notify)

        val sharer: UUID?
        val uIntent = intent
        if (uIntent == null) {
            finish()
            sharer = null
        } else {
            val nullable = uIntent.extras
            // The extra is read untyped and converted with toString, so it can hold either a UUID
            // or its string form.
            val raw = nullable?.get("sharer_id")
            sharer = if (raw != null) UUID.fromString(raw.toString()) else null
        }

        val resources = ContextResourceStrings(applicationContext)

        // Must be created before the observers below are registered, because they call into
        // urgentLowPresenter.
        urgentLowPresenter = AlertSettingsPresenter(resources, urgentLowListener = PresenterView())
        LayoutInflater.from(applicationContext)
        soundHelper = AlertSoundPlayer(applicationContext)

        ContextCompat.getColor(this, R.color.dialogPositive)
        enabledTextColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        disabledTextColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
        progressColor = ContextCompat.getColor(this, R.color.settingProgressBar)

        val detailBackground = ContextCompat.getColor(this, R.color.settingDetailBackground)
        findViewById<View>(R.id.urgentLowSettingsDetail).setBackgroundColor(detailBackground)

        val saveButton = findViewById<TextView>(R.id.saveButton)
        // The save button starts in the disabled colour; confirming a choice in one of the dialogs
        // enables it.
        saveButton.setTextColor(disabledTextColor)

        // The load is requested before the observers attach. LiveData still passes its latest
        // value to an observer when it becomes active, so an early result is not lost.
        viewModel.loadSharerDescription(sharer!!)

        val stateObserver = UrgentLowStateObserver(this)
        viewModel.saveResult.observe(this, stateObserver)
        val progressObserver = UrgentLowNotificationObserver(this)
        viewModel.loadingState.observe(this, progressObserver)
        val settingsLoadObserver = UrgentLowSettingsLoadObserver(this)
        viewModel.sharerDescription.observe(this, settingsLoadObserver)

        val discardButton = findViewById<TextView>(R.id.saveButton)
        discardButton.isEnabled = false
        // Runs last, once the presenter and all views are in place.
        urgentLowPresenter.setLoading(true)
    }

    /**
     * Ensure any playback is stopped.
     */
    override fun onStop() {
        // Stops any sound preview so it does not keep playing once the screen is no longer
        // visible.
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
     * An inner class, so the presenter can drive this activity's views and colours through the
     * UrgentLowPresenterView interface.
     */
    inner class PresenterView : AlertSettingsPresenter.UrgentLowPresenterView {

        /**
         * Show disabled state.
         *
         * @param urgentLowThreshold Urgent Low Threshold description.
         * @param sound              Desired alert type.
         */
        override fun showDisabled(urgentLowThreshold: String, sound: AlarmSound) {
            // Unchecking the switch here also stops the sound and threshold dialogs from opening,
            // because both check it first.
            val settingSwitch = ViewHelpers.findUrgentLowSettingView(this@UrgentLowNotificationSettingActivity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.alertSwitch) as Switch
            settingSwitch.isChecked = false

            val valueSubtext = findViewById<TextView>(R.id.valueSubtext)
            valueSubtext.text = urgentLowThreshold
            // This screen hides the time and repeat rows in both states and shows only the
            // threshold and sound rows.
            val timeHolder = findViewById<LinearLayout>(R.id.timeHolder)
            timeHolder.visibility = View.GONE
            val repeatHolder = findViewById<LinearLayout>(R.id.repeatHolder)
            repeatHolder.visibility = View.GONE

            val soundHolder = ViewHelpers.findUrgentLowSettingView(this@UrgentLowNotificationSettingActivity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.soundHolder) as LinearLayout
            soundHolder.visibility = View.VISIBLE

            val soundSubtext = ViewHelpers.findUrgentLowSettingView(this@UrgentLowNotificationSettingActivity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.soundSubtext) as TextView
            soundSubtext.text = PresentationHelpers.getAlertSoundName(this@UrgentLowNotificationSettingActivity, sound)

            val alertType = getString(R.string.urgent_low_alert_settings_page_info)
            val alertInfo = findViewById<TextView>(R.id.alert_info)
            // The info string takes the sharer's name, read from the presenter's static
            // sharerDescription, as its format argument.
            alertInfo.text = String.format(alertType, AlertSettingsPresenter.sharerDescription.sharer.name)
        }

        /**
         * Show enabled state.
         *
         * @param urgentLowThreshold Urgent Low Threshold description.
         * @param sound              Desired alert type.
         */
        override fun showEnabled(urgentLowThreshold: String, sound: AlarmSound) {
            // Matches showDisabled except that the switch is checked, which lets the picker
            // dialogs open.
            val switchView = ViewHelpers.findUrgentLowSettingView(this@UrgentLowNotificationSettingActivity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.alertSwitch) as Switch
            switchView.isChecked = true

            val valueSubtext = findViewById<TextView>(R.id.valueSubtext)
            valueSubtext.text = urgentLowThreshold
            val timeHolder = findViewById<LinearLayout>(R.id.timeHolder)
            timeHolder.visibility = View.GONE
            val repeatHolder = findViewById<LinearLayout>(R.id.repeatHolder)
            repeatHolder.visibility = View.GONE

            val soundHolder = ViewHelpers.findUrgentLowSettingView(this@UrgentLowNotificationSettingActivity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.soundHolder) as LinearLayout
            soundHolder.visibility = View.VISIBLE

            val soundSubtext = ViewHelpers.findUrgentLowSettingView(this@UrgentLowNotificationSettingActivity, R.id.urgentLowSettingsDetail, "urgentLowSettingsDetail", R.id.soundSubtext) as TextView
            soundSubtext.text = PresentationHelpers.getAlertSoundName(this@UrgentLowNotificationSettingActivity, sound)

            val alertType = getString(R.string.urgent_low_alert_settings_page_info)
            val alertInfo = findViewById<TextView>(R.id.alert_info)
            alertInfo.text = String.format(alertType, AlertSettingsPresenter.sharerDescription.sharer.name)
        }

        /**
         * Show the progress bar.
         */
        override fun showProgress() {
            val progressBar = findViewById<ProgressBar>(R.id.settingsProgressBar)
            progressBar.visibility = View.VISIBLE

            val progressBar1 = findViewById<ProgressBar>(R.id.settingsProgressBar)
            val indeterminateDrawable1 = progressBar1.indeterminateDrawable
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with
            // progressColor.
            indeterminateDrawable1.colorFilter = PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        }

        /**
         * Hide the progress bar.
         */
        override fun hideProgress() {
            val progressBar = findViewById<ProgressBar>(R.id.settingsProgressBar)
            progressBar.visibility = View.GONE
        }

        /**
         * Show generic error.
         */
        override fun showGenericError() {
            // A generic error is shown to the user as the no-internet dialog.
            ErrorDialogHelper.showNoInternetDialog(this@UrgentLowNotificationSettingActivity, enabledTextColor)
        }

        /**
         * Show a server error.
         */
        override fun showServerError() {
            ErrorDialogHelper.showServerErrorDialog(this@UrgentLowNotificationSettingActivity, enabledTextColor)
        }

        /**
         * Reset the save button color and disable it.
         */
        override fun onSettingsChanged() {
            val saveButton = findViewById<TextView>(R.id.saveButton)
            saveButton.setTextColor(enabledTextColor)
            val savedButton = findViewById<TextView>(R.id.saveButton)
            savedButton.isEnabled = false
        }

        override fun showMessage(messageID : Int){
            // Anchored to the settings detail view, so the snackbar appears inside this screen's
            // layout.
            Snackbar.make(findViewById(R.id.urgentLowSettingsDetail), messageID, Snackbar.LENGTH_SHORT)
                    .show()
        }
    }

    companion object {
        /**
         * Identifies this screen's kind of alert among the AlertType values.
         */
        val presenterType = AlertSettingsPresenter.AlertType.UrgentLowPresenter
    }
}
