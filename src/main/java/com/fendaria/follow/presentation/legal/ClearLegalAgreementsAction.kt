package com.fendaria.follow.presentation.legal

/**
 * Queued on the network executor by the acknowledge button. It records that the user accepted,
 * on the device and at the legal services.
 */
internal class ClearLegalAgreementsAction(private val presenter: LegalPopupPresenter) : () -> Unit {
    override fun invoke() {
        presenter.legal.markUserAccepted()
        presenter.legal.acceptLegalAgreementsImplicitly()
    }
}
