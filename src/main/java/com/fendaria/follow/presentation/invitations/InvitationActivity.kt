package com.fendaria.follow.presentation.invitations

import android.os.Bundle
import app.sharer.InvitationManager
import com.fendaria.follow.presentation.BaseActivity
import com.fendaria.follow.presentation.DefaultFlags
import com.fendaria.follow.region3.mgdl.R
import java.util.UUID
import javax.inject.Inject

/**
 * Holds the deep-link flag and hands the invitation id to InvitationFragment through its
 * companion. The fragment decides whether to show the screen.
 */
class InvitationActivity : BaseActivity() {
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and survives the activity.
         * Each onCreate overwrites it.
         */
        private var hasDeepLink: Boolean = false

        fun isDeepLink(): Boolean {
            return hasDeepLink
        }

        /**
         * Whether the invitation screen may be opened for a stored invitation.
         */
        fun isEnabled(): Boolean = !DefaultFlags.FEATURE_DISABLED

    }

    @Inject
    lateinit var invitations: InvitationManager

    var invitationId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.data
        if (url != null) {
            hasDeepLink = true
            // The deep link carries the invitation id as a query parameter
            val deepLinkInvitationId = (intent.data)?.getQueryParameter("invitation")
            intent.putExtra("invitationID", deepLinkInvitationId)
            deepLinkInvitationId?.let { invitations.saveInvitationId(it) }
            // An empty parameter becomes null. With hasDeepLink true, the fragment then finishes
            // the activity. A non-empty value that is not valid UUID text also becomes null.
            InvitationFragment.invitationId =
                    deepLinkInvitationId?.let {
                        if (it.isEmpty()) null else runCatching { UUID.fromString(it) }.getOrNull()
                    }

        } else {
            hasDeepLink = false
            // Other screens pass the invitation id as the "invitationID" extra
            intent.getStringExtra("invitationID")?.takeIf { it.isNotEmpty() }?.let {
                InvitationFragment.invitationId = runCatching { UUID.fromString(it) }.getOrNull()
            }
        }

        setContentView(R.layout.invitation_activity)

        val fragment = InvitationFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, fragment)
            .commit()
    }

    /**
     * Returns the label the fragment last stored in invitationId. It is empty until the fragment
     * first pauses or resumes.
     */
    override fun getPageName(): String {
        return invitationId
    }
}
