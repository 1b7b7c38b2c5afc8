/*
 * Each get call returns a fresh HelperBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class HelperFactory implements Provider {

    final DaggerFollowComponent module;

    HelperFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new HelperBuilder(null);
    }
}
