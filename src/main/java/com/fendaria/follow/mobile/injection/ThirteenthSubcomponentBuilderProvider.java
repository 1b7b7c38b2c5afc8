/*
 * Provides a new ThirteenthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class ThirteenthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.ThirteenthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    ThirteenthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.ThirteenthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component instance; null is passed as its
        // argument.
        return this.component.new ThirteenthSubcomponentBuilder(null);
    }
}
