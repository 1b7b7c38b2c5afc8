/*
 * Text view that tells a listener its text size whenever a draw finds the size differs from the
 * one seen at the previous draw or at construction. The baseline is taken in init, so redrawing
 * with an unchanged size never fires, and with a null listener a change just moves the baseline.
 */
package com.fendaria.follow.presentation.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class SizeAwareTextView : AppCompatTextView {
    interface SizeChangeListener {
        fun onSizeChanged(view: SizeAwareTextView?, textSizePx: Float)
    }

    private var lastTextSize: Float

    private var listener: SizeChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setListener(l: SizeChangeListener?) {
        listener = l
    }

    protected override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (lastTextSize != getTextSize()) {
            lastTextSize = getTextSize()
            if (listener != null) listener!!.onSizeChanged(this, lastTextSize)
        }
    }

    init {
        lastTextSize = getTextSize()
    }
}
