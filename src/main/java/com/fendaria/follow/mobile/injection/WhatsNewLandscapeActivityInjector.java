/*
 * Dagger injector contract for WhatsNewLandscapeActivity, whose nested abstract builder adds no
 * members to AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.WhatsNewLandscapeActivity;

import dagger.android.AndroidInjector;

public interface WhatsNewLandscapeActivityInjector
    extends AndroidInjector<WhatsNewLandscapeActivity> {
    abstract class WhatsNewLandscapeActivityBuilder
        extends Builder<WhatsNewLandscapeActivity> {
    }
}
