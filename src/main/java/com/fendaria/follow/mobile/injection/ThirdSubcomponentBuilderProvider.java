/*
 * Provides a new ThirdSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class ThirdSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.ThirdSubcomponentBuilder> {
    final DaggerFollowComponent component;

    ThirdSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.ThirdSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new ThirdSubcomponentBuilder(null);
    }
}
