/*
 * Dagger injector contract for LowNotificationSettingActivity, whose nested abstract builder adds
 * no members to the inherited AndroidInjector.Builder type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.LowNotificationSettingActivity;

import dagger.android.AndroidInjector;

public interface LowNotificationSettingActivityInjector
    extends AndroidInjector<LowNotificationSettingActivity> {
    abstract class LowNotificationSettingActivityBuilder
        extends Builder<LowNotificationSettingActivity> {
    }
}
