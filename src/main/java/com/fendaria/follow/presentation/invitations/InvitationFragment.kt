/*
 * Shows a received sharing invitation and lets the user accept it or put it off. onViewCreated
 * first runs a chain of gates: a deep link without a usable id finishes the activity, missing
 * runtime info restarts at the splash screen, and an unfinished product overview opens the intro
 * instead. Past those gates it builds an InvitationPresenter around the inner
 * InvitationFragmentView adapter. It observes the view model's invitation and sharer-count
 * LiveData and wires both buttons. The invitation id is shared through the companion field, which
 * InvitationActivity writes before adding this fragment and InvitationPresenter.openShareDialog
 * reads again.
 */
package com.fendaria.follow.presentation.invitations

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.sharer.OverviewStateStore
import app.compat.AppCompatManager
import app.sharer.InvitationManager
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.ViewModelFactory
import com.fendaria.follow.presentation.app_compat.SplashScreenActivity
import com.fendaria.follow.presentation.invitations.InvitationPresenter.InvitationView
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity
import com.fendaria.follow.presentation.utils.ContextResourceStrings
import com.fendaria.follow.presentation.utils.ErrorDialogHelper
import com.fendaria.follow.presentation.utils.navigateToParent
import com.fendaria.follow.region3.mgdl.R
import dagger.android.support.DaggerFragment
import java.util.UUID
import javax.inject.Inject

class InvitationFragment : DaggerFragment() {

    @Inject
    lateinit var productOverview: OverviewStateStore

    @Inject
    lateinit var appCompat: AppCompatManager

    @Inject
    lateinit var invitations: InvitationManager

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * The provider is scoped to the host activity, so the view model outlives replacement of this
     * fragment within that activity. It is created lazily on first use in onViewCreated, after
     * Dagger injection has filled viewModelFactory.
     */
    private val viewModel: InvitationViewModel by lazy {
        ViewModelProviders.of(
            requireActivity(),
            viewModelFactory
        )
            .get(InvitationViewModel::class.java)
    }
    private lateinit var invitationPresenter: InvitationPresenter

    /**
     * These colour fields are resolved in onViewCreated before the presenter is created, so the
     * InvitationFragmentView callbacks never see the initial 0. They stay 0 only when a gate
     * returns early.
     */
    private var bodyTextColor: Int = 0

    private var buttonTextColor: Int = 0

    /**
     * Holds a drawable resource id, not a colour; the same applies to declineBackground.
     */
    private var acceptBackground: Int = 0

    private var declineBackground: Int = 0

