/*
 * Two display modes, Day and Night, as enum constants.
 */
package com.fendaria.follow.presentation.utils

enum class DisplayMode {
    Day, Night
}
