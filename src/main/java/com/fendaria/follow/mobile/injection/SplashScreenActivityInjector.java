/*
 * Dagger injector contract for SplashScreenActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.app_compat.SplashScreenActivity;

import dagger.android.AndroidInjector;

public interface SplashScreenActivityInjector extends AndroidInjector<SplashScreenActivity> {
    abstract class SplashScreenActivityBuilder extends Builder<SplashScreenActivity> {
    }
}
