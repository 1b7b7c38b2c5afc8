/*
 * Interface through which callers report a button tap by name.
 */
package com.fendaria.follow.presentation.utils.bulkdata

interface ButtonTapCallback {
    fun logButtonTap(name: String)
}
