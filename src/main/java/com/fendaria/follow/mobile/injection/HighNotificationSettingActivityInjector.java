/*
 * Dagger injector contract for HighNotificationSettingActivity, whose nested abstract builder adds
 * no members to the inherited AndroidInjector.Builder type.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.HighNotificationSettingActivity;

import dagger.android.AndroidInjector;

public interface HighNotificationSettingActivityInjector
    extends AndroidInjector<HighNotificationSettingActivity> {
    abstract class HighNotificationSettingActivityBuilder
        extends Builder<HighNotificationSettingActivity> {
    }
}
