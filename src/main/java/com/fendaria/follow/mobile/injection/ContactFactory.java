/*
 * Each get call returns a fresh ContactBuilder, built as an inner instance of the stored
 * DaggerFollowComponent with a null argument.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class ContactFactory implements Provider {

    final DaggerFollowComponent module;

    ContactFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new ContactBuilder(null);
    }
}
