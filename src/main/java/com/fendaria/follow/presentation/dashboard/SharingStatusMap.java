package com.fendaria.follow.presentation.dashboard;

import app.follow.sharing.model.SharerStatus;

public final class SharingStatusMap {

    /**
     * Indexed by ordinal: Active 1, NotSharing 2, Disconnected 3, RemovedBySharer 4. Statuses that
     * are not assigned read 0.
     */
    public final static int[] SharerStatusMap = new int[SharerStatus.values().length];

    static {
        SharerStatusMap[SharerStatus.Active.ordinal()] = 1;
        SharerStatusMap[SharerStatus.NotSharing.ordinal()] = 2;
        SharerStatusMap[SharerStatus.Disconnected.ordinal()] = 3;
        SharerStatusMap[SharerStatus.RemovedBySharer.ordinal()] = 4;
    }

}
