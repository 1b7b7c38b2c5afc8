/*
 * Dagger injector contract for WhatsNewInfoActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.WhatsNewInfoActivity;

import dagger.android.AndroidInjector;

public interface WhatsNewInfoActivityInjector extends AndroidInjector<WhatsNewInfoActivity> {
    abstract class WhatsNewInfoActivityBuilder extends Builder<WhatsNewInfoActivity> {
    }
}
