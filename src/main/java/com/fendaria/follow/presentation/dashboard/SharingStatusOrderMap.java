/*
 * Numbers the SharingStatus values 1 to 4 with Disconnected placed before NotSharing, unlike the
 * other sharing maps; unlisted statuses map to 0.
 */
package com.fendaria.follow.presentation.dashboard;

import app.follow.sharing.SharingStatus;

public final class SharingStatusOrderMap {

    public final static int[] SharerStatusOrderMap = new int[SharingStatus.values().length];

    static {
        SharerStatusOrderMap[SharingStatus.Active.ordinal()] = 1;
        SharerStatusOrderMap[SharingStatus.Disconnected.ordinal()] = 2;
        SharerStatusOrderMap[SharingStatus.NotSharing.ordinal()] = 3;
        SharerStatusOrderMap[SharingStatus.RemovedBySharer.ordinal()] = 4;
    }

}
