/*
 * Holds an editable copy of one sharer's alert settings for a single settings screen and pushes
 * the current values to that screen's listener. All working state lives in the companion object,
 * so every presenter instance shares it, and the most recent configure call decides it. configure
 * must run before any setter, refresh or update handler, because those read lateinit fields that
 * throw until they are assigned. Each setter copies SharerSettings with one field changed, and
 * updateSettings wraps that copy in a new SharerDescription, redraws the listener for the current
 * AlertType, then calls onSettingsChanged. A successful update event then publishes the edited
 * description to SharerSettingsDefaults.
 */
package com.fendaria.follow.presentation.settings

import androidx.annotation.StringRes
import app.follow.sharing.AlarmSound
import app.follow.sharing.SharerDescription
import app.follow.sharing.SharerSettings
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.RequestStatus
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R

class AlertSettingsPresenter(
    resourceProvider: ResourceStringProvider,
    highListener: HighPresenterView? = null,
    lowListener: LowPresenterView? = null,
    noDataListener: NoDataPresenterView? = null,
    urgentLowListener: UrgentLowPresenterView? = null,
    graphHeightListener: GraphHeightPresenterListener? = null
) {

    private val resourceProvider = resourceProvider
    /**
     * The shared view is the first non-null listener, tried in the order high, low, urgent low, no
     * data, graph height. Progress, message and error calls go to it, and nothing is shown if
     * every listener is null.
     */
    private val view = highListener ?: lowListener ?: urgentLowListener ?: noDataListener ?: graphHeightListener
    private val highListener = highListener
    private val lowListener = lowListener
    private val noDataListener = noDataListener
    private val urgentLowListener = urgentLowListener
    private val graphHeightListener = graphHeightListener

    /**
     * These fields belong to the class rather than to an instance, so a second presenter that
     * calls configure overwrites the state of the first.
     */
    companion object {

        /**
         * Chooses which settings fields the setters write and which dispatch method redraws the
         * screen. configure assigns it.
         */
        lateinit var currentSettings: AlertType
        /**
         * The working copy of the sharer. updateSettings replaces it on every change, and
         * onUpdateEvent publishes it on success.
         */
        lateinit var sharerDescription: SharerDescription
        lateinit var highAlertThresholdArray: IntArray
        lateinit var lowAlertThresholdArray: IntArray
        lateinit var urgentLowAlertThresholdArray: IntArray
        /**
         * Points at whichever type-specific ignore list configure built last. The sound filter
         * loop reads it.
         */
        lateinit var alertSoundIgnored: Array<AlarmSound>
        /**
         * Display names of the sounds offered for the current alert. The list runs parallel to
         * soundAlertValues, so the same index in each refers to the same sound.
         */
        lateinit var soundAlerts: ArrayList<String>
        lateinit var soundAlertValues: ArrayList<AlarmSound>
        lateinit var alertSoundsArray: Array<AlarmSound>
        /**
         * Each type-specific ignore list is set only when configure runs for that type, so it
         * stays uninitialized until then.
         */
        lateinit var urgentLowAlertSoundIgnored: Array<AlarmSound>
        lateinit var noDataAlertSoundIgnored: Array<AlarmSound>
        lateinit var highAlertSoundIgnored: Array<AlarmSound>
        lateinit var lowAlertSoundIgnored: Array<AlarmSound>

        /** Step of the high threshold list (high_threshold_mgdl_array), in mg/dL. */
        const val HIGH_SETTINGS_INCREMENT = 10.0
    }

    /** Set Values for a particular setting **/
    fun configure(
        initialSharerDescription: SharerDescription,
        settingName: AlertType,
        soundAlertNames: ArrayList<String>,
        thresholdArray: IntArray = IntArray(0)
    ) {

        // Each call replaces the sharer, the type and the sound lists, so offered sounds never
        // build up across repeated calls.
        sharerDescription = initialSharerDescription
        // soundAlertNames must follow this enum order and have at least as many entries as
        // AlarmSound has values, because names are looked up by enum position.
        alertSoundsArray = AlarmSound.values()
        soundAlerts = ArrayList()
        soundAlertValues = ArrayList()
        currentSettings = settingName

        // Each branch stores the threshold list for its type and the sounds that this alert may
        // not use.
        when (settingName) {
            AlertType.HighPresenter -> {
                highAlertThresholdArray = thresholdArray
                highAlertSoundIgnored = arrayOf(
                    AlarmSound.LowAttentive, AlarmSound.Low,
                    AlarmSound.NoDataAttentive, AlarmSound.NoData, AlarmSound.LongNoDataAttentive,
                    AlarmSound.UrgentLowAttentive, AlarmSound.UrgentLow
                )
                alertSoundIgnored = highAlertSoundIgnored
            }
            AlertType.LowPresenter -> {
                lowAlertThresholdArray = thresholdArray
                lowAlertSoundIgnored = arrayOf(
                    AlarmSound.UrgentLowAttentive, AlarmSound.UrgentLow,
                    AlarmSound.NoDataAttentive, AlarmSound.NoData, AlarmSound.LongNoDataAttentive,
                    AlarmSound.High, AlarmSound.HighAttentive
                )
                alertSoundIgnored = lowAlertSoundIgnored
            }
            AlertType.UrgentLowPresenter -> {
                urgentLowAlertThresholdArray = thresholdArray
                urgentLowAlertSoundIgnored = arrayOf(
                    AlarmSound.LowAttentive, AlarmSound.Low,
                    AlarmSound.NoDataAttentive, AlarmSound.NoData, AlarmSound.LongNoDataAttentive,
                    AlarmSound.High, AlarmSound.HighAttentive
                )
                alertSoundIgnored = urgentLowAlertSoundIgnored
            }
            else -> {
                noDataAlertSoundIgnored = arrayOf(
                    AlarmSound.UrgentLowAttentive, AlarmSound.UrgentLow,
                    AlarmSound.Low, AlarmSound.LowAttentive,
                    AlarmSound.High, AlarmSound.HighAttentive
                )
                alertSoundIgnored = noDataAlertSoundIgnored
            }
        }

        /** populate soundAlerts strings and values, skipping the ignored sounds **/
        for (sound in alertSoundsArray) {
            // Enum values are unique, so indexOf returns the loop position. For example, with
            // values [A, B, C] and B ignored, soundAlerts gets names[0] and names[2] and
            // soundAlertValues gets A and C, which keeps the two lists aligned.
            if (!alertSoundIgnored.contains(sound)) {
                soundAlerts.add(soundAlertNames[alertSoundsArray.indexOf(sound)])
                soundAlertValues.add(alertSoundsArray[alertSoundsArray.indexOf(sound)])
            }
        }
    }


    /**
     * Setting changes
     * - Each setter copies the current settings with one value changed
     */

    fun setEnabledState(isEnabled: Boolean) {
        // The else branch covers both NoDataPresenter and GraphHeightPresenter, so either type
        // toggles isNoDataEnabled.
        when (currentSettings) {
            AlertType.HighPresenter ->
                updateSettings(sharerDescription.settings.copy(isHighThresholdEnabled = isEnabled))
            AlertType.LowPresenter ->
                updateSettings(sharerDescription.settings.copy(isLowThresholdEnabled = isEnabled))
            AlertType.UrgentLowPresenter ->
                updateSettings(sharerDescription.settings.copy(isUrgentLowThresholdEnabled = isEnabled))
            else ->
                updateSettings(sharerDescription.settings.copy(isNoDataEnabled = isEnabled))
        }
    }

    fun setLimit(hours: Int) {
        // Only the high type writes highRepeatAlertDelayMinutes. Every other type writes
        // lowRepeatAlertDelayMinutes.
        when (currentSettings) {
            AlertType.HighPresenter ->
                updateSettings(sharerDescription.settings.copy(highRepeatAlertDelayMinutes = hours))
            else -> updateSettings(sharerDescription.settings.copy(lowRepeatAlertDelayMinutes = hours))
        }
    }

    fun setDelay(delay: Int) {
        // Writes graphPlotMax no matter which type is current. applyGraphHeight then shows 300
        // only for an exact 300 and shows 400 for any other value.
        updateSettings(sharerDescription.settings.copy(graphPlotMax = delay))
    }

    /**
     * index must lie inside the array that configure stored for the current type, or the lookup
     * throws. For example, with a high array of [150, 160, 170], index 1 sets highThreshold to
     * 160. Types other than high and low read the urgent-low array, which is uninitialized until
     * configure has run for UrgentLowPresenter.
     */
    fun setThresholdIndex(index: Int) {
        when (currentSettings) {
            AlertType.HighPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        highThreshold = highAlertThresholdArray[index]
                ))
            AlertType.LowPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        lowThreshold = lowAlertThresholdArray[index]
                ))
            else ->
                updateSettings(sharerDescription.settings.copy(
                        urgentLowThreshold = urgentLowAlertThresholdArray[index]
                ))
        }
    }

    fun setRepeatInterval(minutes: Int) {
        // The else branch sends both NoDataPresenter and UrgentLowPresenter to
        // noDataAlertDelayMinutes. No urgent-low delay field is written.
        when (currentSettings) {
            AlertType.HighPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        highAlertDelayMinutes = minutes
                ))
            AlertType.LowPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        lowAlertDelayMinutes = minutes
                ))
            else ->
                updateSettings(sharerDescription.settings.copy(
                        noDataAlertDelayMinutes = minutes
                ))
        }
    }

    /**
     * sound is turned into an AlarmSound by AlarmSound.parse before it is stored.
     */
    fun setSound(sound: String) {
        // The else branch stores the parsed sound as the no-data sound for both NoDataPresenter
        // and GraphHeightPresenter.
        when (currentSettings) {
            AlertType.HighPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        highAlertSound = AlarmSound.parse(sound)
                ))
            AlertType.LowPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        lowAlertSound = AlarmSound.parse(sound)
                ))
            AlertType.UrgentLowPresenter ->
                updateSettings(sharerDescription.settings.copy(
                        urgentLowAlertSound = AlarmSound.parse(sound)
                ))
            else ->
                updateSettings(sharerDescription.settings.copy(
                        noDataAlertSound = AlarmSound.parse(sound)
                ))
        }
    }

    private fun updateSettings(newSettings: SharerSettings) {
        // Keeps the sharer and status and replaces only the settings. The companion field is
        // reassigned here, so later setters build on this change.
        sharerDescription = SharerDescription(sharerDescription.sharer, newSettings, sharerDescription.status)

        // Same routing as refreshSettingsState. GraphHeightPresenter has no branch of its own and
        // falls to else.
        when (currentSettings) {
            AlertType.HighPresenter -> {
                dispatchHighSettings(sharerDescription)
            }
            AlertType.LowPresenter -> {
                dispatchLowSettings(sharerDescription)
            }
            AlertType.UrgentLowPresenter -> {
                dispatchUrgentLowSettings(sharerDescription)
            }
            AlertType.NoDataPresenter -> {
                showNoDataSettings(sharerDescription)
            }
            else -> {
                applyGraphHeight(sharerDescription)
            }
        }

        // Runs after the redraw, so the view reports the change only once the new values are on
        // screen.
        view?.onSettingsChanged()
    }

    /** High Alert Settings **/
    private fun dispatchHighSettings(sharerDescription: SharerDescription) {
        // The enabled flag picks showAlertEnabled or showAlertDisabled, and the unit check picks
        // how the threshold text is built. Both branches pass the same sound and delay values.
        if (sharerDescription.settings.isHighThresholdEnabled) {
            // mmol/L thresholds are formatted by SharerSettingsDefaults.formatGlucoseWithUnits.
            // mg/dL thresholds are inserted into the format_egv_units_mgdl string resource.
            if (isMmolUnit()) {
                highListener?.showAlertEnabled(
                    SharerSettingsDefaults.formatGlucoseWithUnits(resourceProvider, sharerDescription.settings.highThreshold),
                    sharerDescription.settings.highAlertSound,
                    sharerDescription.settings.highAlertDelayMinutes,
                    sharerDescription.settings.highRepeatAlertDelayMinutes
                )
            } else {
                highListener?.showAlertEnabled(
                    String.format(resourceProvider.getResourceString(R.string.format_egv_units_mgdl), sharerDescription.settings.highThreshold),
                    sharerDescription.settings.highAlertSound,
                    sharerDescription.settings.highAlertDelayMinutes,
                    sharerDescription.settings.highRepeatAlertDelayMinutes
                )
            }
        } else {
            if (isMmolUnit()) {
                highListener?.showAlertDisabled(
                    SharerSettingsDefaults.formatGlucoseWithUnits(resourceProvider, sharerDescription.settings.highThreshold),
                    sharerDescription.settings.highAlertSound,
                    sharerDescription.settings.highAlertDelayMinutes,
                    sharerDescription.settings.highRepeatAlertDelayMinutes
                )
            } else {
                highListener?.showAlertDisabled(
                    String.format(resourceProvider.getResourceString(R.string.format_egv_units_mgdl), sharerDescription.settings.highThreshold),
                    sharerDescription.settings.highAlertSound,
                    sharerDescription.settings.highAlertDelayMinutes,
                    sharerDescription.settings.highRepeatAlertDelayMinutes
                )
            }
        }
    }

    /** Low Alert Settings **/
    private fun dispatchLowSettings(sharerDescription: SharerDescription) {
        // Same structure as dispatchHighSettings, but it reads the low fields and calls the low
        // listener's on/off methods.
        if (sharerDescription.settings.isLowThresholdEnabled) {
            if (isMmolUnit()) {
                lowListener?.showAlertOn(
                    SharerSettingsDefaults.formatGlucoseWithUnits(resourceProvider, sharerDescription.settings.lowThreshold),
                    sharerDescription.settings.lowAlertSound,
                    sharerDescription.settings.lowAlertDelayMinutes,
                    sharerDescription.settings.lowRepeatAlertDelayMinutes
                )
            } else {
                lowListener?.showAlertOn(
                    String.format(resourceProvider.getResourceString(R.string.format_egv_units_mgdl), sharerDescription.settings.lowThreshold),
                    sharerDescription.settings.lowAlertSound,
                    sharerDescription.settings.lowAlertDelayMinutes,
                    sharerDescription.settings.lowRepeatAlertDelayMinutes
                )
            }
        } else {
            if (isMmolUnit()) {
                lowListener?.showAlertOff(
                    SharerSettingsDefaults.formatGlucoseWithUnits(resourceProvider, sharerDescription.settings.lowThreshold),
                    sharerDescription.settings.lowAlertSound,
                    sharerDescription.settings.lowAlertDelayMinutes,
                    sharerDescription.settings.lowRepeatAlertDelayMinutes
                )
            } else {
                lowListener?.showAlertOff(
                    String.format(resourceProvider.getResourceString(R.string.format_egv_units_mgdl), sharerDescription.settings.lowThreshold),
                    sharerDescription.settings.lowAlertSound,
                    sharerDescription.settings.lowAlertDelayMinutes,
                    sharerDescription.settings.lowRepeatAlertDelayMinutes
                )
            }
        }
    }

    /** NoData Alert Settings **/
    private fun showNoDataSettings(sharerDescription: SharerDescription) {
        // The no-data screen shows no threshold and only needs the sound and delay, so no unit
        // formatting is done here.
        if (sharerDescription.settings.isNoDataEnabled) {
            noDataListener?.showAlertOn(
                sharerDescription.settings.noDataAlertSound,
                sharerDescription.settings.noDataAlertDelayMinutes
            )
        } else {
            noDataListener?.showAlertOff(
                sharerDescription.settings.noDataAlertSound,
                sharerDescription.settings.noDataAlertDelayMinutes
            )
        }
    }

    /** Urgent Low Alert Settings **/
    private fun dispatchUrgentLowSettings(sharerDescription: SharerDescription) {
        // The urgent-low screen gets only the threshold text and the sound. The urgent-low
        // listener has no delay parameters.
        if (sharerDescription.settings.isUrgentLowThresholdEnabled) {
            if (isMmolUnit()) {
                urgentLowListener?.showEnabled(
                    SharerSettingsDefaults.formatGlucoseWithUnits(resourceProvider, sharerDescription.settings.urgentLowThreshold),
                    sharerDescription.settings.urgentLowAlertSound
                )
            } else {
                urgentLowListener?.showEnabled(
                    String.format(resourceProvider.getResourceString(R.string.format_egv_units_mgdl), sharerDescription.settings.urgentLowThreshold),
                    sharerDescription.settings.urgentLowAlertSound
                )
            }
        } else {
            if (isMmolUnit()) {
                urgentLowListener?.showDisabled(
                    SharerSettingsDefaults.formatGlucoseWithUnits(resourceProvider, sharerDescription.settings.urgentLowThreshold),
                    sharerDescription.settings.urgentLowAlertSound
                )
            } else {
                urgentLowListener?.showDisabled(
                    String.format(resourceProvider.getResourceString(R.string.format_egv_units_mgdl), sharerDescription.settings.urgentLowThreshold),
                    sharerDescription.settings.urgentLowAlertSound
                )
            }
        }
    }

    /** Graph Height **/
    private fun applyGraphHeight(sharerDescription: SharerDescription) {
        // Reduces any stored value to exactly 300 or 400, so one branch below always matches. For
        // example, 350 or 0 becomes 400 and calls fourHundredMgdl.
        val plotMax = if (sharerDescription.settings.graphPlotMax == 300) 300 else 400
        when (plotMax) {
            400 -> graphHeightListener?.fourHundredMgdl()
            300 -> graphHeightListener?.threeHundredMgdl()
        }
    }

    /*-----------------------------------------------------------------------*
     * Interface
     *-----------------------------------------------------------------------*/

    // SettingsView and its subinterfaces
    interface SettingsView {
        /**
         * Takes a string resource id. onUpdateEvent passes the success message this way.
         */
        fun showMessage(@StringRes messageId: Int)
        fun showProgress()
        /**
         * Called by updateSettings after each setter's redraw, and never by refreshSettingsState.
         */
        fun onSettingsChanged()
        fun showGenericError()
        fun hideProgress()
        fun showServerError()
    }

    /**
     * Screen for the high alert. It receives the threshold as ready-to-show text with units, plus
     * the sound, the delay and the repeat delay, through an enabled or a disabled call chosen by
     * isHighThresholdEnabled.
     */
    interface HighPresenterView: SettingsView {
        fun showAlertEnabled(threshold: String, sound: AlarmSound, delayMinutes: Int, repeatDelayMinutes: Int)
        fun showAlertDisabled(threshold: String, sound: AlarmSound, delayMinutes: Int, repeatDelayMinutes: Int)
    }
    /**
     * Screen for the graph height choice. applyGraphHeight calls exactly one of these methods,
     * depending on whether graphPlotMax is 300.
     */
    interface GraphHeightPresenterListener: SettingsView {
        fun fourHundredMgdl()
        fun threeHundredMgdl()
    }
    /**
     * Screen for the low alert, with the same arguments as the high screen and driven by
     * isLowThresholdEnabled.
     */
    interface LowPresenterView: SettingsView {
        fun showAlertOn(threshold: String, sound: AlarmSound, delayMinutes: Int, repeatDelayMinutes: Int)
        fun showAlertOff(threshold: String, sound: AlarmSound, delayMinutes: Int, repeatDelayMinutes: Int)
    }
    /**
     * Screen for the urgent low alert. It receives only the formatted threshold and the sound.
     */
    interface UrgentLowPresenterView: SettingsView {
        fun showEnabled(threshold: String, sound: AlarmSound)
        fun showDisabled(threshold: String, sound: AlarmSound)
    }
    /**
     * Screen for the no-data alert. It receives the sound and the delay, with no threshold.
     */
    interface NoDataPresenterView: SettingsView {
        fun showAlertOn(sound: AlarmSound, delayMinutes: Int)
        fun showAlertOff(sound: AlarmSound, delayMinutes: Int)
    }

    /**
     * Its when branches list HighPresenter, LowPresenter and UrgentLowPresenter explicitly in most
     * setters, so NoDataPresenter and GraphHeightPresenter usually take the else branches.
     */
    enum class AlertType {
        HighPresenter,
        LowPresenter,
        UrgentLowPresenter,
        NoDataPresenter,
        GraphHeightPresenter
    }


    /**
     * Display
     */
    fun setLoading(show: Boolean) {
        // Goes only to the shared view, meaning the first non-null listener passed to the
        // constructor.
        if (show) {
            view?.showProgress()
        } else {
            view?.hideProgress()
        }
    }

    /**
     * Redraws the current type from the stored description without copying settings or calling
     * onSettingsChanged. It needs configure to have run first.
     */
    fun refreshSettingsState() {
        when (currentSettings) {
            AlertType.HighPresenter -> dispatchHighSettings(sharerDescription)
            AlertType.LowPresenter -> dispatchLowSettings(sharerDescription)
            AlertType.UrgentLowPresenter -> dispatchUrgentLowSettings(sharerDescription)
            AlertType.NoDataPresenter -> showNoDataSettings(sharerDescription)
            else -> applyGraphHeight(sharerDescription)
        }
    }

    // data request fetching
    fun onStatusChanged(status: FetchState) {
        // Only Idle hides the progress indicator. Every other FetchState shows it.
        when (status) {
            FetchState.Idle -> {
                view?.hideProgress()
            }
            else -> {
                view?.showProgress()
            }
        }
    }

    // Update Requests
    fun onUpdateEvent(triggerType: RequestStatus) {
        // Only Success publishes the working copy as
        // SharerSettingsDefaults.currentSharerDescription. On a server error or any other status
        // the shared default keeps its previous value.
        when (triggerType) {
            RequestStatus.Success -> {
                view?.showMessage(R.string.snackbar_update_settings_success)
                SharerSettingsDefaults.currentSharerDescription = sharerDescription
            }
            RequestStatus.ServerError -> {
                view?.showServerError()
            }
            else -> view?.showGenericError()
        }
    }
}
