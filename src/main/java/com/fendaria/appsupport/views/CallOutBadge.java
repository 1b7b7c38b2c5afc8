/*
 * Custom view that, when built from XML, inflates the callout_badge layout into itself, so the
 * badge's child views, including the count text, sit directly under this RelativeLayout.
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

public class CallOutBadge extends RelativeLayout {

    public CallOutBadge(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.callout_badge, this);
        TextView count = view.findViewById(R.id.count);
    }
}
