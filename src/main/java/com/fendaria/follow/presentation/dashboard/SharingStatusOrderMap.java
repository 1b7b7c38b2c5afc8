package com.fendaria.follow.presentation.dashboard;

import app.follow.sharing.model.SharerStatus;

public final class SharingStatusOrderMap {

    /**
     * Unlike SharerStatusMap, this one gives Disconnected 2 and NotSharing 3. Statuses that are
     * not assigned read 0.
     */
    public final static int[] SharerStatusOrderMap = new int[SharerStatus.values().length];

    static {
        SharerStatusOrderMap[SharerStatus.Active.ordinal()] = 1;
        SharerStatusOrderMap[SharerStatus.Disconnected.ordinal()] = 2;
        SharerStatusOrderMap[SharerStatus.NotSharing.ordinal()] = 3;
        SharerStatusOrderMap[SharerStatus.RemovedBySharer.ordinal()] = 4;
    }

}
