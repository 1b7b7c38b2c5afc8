/*
 * Provides a new EighthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class EighthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.EighthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    EighthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.EighthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component; null is passed as its argument.
        return this.component.new EighthSubcomponentBuilder(null);
    }
}
