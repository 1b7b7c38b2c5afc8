/*
 * Draws a vertical line at the last touched x, plus a thin top bar with a V notch and a filled
 * triangular arrow at that x. onTouchEvent stores the x and invalidates, and onDraw rebuilds all
 * three paths from it on each redraw. The color and line-style setters only change paints, so they
 * show on the next draw.
 */
package com.fendaria.follow.presentation.callout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.fendaria.follow.region3.mgdl.R

/**
 * A vertical line drawn at the user's touch position, with a header bar and an arrow at the top.
 */
class CallOutTouchLine(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Stays at -1 until the first touch, so the shapes are first drawn centred just left of the
     * view.
     */
    private var touchX = -1F

    private val headerPath = Path()
    private val verticalPath = Path()
    private val arrowPath = Path()
    private val linePaint = Paint()
    private val headerPaint = Paint()
    private val arrowPaint = Paint()

    init {
        linePaint.color = ContextCompat.getColor(context, R.color.gray)
        linePaint.strokeWidth = 2F
        linePaint.style = Paint.Style.STROKE

        headerPaint.color = ContextCompat.getColor(context, R.color.gray)
        arrowPaint.color = ContextCompat.getColor(context, R.color.white)
    }

    fun setArrowColor(color: Int) {
        arrowPaint.color = color
    }

    fun setHeaderColor(color: Int) {
        headerPaint.color = color
    }

    fun setLineColor(color: Int) {
        linePaint.color = color
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cursorPosition = touchX

        // VERTICAL LINE
        verticalPath.reset()

        var x = cursorPosition
        // Starts at -25, above the top edge, so the line covers the view from the very top to the
        // bottom.
        var y = -25f

        verticalPath.moveTo(x, y)

        x = cursorPosition
        y = canvas.height.toFloat()

        verticalPath.lineTo(x, y)

        canvas.drawPath(verticalPath, linePaint)

        // HEADER
        val deltaX = 25f
        // The header is a 2-pixel strip across the full width, with a V dipping to y=30 at the
        // cursor; for touchX=100 the V runs through (75,2), (100,30) and (125,2).
        headerPath.reset()

        x = 0f
        y = 2f
        headerPath.moveTo(x, y)

        x = cursorPosition - deltaX
        y = 2f
        headerPath.lineTo(x, y)

        x = cursorPosition
        y = 30f
        headerPath.lineTo(x, y)

        x = cursorPosition + deltaX
        y = 2f
        headerPath.lineTo(x, y)

        x = canvas.width.toFloat()
        y = 2f
        headerPath.lineTo(x, y)

        x = canvas.width.toFloat()
        y = 0f
        headerPath.lineTo(x, y)

        x = 0f
        y = 0f
        headerPath.lineTo(x, y)

        x = 0f
        y = 2f
        headerPath.lineTo(x, y)

        headerPath.close()
        canvas.drawPath(headerPath, headerPaint)

        // ARROW
        arrowPath.reset()

        // The arrow fills the V with a triangle that reaches only y=28, and it is drawn after the
        // header, so a 2-pixel header border stays visible along its edges.
        x = cursorPosition - deltaX
        y = 0f
        arrowPath.moveTo(x, y)

        x = cursorPosition
        y = 28f
        arrowPath.lineTo(x, y)

        x = cursorPosition + deltaX
        y = 0f
        arrowPath.lineTo(x, y)

        x = cursorPosition
        y = 0f
        arrowPath.lineTo(x, y)

        arrowPath.close()
        canvas.drawPath(arrowPath, arrowPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true also consumes the down event, so the move events that follow keep
        // arriving here.
        touchX = event.x
        invalidate()
        return true
    }

    fun setLineStyle(lineStyle: LineStyle) {
        when (lineStyle) {
            LineStyle.SOLID -> linePaint.pathEffect = null
            // Dashed uses 30-pixel dashes and gaps; dotted uses 5-pixel dots with 20-pixel gaps.
            LineStyle.DASHED -> linePaint.pathEffect = DashPathEffect(floatArrayOf(30f, 30f), 0f)
            LineStyle.DOTTED -> linePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 20f), 0f)
        }
    }
}
