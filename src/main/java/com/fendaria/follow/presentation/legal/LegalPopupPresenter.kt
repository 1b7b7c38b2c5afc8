/*
 * Decides whether the legal-agreements popup is due and, if so, fetches its localized strings and
 * posts a ShowLegalPopupRunnable to the activity's UI thread. Nothing happens while offline.
 * Online, the stored app version is compared with "4.2.0". The popup shows when the version
 * changed and agreements are pending, or when the legal test flag is set. The runnable and its
 * click listener read this presenter's activity, legal manager, executors and dialogLiveData.
 */
package com.fendaria.follow.presentation.legal

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import app.sharer.LegalAgreementsManager
import app.sdk.AppExecutors
import com.fendaria.WebAPI.legal.FendariaWebsiteAPI

open class LegalPopupPresenter(activityToShowPopupOn: Activity, internal val legal: LegalAgreementsManager, internal val appExecutors: AppExecutors) {
    internal val activity: Activity = activityToShowPopupOn
    val dialogLiveData: MutableLiveData<AlertDialog> = MutableLiveData()

    fun checkAndShowPopup() {
        val cm = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A null activeNetworkInfo counts as offline, so the check ends without showing anything.
        val isConnected = activeNetwork?.isConnected ?: false
        if (isConnected) {
            val lastVersion = legal.getLastKnownAppVersion()
            // On first run the stored version is empty, so "4.2.0" is saved and counted as
            // unchanged; the popup then shows only if the test flag is set.
            val versionChanged = if (lastVersion.isEmpty()) {
                legal.saveAppVersion("4.2.0")
                false
            } else {
                "4.2.0" != lastVersion
            }
            if ((versionChanged && legal.hasPendingLegalAgreements()) || legal.isLegalTestEnabled()) {
                LegalAgreementsActivity.setAcceptanceGiven(true)
                // Any failure while fetching the strings reaches the caller as
                // IllegalAccessException, and no popup is posted.
                val localizedStrings: FendariaWebsiteAPI.LegalPopupStrings = try {
                    legal.getLegalPopupStrings()
                } catch (e: Exception) {
                    throw IllegalAccessException("Error reading legal popup strings.")
                }
                activity.runOnUiThread(ShowLegalPopupRunnable(this, localizedStrings))
                // The test flag is cleared right after posting, so a test-triggered popup appears
                // once.
                legal.setLegalTestEnabled(false)
            }
        }
    }
}
