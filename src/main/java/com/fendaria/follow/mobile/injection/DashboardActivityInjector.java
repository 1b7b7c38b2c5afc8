/*
 * Dagger injector contract for DashboardActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.dashboard.DashboardActivity;

import dagger.android.AndroidInjector;

public interface DashboardActivityInjector extends AndroidInjector<DashboardActivity> {
    abstract class DashboardActivityBuilder extends Builder<DashboardActivity> {
    }
}
