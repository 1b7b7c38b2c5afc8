package com.fendaria.follow.presentation.dashboard;

import app.follow.sharing.model.SharerStatus;

public final class SharingStatusIndexMap {

    /**
     * Same numbering as SharerStatusMap: Active 1, NotSharing 2, Disconnected 3, RemovedBySharer
     * 4. Others read 0.
     */
    public final static int[] LegendStatusIndexMap = new int[SharerStatus.values().length];

    static {
        LegendStatusIndexMap[SharerStatus.Active.ordinal()] = 1;
        LegendStatusIndexMap[SharerStatus.NotSharing.ordinal()] = 2;
        LegendStatusIndexMap[SharerStatus.Disconnected.ordinal()] = 3;
        LegendStatusIndexMap[SharerStatus.RemovedBySharer.ordinal()] = 4;
    }

}
