/*
 * Each get call returns a fresh HelpInfoBuilder, built as an inner instance of the stored
 * DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class HelpInfoFactory implements Provider {

    final DaggerFollowComponent module;

    HelpInfoFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new HelpInfoBuilder(null);
    }
}
