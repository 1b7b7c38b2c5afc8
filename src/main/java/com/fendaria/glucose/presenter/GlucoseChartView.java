package com.fendaria.glucose.presenter;

import androidx.core.util.Pair;

import app.core.glucose.view.GlucoseAxisView;
import app.graph.axis.TickMarkDrawer;
import app.viewtime.TimelineView;

import com.fendaria.glucose.presenter.axis.AxisTickData;
import com.fendaria.glucose.presenter.axis.TickMarkState;
import com.fendaria.graphcontainer.ui.PathStyle;

import java.util.List;
import java.util.Set;

/**
 * The glucose lane as GlucoseChartPresenter draws on it. Positions are relative (0..1000); a null
 * style takes the view's default.
 */
public interface GlucoseChartView extends TimelineView, TickMarkDrawer<AxisTickData, TickMarkState>, GlucoseAxisView {
    void drawLowLine(float startX, float y, SwimLaneDotAttributes markers);

    void drawTargetLine(float startX, float y, SwimLaneDotAttributes markers);

    void drawHighLine(float startX, float y, SwimLaneDotAttributes markers);

    void drawBaseline(float startX, float y, SwimLaneDotAttributes markers);

    /**
     * Low and high background bands with their threshold lines; a null level hides its band and
     * line.
     */
    void drawRange(Float low, Float high, SwimLaneBackgroundAttributes custom);

    /**
     * The target range band; both levels null remove it.
     */
    void drawLimit(Float start, Float end, Integer color);

    void drawShades(Set<? extends List<? extends Pair<Float, Float>>> shades, PathStyle style);

    void drawShadeBands(Set<? extends List<? extends Pair<Float, Float>>> shades, PathStyle style);
}
