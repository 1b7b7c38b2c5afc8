/*
 * Wraps a value that is handed out once: the first consume returns it, and later calls return
 * null.
 */
package com.fendaria.follow.presentation.utils

data class ConsumableEvent<T>(private val value: T) {
    private var consumed = false

    fun consume(): T? {
        val consumedValue = if (consumed) null else value
        consumed = true
        return consumedValue
    }
}
