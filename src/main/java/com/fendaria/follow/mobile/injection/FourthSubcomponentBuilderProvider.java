/*
 * Provides a new FourthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class FourthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.FourthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    FourthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.FourthSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new FourthSubcomponentBuilder(null);
    }
}
