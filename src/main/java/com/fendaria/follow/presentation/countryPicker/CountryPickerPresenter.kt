/*
 * Loads the supported countries, saves the chosen country code for the account, then routes to the
 * next screen. Both requests start on the disk-IO executor and handle their results on the UI
 * thread. There, the CallResult type decides between showing data, a no-internet dialog or a
 * server error dialog. The view is held as a marker interface and cast to the activity's screen
 * class at each use, and tryCount persists across selectCountry calls to cap integrity-check
 * retries.
 */
package com.fendaria.follow.presentation.countryPicker

import android.content.Intent
import app.sdk.AppExecutors
import app.sdk.CallResult
import app.sdk.ConnectivityChecker
import app.sharer.AccountManager
import app.sharer.LegalAgreementsManager
import com.fendaria.common.service.core.model.CloudErrorModel
import com.fendaria.common.service.core.model.ServerError
import com.fendaria.common.service.core.model.SupportedCountry
import com.fendaria.follow.presentation.legal.LegalAgreementsActivity
import com.fendaria.follow.presentation.menu.ProductOverviewActivity

class CountryPickerPresenter(
    private val view: CountryPickerView,
    private val account: AccountManager,
    private val appExecutors: AppExecutors,
    private val legal: LegalAgreementsManager,
    private val internet: ConnectivityChecker,
) {
    /**
     * Incremented only in the integrity-check branch, so the cap applies across every
     * selectCountry call this presenter makes.
     */
    private var tryCount = 0

    /**
     * Has no methods; callers cast to CountryPickerScreen to reach the screen's methods.
     */
    interface CountryPickerView

    fun loadCountries() {
        appExecutors.runOnDiskIo {
            // getCountriesCallback moves to the UI thread itself, whatever thread invokes it.
            account.fetchSupportedCountries(::getCountriesCallback)
        }
    }



    fun selectCountry(countryCode: String) {
        appExecutors.runOnDiskIo {
            account.updateCountryCode(countryCode) { result ->
                appExecutors.runOnUi {
                    when (result) {
                        is CallResult.Success<*> -> {
                            (view as CountryPickerActivity.CountryPickerScreen).onCountrySelected(countryCode)
                            navigateNext()
                        }
                        is CallResult.NetworkFailure -> {
                            (view as CountryPickerActivity.CountryPickerScreen).showNoInternetDialog()
                        }
                        is CallResult.ServerError -> {
                            // The message is cast to CloudErrorModel; if it is another type, the
                            // Kotlin cast throws.
                            val error = result.message as CloudErrorModel
                            if (error is CloudErrorModel.RequestDenied) {
                                if (error.serverCode == ServerError.IntegrityCheckFailed) {
                                    // Trace: the first failure moves tryCount from 0 to 1 and
                                    // resends, the second moves it from 1 to 2 and resends, and
                                    // the third shows the dialog, so at most three requests go
                                    // out.
                                    if (tryCount < 2) {
                                        tryCount++
                                        // Retry after a failed integrity check
                                        selectCountry(countryCode)
                                    } else {
                                        (view as CountryPickerActivity.CountryPickerScreen).showServerErrorDialog()
                                    }
                                } else {
                                    (view as CountryPickerActivity.CountryPickerScreen).showServerErrorDialog()
                                }
                            } else {
                                (view as CountryPickerActivity.CountryPickerScreen).showServerErrorDialog()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Legal acceptance is only started when online; offline the user gets the dialog and stays
     * here. Both routes finish the picker after starting the next screen.
     */
    fun navigateNext() {
        val view = view as CountryPickerActivity.CountryPickerScreen
        if (legal.isUserAcceptanceRequired()) {
            if (internet.isConnected()) {
                with(view.activity) {
                    startActivity(Intent(this, LegalAgreementsActivity::class.java))
                    navigateForward()
                    finish()
                }
            } else {
                view.showNoInternetDialog()
            }
        } else {
            with(view.activity) {
                startActivity(Intent(this, ProductOverviewActivity::class.java))
                navigateForward()
                finish()
            }
        }
    }

    private fun getCountriesCallback(result: CallResult) {
        appExecutors.runOnUi {
            when (result) {
                is CallResult.Success<*> -> {
                    (view as CountryPickerActivity.CountryPickerScreen).showCountries(result.value as List<SupportedCountry>)
                }

                is CallResult.NetworkFailure -> {
                    (view as CountryPickerActivity.CountryPickerScreen).showNoInternetDialog()
                }

                is CallResult.ServerError -> {
                    (view as CountryPickerActivity.CountryPickerScreen).showServerErrorDialog()
                }
            }
        }
    }
}
