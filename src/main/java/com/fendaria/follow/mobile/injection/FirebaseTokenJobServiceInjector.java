/*
 * Dagger injector contract for FirebaseTokenJobService, whose nested abstract builder adds nothing
 * to AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.mobile.Firebase.FirebaseTokenJobService;

import dagger.android.AndroidInjector;

public interface FirebaseTokenJobServiceInjector extends AndroidInjector<FirebaseTokenJobService> {
    abstract class FirebaseTokenJobServiceBuilder extends Builder<FirebaseTokenJobService> {
    }
}
