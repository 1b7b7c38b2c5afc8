package com.fendaria.follow.presentation.pruning.event

/**
 * Event emitted when a sharer is pruned.
 */
data class PruneSharerEvent(
        private val hasPrunedSharerReadings: Boolean
)
