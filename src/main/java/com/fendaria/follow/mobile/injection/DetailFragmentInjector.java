package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.detail.SharerDetailLandscapeFragment;

import dagger.android.AndroidInjector;

public interface DetailFragmentInjector extends AndroidInjector<SharerDetailLandscapeFragment> {
    /**
     * Empty: AndroidInjector.Builder already supplies seedInstance and build for
     * SharerDetailLandscapeFragment.
     */
    abstract class DetailFragmentBuilder extends Builder<SharerDetailLandscapeFragment> {
    }
}
