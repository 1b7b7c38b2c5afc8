/*
 * Dagger injector contract for FirebasePushService, paired with an empty abstract subclass of
 * AndroidInjector.Builder.
 */
package com.fendaria.follow.mobile.injection;

import com.fendaria.follow.mobile.Firebase.FirebasePushService;

import dagger.android.AndroidInjector;

public interface FirebasePushServiceInjector extends AndroidInjector<FirebasePushService> {
    abstract class FirebasePushServiceBuilder extends Builder<FirebasePushService> {
    }
}
