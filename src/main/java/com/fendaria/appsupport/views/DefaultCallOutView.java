/*
 * Overlay view that inflates overlay_view into itself, holding the egv text, a time text and a
 * CallOutGridLayout with five callout tiles: basal, bolus, exercise, food and health.
 */
package com.fendaria.appsupport.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fendaria.follow.region3.mgdl.R;

public class DefaultCallOutView extends RelativeLayout {
    public DefaultCallOutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A RelativeLayout skips its own onDraw by default; clearing this flag makes the view draw
        // itself as well as its children.
        setWillNotDraw(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attach set to true, inflate returns this view itself.
        View view = inflater.inflate(R.layout.overlay_view, this, true);
        TextView egv = view.findViewById(R.id.egv);
        TextView text = view.findViewById(androidx.loader.R.id.time);
        CallOutGridLayout grid = view.findViewById(R.id.grid_overlay);
        DefaultCallOutItem basal = view.findViewById(R.id.basal_callout);
        DefaultCallOutItem bolus = view.findViewById(R.id.bolus_callout);
        DefaultCallOutItem exercise = view.findViewById(R.id.exercise_callout);
        DefaultCallOutItem food = view.findViewById(R.id.food_callout);
        DefaultCallOutItem health = view.findViewById(R.id.health_callout);
    }
}
