/*
 * Two-value enum telling whether a fetch is idle or pending.
 */
package com.fendaria.follow.presentation.utils

enum class FetchState {
    Idle,
    Pending
}
