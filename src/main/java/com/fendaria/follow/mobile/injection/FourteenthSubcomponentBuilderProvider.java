/*
 * Provides a new FourteenthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class FourteenthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.FourteenthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    FourteenthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.FourteenthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component instance; null is passed as its
        // argument.
        return this.component.new FourteenthSubcomponentBuilder(null);
    }
}
