/*
 * Provides a new FifteenthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class FifteenthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.FifteenthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    FifteenthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.FifteenthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component instance; null is passed as its
        // argument.
        return this.component.new FifteenthSubcomponentBuilder(null);
    }
}
