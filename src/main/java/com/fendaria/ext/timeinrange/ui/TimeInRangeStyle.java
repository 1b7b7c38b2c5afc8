/*
 * Carries the look of a time in range element, assembled through a builder whose setters each
 * store one value and return the builder for chaining. build resolves every value still null
 * against the context's resources. A blank 1x1 ARGB_4444 bitmap is used when no selection image
 * was set, and the results go to the constructor.
 */
package com.fendaria.ext.timeinrange.ui;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.content.ContextCompat;

import com.fendaria.follow.region3.mgdl.R;

public class TimeInRangeStyle {
   /**
    * Fields are boxed so that null can mark a value that was never set. Calling an Integer or
    * Bitmap setter with null brings back the default.
    */
   public static final class Builder {
      private Bitmap selectedImage;
      private Integer fillColor;
      private Integer innerShadowColor;
      private Integer selectedFillColor;
      private Integer selectedOuterShadowColor;
      private Integer backgroundColor;
      private Integer cornerRadius;

      public final Builder setFillColor(Integer val) {
         fillColor = val;
         return this;
      }

      public final Builder setInnerShadowColor(Integer val) {
         innerShadowColor = val;
         return this;
      }

      public final Builder setSelectedFillColor(Integer val) {
         selectedFillColor = val;
         return this;
      }

      public final Builder setSelectedOuterShadowColor(Integer val) {
         selectedOuterShadowColor = val;
         return this;
      }

      public final Builder setBackgroundColor(Integer val) {
         backgroundColor = val;
         return this;
      }

      public final Builder setCornerRadius(int val) {
         cornerRadius = val;
         return this;
      }

      public final Builder setSelectedImage(Bitmap val) {
         selectedImage = val;
         return this;
      }

      /**
       * For example, a builder given only a fill color keeps that color and takes the selected
       * fill, selected outer shadow, inner shadow and background colors and the corner radius from
       * resources. A resource dimension of 8.6px gives a radius of 8.
       */
      public final TimeInRangeStyle build(Context context) {
         return new TimeInRangeStyle(selectedImage != null ? selectedImage : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444),
                                     selectedFillColor != null ? selectedFillColor : ContextCompat.getColor(context, R.color.fendaria_graph_container_selected_fill_color),
                                     selectedOuterShadowColor != null ? selectedOuterShadowColor : ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_selected_outer_shadow_color),
                                     fillColor != null ? fillColor : ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_fill_color),
                                     innerShadowColor != null ? innerShadowColor : ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_inner_shadow_color),
                                     backgroundColor != null ? backgroundColor : ContextCompat.getColor(context, R.color.fendaria_graph_container_time_in_range_bg_color),
                                     cornerRadius != null ? cornerRadius : (int)context.getResources().getDimension(R.dimen.fendaria_graph_container_time_in_range_corner_radius));
      }
   }

   /**
    * Arguments come in build's order: the image, then the selected fill and selected outer shadow
    * colors, then the fill, inner shadow and background colors, then the corner radius.
    */
   public TimeInRangeStyle(Bitmap selectedImage,
                           int selectedFillColor,
                           int selectedOuterShadowColor,
                           int fillColor,
                           int innerShadowColor,
                           int backgroundColor,
                           int cornerRadius) {
   }
}
