/*
 * Reads and writes Int and Long values in the app's default shared preferences through four
 * top-level functions. All four share one file-private SharedPreferences reference. It is filled
 * from the context given to the first call and reused after that, so the context passed to later
 * calls is not used.
 */
package com.fendaria.follow.presentation.menu

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

private var sharedPreferences: SharedPreferences? = null

fun getIntPreference(context: Context, preferenceName: String, defaultValue: Int): Int {
    if (sharedPreferences == null) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }
    // A key that was never stored returns defaultValue; a key stored under a different type makes
    // the getter throw ClassCastException.
    return sharedPreferences!!.getInt(preferenceName, defaultValue)
}

fun setIntPreference(context: Context, preferenceName: String, value: Int) {
    if (sharedPreferences == null) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }
    // apply() updates the in-memory values at once and writes to disk in the background, so a
    // later get already sees the new value.
    sharedPreferences!!.edit().putInt(preferenceName, value).apply()
}

fun getLongPreference(context: Context, preferenceName: String, defaultValue: Long): Long {
    if (sharedPreferences == null) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }
    return sharedPreferences!!.getLong(preferenceName, defaultValue)
}

fun setLongPreference(context: Context, preferenceName: String, value: Long) {
    if (sharedPreferences == null) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }
    sharedPreferences!!.edit().putLong(preferenceName, value).apply()
}
