/*
 * Dagger injector contract for RemoveSharerImageActivity, whose nested abstract builder adds no
 * members to AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.settings.RemoveSharerImageActivity;

import dagger.android.AndroidInjector;

public interface RemoveSharerImageActivityInjector extends
    AndroidInjector<RemoveSharerImageActivity> {
    abstract class RemoveSharerImageActivityBuilder extends
        Builder<RemoveSharerImageActivity> {
    }
}
