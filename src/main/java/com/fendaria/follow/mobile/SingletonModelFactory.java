package com.fendaria.follow.mobile;

import dagger.internal.Factory;

/**
 * Holds no state, so the single shared INSTANCE serves every caller.
 */
public final class SingletonModelFactory implements Factory<SingletonModel> {
    private static final SingletonModelFactory INSTANCE = new SingletonModelFactory();

    public static SingletonModelFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new SingletonModel; nothing is cached here.
     */
    @Override
    public SingletonModel get() {
        return new SingletonModel();
    }
}
