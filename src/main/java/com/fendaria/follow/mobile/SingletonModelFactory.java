package com.fendaria.follow.mobile;

import app.time2.SystemClock;
import dagger.internal.Factory;

/**
 * Holds no state, so the single shared INSTANCE serves every caller.
 */
public final class SingletonModelFactory implements Factory<SystemClock> {
    private static final SingletonModelFactory INSTANCE = new SingletonModelFactory();

    public static SingletonModelFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Each call builds a new SystemClock; nothing is cached here.
     */
    @Override
    public SystemClock get() {
        return new SystemClock();
    }
}
