/*
 * Declares the singleton-scoped injector for FollowApplication, with a builder that takes the
 * Application and then builds the component.
 */
package com.fendaria.follow.mobile.injection

import android.app.Application
import com.fendaria.follow.mobile.FollowApplication
import dagger.android.AndroidInjector
import javax.inject.Singleton

@Singleton
interface AppComponent : AndroidInjector<FollowApplication> {

    interface Builder {
        fun setApplication(application: Application): Builder
        fun build(): AppComponent
    }
}
