/*
 * Dagger injector contract for InvitationSettingsFragment, whose nested abstract builder adds no
 * members to the inherited AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.invitations.InvitationSettingsFragment;

import dagger.android.AndroidInjector;

public interface InvitationPresenterInjector extends AndroidInjector<InvitationSettingsFragment> {
    abstract class InvitationPresenterBuilder extends Builder<InvitationSettingsFragment> {
    }
}
