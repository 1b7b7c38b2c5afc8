/*
 * Declares the injector for CountryPickerActivity, with an abstract builder based on
 * AndroidInjector.Builder for that activity.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.countryPicker.CountryPickerActivity;

import dagger.android.AndroidInjector;

public interface CountryPickerSubcomponent extends AndroidInjector<CountryPickerActivity> {
    public abstract class CountryPickerSubcomponentBuilder extends AndroidInjector.Builder<CountryPickerActivity> { }
}
