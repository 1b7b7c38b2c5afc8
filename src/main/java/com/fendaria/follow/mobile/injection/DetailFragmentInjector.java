package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.presentation.detail.SharerDetailFragment2;

import dagger.android.AndroidInjector;

public interface DetailFragmentInjector extends AndroidInjector<SharerDetailFragment2> {
    /**
     * Empty: AndroidInjector.Builder already supplies seedInstance and build for
     * SharerDetailFragment2.
     */
    abstract class DetailFragmentBuilder extends Builder<SharerDetailFragment2> {
    }
}
