/*
 * Maps invitation and follower-count results onto an abstract view. A Left result carries an
 * InvitationState that either keeps the spinner or opens an error dialog. A Right result carries a
 * SharerDescription that fills the body text and an optional image. The fragment supplies the view
 * and calls showLoading first, then showSharerState and checkFollowerLimit as results arrive, and
 * openShareDialog on accept.
 */
package com.fendaria.follow.presentation.invitations

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.either.Either
import app.follow.sharing.SharerDescription
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.replaceFragment
import com.fendaria.follow.region3.mgdl.R

class InvitationPresenter(
    private val resourceProvider: ResourceStringProvider,
    private val view: InvitationView) {

    interface InvitationView {
        fun hideContent()
        fun showContent()
        fun showProgress()
        fun hideProgress()
        fun showSharerImage(bitmap: Bitmap?)
        fun showBody(bodyText: String)
        fun showError(title: String, error: String)

        fun requireActivity(): FragmentActivity

    }

    /**
     * Progress is hidden first, and Pending turns it back on. The three error states hide the
     * content and open a dialog. Any other state leaves both progress and content hidden.
     */
    fun showSharerState(sharerDescription: Either<InvitationState, SharerDescription>) {
        view.hideProgress()

        when (sharerDescription) {
            is Either.Left -> {
                view.hideContent()
                when (sharerDescription.value) {
                    InvitationState.Pending -> view.showProgress()
                    InvitationState.ServerError -> {
                        view.hideProgress()
                        val title = resourceProvider.getResourceString(R.string.dialog_server_error_title)
                        val text = resourceProvider.getResourceString(R.string.dialog_server_error_text)
                        view.showError(title, text)
                    }
                    InvitationState.NoInternet -> {
                        view.hideProgress()
                        val title = resourceProvider.getResourceString(R.string.dialog_no_internet_title)
                        val text = resourceProvider.getResourceString(R.string.dialog_no_internet_text)
                        view.showError(title, text)
                    }
                    InvitationState.InviteExpiredError -> {
                        view.hideProgress()
                        val title = resourceProvider.getResourceString(R.string.invitationError)
                        val text = resourceProvider.getResourceString(R.string.InvitationExpiredErrorMsg)
                        view.showError(title, text)
                    }
                    else -> {
                    }
                }
            }
            is Either.Right -> {
                val sharer = sharerDescription.value
                view.showContent()
                val format = resourceProvider.getResourceString(R.string.sharer_invitation_body)
                // The sharer's name fills the first placeholder in the format string, using the
                // default locale. For example, "%s invited you" with the name Ann becomes "Ann
                // invited you".
                val body = java.lang.String.format(format, sharer.sharer.name)
                // imagePath holds Base64 image data, which is decoded to bytes and then to a
                // bitmap. decodeByteArray returns null for bytes it cannot decode, and the view
                // ignores a null bitmap.
                val imageString = sharer.sharer.imagePath
                if (imageString != null)
                {
                    val decodedString = Base64.decode(imageString, Base64.DEFAULT)
                    val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    view.showSharerImage(decodedByte)
                }
                view.showBody(body)

            }

        }
    }

    fun showLoading() {
        view.hideContent()
        view.showProgress()
    }

    fun checkFollowerLimit( count: Int) {


           // The limit is inclusive: a count of 10 opens the dialog, while 9 does nothing.
           if(count >= 10 )
           {

                        val title = resourceProvider.getResourceString(R.string.invitationMaxErrorTitle)
                        val text = resourceProvider.getResourceString(R.string.InvitationErrorMaxFollowers)
                        view.showError(title, text)

           }
    }



    fun openShareDialog() {
        val activity = view.requireActivity()
        // The settings fragment goes into the same fragmentContainer that InvitationActivity uses.
        // It relies on InvitationFragment.invitationId already being set.
        activity.replaceFragment(InvitationSettingsFragment.newInstance(InvitationFragment.invitationId!!), R.id.fragmentContainer, true)
    }
}
