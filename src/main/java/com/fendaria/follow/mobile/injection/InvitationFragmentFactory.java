/*
 * Raw Provider whose get creates a new InvitationFragmentBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class InvitationFragmentFactory implements Provider {

    final DaggerFollowComponent module;

    InvitationFragmentFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new InvitationFragmentBuilder(null);
    }
}
