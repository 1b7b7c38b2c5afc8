/*
 * Each get call returns a fresh DashboardBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class DashboardFactory implements Provider {

    final DaggerFollowComponent module;

    DashboardFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new DashboardBuilder(null);
    }
}
