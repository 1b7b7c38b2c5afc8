/*
 * Turns each SharingStatus ordinal into a dense case number from 1 to 4, so code can switch on an
 * int; any status not assigned here reads 0.
 */
package com.fendaria.follow.presentation.dashboard;

import app.follow.sharing.SharingStatus;

public final class SharingStatusIndexMap {

    public final static int[] LegendStatusIndexMap = new int[SharingStatus.values().length];

    static {
        LegendStatusIndexMap[SharingStatus.Active.ordinal()] = 1;
        LegendStatusIndexMap[SharingStatus.NotSharing.ordinal()] = 2;
        LegendStatusIndexMap[SharingStatus.Disconnected.ordinal()] = 3;
        LegendStatusIndexMap[SharingStatus.RemovedBySharer.ordinal()] = 4;
    }

}
