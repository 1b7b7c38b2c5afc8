/*
 * Numbers the SharingStatus ordinals 1 to 4 in the order Active, NotSharing, Disconnected,
 * RemovedBySharer; unlisted statuses map to 0.
 */
package com.fendaria.follow.presentation.dashboard;

import app.follow.sharing.SharingStatus;

public final class SharingStatusMap {

    public final static int[] SharerStatusMap = new int[SharingStatus.values().length];

    static {
        SharerStatusMap[SharingStatus.Active.ordinal()] = 1;
        SharerStatusMap[SharingStatus.NotSharing.ordinal()] = 2;
        SharerStatusMap[SharingStatus.Disconnected.ordinal()] = 3;
        SharerStatusMap[SharingStatus.RemovedBySharer.ordinal()] = 4;
    }

}
