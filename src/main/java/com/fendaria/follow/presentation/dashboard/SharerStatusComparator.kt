/*
 * Orders sharing statuses by a fixed rank, lowest first, so sorting puts Active first and
 * RemovedBySharer last.
 */
package com.fendaria.follow.presentation.dashboard

import app.follow.sharing.SharingStatus
import java.util.Comparator

/**
 * A comparator for statuses of the sharers by a fixed rank
 */
class SharerStatusComparator : Comparator<SharingStatus> {

    override fun compare(o1: SharingStatus, o2: SharingStatus): Int {
        val rank1 = rank(o1)
        val rank2 = rank(o2)
        return when {
            rank1 < rank2 -> -1
            rank1 == rank2 -> 0
            else -> 1
        }
    }

    /**
     * Ranks differ from declaration order: compare(NotSharing, Disconnected) sees 3 against 2 and
     * returns 1.
     */
    private fun rank(status: SharingStatus): Int {
        return when (status) {
            SharingStatus.Active -> 1
            SharingStatus.NotSharing -> 3
            SharingStatus.Disconnected -> 2
            SharingStatus.RemovedBySharer -> 4
        }
    }
}
