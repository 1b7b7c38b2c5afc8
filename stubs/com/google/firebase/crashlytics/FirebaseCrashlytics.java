// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): exceptions are
// written to the device log while collection is enabled; nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private volatile boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.e("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
        }
    }
}
