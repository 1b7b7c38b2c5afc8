package com.fendaria.follow.mobile.injection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.sdk.ConnectivityChecker;

/**
 * Answers whether the device has a connected network. A missing active network counts as not
 * connected.
 */
public final class ConnectivityMonitor implements ConnectivityChecker {
    private final Context context;

    public ConnectivityMonitor(Context context) {
        this.context = context;
    }

    @Override
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
