/*
 * Each get call returns a fresh PresenterBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class PresenterFactory implements Provider {

    final DaggerFollowComponent module;

    PresenterFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new PresenterBuilder(null);
    }
}
