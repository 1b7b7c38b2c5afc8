/*
 * Dagger injector contract for InvitationActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.invitations.InvitationActivity;

import dagger.android.AndroidInjector;

public interface InvitationActivityInjector extends AndroidInjector<InvitationActivity> {
    abstract class InvitationActivityBuilder extends Builder<InvitationActivity> {
    }
}