    private var progressColor: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.invitation_fragment, container, false)
    }

    /**
     * The cast means this fragment works only inside InvitationActivity; any other host throws
     * ClassCastException. The activity's getPageName returns the invitationId field, so the field
     * is overwritten with a fixed screen name before the leave event is logged.
     */
    override fun onPause() {
        // Logging
        val invitationActivity: InvitationActivity = activity as InvitationActivity
        invitationActivity.leaveTime = invitationActivity.timeSource.now()
        invitationActivity.invitationId = "Invitation Welcome Screen"
        invitationActivity.logDisplayScreenEvent(false)
        // Logging end
        super.onPause()
    }

    /**
     * This mirrors onPause, recording the enter time under the same screen name. Here the logging
     * runs after super, while onPause logs before super.
     */
    override fun onResume() {
        super.onResume()
        // Logging
        val invitationActivity: InvitationActivity = activity as InvitationActivity
        invitationActivity.enterTime = invitationActivity.timeSource.now()
        invitationActivity.invitationId = "Invitation Welcome Screen"
        invitationActivity.logDisplayScreenEvent(true)
        // Logging end
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // NEW_TASK together with CLEAR_TASK empties the current task, so the splash screen becomes
        // its root and this activity is removed.
        fun navigateToSplashScreen() {
            val intent = Intent(activity, SplashScreenActivity::class.java)
            @Suppress("DEPRECATION")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        // The gates run in this order. For example, a deep link with "?invitation=" or a non-UUID
        // value leaves invitationId null, so the activity finishes before any other check.
        if (invitationId == null && InvitationActivity.isDeepLink()) {
            requireActivity().finish()
            return
        } else if (appCompat.hasNoRuntimeInfo()) {
            navigateToSplashScreen()
            return
        } else if (!(productOverview.isOverviewComplete() || requireActivity().intent.getBooleanExtra("postProductTour", false))) {

            startActivity(
                Intent(
                    requireContext(),
                    ProductOverviewIntroActivity::class.java
                )
            )
            return
        }

        bodyTextColor = ContextCompat.getColor(requireContext(), R.color.dialogPositive)

        buttonTextColor = ContextCompat.getColor(requireContext(), R.color.buttonTextEnabled)

        acceptBackground = R.drawable.button_hollow


        progressColor = ContextCompat.getColor(requireContext(), R.color.settingProgressBar)

        declineBackground = R.drawable.button_hollow_borderless

        // A new presenter is built for each view, wrapping the freshly inflated layout.
        val resourceProvider = ContextResourceStrings(requireContext())
        val invitationView = InvitationFragmentView(view)
        invitationPresenter = InvitationPresenter(
            resourceProvider,
            invitationView
        )

        // This starts the count load whose result arrives through sharerCountLiveData.
        viewModel.loadSharerCount()

            // The first gate has already handled a deep link without an id. Null emissions are
            // ignored. Each non-null result is rendered by the presenter, and the accept button is
            // made clickable again.
            viewModel.readInvitation(invitationId!!).observe(this, Observer {
                if (it != null) {
                    invitationPresenter.showSharerState(it)
                    val acceptButton = requireView().findViewById<View>(R.id.acceptButton)
                    acceptButton.isClickable = true
                }
            })

        // Counts of 10 or more raise an error dialog, and its OK button leaves the screen.
        viewModel.sharerCountLiveData.observe(this, Observer {
            if (it != null) {
                invitationPresenter.checkFollowerLimit(it)
            }
        })



        // Both buttons are included layouts whose inner TextView has the same id, button.
        // Searching inside each container keeps the two lookups apart.
        val acceptButton = requireView().findViewById<View>(R.id.acceptButton)
        val button = acceptButton.findViewById<TextView>(R.id.button)
        button.setTextColor(buttonTextColor)
        button.setBackgroundResource(acceptBackground)

        button.text = this.getString(R.string.accept)

        //Handle button click

        button.setOnClickListener {
            val baseActivity: BaseActivity = activity as BaseActivity
            baseActivity.logButtonTap("Accept")
            // Connectivity is checked at tap time. When there is no active network, or it is not
            // connected, only the no-internet dialog is shown and the screen stays.
            val connectivityManager =
                button.context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                @Suppress("DEPRECATION")
                ErrorDialogHelper.showNoInternetDialog(
                    button.context,
                    buttonTextColor
                )
            } else {

                // This replaces this fragment with the settings fragment for the current
                // invitation id.
                invitationPresenter.openShareDialog()

            }
        }

        val declineButton = requireView().findViewById<View>(R.id.declineButton)
        val declineText = declineButton.findViewById<TextView>(R.id.button)
        declineText.setTextColor(buttonTextColor)
        declineText.setBackgroundResource(declineBackground)

        declineText.text = this.getString(R.string.postpone)
        declineText.setOnClickListener {
            val baseActivity: BaseActivity = activity as BaseActivity
            baseActivity.logButtonTap("Not Now")
            // This removes the id that InvitationActivity stored through saveInvitationId for a
            // deep link, then leaves to the parent screen.
            invitations.clearInvitationId()
            requireActivity().navigateToParent()
        }

        // This call runs last but still precedes any LiveData delivery, because observers receive
        // values only once the fragment is at least started. The spinner is therefore showing
        // until the first invitation result replaces it.
        invitationPresenter.showLoading()
    }

    companion object {

        /**
         * This is process-wide state shared by every instance. InvitationActivity.onCreate sets
         * it, and null means no usable UUID was found.
         */
        var invitationId: UUID? = null
    }


    /**
     * The class is inner so that it can read the fragment's resolved colours and delegate
     * requireActivity to the fragment.
     */
    inner class InvitationFragmentView(private val view: View) : InvitationView {

        override fun showProgress() {
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

            // SRC_IN tints the indeterminate spinner drawable with progressColor.
            view.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.setColorFilter(
                PorterDuffColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
            )
        }

        override fun hideProgress() {
            view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }

        override fun showContent() {
            view.findViewById<ConstraintLayout>(R.id.invitationParent).visibility = View.VISIBLE
        }

        override fun hideContent() {
            view.findViewById<ConstraintLayout>(R.id.invitationParent).visibility = View.GONE
        }

        /**
         * A null bitmap, such as a failed decode, leaves the image view unchanged. CENTER_CROP
         * fills the view, and clipToOutline trims the image to the view's outline.
         */
        override fun showSharerImage(bitmap: Bitmap?) {
            val targetView = (view.findViewById<ImageView>(R.id.sharerImage))
            bitmap?.let {
                targetView.setImageBitmap(it)

                targetView.scaleType = ImageView.ScaleType.CENTER_CROP
                targetView.clipToOutline = true
            }
        }

        override fun showBody(bodyText: String) {
            view.findViewById<TextView>(R.id.sharerInvitationBody).text = bodyText
            view.findViewById<TextView>(R.id.sharerInvitationBody)
                .setTextColor(bodyTextColor)
        }

        override fun requireActivity(): FragmentActivity {
            return this@InvitationFragment.requireActivity()
        }

        /**
         * The lambda captures the lateinit dialog, which is assigned before show, so dismiss
         * always finds it. Because the dialog is not cancelable, only OK closes it, and OK also
         * leaves to the parent screen.
         */
        override fun showError(title: String, error: String) {
            lateinit var dialog: AlertDialog
            val builder = AlertDialog.Builder(this@InvitationFragment.context)
            builder.setTitle(title).setMessage(error).setPositiveButton(
                this@InvitationFragment.getString(R.string.ok)
            ) { _, _ ->
                dialog.dismiss()
                this@InvitationFragment.requireActivity().navigateToParent()
            }.setCancelable(false)
            val positiveText = buttonTextColor

            dialog = builder.create()
            // The positive button is coloured in the show listener because the dialog's buttons
            // become available only once it is shown.
            dialog.setOnShowListener {
                val button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                button.setTextColor(positiveText)

            }

            dialog.show()
        }

    }
}
