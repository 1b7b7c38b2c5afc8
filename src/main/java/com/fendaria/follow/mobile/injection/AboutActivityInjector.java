/*
 * Dagger injector contract for AboutActivity; its nested abstract builder relies wholly on the
 * inherited AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.AboutActivity;

import dagger.android.AndroidInjector;

public interface AboutActivityInjector extends AndroidInjector<AboutActivity> {
    abstract class AboutActivityBuilder extends Builder<AboutActivity> {
    }
}
