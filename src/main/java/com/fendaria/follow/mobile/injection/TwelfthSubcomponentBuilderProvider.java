/*
 * Provides a new TwelfthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class TwelfthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.TwelfthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    TwelfthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.TwelfthSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new TwelfthSubcomponentBuilder(null);
    }
}
