/*
 * Loads the given message into the agreements activity's EULA view, unless that activity is
 * already finishing.
 */
package com.fendaria.follow.presentation.legal

internal class ShowLegalErrorAction(private val activity: LegalAgreementsActivity, private val message: String) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) {
            activity.loadEula(message)
        }
    }
}
