package com.fendaria.follow.presentation.utils

/**
 * Marker interface with no members. Implementers supply their own lookup methods.
 */
interface ResourceStringProvider // Interface to wrap access to @StringRes
