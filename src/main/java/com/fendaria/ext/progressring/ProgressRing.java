/*
 * Hosts an inflated layout holding a CircularProgressView and three text views as its only child,
 * placed inside this view's padding. The constructor parses its own ProgressRingModel from the XML
 * attributes and styles the texts from it. It then hands that model to the ring through
 * setProgress, replacing the model the ring parsed for itself. Later setProgress calls write into
 * that shared model and make the ring redraw.
 */
package com.fendaria.ext.progressring;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fendaria.follow.region3.mgdl.R;

public final class ProgressRing extends ViewGroup {

    private ProgressRingModel model;

    private CircularProgressView circularProgressView;

    private TextView textTop;
    private TextView textCenter;
    private TextView textBottom;

    private View viewContent;

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);

        model = new ProgressRingModel(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Not attached here; addView at the end of the constructor adds it once the texts and
        // progress are set.
        viewContent = layoutInflater.inflate(R.layout.fendaria_progress_ring_content, this, false);
        circularProgressView = viewContent.findViewById(R.id.circular_progress_view);

        textTop = viewContent.findViewById(R.id.progressRing_TopText);
        textTop.setText(model.getTopText());
        textTop.setTextColor(model.getTopTextColor());
        // Sizes come from getDimensionPixelSize, so they are applied as raw pixels.
        textTop.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.getTopTextSize());

        textCenter = viewContent.findViewById(R.id.progressRing_CenterText);
        textCenter.setText(model.getCenterText());
        textCenter.setTextColor(model.getCenterTextColor());
        textCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.getCenterTextSize());

        textBottom = viewContent.findViewById(R.id.progressRing_BottomText);
        textBottom.setText(model.getBottomText());
        textBottom.setTextColor(model.getBottomTextColor());
        textBottom.setTextSize(TypedValue.COMPLEX_UNIT_PX, model.getBottomTextSize());

        // Needs circularProgressView found above; from here on the ring draws with this view's
        // colors and max.
        setProgress(model.getProgress());

        addView(viewContent);
    }

    public final void setProgress(int progress) {
        model.setProgress(progress);
        // The same model instance is passed each time; the call copies its colors again and
        // invalidates so the new progress is drawn.
        circularProgressView.setProgressRingModel(model);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        viewContent.layout(getPaddingLeft(),
                getPaddingTop(),
                getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With an exact spec this is the spec size; otherwise it is the suggested minimum plus
        // padding, capped by an at-most spec.
        int measuredWidth = resolveSizeAndState(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec, 0);
        int measuredHeight = resolveSizeAndState(getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec, 0);
        setMeasuredDimension(measuredWidth,
                measuredHeight);

        // Measured inside the padding, the area onLayout gives it.
        measureChild(viewContent, widthMeasureSpec, heightMeasureSpec);
    }
}
