/*
 * Builds and shows the legal popup from the fetched localized strings, then hands the dialog to
 * the presenter's dialogLiveData. The acknowledge button queues ClearLegalAgreementsAction on the
 * network executor. The view button opens LegalAgreementsActivity with a slide transition. One
 * listener class serves both buttons, chosen by a type code, and AlertDialog closes the popup on
 * either click.
 */
package com.fendaria.follow.presentation.legal

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.fendaria.WebAPI.legal.FendariaWebsiteAPI
import com.fendaria.follow.region3.mgdl.R

internal class ShowLegalPopupRunnable(private val presenter: LegalPopupPresenter, private val localizedStrings: FendariaWebsiteAPI.LegalPopupStrings) : Runnable {
    override fun run() {
        val alertBuilder = AlertDialog.Builder(presenter.activity)
        alertBuilder.setMessage(localizedStrings.bodyText)
            .setPositiveButton(localizedStrings.acknowledgeButtonText, LegalPopupClickListener(0, this))
            .setNegativeButton(localizedStrings.viewButtonText, LegalPopupClickListener(1, this))
        val alert = alertBuilder.show()
        // The button views exist only after show(), so their text colors are set after it.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(presenter.activity, R.color.errorBannerRed))
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(presenter.activity, R.color.buttonTextEnabled))
        // postValue delivers the dialog to observers on the main thread at a later point, not
        // during this call.
        presenter.dialogLiveData.postValue(alert)
    }

    /**
     * A type of 0 means acknowledge and 1 means view; any other value throws NullPointerException.
     */
    internal class LegalPopupClickListener(private val type: Int, private val runnable: ShowLegalPopupRunnable) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, id: Int) {
            val presenter = runnable.presenter
            when (type) {
                0 -> presenter.appExecutors.runOnNetworkIo(ClearLegalAgreementsAction(presenter))
                1 -> {
                    presenter.activity.startActivity(Intent(presenter.activity, LegalAgreementsActivity::class.java))
                    presenter.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                }
                else -> throw NullPointerException()
            }
        }
    }

}
