/*
 * Chooses the splash screen's next screen from account state, connectivity and the app
 * compatibility check. startChecks goes one of three ways: it continues with a valid account,
 * reports offline, or refreshes credentials and resumes in accountCreationCallBack. routeDefault
 * runs a due compatibility check on the network executor, keeping the progress view up for at
 * least delayMillis, then hands the result to navigateByAppState on the UI executor. Both paths
 * end in navigateAfterCheck, which shows the login screen when a warning applies and the dashboard
 * otherwise, delayed by delayMillis when animate or forceRefresh is set.
 */
package com.fendaria.follow.presentation.app_compat

import app.sharer.AccountManager
import app.compat.AppCompatManager
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.sdk.ConnectivityChecker
import javax.inject.Inject

/**
 * Decides where the splash screen leads after the account and app compatibility checks.
 */
class AppCompatPresenter @Inject constructor(
        private val view: AppCompatView,
        private val account: AccountManager,
        private val appCompat: AppCompatManager,
        private val appExecutors: AppExecutors,
        private val internet: ConnectivityChecker
) {
    private val delayMillis = 500L
    private var forceRefresh = false

    fun startChecks(userInitiated: Boolean) {
        // Kept for navigateAfterCheck until the next call.
        forceRefresh = userInitiated

        if(account.isValid()) {
            if(internet.isConnected()) {
                // Country sync runs in the background, and routing does not wait for it.
                appExecutors.runOnDiskIo { account.syncCountry(::swallowResponse) }
            }
            routeDefault()
        } else if(!internet.isConnected()){
            view.showOffline()
        } else {
            appExecutors.runOnDiskIo { account.refreshCredentials(::accountCreationCallBack) }
        }
    }

    private fun navigateAfterCheck(animate: Boolean) {
        when {
            appCompat.shouldShowWarning() -> { view.showLogin() }
            animate || forceRefresh -> {
                appExecutors.runOnNetworkIo {
                    Thread.sleep(delayMillis)
                    appExecutors.runOnUi { view.showDashboard() }
                }
            }
            else -> view.showDashboard()
        }
    }

    private fun navigateByAppState(animate: Boolean) {
        when {
            animate -> { navigateAfterCheck(false) }
            appCompat.hasNoRuntimeInfo() -> {
                if(internet.isConnected()) {
                    view.showUpdate()
                } else {
                    view.showOffline()
                }
            }
            else -> navigateAfterCheck(false)
        }
    }

    private fun accountCreationCallBack(status: CallResult) {
        appExecutors.runOnUi {
            // Runs on the UI executor; result types other than these three leave the screen
            // unchanged.
            if (status is CallResult.Success<*>) {
                routeDefault()
            } else if (status is CallResult.NetworkFailure) {
                view.showOffline()
            } else if (status is CallResult.ServerError) {
                view.showUpdate()
            }
        }
    }

    private fun routeDefault() {
        // run a new app compatibility check when one is due; otherwise continue without it
        if(appCompat.isCheckDue()) {
            if(internet.isConnected()) {
                appExecutors.runOnNetworkIo {
                    val oldTime = System.currentTimeMillis()
                    // True only when the check succeeds and the app is supported; isSupported is
                    // not called when performCheck returns false.
                    val animateDelay = appCompat.performCheck() && appCompat.isSupported()
                    view.showProgress()
                    val difference = System.currentTimeMillis() - oldTime
                    // Example: a 120 ms check sleeps 380 ms, so progress shows for at least 500
                    // ms.
                    if (difference < delayMillis)
                        Thread.sleep(delayMillis - difference)
                    appExecutors.runOnUi { navigateByAppState(animateDelay) }
                }
            } else if(appCompat.hasNoRuntimeInfo()) {
                view.showOffline()
            } else {
                navigateAfterCheck(true)
            }
        } else {
            navigateAfterCheck(true)
        }
    }

    // The result of the country sync is not needed.
    private fun swallowResponse(status: CallResult) {}

    interface AppCompatView {
        fun showProgress()
        fun showLogin()
        fun showOffline()
        fun showDashboard()
        fun showUpdate()
    }
}
