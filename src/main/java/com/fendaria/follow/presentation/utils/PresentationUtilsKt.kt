/*
 * Shared presentation helpers for activities: toolbar setup, up navigation and fragment
 * replacement. They also format glucose values, unit labels, trend labels, time-ago text and card
 * header attributes from a GlucoseDisplayConfig. The text helpers take a ResourceProvider rather
 * than a Context, and none of the functions keeps any state.
 */
package com.fendaria.follow.presentation.utils

import android.app.Activity
import android.content.Intent
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fendaria.follow.presentation.PresentationHelpers
import com.fendaria.follow.region3.mgdl.R
import glucose.model.EstimatedGlucose
import glucose.model.GlucoseDisplayConfig
import glucose.model.GlucoseTrend
import glucose.model.GlucoseUnit
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

fun Fragment.setupToolbar(
    toolbar: Toolbar,
    @StringRes titleRes: Int = R.string.app_title,
    @DrawableRes iconRes: Int = R.drawable.ic_back
) {
    // The cast throws if the host is not an AppCompatActivity, and requireActivity throws if the
    // fragment is not attached.
    val appCompatActivity = requireActivity() as AppCompatActivity
    appCompatActivity.setSupportActionBar(toolbar)
    PresentationHelpers.configureActionBar(appCompatActivity.supportActionBar, titleRes, iconRes)
    // Tapping the navigation icon behaves like the back key.
    toolbar.setNavigationOnClickListener(BackPressClickListener(appCompatActivity))
}

// Both values are fixed when the app is built.
fun isOus() = "ous" == "ous"

fun formatTimeAgo(resourceProvider: ResourceProvider, seconds: Long): String {
    // Anything under 60 seconds, negative input included, reads as now. Otherwise minutes are
    // truncated, so 150 seconds gives 2.
    return if (seconds < TimeUnit.MINUTES.toSeconds(1)) {
        resourceProvider.getResourceString(R.string.now)
    } else {
        val format = resourceProvider.getResourceString(R.string.minutes_ago_format)
        val args: Array<Any> = arrayOf(TimeUnit.SECONDS.toMinutes(seconds))
        String.format(format, *args)
    }
}

/**
 * Navigate to the appropriate parent activity for this activity in the context of this activity's position
 * in the application's hierarchy as declared by its manifest.
 */
fun Activity.navigateToParent() {
    // Throws if the manifest declares no parent for this activity.
    val upIntent: Intent = NavUtils.getParentActivityIntent(this)!!
    // When going up would leave this task, or this activity is the root of its task, a new back
    // stack through the parent is built. Otherwise the app returns to the existing parent.
    if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot) {
        TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities()
    } else {
        NavUtils.navigateUpTo(this, upIntent)
    }
}

@StringRes
fun getUnitsStringRes(displayConfig: GlucoseDisplayConfig): Int {
    // Any unit other than mmol/L falls back to the mg/dL label.
    val units = if (displayConfig.displayGlucoseUnits == GlucoseUnit.MilliMolPerLiter) {
        R.string.egv_units_mmol
    } else {
        R.string.egv_units_mgdl
    }
    return units
}

fun FragmentActivity.replaceFragment(fragment: Fragment, @IdRes frameId: Int, addToBackstack: Boolean) {
    supportFragmentManager
        .beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_left,
            R.anim.slide_in_left, R.anim.slide_out_right
        )
        .replace(frameId, fragment)
        .apply {
            if (addToBackstack) {
                addToBackStack("javaClass")
            }
        }
        .commit()
}

// Both values are fixed when the app is built.
fun isMmolUnit() = "mgdl" == "mmol"

@AttrRes
fun getCardHeaderAttr(config: GlucoseDisplayConfig, glucose: EstimatedGlucose): Int {
    val egv = glucose.egv
    val highThresholdValue = config.highThreshold
    // A value strictly above the high threshold counts as high only when the high threshold is
    // enabled.
    val isConditionEnabledHigh = config.isHighThresholdEnabled && egv > highThresholdValue
    val lowThresholdValue = config.lowThreshold

    return when {
        isConditionEnabledHigh -> R.attr.dashboardCardHeaderHigh
        // A value equal to an inclusive high threshold is also high. With high 180, a reading of
        // 180 is high if the threshold is inclusive, and otherwise falls through to the later
        // checks.
        config.isHighThresholdEnabled && config.isHighThresholdInclusive && egv >= config.highThreshold ->
            R.attr.dashboardCardHeaderHigh

        // A value at or above low is normal, except that one equal to an inclusive low threshold
        // is low. With low 70, a reading of 70 is low if the threshold is inclusive and normal if
        // not. With the high threshold disabled, any value above low is normal.
        egv >= lowThresholdValue && (!config.isLowThresholdInclusive || egv > config.lowThreshold) -> {
            R.attr.dashboardCardHeaderNormal
        }

        else -> R.attr.dashboardCardHeaderLow
    }
}

