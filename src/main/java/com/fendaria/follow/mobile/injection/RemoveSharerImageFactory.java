/*
 * Raw Provider whose get creates a new RemoveSharerImageBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class RemoveSharerImageFactory implements Provider {

    final DaggerFollowComponent module;

    RemoveSharerImageFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new RemoveSharerImageBuilder(null);
    }
}
