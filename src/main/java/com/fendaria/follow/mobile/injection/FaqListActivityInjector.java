/*
 * Dagger injector contract for FaqListActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.faq.FaqListActivity;

import dagger.android.AndroidInjector;

public interface FaqListActivityInjector extends AndroidInjector<FaqListActivity> {
    abstract class FaqListActivityBuilder extends Builder<FaqListActivity> {
    }
}
