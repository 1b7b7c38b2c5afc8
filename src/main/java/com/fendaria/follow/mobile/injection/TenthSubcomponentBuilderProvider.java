/*
 * Provides a new TenthSubcomponentBuilder on each get(), bound to one DaggerFollowComponent.
 */
package com.fendaria.follow.mobile.injection;

import javax.inject.Provider;

final class TenthSubcomponentBuilderProvider implements Provider<DaggerFollowComponent.TenthSubcomponentBuilder> {
    final DaggerFollowComponent component;

    TenthSubcomponentBuilderProvider(DaggerFollowComponent component) {
        this.component = component;
    }

    @Override
    public DaggerFollowComponent.TenthSubcomponentBuilder get() {
        // Qualified new binds the builder to this component; null is passed as its argument.
        return this.component.new TenthSubcomponentBuilder(null);
    }
}
