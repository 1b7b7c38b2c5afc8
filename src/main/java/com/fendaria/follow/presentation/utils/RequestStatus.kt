/*
 * Three outcomes of a request: success, server error, or no internet.
 */
package com.fendaria.follow.presentation.utils

enum class RequestStatus {
    Success,
    ServerError,
    NoInternet
}
