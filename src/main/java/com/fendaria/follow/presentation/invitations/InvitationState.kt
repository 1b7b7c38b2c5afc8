/*
 * Pending and failure outcomes of loading an invitation, carried as the Left value.
 */
package com.fendaria.follow.presentation.invitations

enum class InvitationState {
    Pending, ServerError, InviteExpiredError, NoInternet
}
