/*
 * Provides a new SixteenthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class SixteenthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.SixteenthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    SixteenthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.SixteenthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component instance; null is passed as its
        // argument.
        return this.component.new SixteenthSubcomponentBuilder(null);
    }
}
