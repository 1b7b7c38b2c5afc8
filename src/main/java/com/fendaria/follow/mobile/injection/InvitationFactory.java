/*
 * Each get call returns a fresh InvitationBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class InvitationFactory implements Provider {

    final DaggerFollowComponent module;

    InvitationFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new InvitationBuilder(null);
    }
}
