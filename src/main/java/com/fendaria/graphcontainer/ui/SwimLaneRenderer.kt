/*
 * Keeps a small node tree for a chart surface and adds lines, polylines and text labels to it. The
 * root holds a bordered plot area, which wraps a scrollable gesture layer for content that pans
 * and zooms. It also holds an overlay layer for fixed content. Each add call routes its node to
 * one of the two layers through addNode and hides the node named "TAG_STATUS"; reset empties both
 * layers and shows that node again. The coordinate helpers map values through TreeLayout against
 * the plot or gesture bounds, and drawHighlights draws the tree and then masks the bands outside
 * the highlight ranges.
 */
package com.fendaria.graphcontainer.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.core.util.Pair
import app.chart.shape.BorderedNode
import app.chart.shape.DrawableNode
import app.chart.shape.LineNode
import app.chart.shape.LinePath
import app.chart.shape.Range
import app.chart.shape.RoundedRectShape
import app.chart.shape.ScrollableNode
import app.chart.shape.TextLabel
import app.chart.shape.TreeLayout

private const val BASE_TAG = "TAG_BASE"
private const val PLOT_TAG = "PLOTTABLE_AREA"
private const val GESTURE_LAYER_TAG = "TAG_GESTURE"
private const val OVERLAY_TAG = "HUD"

