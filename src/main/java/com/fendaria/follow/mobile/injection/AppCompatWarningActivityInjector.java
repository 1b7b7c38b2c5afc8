/*
 * Dagger injector contract for AppCompatWarningActivity, whose nested abstract builder adds no
 * members to the inherited AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.app_compat.AppCompatWarningActivity;

import dagger.android.AndroidInjector;

public interface AppCompatWarningActivityInjector extends AndroidInjector<AppCompatWarningActivity> {
    abstract class AppCompatWarningActivityBuilder extends Builder<AppCompatWarningActivity> {
    }
}
