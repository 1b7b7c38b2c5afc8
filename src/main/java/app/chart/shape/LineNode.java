/*
 * Draws one straight segment, optionally dashed, inside the node's padded bounds, then draws its
 * children. Endpoints are set in bound units, either as an origin and a pivot or as an origin plus
 * an arrow length and angle. draw shifts them by the padding, maps them through TreeLayout into
 * the padded bounds and then into canvas pixels, and strokes them with the node paint. While
 * arrowLength is 0 the pivot is the end point; otherwise the end is offset from the start by
 * arrowLength pixels in one of four directions.
 */
package app.chart.shape;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import app.graph.geometry.FloatRect;

import kotlin.jvm.internal.Intrinsics;

public class LineNode extends GraphNode {
    private float originX;
    private float originY;
    private float pivotX;
    private float pivotY;
    private float arrowLength;
    private float arrowAngle;
    /**
     * Intermediate positions inside the padded bounds, refreshed on every draw even when the line
     * is hidden.
     */
    private float originXPixels;
    private float originYPixels;
    private float pivotXPixels;
    private float pivotYPixels;
    /**
     * Canvas pixel endpoints of the last drawn segment.
     */
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    private boolean dashed;
    /**
     * Padding shifts the line rather than shrinking it: left and top move it one way, right and
     * bottom the other. Defaults to all zero.
     */
    private FloatRect padding;
    private final Path linePath;

    public final FloatRect getPadding() {
        return this.padding;
    }

    public final void setPadding(FloatRect value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.padding = value;
    }

    @Override
    public boolean computeVisible() {
        return this.isVisible();
    }

    /**
     * Leaves arrowLength unchanged, so the pivot is used only once arrowLength is 0.
     */
    public final void setOriginAndPivot(float originX, float originY, float pivotX, float pivotY) {
        this.originX = originX;
        this.originY = originY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    /**
     * arrowLength is in canvas pixels and is added after the origin is mapped. arrowAngle takes
     * effect only at exactly 0, 90, 180 or 270.
     */
    public final void setOriginAndArrow(float originX, float originY, float arrowLength, float arrowAngle) {
        this.originX = originX;
        this.originY = originY;
        this.arrowLength = arrowLength;
        this.arrowAngle = arrowAngle;
    }

    public final void setStrokeWidth(float width) {
        this.getPaint().setStrokeWidth(width);
    }

    public final void setLineColor(int color) {
        this.getPaint().setColor(color);
    }

    public final void setDashed(boolean dashed) {
        this.dashed = dashed;
        if (this.dashed) {
            this.getPaint().setStyle(Paint.Style.STROKE);
            // Dash intervals come from the stroke width at call time: a width of 3 gives 3 on and
            // 6 off. Set the width first, because a later setStrokeWidth leaves the dashes
            // unchanged.
            this.getPaint().setPathEffect(new DashPathEffect(new float[]{this.getPaint().getStrokeWidth(), this.getPaint().getStrokeWidth() * (float)2}, 0.0F));
        } else {
            // drawLine ignores the paint style, so FILL does not hide a solid line.
            this.getPaint().setStyle(Paint.Style.FILL);
            this.getPaint().setPathEffect(null);
        }

    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The horizontal offset is the converted left padding minus the converted right padding;
        // the vertical offset is top minus bottom.
        float xOffset = TreeLayout.INSTANCE.toPermille((float)width, this.padding.getLeft()) - TreeLayout.INSTANCE.toPermille((float)width, this.padding.getRight());
        float yOffset = TreeLayout.INSTANCE.ratioToPermille((float)height, this.padding.getTop()) - TreeLayout.INSTANCE.ratioToPermille((float)height, this.padding.getBottom());
        this.originXPixels = TreeLayout.INSTANCE.pointInParentBound(this.getPaddedBoundX(), this.originX + xOffset);
        this.originYPixels = TreeLayout.INSTANCE.pointInBound(this.getPaddedBoundY(), this.originY + yOffset);
        // The pivot is mapped only in pivot mode; in arrow mode the last pivot values are kept but
        // unused.
        if (this.arrowLength == (float)0) {
            this.pivotXPixels = TreeLayout.INSTANCE.pointInParentBound(this.getPaddedBoundX(), this.pivotX + xOffset);
            this.pivotYPixels = TreeLayout.INSTANCE.pointInBound(this.getPaddedBoundY(), this.pivotY + yOffset);
        }

        if (this.isVisible()) {
            this.startX = TreeLayout.INSTANCE.scaleByThousandth(canvas.getWidth(), this.originXPixels);
            this.startY = TreeLayout.INSTANCE.signedDistance(canvas.getHeight(), this.originYPixels, true);
            if (this.arrowLength == (float)0) {
                this.endX = TreeLayout.INSTANCE.scaleByThousandth(canvas.getWidth(), this.pivotXPixels);
                this.endY = TreeLayout.INSTANCE.signedDistance(canvas.getHeight(), this.pivotYPixels, true);
            } else {
                // Angle 0 points right and 180 left. Angle 90 subtracts from y, which moves up the
                // canvas, and 270 moves down. Example: a start of (100, 200) with length 40 and
                // angle 90 gives an end of (100, 160). Any other angle leaves the end equal to the
                // start.
                this.endX = this.startX;
                if (this.arrowAngle == (float)0) {
                    this.endX += this.arrowLength;
                } else if (this.arrowAngle == (float)180) {
                    this.endX -= this.arrowLength;
                }

                this.endY = this.startY;
                if (this.arrowAngle == (float)90) {
                    this.endY -= this.arrowLength;
                } else if (this.arrowAngle == (float)270) {
                    this.endY += this.arrowLength;
                }
            }

            if (this.dashed) {
                // The shared path is reset so that each frame holds just one segment. Drawing a
                // Path with STROKE style lets the dash effect apply.
                this.linePath.reset();
                this.linePath.moveTo(this.startX, this.startY);
                this.linePath.lineTo(this.endX, this.endY);
                canvas.drawPath(this.linePath, this.getPaint());
            } else {
                canvas.drawLine(this.startX, this.startY, this.endX, this.endY, this.getPaint());
            }
        }

        // Children are drawn after the line, so they appear on top of it.
        super.draw(canvas);
    }

    public LineNode() {
        // Mask 15 zeroes every padding side.
        this.padding = new FloatRect(0.0F, 0.0F, 0.0F, 0.0F, 15);
        this.linePath = new Path();
    }

    public LineNode(Paint paint) {
        this();
        // A null paint keeps the transparent default from GraphNode.
        if (paint != null) {
            paint.setAntiAlias(true);
            this.setPaint(paint);
        }

    }
}
