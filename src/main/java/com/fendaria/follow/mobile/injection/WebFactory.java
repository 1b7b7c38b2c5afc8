/*
 * Each get call returns a fresh WebBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class WebFactory implements Provider {

    final DaggerFollowComponent module;

    WebFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new WebBuilder(null);
    }
}
