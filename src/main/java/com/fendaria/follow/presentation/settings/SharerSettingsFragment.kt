/*
 * Shows and edits the settings of one sharer, whose id comes from the hosting activity's intent
 * extra "sharer_id". The fragment asks an activity-scoped view model to load that sharer's
 * description and observes it. A presenter then calls back into the inner view-callback class to
 * fill in the name, avatar, alert threshold subtitles and graph height. Avatar bitmaps are decoded
 * on the disk executor and handed back to the UI executor. The presenter is rebuilt in both
 * onViewCreated and onResume, and the description also sits in a static slot that is kept in step
 * with SharerSettingsDefaults.
 */
package com.fendaria.follow.presentation.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import app.follow.sharing.SharerDescription
import app.sdk.AppExecutors
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.presentation.utils.UriBitmapLoader
import com.fendaria.follow.presentation.utils.isMmolUnit
import com.fendaria.follow.region3.mgdl.R
import dagger.android.support.DaggerFragment
import glucose.model.GlucoseUnit
import java.util.UUID
import javax.inject.Inject

class SharerSettingsFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var appExecutors: AppExecutors

    /**
     * Scoped to the activity, so fragments of the same activity share one instance; it is created
     * on first access, which must come after injection has filled viewModelFactory.
     */
    val viewModel: SharerSettingsViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(SharerSettingsViewModel::class.java)
    }

    internal lateinit var sharerSettingsPresenter: SharerSettingsPresenter
    /**
     * onResume refreshes the views from the saved description only while this is true.
     */
    internal var sharerLoaded: Boolean = false
    /**
     * Stays 0 until onViewCreated reads R.color.settingProgressBar.
     */
    internal var progressColor: Int = 0

    /**
     * Every setter finds its views through requireView(), so the presenter may only call these
     * while the fragment's view exists; otherwise requireView() throws IllegalStateException.
     */
    inner class SharerViewCallbacks : SharerSettingsPresenter.SharerSettingsView {

        val fragment: SharerSettingsFragment
            get() = this@SharerSettingsFragment

        val context: Context
            get() = requireContext()

        /**
         * The placeholder avatar, picked as in setSharerImage.
         */
        val resId: Int
            get() = if (PresentationHelpers.getSavedDayNightMode(context) == DisplayMode.Day.ordinal) {
                R.drawable.ic_avatar_light
            } else {
                R.drawable.ic_avatar_dark
            }

        override fun setSharerName(savedSharerName: String) {
            // Making the field non-focusable keeps the keyboard from opening, so a tap reaches the
            // click listener with code 2 instead.
            with(requireView().findViewById<EditText>(R.id.sharerName)) {
                setText(savedSharerName)
                isFocusable = false
            }
        }

        override fun setHighThresholdText(highThresholdText: String) {
            with(requireView()) {
                findViewById<TextView>(R.id.highAlertSettingsTitle)
                findViewById<TextView>(R.id.highAlertSettingsSubtitle).text = highThresholdText
            }
        }

        override fun setUrgentLowThresholdText(urgentLowThreshold: String) {
            with(requireView()) {
                findViewById<TextView>(R.id.urgentLowAlertSettingsTitle)
                findViewById<TextView>(R.id.urgentLowAlertSettingsSubtitle).text = urgentLowThreshold
            }
        }

        override fun setLowThresholdText(lowThresholdText: String) {
            with(requireView()) {
                findViewById<TextView>(R.id.lowAlertSettingsTitle)
                findViewById<TextView>(R.id.lowAlertSettingsSubtitle).text = lowThresholdText
            }
        }

        override fun onGraphHeightSelected(graphHeight: Int) {
            // Only 300 is kept as it is; any other value is shown as 400, e.g. 350 gives 400.
            setGraphHeight(if (graphHeight == 300) 300 else 400)
        }

        override fun setSharerImage(sharerImage: String) {
            val context = requireContext()

            val placeholderImageResId = if (PresentationHelpers.getSavedDayNightMode(context) == DisplayMode.Day.ordinal) {
                R.drawable.ic_avatar_light
            } else {
                R.drawable.ic_avatar_dark
            }

            // An empty path shows the day or night placeholder drawable in place of a decoded
            // image.
            if (TextUtils.isEmpty(sharerImage)) {
                val painter = ContextCompat.getDrawable(context, placeholderImageResId)
                requireView().findViewById<ImageView>(R.id.sharerSettingsImage).setImageDrawable(painter)
            } else {
                val resources = context.resources
                // getDimension already returns pixels, and applyDimension with DIP scales them by
                // the density once more: 48dp at density 2 gives 96, then 192.
                val targetImageWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, context.resources.getDimension(R.dimen.sharer_settings_sharer_image_width), resources.displayMetrics).toInt()
                val targetImageHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, context.resources.getDimension(R.dimen.sharer_settings_sharer_image_height), context.resources.displayMetrics).toInt()

                // Load the bitmap off the main thread, then show it on the UI thread.
                appExecutors.runOnDiskIo {
                    // Runs on the disk I/O thread so that decoding and sampling the image does not
                    // block the UI thread.
                    val bitmap = UriBitmapLoader.loadSampledBitmap(context, sharerImage, targetImageWidth, targetImageHeight)
                    // Inside the lambda, this is still the SharerViewCallbacks instance, which is
                    // passed along with the bitmap in a runnable for the UI thread.
                    val update = SharerImageUpdate(this, bitmap)
                    appExecutors.runOnUi(update)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                     savedInstanceState: Bundle?): View? {
        // Lets the fragment take part in the host activity's options menu.
        setHasOptionsMenu(true)
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.sharer_settings_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Replaces the presenter built in onViewCreated with one bound to fresh callbacks, so each
        // resume gets its own presenter.
        sharerSettingsPresenter = SharerSettingsPresenter(ContextResourceStrings(requireContext()), SharerViewCallbacks())
        if (sharerLoaded) {
            // After these two assignments, both the presenter's static slot and
            // SharerSettingsDefaults hold the defaults' description.
            SharerSettingsPresenter.sharerDescription = SharerSettingsDefaults.currentSharerDescription
            SharerSettingsDefaults.currentSharerDescription = SharerSettingsPresenter.sharerDescription
            sharerSettingsPresenter.updateViews()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity must supply a sharer_id extra: if the id is null, the !! on
        // loadSharerDescription throws a NullPointerException.
        val sharerId = getSharerId(requireActivity().intent)
        sharerSettingsPresenter = SharerSettingsPresenter(ContextResourceStrings(requireContext()), SharerViewCallbacks())
        progressColor = ContextCompat.getColor(requireContext(), R.color.settingProgressBar)

        viewModel.loadSharerDescription(sharerId!!)
        // Bound to viewLifecycleOwner, so updates stop arriving once the view is destroyed, even
        // though the view model lives on with the activity.
        viewModel.sharerDescription.observe(viewLifecycleOwner, SharerDescriptionObserver<SharerDescription>(this))
        // The presenter stays in its loading state until the observed description arrives.
        sharerSettingsPresenter.setLoading(true)
        val textColor = ContextCompat.getColor(requireContext(), R.color.buttonTextEnabled)
        requireView().findViewById<TextView>(R.id.notificationHeader).setTextColor(textColor)
        requireView().findViewById<TextView>(R.id.graphHeader).setTextColor(textColor)
    }

    /**
     * Each view gets its own listener that carries an integer code from 0 to 7, this fragment and
     * the sharer id; SharerSettingsClickListener decides what each code does.
     */
    internal fun setClickListeners() {
        val sharerId = getSharerId(requireActivity().intent)

        requireView().findViewById<CardView>(R.id.profile_card_holder).setOnClickListener(SharerSettingsClickListener(0, this, sharerId))
        requireView().findViewById<ImageView>(R.id.sharerSettingsImage).setOnClickListener(SharerSettingsClickListener(1, this, sharerId))
        requireView().findViewById<EditText>(R.id.sharerName).setOnClickListener(SharerSettingsClickListener(2, this, sharerId))
        requireView().findViewById<LinearLayout>(R.id.urgentLowHolder).setOnClickListener(SharerSettingsClickListener(3, this, sharerId))
        requireView().findViewById<LinearLayout>(R.id.lowHolder).setOnClickListener(SharerSettingsClickListener(4, this, sharerId))
        requireView().findViewById<LinearLayout>(R.id.highHolder).setOnClickListener(SharerSettingsClickListener(5, this, sharerId))
        requireView().findViewById<LinearLayout>(R.id.noDataHolder).setOnClickListener(SharerSettingsClickListener(6, this, sharerId))
        requireView().findViewById<LinearLayout>(R.id.graphHeightSelector).setOnClickListener(SharerSettingsClickListener(7, this, sharerId))
    }

    private fun setGraphHeight(value: Int) {
        val valueText: String
        // For mmol/L, the mg/dL value is converted and shown with one decimal using the mmol
        // format; otherwise the integer goes into the mg/dL format.
        valueText = if (isMmolUnit()) {
            String.format(getString(R.string.format_egv_units_mmol), PresentationHelpers.formatOneDecimal(GlucoseUnit.convertMgdlToMmol(value)))
        } else {
            String.format(getString(R.string.format_egv_units_mgdl), value)
        }
        requireView().findViewById<TextView>(R.id.graphHeightSelectorSubtitle).text = valueText
    }

    /**
     * A null intent finishes the activity and returns null. A missing extras bundle or key also
     * gives null. Otherwise the value's toString() is parsed, so a UUID extra round-trips, while a
     * malformed string makes UUID.fromString throw IllegalArgumentException.
     */
    private fun getSharerId(intent: Intent?): UUID? {
        if (intent == null) {
            requireActivity().finish()
            return null
        }
        val extras = intent.extras ?: return null
        val sharerId = extras["sharer_id"]
        return if (sharerId != null) UUID.fromString(sharerId.toString()) else null
    }

    /**
     * A null id does nothing. Otherwise the UUID is put as a Serializable extra under the same key
     * that getSharerId reads.
     */
    fun openSharerProfileEdit(sharerId: UUID?) {
        if (sharerId != null) {
            val intent = Intent(context, SharerProfileEditActivity::class.java)
            intent.putExtra("sharer_id", sharerId)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
