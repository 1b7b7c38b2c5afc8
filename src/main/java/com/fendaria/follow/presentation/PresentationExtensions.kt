/*
 * Each declaration forwards to one PresentationHelpers call with its arguments unchanged, so null
 * and edge-case behaviour is whatever that helper does. The one exception is setBannerText, which
 * calls the summary view's own setTimeAgo.
 */
package com.fendaria.follow.presentation

import android.content.Context
import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import com.fendaria.follow.presentation.dashboard.DashboardSummaryPresenter
import com.fendaria.follow.presentation.utils.DisplayMode
import com.fendaria.follow.region3.mgdl.R
import glucose.model.EstimatedGlucose
import glucose.model.GlucoseTrend
import java.util.Date

/**
 * Kotlin forms of the PresentationHelpers statics: plain functions and extensions that delegate
 * to them.
 */
fun configureActionBar(
    actionBar: ActionBar?,
    @StringRes title: Int = R.string.app_title,
    @DrawableRes titleIcon: Int = R.drawable.ic_back
) = PresentationHelpers.configureActionBar(actionBar, title, titleIcon)

/**
 * The JVM name keeps this extension from clashing with the top-level configureActionBar. Both
 * would otherwise compile to a static method taking a nullable ActionBar and two ints.
 */
@JvmName("configureThisActionBar")
fun ActionBar?.configureActionBar(
    @StringRes title: Int = R.string.app_title,
    @DrawableRes titleIcon: Int = R.drawable.ic_back
) = PresentationHelpers.configureActionBar(this, title, titleIcon)

fun getSavedDayNightMode(context: Context): Int = PresentationHelpers.getSavedDayNightMode(context)

fun saveDayNightMode(context: Context, modeSelection: DisplayMode) =
    PresentationHelpers.saveDayNightMode(context, modeSelection)

fun updateDayNightMenuTitle(item: MenuItem, context: Context) =
    PresentationHelpers.updateDayNightMenuTitle(item, context)

@StringRes
fun getTrendArrowResId(trend: GlucoseTrend): Int = PresentationHelpers.getTrendArrowResId(trend)

/**
 * Both offsets are in milliseconds; for example, minusMillis(60_000) gives a Date one minute
 * earlier.
 */
fun Date.minusMillis(millisecondsToSubtract: Long): Date = PresentationHelpers.minusMillis(this, millisecondsToSubtract)

fun Date.plusMillis(millisecondsToAdd: Long): Date = PresentationHelpers.plusMillis(this, millisecondsToAdd)

/**
 * The receiver is nullable, so the property can be read on a null reading and the helper decides
 * the result.
 */
val EstimatedGlucose?.isValidGlucose: Boolean
    get() = PresentationHelpers.isValidGlucose(this)

/**
 * The card's time-ago line, drawn without the highlight colour.
 */
fun DashboardSummaryPresenter.SummaryView.setBannerText(text: String) = setTimeAgo(text)
