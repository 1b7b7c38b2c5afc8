/*
 * Lays out, measures and draws one swim lane by passing each operation to the renderer returned by
 * the abstract getRenderer(). Mask padding, data padding and mask colour each have two sources: a
 * lane-local value read from XML into BaseSwimLaneProperties, and a graph-container fallback set
 * through the SwimLaneContainerView setters. Every setter resolves the two sources and pushes the
 * winner to the renderer at once. The local values are applied in onFinishInflate. Measurement
 * goes through SwimLaneHelper.resolveMeasureSize, and the final pixel size is then handed to the
 * renderer.
 */
package com.fendaria.graphcontainer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.viewtime.ConverterHolder;
import app.viewtime.PresenterConverter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Swim lane view that hands drawing, scrolling and coordinate conversion to its renderer.
 *
 * @see BaseSwimLaneProperties
 */
public abstract class BaseSwimLane extends View implements SwimLaneContainerView, ConverterHolder {

    /**
     * @return the renderer that draws this lane
     */
    public abstract SwimLaneRenderer getRenderer();

    /**
     * Stays null until setPresenterConverter is called; the getter throws until then.
     */
    private PresenterConverter presenterConverter;

    @Override
    public PresenterConverter getPresenterConverter() {
        // Reads the field into a local so the null check and the return use the same value.
        PresenterConverter converter = presenterConverter;
        if (converter == null) {
            // Kotlin's Intrinsics helper always throws here, so the return below is reached only
            // with a non-null converter.
            Intrinsics.throwUninitializedPropertyAccessException("presenterConverter");
        }
        return converter;
    }

    @Override
    public void setPresenterConverter(PresenterConverter presenterConverter) {
        // Rejects null, and this setter is the only writer of the field, so once it has run the
        // getter never throws.
        Intrinsics.checkParameterIsNotNull(presenterConverter, "presenterConverter");
        this.presenterConverter = presenterConverter;
    }

    public SquareBorder getGraphContainerMaskPadding() {
        return graphContainerMaskPadding;
    }

    /**
     * Container-level fallback: it is used only while the lane's own maskPadding is null or equals
     * the all-zero emptyBorder. For example, local (0,0,0,0) and container (4,4,0,0) give the
     * renderer (4,4,0,0).
     */
    @Override
    public void setGraphContainerMaskPadding(SquareBorder squareBorder) {
        Intrinsics.checkParameterIsNotNull(squareBorder, "squareBorder");
        graphContainerMaskPadding = squareBorder;
        updateMaskPadding();
    }

    /**
     * Mask 15 sets all four bits, so this starts as the all-zero border, which pickBorder treats
     * as unset.
     */
    private SquareBorder graphContainerMaskPadding = new SquareBorder(0, 0, 0, 0, 15);

    public int getGraphContainerMaskColor() {
        return graphContainerMaskColor;
    }

    /**
     * Re-resolves the colour right away, but a non-zero local maskColor still wins over this
     * value.
     */
    @Override
    public void setGraphContainerMaskColor(int color) {
        graphContainerMaskColor = color;
        updateMaskColor();
    }

    /**
     * Zero means no container colour; updateMaskColor skips it.
     */
    private int graphContainerMaskColor;

    public SquareBorder getGraphContainerDataPadding() {
        return graphContainerDataPadding;
    }

    /**
     * Same fallback rule as the mask padding, but the result goes to the renderer's addPlotBorder.
     */
    @Override
    public void setGraphContainerDataPadding(SquareBorder squareBorder) {
        Intrinsics.checkParameterIsNotNull(squareBorder, "squareBorder");
        graphContainerDataPadding = squareBorder;
        updateDataPadding();
    }

    /**
     * Starts all zero, so it is treated as unset until a container value arrives.
     */
    private SquareBorder graphContainerDataPadding = new SquareBorder(0, 0, 0, 0, 15);

    public final BaseSwimLaneProperties getBaseSwimLaneProperties() {
        return baseSwimLaneProperties;
    }

