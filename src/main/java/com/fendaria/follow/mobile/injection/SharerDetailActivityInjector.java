/*
 * Dagger injector contract for SharerDetailActivity, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.detail.SharerDetailActivity;

import dagger.android.AndroidInjector;

public interface SharerDetailActivityInjector extends AndroidInjector<SharerDetailActivity> {
    abstract class SharerDetailActivityBuilder extends Builder<SharerDetailActivity> {
    }
}
