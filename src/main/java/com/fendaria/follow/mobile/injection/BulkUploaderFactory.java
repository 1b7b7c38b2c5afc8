/*
 * Hands out a new BulkUploaderBuilder, created as an inner object of the held
 * DaggerFollowComponent, on every get call.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class BulkUploaderFactory implements Provider {

    final DaggerFollowComponent module;

    BulkUploaderFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new BulkUploaderBuilder(null);
    }
}
