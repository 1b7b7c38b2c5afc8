/*
 * Shows a glucose reading as a round compass: it fills in the value and unit text, tints the ring,
 * background, arrows and glows, moves the inner circle and compass by guideline percentages, and
 * animates the pointer to a new heading. The constructor looks up every child view once. Each call
 * to applyProperties then rewrites all of that state from one CompassAttributes, so repeated calls
 * are independent except for the pointer's current rotation. The rotation step reads that rotation
 * and hands the target angle to RotationEndListener.
 */
package com.fendaria.glucose.ext.compass

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.TextViewCompat
import com.fendaria.follow.region3.mgdl.R

/**
 * circleUiContents must hold a view for every id looked up below, since each field is read without
 * a null check when applyProperties runs.
 */
class CompassBinder(circleUiContents: View) {
    private val compassPointer = circleUiContents.findViewById<View>(R.id.compassPointer)
    private val egvUnits = circleUiContents.findViewById<TextView>(R.id.textViewEGVUnits)
    private val egvValue = circleUiContents.findViewById<TextView>(R.id.textViewEGV)
    private val innerRing = circleUiContents.findViewById<View>(R.id.innerRing)
    private val innerCircle = circleUiContents
        .findViewById<InnerCircleView>(R.id.innerCircleBackground)
    private val innerCircleShadow = circleUiContents
        .findViewById<View>(R.id.innerCircleShadow)
    private val compassPointerShadow = circleUiContents
        .findViewById<View>(R.id.compassPointerShadow)
    private val innerLeftGuideline: Guideline = circleUiContents
        .findViewById(R.id.innerLeftGuideline)
    private val innerRightGuideline: Guideline = circleUiContents
        .findViewById(R.id.innerRightGuideline)
    private val innerTopGuideline: Guideline = circleUiContents
        .findViewById(R.id.innerTopGuideline)
    private val innerBottomGuideline: Guideline = circleUiContents
        .findViewById(R.id.innerBottomGuideline)
    private val outerLeftGuideline: Guideline = circleUiContents
        .findViewById(R.id.outerLeftGuideline)
    private val outerRightGuideline: Guideline = circleUiContents
        .findViewById(R.id.outerRightGuideline)
    private val outerTopGuideline: Guideline = circleUiContents
        .findViewById(R.id.outerTopGuideline)
    private val outerBottomGuideline: Guideline = circleUiContents
        .findViewById(R.id.outerBottomGuideline)
    private val egvTextGuidelineBottom: Guideline = circleUiContents
        .findViewById(R.id.egvTextViewGuidelineBottom)

