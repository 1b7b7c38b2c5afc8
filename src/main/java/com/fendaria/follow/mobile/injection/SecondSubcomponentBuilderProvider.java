/*
 * Provides a new SecondSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class SecondSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.SecondSubcomponentBuilder> {
    final DaggerFollowComponent component;

    SecondSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.SecondSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new SecondSubcomponentBuilder(null);
    }
}
