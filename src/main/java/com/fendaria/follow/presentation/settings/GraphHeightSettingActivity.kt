/*
 * Lets the user pick one of two graph heights, 300 or 400 mg/dL, for the sharer whose id arrives
 * in the "sharer_id" intent extra. onCreate builds an AlertSettingsPresenter whose listener is the
 * inner GraphHeightPresenterView, so presenter callbacks drive this screen's progress bar,
 * dialogs, snackbar, radio buttons and Save colour. It then asks the view model for the sharer
 * description and registers three observers, each handed this activity, on the save result,
 * loading state and description. Each onResume relabels both options in the user's current glucose
 * unit.
 */
package com.fendaria.follow.presentation.settings

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R
import glucose.model.GlucoseUnit
import com.google.android.material.snackbar.Snackbar

import java.util.UUID

import javax.inject.Inject

class GraphHeightSettingActivity : BaseActivity() {

    /**
     * getPresenterType always returns the fixed GraphHeightPresenter type, whatever the instance
     * state.
     */
    companion object {
        private val defaultPresenterType = AlertSettingsPresenter.AlertType.GraphHeightPresenter
        fun getPresenterType(): AlertSettingsPresenter.AlertType {
            return defaultPresenterType
        }
    }
    
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Created on first access, which must come after injection has set viewModelFactory; reading
     * the lateinit factory earlier throws UninitializedPropertyAccessException.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SharerSettingsViewModel::class.java)
    }

    /**
     * Assigned in onCreate before any observer is registered, so it is set by the time the
     * observers can run.
     */
    lateinit var graphHeightPresenter: AlertSettingsPresenter
    /**
     * Set once the setup observer has configured the presenter; the event and state observers
     * forward nothing before then.
     */
    internal var dirty = false
    /**
     * The three colours stay 0 until onCreate resolves them from resources; the listener's dialogs
     * and Save recolouring rely on those resolved values.
     */
    private var enabledColor = 0
    var disabledColor = 0
    private var progressColor = 0

    override fun getPageName(): String = "Graph Height Setting Screen"

    /**
     * Calls findViewById afresh on every call; nothing is cached.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.graph_height_setting_activity)
        setSupportActionBar(findViewById(R.id.toolbar))
        PresentationHelpers.configureActionBar(supportActionBar, R.string.graph_height_title)
        // The launching intent must carry a "sharer_id" extra whose string form is a valid UUID;
        // UUID.fromString throws IllegalArgumentException for a malformed value.
        var sharerId: UUID? = null
        if (intent == null) {
            finish()
        } else {
            val extras = intent.extras
            if (extras != null) {
                val sharerStr = extras.get("sharer_id")
                if (sharerStr != null) {
                    sharerId = UUID.fromString(sharerStr.toString())
                }
            }
        }
        val resourceStrings = ContextResourceStrings(applicationContext)
        val graphHeightPresenterView = GraphHeightPresenterView()
        // Passing the inner listener gives the presenter a way back into this activity's views.
        graphHeightPresenter = AlertSettingsPresenter(resourceStrings, graphHeightListener = graphHeightPresenterView)

        val inflater = LayoutInflater.from(applicationContext)

        // Colours are resolved before the observers are registered and before setLoading, so no
        // callback can use the zero defaults.
        enabledColor = ContextCompat.getColor(this, R.color.buttonTextEnabled)
        disabledColor = ContextCompat.getColor(this, R.color.buttonTextDisabled)
        progressColor = ContextCompat.getColor(this, R.color.settingProgressBar)

        findViewById<LinearLayout>(R.id.graphHeightLayout).setBackgroundColor(
            ContextCompat.getColor(this, R.color.settingDetailBackground))

        // Both options are tinted with the enabled colour state list, so the button tint follows
        // the checked state.
        findViewById<RadioButton>(R.id.threeHundredMgdl).buttonTintList = ContextCompat.getColorStateList(this, R.color.buttonTextEnabled)
        findViewById<RadioButton>(R.id.fourHundredMgdl).buttonTintList = ContextCompat.getColorStateList(this, R.color.buttonTextEnabled)

        // Save starts greyed out and disabled while the description loads.
        findViewById<TextView>(R.id.saveButton).setTextColor(disabledColor)

        viewModel.loadSharerDescription(sharerId!!)

        findViewById<TextView>(R.id.saveButton).isEnabled= false

        // The observers are bound to this activity's lifecycle, so they stop receiving updates
        // once it is destroyed.
        viewModel.saveResult.observe(this, GraphHeightEventObserver(this))
        viewModel.loadingState.observe(this, GraphHeightAlertObserver(this))
        viewModel.sharerDescription.observe(this, GraphHeightSetupObserver(this))

        // The loading state is set last, after every observer and view is in place.
        graphHeightPresenter.setLoading(true)

    }

    override fun onResume() {
        super.onResume()

        // Set in onResume rather than onCreate so the labels follow a unit change made while the
        // screen was in the background. In mmol mode, 300 is passed through convertMgdlToMmol and
        // formatOneDecimal before filling the format string; in mg/dL mode, 300 fills the format
        // string directly.
        findViewById<RadioButton>(R.id.threeHundredMgdl).text = if (isMmolUnit()) {
            getString(R.string.format_egv_units_mmol).format(PresentationHelpers.formatOneDecimal(GlucoseUnit.convertMgdlToMmol(300)))
        } else {
            getString(R.string.format_egv_units_mgdl).format(300)
        }

        findViewById<RadioButton>(R.id.fourHundredMgdl).text = if (isMmolUnit()) {
            getString(R.string.format_egv_units_mmol).format(PresentationHelpers.formatOneDecimal(GlucoseUnit.convertMgdlToMmol(400)))
        } else {
            getString(R.string.format_egv_units_mgdl).format(400)
        }
    }

    /**
     * Inner class, so its callbacks can read the activity's colours and look up its views.
     */
    inner class GraphHeightPresenterView : AlertSettingsPresenter.GraphHeightPresenterListener {

        override fun showServerError() {
            ErrorDialogHelper.showServerErrorDialog(this@GraphHeightSettingActivity, enabledColor)
        }

        override fun showGenericError() {
            // Any non-server error is shown to the user as the no-internet dialog.
            ErrorDialogHelper.showNoInternetDialog(this@GraphHeightSettingActivity, enabledColor)
        }

        override fun showProgress() {
            findViewById<ProgressBar>(R.id.graphHeightProgressBar).visibility = View.VISIBLE
            // The colour filter is reapplied on every show, so the indeterminate drawable is
            // always painted in progressColor through SRC_IN.
            findViewById<ProgressBar>(R.id.graphHeightProgressBar).run {
                indeterminateDrawable.setColorFilter(PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN))
            }
        }

        override fun hideProgress() {
            findViewById<ProgressBar>(R.id.graphHeightProgressBar).visibility = View.GONE
        }

        override fun showMessage(messageResId: Int) {
            // The snackbar is anchored to the settings layout and shows the given string resource.
            Snackbar.make(findViewById(R.id.graphHeightLayout), messageResId, Snackbar.LENGTH_SHORT).show()
        }

        override fun onSettingsChanged() {
            // Only the text colour changes here; the isEnabled flag set in onCreate is left as it
            // is.
            findViewById<TextView>(R.id.saveButton).setTextColor(enabledColor)
        }

        override fun threeHundredMgdl() {
            // The presenter reports the stored height by checking the matching radio button.
            findViewById<RadioButton>(R.id.threeHundredMgdl).isChecked = true
        }

        override fun fourHundredMgdl() {
            findViewById<RadioButton>(R.id.fourHundredMgdl).isChecked = true
        }
    }
}
