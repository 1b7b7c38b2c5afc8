/*
 * Inflates call_out_view into this layout and passes each touch it receives to the touchLine
 * child, so the drawn line follows the finger.
 */
package com.fendaria.follow.presentation.callout

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fendaria.follow.region3.mgdl.R

class GlucoseCallOut(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    init {
        // Layouts skip onDraw by default; this turns drawing on for this view.
        setWillNotDraw(false)
        LayoutInflater.from(context).inflate(R.layout.call_out_view, this, true)
        val callOutDateTextView = this.findViewById<TextView>(R.id.dateTimeTextView)
        val callOutValue = this.findViewById<TextView>(R.id.egvTextView)
        val callOutEgvUnits = this.findViewById<TextView>(R.id.egvUnitsTextView)
        val callOutLine = this.findViewById<CallOutTouchLine>(R.id.touchLine)
        val callOutOverlay = this.findViewById<ConstraintLayout>(R.id.overlayHeader)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        performClick()

        // The child gets this layout's own event, so its x is measured from this layout's left
        // edge.
        val line = findViewById<CallOutTouchLine>(R.id.touchLine)
        line.onTouchEvent(event)

        // The return value comes from RelativeLayout, not from the line.
        return super.onTouchEvent(event)
    }
}
