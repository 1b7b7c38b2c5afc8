/*
 * Each get call returns a fresh LegalTimeoutBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class LegalTimeoutFactory implements Provider {

    final DaggerFollowComponent module;

    LegalTimeoutFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new LegalTimeoutBuilder(null);
    }
}