    /**
     * Only swaps the holder object; nothing is pushed to the renderer, because the properties are
     * applied just once, in onFinishInflate.
     */
    public final void setBaseSwimLaneProperties(BaseSwimLaneProperties baseSwimLaneProperties) {
        Intrinsics.checkParameterIsNotNull(baseSwimLaneProperties, "<set-?>");
        this.baseSwimLaneProperties = baseSwimLaneProperties;
    }

    private BaseSwimLaneProperties baseSwimLaneProperties;

    public SquareBorder getMaskPadding() {
        return maskPadding;
    }

    /**
     * Lane-local override. Any border other than all zeros beats the container value; passing all
     * zeros hands control back to graphContainerMaskPadding.
     */
    public void setMaskPadding(SquareBorder squareBorder) {
        Intrinsics.checkParameterIsNotNull(squareBorder, "squareBorder");
        maskPadding = squareBorder;
        updateMaskPadding();
    }

    private SquareBorder maskPadding = new SquareBorder(0, 0, 0, 0, 15);

    public int getMaskColor() {
        return maskColor;
    }

    /**
     * Zero clears the local override and lets the container colour, if any, take effect.
     */
    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        updateMaskColor();
    }

    private int maskColor;

    public SquareBorder getDataPadding() {
        return dataPadding;
    }

    public void setDataPadding(SquareBorder squareBorder) {
        Intrinsics.checkParameterIsNotNull(squareBorder, "squareBorder");
        dataPadding = squareBorder;
        updateDataPadding();
    }

    private SquareBorder dataPadding = new SquareBorder(0, 0, 0, 0, 15);

    /**
     * Shared stateless helper. Its private constructor is still reachable from the outer class,
     * which creates this single instance.
     */
    public static final SwimLaneHelper Companion = new SwimLaneHelper();

    /**
     * All-zero border used by pickBorder as the "unset" value.
     */
    private static final SquareBorder emptyBorder = new SquareBorder();


    /**
     * Reads the styled attributes now, but none of them reach the renderer until onFinishInflate
     * calls applyProperties.
     */
    public BaseSwimLane(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        baseSwimLaneProperties = new BaseSwimLaneProperties(context, attrs);
    }

    public float getAbsoluteX(float relativeXCoordinate) {
        // Uses the current width, which is 0 before the first layout, so the result depends on
        // when this is called.
        return getRenderer().toPlotPixel(getWidth(), relativeXCoordinate);
    }

    /**
     * Gets the relative x coordinate of the given absolute x coordinate.
     *
     * @param absoluteXCoordinate the absolute x coordinate to find the relative x coordinate for
     */
    @Override
    public Float getRelativeXCoordinate(float absoluteXCoordinate) {
        // Same width dependence as getAbsoluteX; the boxed Float comes straight from the
        // renderer's valueAt.
        return getRenderer().valueAt(getWidth(), absoluteXCoordinate);
    }

    public float getAbsoluteY(float relativeYCoordinate) {
        // Uses the view height as the extent, where the x conversions use the width.
        return getRenderer().toPlotPixelFlat(getHeight(), relativeYCoordinate);
    }

    /**
     * Gets the relative y coordinate of the given absolute y coordinate.
     *
     * @param absoluteYCoordinate the absolute y coordinate to find the relative y coordinate for
     */
    public float getRelativeYCoordinate(float absoluteYCoordinate) {
        return getRenderer().toGesturePixel(getHeight(), absoluteYCoordinate);
    }

    public void scrollByX(float value) {
        // The value goes to the renderer's zoom, and invalidate schedules the redraw that shows
        // it.
        getRenderer().setZoom(value);
        invalidate();
    }

    @Override
    public void scrollableTime(float start, float end) {
        // Unlike scrollByX this does not invalidate; the view repaints only when update() or
        // another invalidation runs.
        getRenderer().pan(start, end);
    }

    @Override
    public void clear() {
        // Resets the renderer only, with no invalidate here.
        getRenderer().reset();
    }

    public final void clearHud() {
        getRenderer().clearOverlay();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the XML values override the field defaults before the first
        // measure and draw.
        applyProperties();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        // The renderer's highlights are the only thing this view draws on the canvas.
        getRenderer().drawHighlights(canvas);
    }

    /**
     * Measures the lane from its padding and suggested minimum size and passes the result to the renderer.
     *
     * @see SwimLaneHelper#resolveMeasureSize(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adding 1 keeps the desired size positive. For example, padding 8+8 with a suggested
        // minimum of 0 gives 17.
        int desiredWidth = Math.max(getPaddingLeft() + getPaddingRight() + 1, getSuggestedMinimumWidth());
        int desiredHeight = Math.max(getPaddingTop() + getPaddingBottom() + 1, getSuggestedMinimumHeight());
        int measuredWidth = Companion.resolveMeasureSize(desiredWidth, widthMeasureSpec);
        int measuredHeight = Companion.resolveMeasureSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        // Masks off state flags such as MEASURED_STATE_TOO_SMALL. For example, AT_MOST 100 with
        // desired 150 measures 100|TOO_SMALL, and the renderer gets a plain 100.
        getRenderer().onSizeChanged(measuredWidth & View.MEASURED_SIZE_MASK, measuredHeight & View.MEASURED_SIZE_MASK);
    }

    private void updateMaskPadding() {
        // The local padding wins unless it is null or all zero; then the container value is used;
        // if both are unset, a fresh zero border is used.
        getRenderer().setPlotBorder(Companion.pickBorder(maskPadding, graphContainerMaskPadding));
    }

    private void updateDataPadding() {
        // The border is resolved the same way as the mask padding.
        getRenderer().addPlotBorder(Companion.pickBorder(dataPadding, graphContainerDataPadding));
    }

    private void updateMaskColor() {
        // Zero stands for "unset", so a colour int of 0 can never act as an explicit local or
        // container choice.
        if (maskColor != 0) {
            getRenderer().setLayerOrder(maskColor);
        } else if (graphContainerMaskColor != 0) {
            getRenderer().setLayerOrder(graphContainerMaskColor);
        } else {
            getRenderer().setLayerOrder(0); // no mask color
        }
    }

    @Override
    public void update() {
        // Only schedules a redraw; the renderer receives no call.
        invalidate();
    }

    private void applyProperties() {
        // Goes through the public setters so each value is resolved and pushed to the renderer.
        // The order is data padding, mask padding, then mask colour.
        setDataPadding(baseSwimLaneProperties.getDataPadding());
        setMaskPadding(baseSwimLaneProperties.getMaskPadding());
        setMaskColor(baseSwimLaneProperties.getMaskColor());
    }

    public static final class SwimLaneHelper {
        private SwimLaneHelper() {
        }

        /**
         * Clamps the desired size to the measure spec. EXACTLY 200 gives 200 whatever was desired.
         * AT_MOST 300 with desired 120 gives 120. AT_MOST 80 with desired 120 gives 80 with the
         * too-small flag set.
         */
        public final int resolveMeasureSize(int desired, int spec) {
            int specMode = View.MeasureSpec.getMode(spec);
            int specSize = View.MeasureSpec.getSize(spec);
            int result;
            switch (specMode) {
                case View.MeasureSpec.AT_MOST: {
                    if (specSize < desired) {
                        // Smaller than desired: report the spec size flagged as too small
                        result = specSize | View.MEASURED_STATE_TOO_SMALL;
                    } else {
                        // The desired size fits
                        result = desired;
                    }
                    break;
                }

                case View.MeasureSpec.EXACTLY: {
                    // use exactly the given size
                    result = specSize;
                    break;
                }

                // An unconstrained parent, or any unknown mode, gets the desired size unchanged.
                case View.MeasureSpec.UNSPECIFIED:
                default: {
                    result = desired;
                    break;
                }
            }
            return result;
        }

        /**
         * A border counts as unset when it is null or equals the all-zero emptyBorder. For
         * example, local (0,0,0,0) with parent (2,2,2,2) returns the parent border.
         */
        private SquareBorder pickBorder(SquareBorder localBorder, SquareBorder parentBorder) {
            if (localBorder != null && !Intrinsics.areEqual(localBorder, emptyBorder)) {
                return localBorder;
            } else if (parentBorder != null && !Intrinsics.areEqual(parentBorder, emptyBorder)) {
                return parentBorder;
            } else {
                // Returns a new zero border rather than emptyBorder itself, so callers never hold
                // the shared instance.
                return new SquareBorder();
            }
        }
    }
}
