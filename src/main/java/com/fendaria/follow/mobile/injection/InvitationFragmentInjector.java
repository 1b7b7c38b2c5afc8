/*
 * Dagger injector contract for InvitationFragment, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.invitations.InvitationFragment;

import dagger.android.AndroidInjector;

public interface InvitationFragmentInjector extends AndroidInjector<InvitationFragment> {
    abstract class InvitationFragmentBuilder extends Builder<InvitationFragment> {
    }
}
