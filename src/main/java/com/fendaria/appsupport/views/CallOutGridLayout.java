/*
 * Grid that, on every layout pass, gives each child an equal share of its width, reorders the
 * children so visible ones come before GONE ones, then remeasures and lets GridLayout place them.
 * Every child must be a DefaultCallOutItem, since onLayout casts each one and any other type
 * throws ClassCastException.
 */
package com.fendaria.appsupport.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

public class CallOutGridLayout extends GridLayout {
    public CallOutGridLayout(Context context) {
        this(context, null);
    }

    public CallOutGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallOutGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DefaultCallOutItem[] childViews = new DefaultCallOutItem[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            childViews[i] = (DefaultCallOutItem) getChildAt(i);
            LayoutParams layoutParams = (LayoutParams) childViews[i].getLayoutParams();
            // Integer division drops the remainder: a 301 px grid with 3 columns gives each child
            // 100 px.
            layoutParams.width = getWidth() / getColumnCount();
            childViews[i].setLayoutParams(layoutParams);
        }
        // Removing and re-adding rebuilds the child order, which GridLayout uses to fill cells in
        // sequence, so GONE items end up after all shown ones.
        removeAllViews();
        // put initially visible views first
        for (View child : childViews)
            if (child.getVisibility() != View.GONE)
                addView(child);
        // put initially gone views second
        for (View child : childViews)
            if (child.getVisibility() == View.GONE)
                addView(child);
        // The children were measured before their new widths were set, so they are measured again
        // with them.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        super.onLayout(changed, left, top, right, bottom);
    }
}
