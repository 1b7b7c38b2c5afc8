/*
 * Declares the injector for WhatsNewNightModeActivity, with an abstract builder extending
 * AndroidInjector.Builder for that activity.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.menu.WhatsNewNightModeActivity;

import dagger.android.AndroidInjector;

public interface WhatsNewNightModeSubcomponent extends AndroidInjector<WhatsNewNightModeActivity> {
    public abstract class WhatsNewNightModeSubcomponentBuilder extends AndroidInjector.Builder<WhatsNewNightModeActivity> { }
}