fun formatAccessibleTimeAgo(resourceProvider: ResourceProvider, seconds: Long): String {
    val format = if (seconds < TimeUnit.MINUTES.toSeconds(1)) {
        resourceProvider.getResourceString(R.string.now)
    } else {
        val minutes = TimeUnit.SECONDS.toMinutes(seconds)
        // The plural form is chosen from the minute count, so 60 to 119 seconds use the form for
        // 1.
        val minutesAgoFormat = resourceProvider.getQuantityResourceString(
            R.plurals.accessibility_minutes_ago_format,
            minutes.toInt()
        )
        val minutesAgoAndAppendedUnit: Array<Any> = arrayOf(minutes)
        String.format(minutesAgoFormat, *minutesAgoAndAppendedUnit)
    }

    return format
}

fun getTrendLabel(resourceProvider: ResourceProvider, trend: GlucoseTrend): String {
    return when (trend) {
        // The when is exhaustive over GlucoseTrend, so a new trend value will not compile until it
        // gets a label here.
        GlucoseTrend.None ->
            resourceProvider.getResourceString(R.string.trend_none)

        GlucoseTrend.OutOfRange ->
            resourceProvider.getResourceString(R.string.trend_out_of_range)

        GlucoseTrend.Flat ->
            resourceProvider.getResourceString(R.string.trend_flat)

        GlucoseTrend.RisingSlowly ->
            resourceProvider.getResourceString(R.string.trend_rising_slowly)

        GlucoseTrend.Rising ->
            resourceProvider.getResourceString(R.string.trend_rising)

        GlucoseTrend.RisingRapidly ->
            resourceProvider.getResourceString(R.string.trend_rising_rapidly)

        GlucoseTrend.FallingSlowly ->
            resourceProvider.getResourceString(R.string.trend_falling_slowly)

        GlucoseTrend.Falling ->
            resourceProvider.getResourceString(R.string.trend_falling)

        GlucoseTrend.FallingRapidly ->
            resourceProvider.getResourceString(R.string.trend_falling_rapidly)
    }
}

fun formatGlucose(resourceProvider: ResourceProvider, glucoseValue: Int, displayConfig: GlucoseDisplayConfig): Pair<String, Boolean> {
    // The returned flag is true only when the value is shown in mmol/L with a decimal.
    var decimalGlucose = false

    val glucose = when {
        // The range checks come first, so an out-of-range value shows the high or low text in
        // either unit and the flag stays false.
        glucoseValue > displayConfig.maxValue ->
            resourceProvider.getResourceString(R.string.glucose_high)

        glucoseValue < displayConfig.minValue ->
            resourceProvider.getResourceString(R.string.glucose_low)

        displayConfig.displayGlucoseUnits == GlucoseUnit.MilligramsPerDeciliter ->
            glucoseValue.toString()

        else -> {
            decimalGlucose = true
            val glucoseInMmol = GlucoseUnit.convertMgdlToMmol(glucoseValue)
            // A fixed US format gives one decimal with a dot. The dot is then swapped for the
            // default locale's decimal separator, so 7.0 becomes 7,0 in a locale that uses commas.
            val mmolFormat = NumberFormat.getInstance(Locale("en", "US")) as DecimalFormat
            mmolFormat.applyPattern("#0.0")
            val numberFormatterForFormatter = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
            val decimalFormatSymbols = numberFormatterForFormatter.decimalFormatSymbols

            val glucoseValue = mmolFormat.format(glucoseInMmol).replace("[.]".toRegex(), decimalFormatSymbols.decimalSeparator.toString())
            glucoseValue
        }
    }
    return Pair(glucose, decimalGlucose)
}
