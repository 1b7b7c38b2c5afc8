/*
 * Provides a new SeventeenthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class SeventeenthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.SeventeenthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    SeventeenthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.SeventeenthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component instance; null is passed as its
        // argument.
        return this.component.new SeventeenthSubcomponentBuilder(null);
    }
}
