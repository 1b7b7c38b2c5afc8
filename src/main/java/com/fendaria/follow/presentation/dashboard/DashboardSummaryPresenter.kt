/*
 * Turns a SharerSummary and the current time into what a dashboard sharer card shows: name, photo,
 * glucose text, trend arrow, units, header colour and spoken descriptions. updateSummary chooses
 * between the full reading display and showUnavailable. Some calls cast the view to
 * DashboardFragment.SharerViewHolder, so the view must be that concrete class. updateStatus
 * separately marks the card as updating while a fetch is pending.
 */
package com.fendaria.follow.presentation.dashboard

import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import app.follow.sharing.SharerSummary
import app.follow.sharing.SharingStatus
import com.fendaria.follow.presentation.getTrendArrowResId
import com.fendaria.follow.presentation.isValidGlucose
import com.fendaria.follow.presentation.setBannerText
import com.fendaria.follow.presentation.utils.FetchState
import com.fendaria.follow.presentation.utils.ResourceStringProvider
import com.fendaria.follow.presentation.utils.formatAccessibleTimeAgo
import com.fendaria.follow.presentation.utils.formatGlucose
import com.fendaria.follow.presentation.utils.formatTimeAgo
import com.fendaria.follow.presentation.utils.getCardHeaderAttr
import com.fendaria.follow.presentation.utils.getTrendLabel
import com.fendaria.follow.presentation.utils.getUnitsStringRes
import com.fendaria.follow.presentation.utils.getMaxMinutesAgoSeconds
import com.fendaria.follow.presentation.utils.secondsBetween
import com.fendaria.follow.region3.mgdl.R
import glucose.model.GlucoseTrend
import java.util.Date

class DashboardSummaryPresenter(private val view: SummaryView, private val resourceProvider: ResourceStringProvider) {

    fun updateStatus(fetchState: FetchState) {
        // Only FetchState.Pending changes the card. It shows the updating text with the second
        // argument true, and every other state leaves the card untouched.
        if (fetchState == FetchState.Pending) {
        val text = resourceProvider.getResourceString(R.string.updatingText)
        (view as DashboardFragment.SharerViewHolder).setTimeAgo("$text", true)
        }
    }

    fun updateSummary(currentTime: Date, summary: SharerSummary) {
        (view as DashboardFragment.SharerViewHolder).setSharerName(summary.sharer.name)
        view.loadSharerImage(summary.sharer.imagePath)

        val reading = summary.cgmReadingFollow
        val timestamp = reading?.cgmReading?.timestamp
        // A missing reading or timestamp gives Long.MAX_VALUE seconds, so the staleness check
        // below always treats it as old.
        val seconds = if (timestamp != null) secondsBetween(timestamp, currentTime) else Long.MAX_VALUE

        var glucose = reading?.cgmReading?.glucose

        // A reading older than getMaxMinutesAgoSeconds is dropped. For example, one second past
        // the limit makes glucose null, and the card shows as unavailable.
        if (seconds > getMaxMinutesAgoSeconds()) {
            glucose = null
        }

        // There are three ways to reach the unavailable card: an inactive sharer, an active sharer
        // with no recent glucose, or an active sharer whose glucose fails isValidGlucose. Only a
        // valid, recent reading for an active sharer shows values.
        if (summary.status != SharingStatus.Active) {
            showUnavailable(summary)
        } else {
            if (glucose != null) {
                if (!glucose.isValidGlucose) {
                    showUnavailable(summary)
                } else {
                    val timeAgoText = formatTimeAgo(resourceProvider, seconds)
                    val unitOfMeasure = getUnitsStringRes(summary.displayConfig)
                    // formatGlucose returns both the display text and a visibility flag, and the
                    // pair is passed unchanged to setGlucoseValue.
                    val (strGlucoseValue, isValueVisible) = formatGlucose(resourceProvider, glucose.egv, summary.displayConfig)
                    val trendArrow = resourceProvider.getResourceString(getTrendArrowResId(glucose.trend))
                    val trendHeaderColor = getCardHeaderAttr(summary.displayConfig, glucose)
                    val voiceTimeAgoText = formatAccessibleTimeAgo(resourceProvider, seconds)

                    view.setBannerText(timeAgoText)
                    view.setGlucoseValue(strGlucoseValue, isValueVisible)
                    view.setTrendArrow(trendArrow)

                    // The unit text is needed only for the spoken description. The card itself
                    // receives the string resource id through setEgvUnits.
                    val unitString =  resourceProvider.getResourceString(unitOfMeasure)
                    val trend = getTrendLabel(resourceProvider, glucose.trend)
                    view.setEgvUnits(unitOfMeasure)
                    view.applyThemeColors(trendHeaderColor)
                    // The arguments are filled in this order: sharer name, glucose text, unit
                    // text, trend label and spoken time ago.
                    view.setItemDescription(resourceProvider.getResourceString(R.string.glucose_accessibility_dashboard)
                        .format(summary.sharer.name, strGlucoseValue, unitString, trend, voiceTimeAgoText))
                    view.setOverflowDescription(resourceProvider.getResourceString(R.string.sharer_dashboard_settings).format(summary.sharer.name))
                }
            } else {
                showUnavailable(summary)
            }
        }
    }


    /**
     * An active sharer gets the no_data text both as its banner and in the spoken description. Any
     * other status gets an empty banner and an empty time text.
     */
    private fun showUnavailable(sharerSummary: SharerSummary) {
        var timeAgoText: String = ""

        if (sharerSummary.status == SharingStatus.Active) {
            view.setBannerText(resourceProvider.getResourceString(R.string.no_data))
            timeAgoText = resourceProvider.getResourceString(R.string.no_data)
        } else {
            view.setBannerText("")
        }

        (view as DashboardFragment.SharerViewHolder).setGlucoseValue(resourceProvider.getResourceString(R.string.invalid_egv), false)
        view.setTrendArrow(resourceProvider.getResourceString(getTrendArrowResId(GlucoseTrend.None)))

        val unitOfMeasure = getUnitsStringRes(sharerSummary.displayConfig)
        view.setEgvUnits(unitOfMeasure)
        view.applyThemeColors(R.attr.dashboardCardHeaderDisabled)
        // On this path the spoken description goes straight onto itemView.contentDescription
        // instead of through setItemDescription, with triple_dash standing for the value.
        view.itemView.contentDescription = resourceProvider.getResourceString(R.string.glucose_accessibility_dashboard_unavailable)
            .format(sharerSummary.sharer.name, resourceProvider.getResourceString(R.string.triple_dash), resourceProvider.getResourceString(unitOfMeasure), timeAgoText)
        view.setOverflowDescription(resourceProvider.getResourceString(R.string.sharer_dashboard_settings).format(sharerSummary.sharer.name))
    }

    /**
     * Both updateSummary paths set the glucose text, trend arrow, units, header colour and
     * overflow description through these members, so an implementation must handle all of them.
     */
    interface SummaryView {
        fun setGlucoseValue(text: String, isMgdlUnit: Boolean)
        fun loadSharerImage(photoUri: String?)
        fun setSharerName(text: String)
        fun setOverflowDescription(description: String?)
        fun setTrendArrow(trend: String)
        fun applyThemeColors(@AttrRes currentTheme: Int)
        fun setTimeAgo(text: String, autoFollowEnabled: Boolean = false)
        fun setEgvUnits(@StringRes unitDescription: Int)
        fun setItemDescription(description: String?)
    }
}
