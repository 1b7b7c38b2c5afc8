package com.fendaria.follow.presentation.utils

/**
 * Looks up string and plural resources by id.
 */
interface ResourceStringProvider { // Interface to wrap access to @StringRes
    fun getResourceString(resId: Int): String
    fun getQuantityResourceString(resId: Int, quantityValue: Int): String
}

typealias ResourceProvider = ResourceStringProvider
