package com.fendaria.follow.presentation.dashboard;

import com.fendaria.follow.presentation.utils.SyncOutcome;
import com.fendaria.follow.presentation.utils.SyncState;

/**
 * Every array is indexed by ordinal and sized from values(), so any constant has a slot. Slots
 * that are not assigned read 0. The Second maps hold exactly the same values as the first pair.
 */
public final class SyncStateSwitchMaps {

    public final static int[] SyncStateMap = new int[SyncState.values().length];

    public final static int[] SyncOutcomeMap;

    public final static int[] SecondSyncStateMap;

    public final static int[] SecondSyncOutcomeMap;

    static {
        SyncStateMap[SyncState.Idle.ordinal()] = 1;
        SyncStateMap[SyncState.Pending.ordinal()] = 2;
        SyncOutcomeMap = new int[SyncOutcome.values().length];
        SyncOutcomeMap[SyncOutcome.Success.ordinal()] = 1;
        SyncOutcomeMap[SyncOutcome.ServerError.ordinal()] = 2;
        SyncOutcomeMap[SyncOutcome.NoInternet.ordinal()] = 3;
        SecondSyncStateMap = new int[SyncState.values().length];
        SecondSyncStateMap[SyncState.Idle.ordinal()] = 1;
        SecondSyncStateMap[SyncState.Pending.ordinal()] = 2;
        SecondSyncOutcomeMap = new int[SyncOutcome.values().length];
        SecondSyncOutcomeMap[SyncOutcome.Success.ordinal()] = 1;
        SecondSyncOutcomeMap[SyncOutcome.ServerError.ordinal()] = 2;
        SecondSyncOutcomeMap[SyncOutcome.NoInternet.ordinal()] = 3;
    }

}
