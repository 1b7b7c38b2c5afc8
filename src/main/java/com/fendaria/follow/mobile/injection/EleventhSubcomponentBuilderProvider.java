/*
 * Provides a new EleventhSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class EleventhSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.EleventhSubcomponentBuilder> {
    final DaggerFollowComponent component;

    EleventhSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.EleventhSubcomponentBuilder get() {
        // Qualified new ties the builder to the held component; null is passed as its argument.
        return this.component.new EleventhSubcomponentBuilder(null);
    }
}
