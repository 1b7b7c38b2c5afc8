/*
 * Hands out a new AboutBuilder, created as an inner object of the held DaggerFollowComponent, on
 * every get call.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class AboutFactory implements Provider {

    final DaggerFollowComponent module;

    AboutFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new AboutBuilder(null);
    }
}
