/*
 * Dagger injector contract for SharerProfileEditActivity, whose nested abstract builder adds no
 * members to AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.SharerProfileEditActivity;

import dagger.android.AndroidInjector;

public interface SharerProfileEditActivityInjector extends
    AndroidInjector<SharerProfileEditActivity> {
    abstract class SharerProfileEditActivityBuilder extends
        Builder<SharerProfileEditActivity> {
    }
}
