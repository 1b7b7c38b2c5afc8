/*
 * Raw Provider whose get creates a new DropOutWarningBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class DropOutWarningFactory implements Provider {

    final DaggerFollowComponent module;

    DropOutWarningFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new DropOutWarningBuilder(null);
    }
}