open class SwimLaneRenderer : GraphMarker {
    /**
     * Uses CLEAR mode, so each rectangle drawn with it erases the pixels beneath it to transparent
     * rather than painting over them.
     */
    private val clearPaint = Paint().apply {
        color = Color.TRANSPARENT
        isAntiAlias = true
        style = Paint.Style.FILL
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private val fillPaint = Paint().apply {

        isAntiAlias = true
        style = Paint.Style.FILL
    }
    /**
     * Scratch range reused by valueAt, so each call overwrites the result of the previous one.
     */
    private val tempRange = Range(0f, 0f, 3)
    private val gestureLayer: ScrollableNode = ScrollableNode()
    private val plotArea: BorderedNode = BorderedNode()
    private val overlayLayer: RoundedRectShape = RoundedRectShape()
    private var yHighlight: Range? = null
    private var xHighlight: Range? = null
    private var rootNode: RoundedRectShape? = null

    /**
     * Builds the tree on first call and returns the same instance afterwards: root (BASE_TAG)
     * holds plotArea (depth 1), which holds gestureLayer, plus overlayLayer with the largest
     * possible depth. The names are what findNodeByName and setStatusVisible look up.
     */
    open fun getRootNode(): RoundedRectShape {
        if (rootNode == null) {
            rootNode = RoundedRectShape().apply {
                gestureLayer.name = GESTURE_LAYER_TAG
                plotArea.name = PLOT_TAG
                plotArea.depth = 1
                plotArea.addChild(gestureLayer)
                overlayLayer.depth = Int.MAX_VALUE
                overlayLayer.name = OVERLAY_TAG
                name = BASE_TAG
                addChild(plotArea)
                addChild(overlayLayer)
            }
        }
        return rootNode!!
    }

    /**
     * For the overlay, the layer is found by name from the root, so the call to getRootNode also
     * builds the tree if it does not exist yet. Gesture-layer nodes go straight to the field.
     */
    fun addNode(onHud: Boolean, node: DrawableNode) {
        if (onHud) (getRootNode().findNodeByName(OVERLAY_TAG) as RoundedRectShape).addChild(node)
        else
            gestureLayer.addChild(node)
    }

    fun clearOverlay() {
        overlayLayer.clearChildren()
    }

    open fun getSquareBorder(): SquareBorder {
        return plotArea.applyStroke()
    }

    fun onSizeChanged(w: Int, h: Int) {}

    open fun getGestureLayer(): ScrollableNode {
        return gestureLayer
    }

    /**
     * Built with setOriginAndArrow, whereas addSegment uses setOriginAndPivot; apart from that the
     * two methods apply the same style fields from LineStyle.
     */
    fun addLine(fromX: Float, fromY: Float, toX: Float, toY: Float, lineAttribute: LineStyle, name: String?, depth: Int, onHud: Boolean) {
        val line = LineNode()
        line.setOriginAndArrow(fromX, fromY, toX, toY)
        line.setLineColor(lineAttribute.color)
        line.setStrokeWidth(lineAttribute.width)
        line.setDashed(lineAttribute.isDashed)
        line.depth = depth
        line.setPadding(lineAttribute.padding)
        (line as DrawableNode).name = name
        addNode(onHud, line)
        // Adding any content hides the status label; only reset shows it again.
        setStatusVisible(false)
    }

    open fun toGesturePixel(size: Int, value: Float): Float {
        // Maps the value against the gesture layer's vertical bound, so the result follows the
        // current scroll and zoom.
        return TreeLayout.instance.offsetInBound(size.toFloat(), value, gestureLayer.boundY)
    }

    open fun setZoom(value: Float) {
        gestureLayer.scrollBy(value)
    }

    /**
     * Clears both layers but keeps the layer nodes themselves, so later add calls still find them.
     */
    open fun reset() {
        gestureLayer.clearChildren()
        overlayLayer.clearChildren()
        setStatusVisible(true)
    }

    fun addSegment(originX: Float, originY: Float, endX: Float, endY: Float, lineAttribute: LineStyle, name: String?, depth: Int, onHud: Boolean) {
        val line = LineNode()
        line.depth = depth
        line.setOriginAndPivot(originX, originY, endX, endY)
        line.setLineColor(lineAttribute.color)
        line.setStrokeWidth(lineAttribute.width)
        line.setDashed(lineAttribute.isDashed)
        line.setPadding(lineAttribute.padding)
        (line as DrawableNode).name = name
        addNode(onHud, line)
        setStatusVisible(false)
    }

    open fun toPlotPixelFlat(size: Int, value: Float): Float {
        // Uses the plot area's vertical layout bound and truncates the result to an integer before
        // returning it as a Float.
        return TreeLayout.instance.scaleToBoundInt(size, value, plotArea.layoutBoundY, false).toFloat()
    }

    /**
     * Returns null when screenX lies left of the plot's left border or right of size minus its
     * right border. For example, with size 1000 and borders of 50, only 50 to 950 gives a value.
     * Otherwise the gesture bound is expressed relative to the plot bound in tempRange, and
     * screenX, converted to per-mille of size, is mapped through it.
     */
    open fun valueAt(size: Int, screenX: Float): Float? {
        if (screenX < plotArea.outerBorder.left ||
                screenX > size - plotArea.outerBorder.right) {
            return null
        }
        TreeLayout.instance.normalizeBoundX(
                tempRange, gestureLayer.boundX, plotArea.boundX)
        return TreeLayout.instance.pointInParentBound(
                tempRange, TreeLayout.instance.toPermille(size.toFloat(), screenX))
    }

    open fun setPlotBorder(squareBorder: SquareBorder) {
        plotArea.outerBorder = squareBorder
    }

    open fun addPolyline(coordinates: List<Pair<Float, Float>>, attribute: PathStyle, name: String?, zIndex: Int, onHud: Boolean) {
        val polyline = LinePath()
        polyline.depth = zIndex
        polyline.setCoordinates(coordinates)
        polyline.paint.color = attribute.color
        polyline.setStrokeWidth(attribute.width)
        polyline.setFilled(attribute.isFilled)
        (polyline as DrawableNode).name = name
        addNode(onHud, polyline)
        setStatusVisible(false)
    }

    open fun toPlotPixel(size: Int, value: Float): Float {
        // Unlike toPlotPixelFlat, uses the horizontal layout bound and keeps the fractional
        // result.
        return TreeLayout.instance.scaleToBound(size.toFloat(), value, plotArea.layoutBoundX)
    }

    fun addText(text: String, marginX: Float, marginY: Float, textAttribute: TextStyle, name: String?, order: Int, pivotX: TextLabel.HorizontalPivot, pivotY: TextLabel.VerticalPivot, onHud: Boolean) {
        val label = TextLabel()
        label.setOffset(marginX, marginY)
        label.depth = order
        label.name = name
        label.setHorizontalPivot(pivotX)
        label.setVerticalPivot(pivotY)
        // The padding's bottom value feeds the top margin and its top value feeds the bottom
        // margin.
        label.setTopMargin(textAttribute.textPadding.bottom)
        label.setBottomMargin(textAttribute.textPadding.top)
        label.setLeftMargin(textAttribute.textPadding.left)
        label.setRightMargin(textAttribute.textPadding.right)

        // A new Paint is created for each label, so labels do not share color, size or typeface.
        val labelPaint = Paint().apply {
            color = textAttribute.textColor
            textSize = textAttribute.textSize
            typeface = textAttribute.typeface
        }

        label.setText(text)
        label.paint = labelPaint
        addNode(onHud, label)
        setStatusVisible(false)
    }

    /**
     * Draw an overlay on the canvas to cover over the unused part of the canvas.
     *
     * @param canvas the canvas to draw on
     */
    open fun drawHighlights(canvas: Canvas) {
        // The tree is drawn first, so the masks below cover the plotted content.
        getRootNode().draw(canvas)
        // Highlight limits are on a 0 to 1000 scale; a band is masked only when a limit lies
        // strictly inside it. For example, min 200 masks the band from 0 to 200 in height. Each
        // band is first cleared to transparent, then painted with fillPaint.
        if (xHighlight != null && xHighlight!!.min > 0) {
            var top = TreeLayout.instance.scaleToCanvasHeight(canvas, 0f, true)
            var right: Int = canvas.width
            var bottom = TreeLayout.instance.scaleToCanvasHeight(canvas, xHighlight!!.min, true)
            canvas.drawRect(0f, top, right.toFloat(), bottom, clearPaint)

            top = TreeLayout.instance.scaleToCanvasHeight(canvas, 0f, true)
            right = canvas.width
            bottom = TreeLayout.instance.scaleToCanvasHeight(canvas, xHighlight!!.min, true)
            canvas.drawRect(0f, top, right.toFloat(), bottom, fillPaint)
        }
        // Masks the band from 1000 down to max, for example 800 to 1000 when max is 800.
        if (xHighlight != null && xHighlight!!.max < 1000f) {
            var top = TreeLayout.instance.scaleToCanvasHeight(canvas, 1000f, true)
            var right: Int = canvas.width
            var bottom = TreeLayout.instance.scaleToCanvasHeight(canvas, xHighlight!!.max, true)
            canvas.drawRect(0f, top, right.toFloat(), bottom, clearPaint)

            top = TreeLayout.instance.scaleToCanvasHeight(canvas, 1000f, true)
            right = canvas.width
            bottom = TreeLayout.instance.scaleToCanvasHeight(canvas, xHighlight!!.max, true)
            canvas.drawRect(0f, top, right.toFloat(), bottom, fillPaint)
        }
        // The y range works along the canvas width: this masks the full height from the left edge
        // to min.
        if (yHighlight != null && yHighlight!!.min > 0) {
            var rightMost = TreeLayout.instance.scaleToCanvasWidth(canvas, yHighlight!!.min)
            canvas.drawRect(0f, canvas.height.toFloat(), rightMost, 0f, clearPaint)

            rightMost = TreeLayout.instance.scaleToCanvasWidth(canvas, yHighlight!!.min)
            canvas.drawRect(0f, canvas.height.toFloat(), rightMost, 0f, fillPaint)
        }
        // Masks the full height from max across to the right edge of the canvas.
        if (yHighlight != null && yHighlight!!.max < 1000f) {
            var top = TreeLayout.instance.scaleToCanvasWidth(canvas, yHighlight!!.max)
            var right: Int = canvas.width
            var bottom = canvas.height
            canvas.drawRect(top, bottom.toFloat(), right.toFloat(), 0f, clearPaint)

            top = TreeLayout.instance.scaleToCanvasWidth(canvas, yHighlight!!.max)
            right = canvas.width
            bottom = canvas.height
            canvas.drawRect(top, bottom.toFloat(), right.toFloat(), 0f, fillPaint)
        }
    }

    open fun pan(min: Float, max: Float) {
        gestureLayer.setScrollLimits(min, max)
    }

    open fun addPlotBorder(squareBorder: SquareBorder) {
        plotArea.setInnerBorder(squareBorder)
    }

    /**
     * Looks the label up by name each time; if the tree has no node named "TAG_STATUS", the call
     * does nothing.
     */
    protected fun setStatusVisible(isVisible: Boolean) {
        val textLabel = getRootNode().findNodeByName("TAG_STATUS") as TextLabel?
        if (textLabel != null) {
            textLabel.isVisible = isVisible
        }
    }

    open fun setLayerOrder(layerOrder: Int) {
        plotArea.setBorderColor(layerOrder)
    }
}
