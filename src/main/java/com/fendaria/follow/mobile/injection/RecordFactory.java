/*
 * Each get call returns a fresh RecordBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class RecordFactory implements Provider {

    final DaggerFollowComponent module;

    RecordFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new RecordBuilder(null);
    }
}
