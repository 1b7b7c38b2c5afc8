/*
 * Dagger injector contract for SharerDetailFragment, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.detail.SharerDetailFragment;

import dagger.android.AndroidInjector;

public interface DetailPresenterInjector extends AndroidInjector<SharerDetailFragment> {
    abstract class DetailPresenterBuilder extends Builder<SharerDetailFragment> {
    }
}
