package com.fendaria.follow.mobile

import javax.inject.Inject

/**
 * Application-level dependency the application holds a provider of.
 */
class AppDependency @Inject constructor()
