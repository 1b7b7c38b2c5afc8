/*
 * Provides a new NinthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class NinthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.NinthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    NinthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.NinthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component; null is passed as its argument.
        return this.component.new NinthSubcomponentBuilder(null);
    }
}
