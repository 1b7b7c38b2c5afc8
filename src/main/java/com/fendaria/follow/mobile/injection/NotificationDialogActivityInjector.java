/*
 * Dagger injector contract for NotificationDialogActivity, whose nested abstract builder adds no
 * members to AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.NotificationDialogActivity;

import dagger.android.AndroidInjector;

public interface NotificationDialogActivityInjector extends
    AndroidInjector<NotificationDialogActivity> {
    abstract class NotificationDialogActivityBuilder extends
        Builder<NotificationDialogActivity> {
    }
}
