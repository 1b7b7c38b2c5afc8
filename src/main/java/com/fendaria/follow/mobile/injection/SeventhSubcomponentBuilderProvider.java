/*
 * Provides a new SeventhSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class SeventhSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.SeventhSubcomponentBuilder> {
    final DaggerFollowComponent component;

    SeventhSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.SeventhSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new SeventhSubcomponentBuilder(null);
    }
}
