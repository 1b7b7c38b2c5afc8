/*
 * Swim-lane view for glucose data that turns each drawing request into an update on its single
 * GlucoseBackgroundView renderer. Requests cover dots, polylines, the Y axis and its labels,
 * background bands and the target range. Beyond that renderer, it keeps only the properties read
 * from its XML attributes at construction.
 */
package com.fendaria.glucose.ui;

import android.content.Context;
import android.util.AttributeSet;

import app.viewtime.marker.TimelineAnimator;
import app.viewtime.marker.ViewListener;
import com.fendaria.glucose.presenter.GlucoseSwimLaneProperties;
import com.fendaria.glucose.presenter.SwimLaneBackgroundAttributes;
import com.fendaria.glucose.presenter.SwimLaneDotAttributes;
import com.fendaria.glucose.presenter.axis.YAxisAttributes;
import com.fendaria.graphcontainer.ui.BaseSwimLane;
import com.fendaria.graphcontainer.ui.LineStyle;
import com.fendaria.graphcontainer.ui.PathStyle;
import com.fendaria.graphcontainer.ui.TextStyle;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class GlucoseSwimLane extends BaseSwimLane implements TimelineAnimator, ViewListener  {


    private GlucoseSwimLaneProperties properties;


    /**
     * Returns the renderer field; getRenderer goes through here, so both give the same object.
     */
    public GlucoseBackgroundView getBaseRenderer() {
        return this.renderer;
    }


    public final void drawDot(float relativeX, float y,  SwimLaneDotAttributes dotAttributes) {
        Intrinsics.checkParameterIsNotNull(dotAttributes, "dotAttributes");
        this.getRenderer().updateDot(relativeX, y, dotAttributes);
    }

    /**
     * coordinates, pathAttribute, transformation, offset and clean all pass unchanged to
     * addPolyline.
     */
    public void drawPath(@NotNull List<? extends androidx.core.util.Pair<Float, Float>> coordinates, @NotNull PathStyle pathAttribute, @Nullable String transformation, int offset, boolean clean) {
        Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");
        Intrinsics.checkParameterIsNotNull(pathAttribute, "pathAttribute");
        getRenderer().addPolyline(coordinates, pathAttribute, transformation, offset, clean);
    }

    public final void drawYAxis(YAxisAttributes attributes) {
        Intrinsics.checkParameterIsNotNull(attributes, "yAxisAttributes");
        getRenderer().updateYAxis(attributes);
    }


    public final void drawText(String text, float x, float y, LineStyle labelAttributes, TextStyle textAttributes) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        getRenderer().addYAxisLabel(text, x, y, labelAttributes, textAttributes);
    }

    public final void drawBackground(Float start, Float end, SwimLaneBackgroundAttributes backgroundAttributes) {
        Intrinsics.checkParameterIsNotNull(backgroundAttributes, "backgroundAttributes");
        getRenderer().updateBackground(start, end, backgroundAttributes);
    }

    /**
     * Field initializers run after the BaseSwimLane constructor returns, so this is still null if
     * getRenderer is called during that constructor.
     */
    private GlucoseBackgroundView renderer = new GlucoseBackgroundView();

  @Override
    public GlucoseBackgroundView getRenderer() {
        return getBaseRenderer();
  }
    
    public GlucoseSwimLaneProperties getProperties() {
        return this.properties;
    }


    /**
     * low and high may be null and are passed to updateTargetRange without checks.
     */
    public final void drawSegment(@org.jetbrains.annotations.Nullable Float low, @org.jetbrains.annotations.Nullable Float high, int color) {

        getRenderer().updateTargetRange(low, high, color);

    }

    /**
     * Constructor needed for layout from xml
     */
    public GlucoseSwimLane(Context context, AttributeSet attrs) {
     super(context, attrs);
    // Properties are read from the same attribute set the superclass received.
    this.properties = new GlucoseSwimLaneProperties(context, attrs);
    }

}