    fun applyProperties(properties: CompassAttributes) {
        egvValue.text = properties.primaryText

        egvValue.setTextColor(properties.textColor)
        if (properties.unitText != null) {
            egvUnits.visibility = View.VISIBLE
            egvUnits.text = properties.unitText
            // With a unit line the value text's bottom guideline sits at 55% of the height,
            // leaving room below for the units; without one it drops to 60%.
            egvTextGuidelineBottom.setGuidelinePercent(.55f)
        } else {
            egvUnits.visibility = View.GONE
            egvTextGuidelineBottom.setGuidelinePercent(.60f)
        }
        egvUnits.setTextColor(properties.unitTextColor)
        // Both text views auto-size within their bounds, with the given size as the upper limit in
        // pixels.
        egvValue.setUniformAutoSize(properties.textSize)
        egvUnits.setUniformAutoSize(properties.unitTextSize)

        // SRC_IN keeps the shape and alpha of each background and replaces its colour with the
        // given one.
        innerRing.background.setColorFilter(
            PorterDuffColorFilter(
                properties.ringColor,
                PorterDuff.Mode.SRC_IN
            )
        )
        innerCircle.background.setColorFilter(
            PorterDuffColorFilter(
                properties.backgroundColor,
                PorterDuff.Mode.SRC_IN
            )
        )

        // compassMode picks the pointer art: 1 gives one arrow, anything above 1 gives two, and 0
        // or a negative value gives none. In every branch the outer background colour tints that
        // art's magnifying-glass layer.
        if (properties.compassMode == 1) {
            compassPointer.setBackgroundResource(R.drawable.fendaria_glucose_compass_one_arrows_svg)

            // The cast assumes each pointer resource is a layer list, so findDrawableByLayerId can
            // reach the arrow and glass layers by id.
            val drawable = compassPointer.background as LayerDrawable
            val arrowDrawable = drawable.findDrawableByLayerId(R.id.singleArrow)
            arrowDrawable.colorFilter = PorterDuffColorFilter(
                properties.singleArrowColor, PorterDuff.Mode.SRC_IN
            )
            val magGlass1Drawable = drawable.findDrawableByLayerId(R.id.magGlass1)
            magGlass1Drawable.colorFilter = PorterDuffColorFilter(
                properties.outerBackgroundColor, PorterDuff.Mode.SRC_IN
            )
        } else if (properties.compassMode > 1) {
            compassPointer.setBackgroundResource(R.drawable.fendaria_glucose_compass_two_arrows_svg)

            val drawable = compassPointer.background as LayerDrawable

            val innerArrowDrawable = drawable.findDrawableByLayerId(R.id.innerArrow)
            innerArrowDrawable.colorFilter = PorterDuffColorFilter(
                properties.innerArrowColor, PorterDuff.Mode.SRC_IN
            )
            val outerArrowDrawable = drawable.findDrawableByLayerId(R.id.outerArrow)
            outerArrowDrawable.colorFilter = PorterDuffColorFilter(
                properties.outerArrowColor, PorterDuff.Mode.SRC_IN
            )
            val magGlass2Drawable = drawable.findDrawableByLayerId(R.id.magGlass2)
            magGlass2Drawable.colorFilter = PorterDuffColorFilter(
                properties.outerBackgroundColor, PorterDuff.Mode.SRC_IN
            )
        } else {
            compassPointer.setBackgroundResource(R.drawable.fendaria_glucose_compass_no_arrows_svg)

            val drawable = compassPointer.background as LayerDrawable

            val magGlass3Drawable = drawable.findDrawableByLayerId(R.id.magGlass3)
            magGlass3Drawable.colorFilter = PorterDuffColorFilter(
                properties.outerBackgroundColor, PorterDuff.Mode.SRC_IN
            )
        }

        // mutate() gives this view its own copy of the gradient, so changing its colours does not
        // alter other views that load the same drawable. The glow fades from glowColor to fully
        // transparent (0x0).
        val gradientDrawable =
            innerCircleShadow.background.mutate() as GradientDrawable
        gradientDrawable.colors = intArrayOf(properties.glowColor, 0x0)
        innerCircleShadow.background = gradientDrawable

        val compassPointerDrawable =
            compassPointerShadow.background.mutate() as GradientDrawable
        compassPointerDrawable.colors = intArrayOf(properties.darkColor, 0x0)
        compassPointerShadow.background = compassPointerDrawable

        // Worked example: with arrowScaleStart = 1 the inner circle spans 0.59 of the parent, so
        // its guidelines sit at 0.205 and 0.795. With arrowScaleEnd = 1 the compass spans 2/3,
        // giving 0.1667 and 0.8333. The X/Y and angle fields are then added to these as plain
        // percentage offsets.
        val innerCirclePercentage = .59 * properties.arrowScaleStart
        val compassPercentage = .6666666666666666 * properties.arrowScaleEnd
        // Guideline positions that centre the inner circle and the compass, then shift them by their offsets
        val innerCircleTopPercent = (1.0 - innerCirclePercentage) / 2.0
        val innerCircleBottomPercent = 1.0 - innerCircleTopPercent
        val compassTopPercent = (1.0 - compassPercentage) / 2.0
        val compassBottomPercent = 1.0 - compassTopPercent

        innerLeftGuideline.setGuidelinePercent(innerCircleTopPercent.toFloat() + properties.arrowScaleX)
        innerRightGuideline.setGuidelinePercent(innerCircleBottomPercent.toFloat() + properties.arrowScaleX)
        innerTopGuideline.setGuidelinePercent(innerCircleTopPercent.toFloat() + properties.arrowScaleY)
        innerBottomGuideline.setGuidelinePercent(innerCircleBottomPercent.toFloat() + properties.arrowScaleY)
        outerLeftGuideline.setGuidelinePercent(compassTopPercent.toFloat() + properties.arrowAngleStart)
        outerRightGuideline.setGuidelinePercent(compassBottomPercent.toFloat() + properties.arrowAngleStart)
        outerTopGuideline.setGuidelinePercent(compassTopPercent.toFloat() + properties.arrowAngleEnd)
        outerBottomGuideline.setGuidelinePercent(compassBottomPercent.toFloat() + properties.arrowAngleEnd)

        // Turn this off if not required
        if (properties.arrowScaleStart <= 1f && properties.arrowScaleX == 0f && properties.arrowScaleY == 0f) {
            // The inner shadow shows only when the inner circle is enlarged past 1 or shifted on
            // either axis; the pointer shadow below follows the same rule with its own fields.
            innerCircleShadow.visibility = View.GONE
        } else {
            innerCircleShadow.visibility = View.VISIBLE
        }
        if (properties.arrowScaleEnd <= 1f && properties.arrowAngleStart == 0f && properties.arrowAngleEnd == 0f) {
            compassPointerShadow.visibility = View.GONE
        } else {
            compassPointerShadow.visibility = View.VISIBLE
        }

        // properties.rotation is in radians and is negated, so a positive value turns the pointer
        // counter-clockwise on screen: π/2 becomes -90°.
        val rotateDegrees = -Math.toDegrees(properties.rotation).toFloat()
        // The animation runs from 0 to the difference between the target and the pointer's current
        // rotation. For example, a target of -90° with a current rotation of -30° animates by
        // -60°.
        val rotationAngle = rotateDegrees - compassPointer.rotation
        val rotateAnimation = RotateAnimation(
            0f,
            rotationAngle,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.interpolator = AccelerateInterpolator()
        rotateAnimation.duration = 750
        // fillAfter keeps the pointer drawn at the end angle once the 750 ms animation finishes.
        // The listener gets this binder and the absolute target angle.
        rotateAnimation.fillAfter = true
        rotateAnimation.isFillEnabled = true
        rotateAnimation.setAnimationListener(RotationEndListener(this, rotateDegrees))

        compassPointer.startAnimation(rotateAnimation)
    }

    companion object {
        /**
         * The pointer view, for the listener that pins it once the rotation ends.
         */
        @JvmStatic
        fun getCompassPointer(binder: CompassBinder): View = binder.compassPointer
    }

    /**
     * The lower size bound is 12 scaled by screen density. At density 2.625 that is 31 px,
     * truncated from 31.5. If the requested max is not above that bound, max becomes bound + 1,
     * for example 32, because auto-size needs max greater than min. Sizes step by 1 px.
     */
    private fun TextView.setUniformAutoSize(max: Float) {
        var min = 12
        val density = compassPointer.resources.displayMetrics.density
        min = (min * density).toInt()
        var maxInt = max.toInt()
        if (min >= maxInt) {
            maxInt = min + 1
        }
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            min,
            maxInt,
            1,
            TypedValue.COMPLEX_UNIT_PX
        )
    }
}
