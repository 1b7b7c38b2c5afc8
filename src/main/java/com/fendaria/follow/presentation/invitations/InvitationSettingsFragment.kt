/*
 * Shows an invitation's sharer details and alert settings, and lets the user accept the
 * invitation. In onViewCreated the fragment reads the UUID argument, builds an
 * InvitationSettingsPresenter around the inner InvitationView and subscribes to four LiveData
 * streams from the view model. Each non-null value goes to the presenter, which calls back into
 * InvitationView to change widgets. The Start following button runs through
 * StartFollowingClickListener into startFollowing, whose result reaches the presenter through
 * InvitationObserver. onResume and onPause stamp enter and leave times on the host
 * InvitationActivity for screen logging.
 */
package com.fendaria.follow.presentation.invitations

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.sharer.InvitationManager

import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.setupToolbar
import com.fendaria.follow.region3.mgdl.R

import dagger.android.support.DaggerFragment

import java.util.UUID

import javax.inject.Inject

/**
 * Displays the notification settings of an invitation.
 *
 * The presenter for the screen is [InvitationSettingsPresenter].  The inner [InvitationView]
 * carries out the commands the presenter gives back to the fragment.
 */
class InvitationSettingsFragment : DaggerFragment() {

    /** Factory for the view model.  */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Used only by navigateToDashboard, to clear the stored invitation id once the user leaves for
     * the dashboard.
     */
    @Inject
    lateinit var invitations: InvitationManager
    /**
     * Scoped to the activity through requireActivity(), so fragments in the same activity share
     * one InvitationViewModel; the first access must come after the fragment is attached.
     */
    private val viewModel: InvitationViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(InvitationViewModel::class.java)
    }
    /**
     * Internal so StartFollowingClickListener can colour its no-internet dialog; it stays 0 until
     * onViewCreated resolves the colour.
     */
    internal var buttonTextColor: Int = 0
    /**
     * Holds a drawable resource id rather than a colour, which is why it is applied with
     * setBackgroundResource.
     */
    private var buttonBackground: Int = 0
    private var progressBarColor: Int = 0
    /**
     * Assigned in onViewCreated; InvitationObserver reads it through the fragment, so any event or
     * click before that point would throw UninitializedPropertyAccessException.
     */
    internal lateinit var invitationPresenter: InvitationSettingsPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.invitation_settings_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The leave time is stamped before super.onPause(); the cast means the fragment must be hosted
     * by an InvitationActivity or a ClassCastException is thrown.
     */
    override fun onPause() {
        (activity as InvitationActivity).apply {
            leaveTime = timeSource.now()
            invitationId = "Invitation Notification Settings Screen"
            logDisplayScreenEvent(false)
        }
        super.onPause()
    }

    /**
     * Mirrors onPause with an enter time and true, so each visible period is logged between the
     * two calls.
     */
    override fun onResume() {
        super.onResume()
        (activity as InvitationActivity).apply {
            enterTime = timeSource.now()
            invitationId = "Invitation Notification Settings Screen"
            logDisplayScreenEvent(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val parentActivity = requireActivity()
        // Parses the string that newInstance stored under the same "uuidExtra" key.
        val uuid: UUID? = UUID.fromString(arguments?.getString("uuidExtra"))
        if (uuid == null) {
            parentActivity.finish()
            return
        }

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, R.string.action_sharer_notification_settings)

        // Created before any observer is registered, because LiveData that already holds a value
        // calls its observer at once and those observers call the presenter.
        invitationPresenter = InvitationSettingsPresenter(requireContext(), ContextResourceStrings(requireContext()), InvitationView(view))

        // get color of style buttons and button background
        buttonTextColor = ContextCompat.getColor(requireContext(), R.color.buttonTextEnabled)
        buttonBackground = R.drawable.button_hollow
        progressBarColor = ContextCompat.getColor(requireContext(), R.color.settingProgressBar)

        // watch the invitation
        viewModel.readInvitation(uuid).observe(this, Observer {
            // Null values are ignored, here and in the three observers below; only a non-null
            // invitation is passed on for the sharer description.
            when (it) {
                null -> {
                }
                else -> {
                    invitationPresenter.showSharerDescription(it)
                }
            }
        })

        /////// observe all invitation data changes ///////

        viewModel.getErrorMessage().observe(this, Observer {
            when (it) {
                null -> {
                }
                else -> {
                    invitationPresenter.onCloudError(it)
                }
            }
        })

        viewModel.getStatus().observe(this, Observer {
            when (it) {
                null -> {
                }
                else -> {
                    invitationPresenter.onStatusChanged(it)
                }
            }
        })

        // Only a non-null result of consume() reaches onResultEvent, so an event that was already
        // consumed is not handled a second time.
        viewModel.getRequestEvent().observe(this, Observer {
            when (it) {
                null -> {
                }
                else -> {
                    it.consume()?.let { status ->
                        invitationPresenter.onResultEvent(status)
                    }
                }
            }
        })

        ////// set up start following button //////
        val startFollowContainer = requireView().findViewById<View>(R.id.startFollowing)
        // The button is the TextView with id button inside the startFollowing container, styled
        // here rather than in the layout.
        val startFollowingButton = startFollowContainer.findViewById<TextView>(R.id.button)
            .apply {
                setTextColor(buttonTextColor)
                setBackgroundResource(buttonBackground)
                text = context.getString(R.string.startFollowing)
            }
        // The listener keeps the button for its context, plus this fragment, the activity and the
        // UUID it passes back to startFollowing.
        startFollowingButton.setOnClickListener(StartFollowingClickListener(startFollowingButton, this, parentActivity, uuid))
    }

    /**
     * Calls the presenter first and then observes the acceptance request; each call attaches
     * another InvitationObserver to the LiveData returned by acceptInvitation.
     */
    fun startFollowing(uuid: UUID) {
        invitationPresenter.showError()
        viewModel.acceptInvitation(uuid).observe(this, InvitationObserver(this))
    }

    /**
     * Executes actions requested by the presenter in the fragment.
     *
     * Commands are generally things that change what is seen by the user.
     * The [InvitationSettingsPresenter] gives these commands through this class.
     */
    inner class InvitationView(private val view: View) : InvitationSettingsPresenter.InvitationView {

        /** Show error dialog.  */
        override fun showErrorDialog(title: String, error: String) {
            // Declared lateinit so the button lambda and the show listener can refer to the dialog
            // that builder.create() assigns later.
            lateinit var errorDialog: AlertDialog
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title).setMessage(error)
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    errorDialog.dismiss()
                    // The dialog is not cancelable, so this button is the only way to close it,
                    // and closing it always opens the dashboard.
                    startActivity(Intent(context, DashboardActivity::class.java))
                }.setCancelable(false)
            errorDialog = builder.create()
            // The colour is set in the show listener because AlertDialog buttons do not exist
            // until the dialog is shown.
            errorDialog.setOnShowListener {
                // set cool color for the buttons text
                errorDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonTextColor)
            }
            errorDialog.show()
        }

        /** Show the sharer's title and info.  */
        override fun showSharerInfo(title: String, info: String) {
            requireView().findViewById<TextView>(R.id.sharerReco).text = title
            requireView().findViewById<TextView>(R.id.changeSettings).text = info
        }

        /** Image of the sharer.  */
        override fun showSharerImage(bitmap: Bitmap?) {
            // A null bitmap leaves the image view unchanged.
            bitmap?.let {
                view.findViewById<ImageView>(R.id.sharerSettingsImage).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Clips the cropped image to the view's outline, so its shape follows the
                    // view's background.
                    clipToOutline = true
                }
                view.findViewById<ImageView>(R.id.sharerSettingsImage).setImageBitmap(it)
            }
        }

        /** True if the low alert is active.  */
        override fun showLowThreshold(isOn: Boolean, lowThreshold: String) {
            // When off, the status label reads Off in red; when on, the hidden subtitle is made
            // visible with the threshold text.
            if (!isOn) {
                requireView().findViewById<TextView>(R.id.lowStatus).apply {
                    text = context.getString(R.string.off)
                    setTextColor(context.getColor(R.color.errorBannerRed))
                }
            } else {
                requireView().findViewById<TextView>(R.id.lowSubTitle).apply {
                    visibility = View.VISIBLE
                    text = lowThreshold
                }
            }
        }


        /** True if the high alert is active.  */
        override fun showHighThreshold(isOn: Boolean, highThreshold: String) {
            // Follows the same pattern as the low alert, using the high status and subtitle views.
            if (!isOn) {
                requireView().findViewById<TextView>(R.id.highStatus).apply {
                    text = context.getString(R.string.off)
                    setTextColor(context.getColor(R.color.errorBannerRed))
                }
            } else {
                requireView().findViewById<TextView>(R.id.highSubTitle).apply {
                    visibility = View.VISIBLE
                    text = highThreshold
                }
            }
        }

        /** True if the urgent alert is active.  */
        override fun showUrgentThreshold(isOn: Boolean, urgentThreshold: String) {
            // Follows the same pattern as the low alert, using the urgent status and subtitle
            // views.
            if (!isOn) {
                requireView().findViewById<TextView>(R.id.urgentStatus).apply {
                    text = context.getString(R.string.off)
                    setTextColor(context.getColor(R.color.errorBannerRed))
                }
            } else {
                requireView().findViewById<TextView>(R.id.urgentSubTitle).apply {
                    visibility = View.VISIBLE
                    text = urgentThreshold
                }
            }

        }

        /** True if the no data alert is active.  */
        override fun showNoDataDelay(isOn: Boolean, noDataDelay: String) {
            // Follows the same pattern as the low alert, using the no-data status and subtitle
            // views, where the value is a delay.
            if (!isOn) {
                requireView().findViewById<TextView>(R.id.noDataStatus).apply {
                    text = context.getString(R.string.off)
                    setTextColor(context.getColor(R.color.errorBannerRed))
                }
            } else {
                requireView().findViewById<TextView>(R.id.noDataSubTitle).apply {
                    visibility = View.VISIBLE
                    text = noDataDelay
                }
            }

        }

        /** Displays loading animation during spinner while doing View Model interaction**/
        override fun showLoading() {
            // SRC_IN tints the indeterminate spinner with progressBarColor while keeping the
            // drawable's shape; the settings content is hidden at the same time.
            view.findViewById<ProgressBar>(R.id.progressBar).apply {
                visibility = View.VISIBLE

            }.indeterminateDrawable.setColorFilter(PorterDuffColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN))


            view.findViewById<ScrollView>(R.id.settingsLayoutParent).apply {
                visibility = View.GONE
            }

        }

        /** Shows the server error dialog. **/
        override fun showInvitationDialog() {
            // Hands the work to ErrorDialogHelper with the same button colour as this screen's own
            // dialogs.
            ErrorDialogHelper.showServerErrorDialog(requireActivity(), buttonTextColor)
        }

        /**
         * Reverses showLoading by hiding the spinner and showing the settings content again.
         */
        override fun hideLoading() {
            view.findViewById<ProgressBar>(R.id.progressBar).apply {
                visibility = View.GONE
            }
            view.findViewById<ScrollView>(R.id.settingsLayoutParent).apply {
                visibility = View.VISIBLE
            }
        }

        override fun acceptInvitation(invitationId: String) {
            // Forwards the presenter's invitation id to userInsert on the view model.
            viewModel.userInsert(invitationId)
        }

        override fun navigateToDashboard() {
            val intent = Intent(context, DashboardActivity::class.java)
            // The stored invitation id is cleared before the dashboard starts, and finishing the
            // host activity keeps Back from returning to this screen.
            invitations.clearInvitationId()
            startActivity(intent)
            requireActivity().finish()
        }
    }

    companion object {

        /**
         * Create the fragment and give it the necessary UUID as an argument.  If there is
         * no UUID, this fragment cannot do anything, so we require the UUID to make the
         * fragment.
         */
        fun newInstance(uuid: UUID): Fragment {
            // The UUID travels as a string under "uuidExtra", the key onViewCreated parses.
            return InvitationSettingsFragment().apply {
                arguments = Bundle().apply {
                    putString("uuidExtra", uuid.toString())
                }
            }
        }
    }
}
