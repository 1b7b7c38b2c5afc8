/*
 * Dagger injector contract for NoDataNotificationSettingActivity, whose nested abstract builder
 * adds no members to the inherited AndroidInjector.Builder type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.NoDataNotificationSettingActivity;

import dagger.android.AndroidInjector;

public interface NoDataNotificationSettingActivityInjector
    extends AndroidInjector<NoDataNotificationSettingActivity> {
    abstract class NoDataNotificationSettingActivityBuilder
        extends Builder<NoDataNotificationSettingActivity> {
    }
}
