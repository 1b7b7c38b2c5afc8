/*
 * Dagger injector contract for LegalAgreementsActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.legal.LegalAgreementsActivity;

import dagger.android.AndroidInjector;

public interface LegalAgreementsActivityInjector extends AndroidInjector<LegalAgreementsActivity> {
    abstract class LegalAgreementsActivityBuilder extends Builder<LegalAgreementsActivity> {
    }
}
