package com.fendaria.follow.presentation.utils

import java.util.concurrent.TimeUnit

/**
 * One minute less two seconds, in milliseconds.
 */
object AlertThresholds {
    val threshold = TimeUnit.MINUTES.toMillis(1) - TimeUnit.SECONDS.toMillis(2)
}
