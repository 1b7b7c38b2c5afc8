/*
 * Raw Provider whose get creates a new NotificationDialogBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class NotificationDialogFactory implements Provider {

    final DaggerFollowComponent module;

    NotificationDialogFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new NotificationDialogBuilder(null);
    }
}
