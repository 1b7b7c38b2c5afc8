package com.fendaria.glucose.presenter;

import app.viewtime.ViewTimeline;

import com.fendaria.glucose.presenter.axis.AxisPresenterImpl;

import glucose.display.GlucoseScaleUtil;
import glucose.error.NegativeValueException;
import glucose.model.CgmReading;
import glucose.model.EstimatedGlucose;
import glucose.model.GlucoseDisplayConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedRange;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plots glucose readings on a GlucoseChartView: x is the reading time across the view window, y is
 * the glucose value across graphPlotMin..graphPlotMax, both relative (0..1000).
 */
public class GlucoseChartPresenter extends ViewTimeline {
    private final GlucoseChartView view;
    private final AxisPresenterImpl axisPresenter;
    private GlucoseDisplayConfig displayConfig;
    private List<CgmReading> readings;
    /**
     * How long after its time the newest reading is still marked as the current one.
     */
    private long timeWindowMs;

    public GlucoseChartPresenter(GlucoseChartView view, GlucoseDisplayConfig displayConfig, AxisPresenterImpl axisPresenter) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(displayConfig, "displayConfig");
        Intrinsics.checkNotNullParameter(axisPresenter, "axisPresenter");
        this.view = view;
        this.displayConfig = displayConfig;
        this.axisPresenter = axisPresenter;
    }

    public void clear() {
        this.view.clear();
    }

    public final void setDisplayConfig(GlucoseDisplayConfig displayConfig) {
        Intrinsics.checkNotNullParameter(displayConfig, "displayConfig");
        this.displayConfig = displayConfig;
    }

    public final void setTimeWindowMs(long timeWindowMs) throws NegativeValueException {
        if (timeWindowMs < 0) {
            throw new NegativeValueException();
        }
        this.timeWindowMs = timeWindowMs;
    }

    /**
     * The readings of the last plotReadings call, or null before the first one.
     */
    public final List<CgmReading> getReadings() {
        return this.readings;
    }

    /**
     * Redraws the lane: y axis and ticks, scroll limits, threshold bands, target range and one dot
     * per reading with a glucose value. The newest reading, while no older than the time window,
     * also gets the current-reading dot.
     */
    public void plotReadings(List<CgmReading> readings) {
        Intrinsics.checkNotNullParameter(readings, "readings");
        this.readings = readings;
        GlucoseDisplayConfig config = this.displayConfig;
        this.view.clear();
        this.view.setPresenterConverter(this);
        this.axisPresenter.setPresenterConverter(this);
        this.axisPresenter.displayAxisWithTickMarks();
        this.view.scrollableTime(getRelativeX(getStartScrollTime()), getRelativeX(getEndScrollTime()));
        this.view.drawRange(
                config.isLowThresholdEnabled() ? Float.valueOf(GlucoseScaleUtil.getLowerPixelScale(config)) : null,
                config.isHighThresholdEnabled() ? Float.valueOf(GlucoseScaleUtil.getUpperPixelScale(config)) : null,
                null);
        ClosedRange<Integer> targetRange = config.getTargetRange();
        if (targetRange != null) {
            this.view.drawLimit(getRelativeY(targetRange.getStart()), getRelativeY(targetRange.getEndInclusive()), null);
        }

        CgmReading newest = null;
        for (CgmReading reading : readings) {
            EstimatedGlucose glucose = reading.getGlucose();
            if (glucose == null) {
                continue;
            }
            int egv = glucose.getEgv();
            float x = getRelativeX(reading.getTimestamp());
            // Values beyond the plot are drawn on its edge.
            float y = getRelativeY(Math.max(config.getGraphPlotMin(), Math.min(config.getGraphPlotMax(), egv)));
            if (isLow(config, egv)) {
                this.view.drawLowLine(x, y, null);
            } else if (isHigh(config, egv)) {
                this.view.drawHighLine(x, y, null);
            } else {
                this.view.drawTargetLine(x, y, null);
            }
            if (newest == null || reading.getTimestamp().after(newest.getTimestamp())) {
                newest = reading;
            }
        }
        Date currentDate = getCurrentDate();
        if (newest != null && currentDate != null
                && currentDate.getTime() - newest.getTimestamp().getTime() <= this.timeWindowMs) {
            int egv = newest.getGlucose().getEgv();
            this.view.drawBaseline(getRelativeX(newest.getTimestamp()),
                    getRelativeY(Math.max(config.getGraphPlotMin(), Math.min(config.getGraphPlotMax(), egv))), null);
        }
        this.view.update();
    }

    private static boolean isLow(GlucoseDisplayConfig config, int egv) {
        return config.isLowThresholdEnabled()
                && (config.isLowThresholdInclusive() ? egv <= config.getLowThreshold() : egv < config.getLowThreshold());
    }

    private static boolean isHigh(GlucoseDisplayConfig config, int egv) {
        return config.isHighThresholdEnabled()
                && (config.isHighThresholdInclusive() ? egv >= config.getHighThreshold() : egv > config.getHighThreshold());
    }

    /**
     * graphPlotMin gives 0 and graphPlotMax 1000. The value must be a Number.
     */
    @Override
    public <T> float getRelativeY(T value) {
        GlucoseDisplayConfig config = this.displayConfig;
        float glucose = ((Number) value).floatValue();
        return (glucose - config.getGraphPlotMin()) * 1000.0F
                / GlucoseScaleUtil.calculateRange(config.getGraphPlotMax(), config.getGraphPlotMin());
    }

    /**
     * The plotted readings with times from startTime to endTime, both included; null before the
     * first plotReadings call.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> dataWithinDateRange(Date startTime, Date endTime, Class<?> clazz) {
        List<CgmReading> plotted = this.readings;
        if (plotted == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (CgmReading reading : plotted) {
            Date time = reading.getTimestamp();
            if (!time.before(startTime) && !time.after(endTime)) {
                result.add((T) reading);
            }
        }
        return result;
    }
}
