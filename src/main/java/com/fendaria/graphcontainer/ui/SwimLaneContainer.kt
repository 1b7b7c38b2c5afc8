/*
 * Lays swim lanes out in a vertical column and acts as the single place to set their data padding,
 * mask padding, mask colour and touch listener. Each setter stores the value and pushes it to the
 * direct children that are SwimLaneContainerView. After inflation the container stretches those
 * lanes to full width and applies the values from its properties. Children added later receive
 * nothing until a setter is called again.
 */
package com.fendaria.graphcontainer.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * A vertical linear layout that passes touch listeners, padding and mask color on to the
 * swim lanes inside it
 */
open class SwimLaneContainer : LinearLayout,
    GraphMarker,
    SwimLaneMarker {
    /**
     * Built from the XML attributes, or from fixed arguments when constructed in code without
     * attributes; the values are first read in onFinishInflate.
     */
    private val properties: SwimLaneContainerProperties
    private var maskPadding = SquareBorder()
    private var dataPadding = SquareBorder()
    private var maskColor = 0

    constructor(context: Context) : super(context) {
        properties = SwimLaneContainerProperties(context, 0, 2)
        orientation = VERTICAL
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        properties = SwimLaneContainerProperties(context, attrs)
        orientation = VERTICAL
    }

    /**
     * Only direct children are visited; other kinds of child view are skipped.
     */
    open fun setDataPadding(dataPadding: SquareBorder) {
        this.dataPadding = dataPadding
        var i = 0
        val childCount = childCount
        while (i < childCount) {
            val view = getChildAt(i)
            if (view is SwimLaneContainerView) {
                view.setGraphContainerDataPadding(this.dataPadding)
            }
            i++
        }
    }

    open fun setMaskPadding(maskPadding: SquareBorder) {
        this.maskPadding = maskPadding
        var i = 0
        val childCount = childCount
        while (i < childCount) {
            val view = getChildAt(i)
            if (view is SwimLaneContainerView) {
                view.setGraphContainerMaskPadding(this.maskPadding)
            }
            i++
        }
    }

    /**
     * This runs after the XML children exist, which is why the width change and the forwarding of
     * properties happen here and not in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Make every swim lane take the full width of the container
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SwimLaneContainerView) {
                val params = child.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                child.layoutParams = params
            }
        }
        // The !! throws if the properties object has no padding value.
        setDataPadding(properties.dataPadding!!)
        setMaskPadding(properties.maskPadding!!)
        setMaskColor(properties.maskColor)
    }

    /**
     * Returns true no matter what the superclass reports.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * The container never keeps the listener itself, so touches on areas with no lane do not reach
     * it.
     */
    override fun setOnTouchListener(listener: View.OnTouchListener) {
        // The touch listener goes to every swim lane inside instead of the container itself
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SwimLaneContainerView) {
                child.setOnTouchListener(listener)
            }
        }
    }

    open fun setMaskColor(maskColor: Int) {
        this.maskColor = maskColor
        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is SwimLaneContainerView) {
                child.setGraphContainerMaskColor(this.maskColor)
            }
        }
    }

    /**
     * Never intercepts, so every touch goes to the lanes first.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

    /**
     * Consumes any touch that no lane handled, so it does not pass up to the parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }
}
