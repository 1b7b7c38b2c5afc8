package com.fendaria.follow.presentation.app_compat

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.sharer.OverviewStateStore
import app.follow.sharing.KeyValue
import app.maintenance.KeyedRepository
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.dashboard.DashboardActivity
import com.fendaria.follow.presentation.menu.ProductOverviewIntroActivity
import com.fendaria.follow.region3.mgdl.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale
import javax.inject.Inject

class SplashScreenActivity : BaseActivity(), AppCompatPresenter.AppCompatView {

    /**
     * Holds the Play Services error dialog, replaced on each failed check.
     */
    private var dialog: Dialog? = null
    private var alertDialog: AlertDialog? = null

    @Inject
    lateinit var productOverview: OverviewStateStore

    @Inject
    lateinit var presenter: AppCompatPresenter

    @Inject
    lateinit var keyValueRepository: KeyedRepository<String, KeyValue>

    public override fun getPageName(): String = "Splash Screen"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen_activity)

        // The version name is cut to its first five characters, e.g. "1.23.456" shows as "1.23.";
        // a null version name shows the unknown string in upper case.
        findViewById<TextView>(R.id.splashVersion).text =
                packageManager.getPackageInfo(packageName, 0).versionName?.take(5)
                    ?: getString(R.string.unknown).uppercase(Locale.getDefault())

        findViewById<TextView>(R.id.splashCopyright).text =
            getString(R.string.about_menu_copyright, getString(R.string.copyright_symbol), getString(R.string.copyright_year))

        findViewById<LinearLayout>(R.id.ousMarkings).visibility = when ("ous") {
            "ous" -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    /**
     * Dismissing any showing dialog here keeps it from outliving the activity's window.
     */
    override fun onDestroy() {
        if (alertDialog?.isShowing == true) {
            alertDialog?.dismiss()
        }

        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }

        super.onDestroy()
    }

    /**
     * Checks run again on every resume, so coming back to this screen, for example after dealing
     * with a Play Services problem, starts them over.
     */
    override fun onResume() {
        super.onResume()
        checkPlayServices()
    }

    /**
     * action must be BUTTON_RETRY or BUTTON_EXIT; any other value throws. Retry dismisses the
     * alert and restarts the presenter checks with the delay off.
     */
    private class DialogButtonListener(private val action: Int, private val activity: SplashScreenActivity) :
        DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            when (action) {
                BUTTON_RETRY -> {
                    activity.alertDialog?.dismiss()
                    activity.presenter.startChecks(false)
                }
                BUTTON_EXIT -> {
                    activity.alertDialog?.dismiss()
                    activity.finish()
                }
                else -> throw IllegalStateException()
            }
        }

    }

    private fun checkPlayServices() {
        // The Play Services check is skipped when the build fingerprint contains "generic_x86".
        if (Build.FINGERPRINT.contains("generic_x86") || GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
        ) {

            val keyValue = keyValueRepository[DELAY_KEY_VALUE]

            // Only a stored value of "true", in any letter case, enables the delay; a missing
            // entry or any other text gives false.
            val delayEnabled = keyValue?.value?.toBoolean() ?: false

            presenter.startChecks(delayEnabled)
        } else {
            // Blocking dialog that lets the user resolve the Play Services problem
            dialog?.setOnDismissListener(null)
            // Clearing the listener first means dismissing the previous dialog here does not run
            // SplashDismissListener.
            dialog?.dismiss()
            dialog = GoogleApiAvailability.getInstance().getErrorDialog(
                this,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this),
                RC_GOOGLE_SERVICES
            )
            // Not cancelable, so the back key does not close it.
            dialog?.setCancelable(false)
            dialog?.setOnDismissListener(SplashDismissListener(this))
            dialog?.show()
        }
    }

    /**
     * Opens the app compatibility warning screen.
     */
    override fun showLogin() {
        startActivity(Intent(this, AppCompatWarningActivity::class.java))
        finish()
    }

    override fun showOffline() {
        // Skips the alert while the activity is finishing, since its window is going away.
        if (isFinishing) {
            return
        }

        val builder = AlertDialog.Builder(this)

        builder.setMessage(getString(R.string.app_compat_no_internet))
            .setPositiveButton(getString(R.string.retry), DialogButtonListener(BUTTON_RETRY, this))
            .setNegativeButton(getString(R.string.exit_application), DialogButtonListener(BUTTON_EXIT, this))
            .setCancelable(false)

        // Any earlier offline or server alert is closed before the field is overwritten, so it
        // cannot be left showing without a reference.
        alertDialog?.dismiss()
        alertDialog = builder.create()

        // The dialog's buttons exist only once it is shown, so their colour is set in the show
        // listener.
        alertDialog?.setOnShowListener {
            getAlertDialog(this)?.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(this, R.color.buttonTextEnabled))

            getAlertDialog(this)?.getButton(AlertDialog.BUTTON_NEGATIVE)
                ?.setTextColor(ContextCompat.getColor(this, R.color.buttonTextEnabled))
        }

        alertDialog?.show()
    }

    override fun showDashboard() {
        if (!productOverview.isOverviewComplete()) {
            // Overview not completed yet
            startActivity(Intent(this, ProductOverviewIntroActivity::class.java))
        } else {
            // Overview completed, go to the dashboard
            startActivity(Intent(this, DashboardActivity::class.java))
        }
        finish()
    }

    /**
     * Shows the server error dialog; confirming it closes the screen.
     */
    override fun showUpdate() {
        if (isFinishing) {
            return
        }

        val builder = AlertDialog.Builder(this)

        builder.setTitle(getString(R.string.app_compat_server_unavailable))
            .setMessage(getString(R.string.app_compat_server_error_msg))
            .setPositiveButton(getString(R.string.ok),
                DialogInterface.OnClickListener { dialogInterface, i -> finish() })
            .setCancelable(false)

        alertDialog?.dismiss()
        alertDialog = builder.create()

        alertDialog?.setOnShowListener {
            getAlertDialog(this)?.getButton(AlertDialog.BUTTON_POSITIVE)
                ?.setTextColor(ContextCompat.getColor(this, R.color.buttonTextEnabled))
        }

        alertDialog?.show()
    }

    /**
     * Nothing is shown while the check runs; the splash screen stays as it is.
     */
    override fun showProgress() {
    }

    /**
     * Public entry that routes exactly as showDashboard does.
     */
    fun onProceed() {
        showDashboard()
    }

    companion object {

        /**
         * Key read by checkPlayServices; its value becomes the flag passed to
         * presenter.startChecks.
         */
        private const val DELAY_KEY_VALUE = "SplashDelay"

        private const val RC_GOOGLE_SERVICES = 1

        /**
         * Action codes given to DialogButtonListener to tell the retry and exit buttons apart.
         */
        private const val BUTTON_RETRY = 0
        private const val BUTTON_EXIT = 1

        fun getAlertDialog(activity: SplashScreenActivity): AlertDialog? {
            return activity.alertDialog
        }

        /**
         * Runs the full Play Services check first, not just the presenter checks.
         */
        fun startChecks(activity: SplashScreenActivity) {
            activity.checkPlayServices()
        }
    }
}
