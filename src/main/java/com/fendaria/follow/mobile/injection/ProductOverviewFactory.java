/*
 * Raw Provider whose get creates a new ProductOverviewBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class ProductOverviewFactory implements Provider {

    final DaggerFollowComponent module;

    ProductOverviewFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new ProductOverviewBuilder(null);
    }
}
