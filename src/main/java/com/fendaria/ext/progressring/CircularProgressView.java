/*
 * Draws a square progress ring: a full background circle with a round-capped arc over it, sized
 * from progress over max. onMeasure derives stroke width, gap angle, start angle and oval bounds
 * from the square size, and onDraw reads those cached values, so drawing depends on a prior
 * measure pass. setProgressRingModel swaps the model, copies its colors into both paints again and
 * redraws.
 */
package com.fendaria.ext.progressring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class CircularProgressView extends View {
    private ProgressRingModel progressRingModel;

    // Sweep angle
    private float sweepAngle;

    // Rotation
    private float startAngle;

    // Nonfilled angle (complement to sweep angle)
    private double gapAngle;

    private RectF bounds = new RectF();

    private Paint backgroundPaint;
    private Paint foregroundPaint;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressRingModel = new ProgressRingModel(getContext(), attrs);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(progressRingModel.getBackgroundColor());
        backgroundPaint.setStyle(Paint.Style.STROKE);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(progressRingModel.getForegroundColor());
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public final void setProgressRingModel(ProgressRingModel ringModel) {
        this.progressRingModel = ringModel;
        backgroundPaint.setColor(progressRingModel.getBackgroundColor());
        foregroundPaint.setColor(progressRingModel.getForegroundColor());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawOval(bounds, backgroundPaint);

        // A tiny non-zero sweep, so zero progress still draws a minimal round-capped arc.
        sweepAngle = 0.1f;

        if (progressRingModel.getProgress() != 0) {
            // Full progress sweeps only 360 minus the gap; in a 100 px view the gap is about
            // 11.5°, so progress 50 of 100 sweeps about 174°.
            double usedAngles = 360f - gapAngle;
            sweepAngle = (float) ((double) progressRingModel.getProgress() / progressRingModel.getMax() * usedAngles);
        }

        canvas.drawArc(bounds, startAngle, sweepAngle, false, foregroundPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 0);
        int height = View.resolveSizeAndState(getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight(), heightMeasureSpec, 0);
        int size = Math.min(width, height);

        float strokeWidth = size * progressRingModel.getRingWidthRatio();
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeWidth(strokeWidth);

        // Twice the angle whose opposite side is 1.1 half-strokes and adjacent side is size/2
        // (integer division), in degrees; size 100 gives stroke 9.16, atan2(5.04, 50) ≈ 5.75°, gap
        // ≈ 11.5°.
        gapAngle = 2 * Math.atan2(strokeWidth / 2 * 1.1, size / 2) * 180 / Math.PI;
        // -90 is twelve o'clock on the canvas, and shifting by half the gap centres the gap there.
        startAngle = -90f + (float) (gapAngle / 2);

        // Inset by half the stroke so the stroke, centred on the oval, stays inside the square.
        bounds.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);

        setMeasuredDimension(size, size);
    }

}
