/*
 * Builds four lookup tables from enum ordinals to switch case numbers. Two cover FetchState (Idle
 * 1, Pending 2) and two cover RequestStatus (Success 1, ServerError 2, NoInternet 3). Each pair
 * holds identical contents, and any constant not listed maps to 0.
 */
package com.fendaria.follow.presentation.dashboard;

import com.fendaria.follow.presentation.utils.RequestStatus;
import com.fendaria.follow.presentation.utils.FetchState;

public final class SyncStateSwitchMaps {

    public final static int[] SyncStateMap = new int[FetchState.values().length];

    public final static int[] SyncOutcomeMap;

    public final static int[] SecondSyncStateMap;

    public final static int[] SecondSyncOutcomeMap;

    static {
        SyncStateMap[FetchState.Idle.ordinal()] = 1;
        SyncStateMap[FetchState.Pending.ordinal()] = 2;
        // Each array is sized from values().length, so every ordinal indexes it within bounds,
        // including constants left at 0.
        SyncOutcomeMap = new int[RequestStatus.values().length];
        SyncOutcomeMap[RequestStatus.Success.ordinal()] = 1;
        SyncOutcomeMap[RequestStatus.ServerError.ordinal()] = 2;
        SyncOutcomeMap[RequestStatus.NoInternet.ordinal()] = 3;
        SecondSyncStateMap = new int[FetchState.values().length];
        SecondSyncStateMap[FetchState.Idle.ordinal()] = 1;
        SecondSyncStateMap[FetchState.Pending.ordinal()] = 2;
        SecondSyncOutcomeMap = new int[RequestStatus.values().length];
        SecondSyncOutcomeMap[RequestStatus.Success.ordinal()] = 1;
        SecondSyncOutcomeMap[RequestStatus.ServerError.ordinal()] = 2;
        SecondSyncOutcomeMap[RequestStatus.NoInternet.ordinal()] = 3;
    }

}
