/*
 * Callout tile of the type CallOutGridLayout expects for each child: it inflates callout_item into
 * itself, giving an image, a title, a subtitle and a CallOutBadge, and passes visibility changes
 * straight to the base view.
 */
package com.fendaria.appsupport.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendaria.follow.region3.mgdl.R;

public class DefaultCallOutItem extends RelativeLayout implements CallOutItemMarker {
    public DefaultCallOutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.callout_item, this);
        ImageView calloutImage = view.findViewById(R.id.callout_image);
        TextView titleText = view.findViewById(R.id.title_text);
        TextView subText = view.findViewById(R.id.sub_text);
        CallOutBadge badge = view.findViewById(R.id.badge);
    }

    /**
     * Visibility set here is what CallOutGridLayout reads on its next layout pass to place this
     * tile before or after the others.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
