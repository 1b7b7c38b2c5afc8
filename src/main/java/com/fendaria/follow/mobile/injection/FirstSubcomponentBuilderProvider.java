/*
 * Provides a new FirstSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class FirstSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.FirstSubcomponentBuilder> {
    final DaggerFollowComponent component;

    FirstSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.FirstSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new FirstSubcomponentBuilder(null);
    }
}
