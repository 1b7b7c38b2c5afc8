/*
 * Dagger injector contract for GraphHeightSettingActivity, whose nested abstract builder adds no
 * members to the inherited AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.GraphHeightSettingActivity;

import dagger.android.AndroidInjector;

public interface GraphHeightSettingActivityInjector
    extends AndroidInjector<GraphHeightSettingActivity> {
    abstract class GraphHeightSettingActivityBuilder extends Builder<GraphHeightSettingActivity> {
    }
}
