/*
 * A view group that hosts one inflated compass layout and fills it with this view's styled
 * attributes. The constructor reads CompassAttributes, inflates R.layout.compass, adds it as the
 * only child and wraps it in a CompassBinder before applying the style. onMeasure and onLayout
 * then size the group from padding and minimums and stretch the child over the padded area.
 */
package com.fendaria.glucose.ext.compass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendaria.follow.region3.mgdl.R;

public final class GlucoseCompass extends ViewGroup {
    private View compassView;
    private CompassBinder compassRenderer;
    private final CompassAttributes style;

    public GlucoseCompass(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        // The group draws nothing itself; all visuals come from the inflated child.
        setWillNotDraw(true);
        this.style = new CompassAttributes(context, attributeSet, isInEditMode());
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // With a null parent, the layout_ attributes on the layout's root are not applied to the
        // inflated view.
        this.compassView = layoutInflater != null ? layoutInflater.inflate(R.layout.compass, null) : null;
        addView(this.compassView);
        this.compassRenderer = new CompassBinder(this.compassView);
        applyStyle();
    }

    /**
     * Reapplies the style captured at construction; the CompassAttributes object itself never
     * changes.
     */
    public void applyStyle() {
        this.compassRenderer.applyProperties(this.style);
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        this.compassView.layout(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int i, int i2) {
        int max = Math.max((getPaddingLeft() + getPaddingRight()) + 1, getSuggestedMinimumWidth());
        int max2 = Math.max((getPaddingTop() + getPaddingBottom()) + 1, getSuggestedMinimumHeight());
        // Example: padding of 8 on each side gives a desired width of 17; under AT_MOST 10 the
        // result is 10 with MEASURED_STATE_TOO_SMALL set, and under EXACTLY 300 it is 300.
        setMeasuredDimension(GlucoseCompass.resolveMeasuredSize(max, i), GlucoseCompass.resolveMeasuredSize(max2, i2));
        // The child is measured with the group's own specs, not reduced by padding, even though
        // onLayout then fits it inside the padding.
        this.compassView.measure(i, i2);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // Requests a redraw after every size change.
        invalidate();
    }

    // Fits the desired size to the spec; an AT_MOST clip sets MEASURED_STATE_TOO_SMALL.
    private static int resolveMeasuredSize(int i, int i2) {
        int mode = MeasureSpec.getMode(i2);
        int size = MeasureSpec.getSize(i2);
        if (mode == View.MeasureSpec.AT_MOST) {
            return size < i ? size | View.MEASURED_STATE_TOO_SMALL : i;
        }
        if (mode != View.MeasureSpec.EXACTLY) {
            return i;
        }
        return size;
    }
}
