/*
 * Each get call returns a fresh SplashScreenBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class SplashScreenFactory implements Provider {

    final DaggerFollowComponent module;

    SplashScreenFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new SplashScreenBuilder(null);
    }
}
