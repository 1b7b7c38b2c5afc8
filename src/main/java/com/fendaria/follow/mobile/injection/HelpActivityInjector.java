/*
 * Dagger injector contract for HelpActivity; its nested abstract builder relies wholly on
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.HelpActivity;

import dagger.android.AndroidInjector;

public interface HelpActivityInjector extends AndroidInjector<HelpActivity> {
    abstract class HelpActivityBuilder extends Builder<HelpActivity> {
    }
}
