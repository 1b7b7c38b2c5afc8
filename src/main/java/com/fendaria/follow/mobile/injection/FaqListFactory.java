/*
 * Each get call returns a fresh FaqListBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class FaqListFactory implements Provider {

    final DaggerFollowComponent module;

    FaqListFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new FaqListBuilder(null);
    }
}
