/*
 * Dagger injector contract for UrgentLowNotificationSettingActivity, whose nested abstract builder
 * adds no members to the inherited AndroidInjector.Builder type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.UrgentLowNotificationSettingActivity;

import dagger.android.AndroidInjector;

public interface UrgentLowNotificationSettingActivityInjector
    extends AndroidInjector<UrgentLowNotificationSettingActivity> {
    abstract class UrgentLowNotificationSettingActivityBuilder
        extends Builder<UrgentLowNotificationSettingActivity> {
    }
}
