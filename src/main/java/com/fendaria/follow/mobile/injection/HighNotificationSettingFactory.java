/*
 * Raw Provider whose get creates a new HighNotificationSettingBuilder as an inner object of the
 * held DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class HighNotificationSettingFactory implements Provider {

    final DaggerFollowComponent module;

    HighNotificationSettingFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new HighNotificationSettingBuilder(null);
    }
}
