/*
 * Provides a new SixthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class SixthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.SixthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    SixthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.SixthSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new SixthSubcomponentBuilder(null);
    }
}
