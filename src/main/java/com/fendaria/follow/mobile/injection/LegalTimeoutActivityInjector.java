/*
 * Dagger injector contract for LegalTimeoutActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.legal.LegalTimeoutActivity;

import dagger.android.AndroidInjector;

public interface LegalTimeoutActivityInjector extends AndroidInjector<LegalTimeoutActivity> {
    abstract class LegalTimeoutActivityBuilder extends Builder<LegalTimeoutActivity> {
    }
}
