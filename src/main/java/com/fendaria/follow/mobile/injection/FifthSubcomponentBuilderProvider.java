/*
 * Provides a new FifthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class FifthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.FifthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    FifthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.FifthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component; null is passed as its argument.
        return this.component.new FifthSubcomponentBuilder(null);
    }
}
