/*
 * Raw Provider whose get creates a new LegalAgreementsBuilder as an inner object of the held
 * DaggerFollowComponent each time.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

class LegalAgreementsFactory implements Provider {

    final DaggerFollowComponent module;

    LegalAgreementsFactory(DaggerFollowComponent module) {
        this.module = module;
    }

    @Override
    public Object get() {
        return module.new LegalAgreementsBuilder(null);
    }
}
