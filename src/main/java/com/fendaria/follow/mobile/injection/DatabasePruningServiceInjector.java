/*
 * Dagger injector contract for DatabasePruningService, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.mobile.DatabasePruningService;

import dagger.android.AndroidInjector;

public interface DatabasePruningServiceInjector extends AndroidInjector<DatabasePruningService> {
    abstract class DatabasePruningServiceBuilder extends Builder<DatabasePruningService> {
    }
}
