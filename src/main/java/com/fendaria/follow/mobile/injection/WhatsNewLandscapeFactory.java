/*
 * Raw Provider whose get creates a new WhatsNewLandscapeBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class WhatsNewLandscapeFactory implements Provider {

    final DaggerFollowComponent module;

    WhatsNewLandscapeFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new WhatsNewLandscapeBuilder(null);
    }
}
