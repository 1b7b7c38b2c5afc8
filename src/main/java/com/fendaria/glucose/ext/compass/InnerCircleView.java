/*
 * A view that draws nothing itself and only sizes itself from padding and suggested minimums.
 * onMeasure computes a desired size of at least one pixel beyond the padding and resolves it
 * against each measure spec through the shared MeasureHelper.
 */
package com.fendaria.glucose.ext.compass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InnerCircleView extends View {
    /**
     * A single stateless helper shared by every instance.
     */
    public static final MeasureHelper measureHelper = new MeasureHelper(null);

    public static final class MeasureHelper {
        public MeasureHelper(DefaultConstructorMarker marker) {
        }

        // Fits the desired size to the spec; an AT_MOST clip sets MEASURED_STATE_TOO_SMALL.
        @SuppressLint({"SwitchIntDef"})
        private final int resolveSize(int i, int i2) {
            int mode = MeasureSpec.getMode(i2);
            int size = MeasureSpec.getSize(i2);
            if (mode == View.MeasureSpec.AT_MOST) {
                return size < i ? size | View.MEASURED_STATE_TOO_SMALL : i;
            }
            // Mode 0 is UNSPECIFIED, so the desired size is returned unchanged, just as for any
            // other mode that is not EXACTLY.
            if (mode == 0) {
                return i;
            }
            if (mode != View.MeasureSpec.EXACTLY) {
                return i;
            }
            return size;
        }

        /**
         * Static bridge that lets onMeasure call the private resolveSize through the shared
         * helper.
         */
        public static final int resolveSizeOf(MeasureHelper measureHelper, int i, int i2) {
            return measureHelper.resolveSize(i, i2);
        }
    }

    public InnerCircleView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // The +1 keeps the desired size positive: with zero padding and a zero minimum the view
        // asks for 1 pixel, and under UNSPECIFIED it gets exactly that.
        int max = Math.max((getPaddingLeft() + getPaddingRight()) + 1, getSuggestedMinimumWidth());
        int max2 = Math.max((getPaddingTop() + getPaddingBottom()) + 1, getSuggestedMinimumHeight());
        setMeasuredDimension(MeasureHelper.resolveSizeOf(measureHelper, max, i), MeasureHelper.resolveSizeOf(measureHelper, max2, i2));
    }

    public InnerCircleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public InnerCircleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public InnerCircleView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
