/*
 * Draws a filled, optionally outlined rectangle in a GraphNode tree, and each of its four corners
 * can be rounded. Every draw first runs layout against the canvas size. Layout converts the node's
 * bounds through TreeLayout, caches the left, right, top and bottom edges, and passes the layout
 * bounds to the children as their padded bounds. draw then picks one of three shapes: a plain
 * rectangle when every radius is zero, a round rectangle when all four radii are equal, and
 * otherwise a path built from four corner arcs. Each shape is painted with the current fill
 * settings, painted again in stroke style when strokeWidth is nonzero, and then the base draw
 * runs.
 */
package app.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RoundedRectShape extends GraphNode
{
    /**
     * Fill color copied into the paint before drawing. A value of 0 leaves the paint's current
     * color and style as they are.
     */
    private int fillColor;
    /**
     * top holds the converted Y minimum and bottom the converted Y maximum. The arc boxes and the
     * RectF bounds use bottom as their top coordinate and top as their bottom one.
     */
    private float top;
    private float bottom;
    /**
     * Corner radii in canvas units. All zero selects the plain rectangle, four equal nonzero
     * values select drawRoundRect, and any other mix selects the arc path.
     */
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    /**
     * Horizontal edges cached by layout. Only the arc path reads these cached edges; the other two
     * branches recompute the same values from the layout bounds.
     */
    private float left;
    private float right;
    /**
     * Path used when the corners differ. It is created on first need and reset before each
     * rebuild.
     */
    private Path path;
    /**
     * Outline settings. A strokeWidth of 0 turns off the second, stroked pass.
     */
    private int strokeColor;
    private float strokeWidth;
    /**
     * Reused rectangle. It is the bounds for the plain and round rectangles, and on the path
     * branch it is the arc box for each corner in turn.
     */
    private RectF rect;

    /**
     * When strokeWidth is nonzero, switches the shared paint to strokeColor, strokeWidth and
     * STROKE style and returns true. Otherwise it returns false and leaves the paint alone. The
     * paint is not restored afterwards, so it stays in stroke style until a later draw sets FILL,
     * and that happens only when fillColor is nonzero.
     */
    private boolean applyStroke()
    {
        if (strokeWidth == 0f) {
            return false;
        }

        getPaint().setColor(strokeColor);
        getPaint().setStrokeWidth(strokeWidth);
        getPaint().setStyle(Paint.Style.STROKE);

        return true;
    }

    /**
     * Recomputes this node's bounds for a w by h canvas and caches its edges. The two conversions
     * run before the edges are read from the layout bounds. Each child gets this node's layout
     * bounds as its padded bounds before TreeLayout.layout runs on this node.
     */
    protected void layout(int w, int h)
    {
        TreeLayout.instance.convertBoundAbsolute(getLayoutBoundX(), getPaddedBoundX(), getBoundX());
        TreeLayout.instance.convertBound(getLayoutBoundY(), getPaddedBoundY(), getBoundY());

        left = TreeLayout.instance.scaleByThousandth(w, getLayoutBoundX().getMin());
        right = TreeLayout.instance.scaleByThousandth(w, getLayoutBoundX().getMax());
        top = TreeLayout.instance.signedDistance(h, getLayoutBoundY().getMin(), true);
        bottom = TreeLayout.instance.signedDistance(h, getLayoutBoundY().getMax(), true);

        // A null child list skips the hand-off. The child count is read once, before the loop.
        if (getChildren() != null) {
            int count = getChildren().size();
            for (int i = 0; i < count; i++) {
                getChildren().get(i).setPaddedBoundX(getLayoutBoundX());
                getChildren().get(i).setPaddedBoundY(getLayoutBoundY());
            }
        }
        TreeLayout.instance.layout(w, h, this);
    }

    public final void setFillColor(int value) { fillColor = value; }

    @Override
    public void draw(Canvas canvas)
    {
        Path path;
        RectF rect;

        // Layout runs on every draw, even for an invisible shape, so the cached edges and the
        // children's bounds follow the current canvas size.
        layout(canvas.getWidth(), canvas.getHeight());
        if (isVisible()) {
            // Together the two tests reduce to fillColor being nonzero, whatever color the paint
            // holds. A fillColor of 5 always sets FILL in color 5, while 0 keeps the paint's
            // previous style and color.
            boolean shouldApply = getPaint().getColor() == 0 && fillColor != 0;
            shouldApply |= getPaint().getColor() != 0 && fillColor != 0;
            if (shouldApply) {
                getPaint().setStyle(Paint.Style.FILL);
                getPaint().setColor(fillColor);
            }

            // Any nonzero radius takes one of the rounded branches. With all four zero, control
            // falls through to the plain rectangle below.
            if (topLeftRadius != 0.0f || topRightRadius != 0.0f || bottomLeftRadius != 0.0f || bottomRightRadius != 0.0f) {
                RectF bounds;
                // Equal radii let drawRoundRect use one radius on both axes. For example, 12, 12,
                // 12, 12 draws with rx and ry of 12, while 12, 12, 0, 0 goes to the arc path.
                if (topLeftRadius != 0.0f && topLeftRadius == topRightRadius && topRightRadius == bottomLeftRadius && bottomLeftRadius == bottomRightRadius) {
                    if (this.rect == null) {
                        this.rect = new RectF();
                    }

                    RectF roundRect = this.rect;
                    if (roundRect != null) {
                        // The RectF top comes from the Y maximum and its bottom from the Y
                        // minimum, the same pairing layout stores in the bottom and top fields.
                        roundRect.set(
                                TreeLayout.instance.scaleByThousandth(canvas.getWidth(), getLayoutBoundX().getMin()),
                                TreeLayout.instance.signedDistance(canvas.getHeight(), getLayoutBoundY().getMax(), true),
                                TreeLayout.instance.scaleByThousandth(canvas.getWidth(), getLayoutBoundX().getMax()),
                                TreeLayout.instance.signedDistance(canvas.getHeight(), getLayoutBoundY().getMin(), true)
                        );
                        roundRect = this.rect;
                        if (roundRect != null) {
                            // The fill pass uses whatever style the paint already holds.
                            // applyStroke then repaints the same rounded rectangle as an outline.
                            canvas.drawRoundRect(roundRect, this.topLeftRadius, this.topLeftRadius, getPaint());
                            if (applyStroke()) {
                                bounds = this.rect;
                                if (bounds != null) {
                                    canvas.drawRoundRect(bounds, this.topLeftRadius, this.topLeftRadius, getPaint());
                                } else {
                                    throw new NullPointerException();
                                }
                            }

                            // This branch calls the base draw itself and returns, so the
                            // super.draw call at the end runs only for the other paths.
                            super.draw(canvas);
                            return;
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    if (this.rect == null) {
                        this.rect = new RectF();
                    }

                    if (this.path == null) {
                        this.path = new Path();
                    }

                    path = this.path;
                    if (path != null) {
                        // The path is emptied on each draw so that arcs from an earlier frame or
                        // canvas size are not kept.
                        path.reset();
                        path = this.path;
                        if (path != null) {
                            // Each arcTo below uses the default forceMoveTo of false, so it first
                            // draws a straight line from the current point to the arc's start.
                            // Those connecting lines form the straight sides, and close returns to
                            // this starting point.
                            path.moveTo(left, top);
                            bounds = this.rect;
                            if (bounds != null) {
                                // Each arc box has sides twice that corner's radius. With left
                                // 100 and a topLeftRadius of 20 the box spans x 100 to 140.
                                bounds.set(this.left, this.bottom, this.left + 2f * this.topLeftRadius, this.bottom + 2f * this.topLeftRadius);
                                path = this.path;
                                if (path != null) {
                                    // Start angles 180, 270, 0 and 90, each sweeping 90 degrees
                                    // clockwise on the canvas, trace the corners in order:
                                    // bottom-field edge at left, then right, then top-field edge
                                    // at right, then left.
                                    path.arcTo(this.rect, 180f, 90f);
                                    bounds = this.rect;
                                    if (bounds != null) {
                                        // Top-right box: with right 300 and topRightRadius 10 it
                                        // spans x 280 to 300, and y from bottom to bottom plus 20.
                                        bounds.set(this.right - 2f * this.topRightRadius, this.bottom, this.right, this.bottom + 2f * this.topRightRadius);
                                        path = this.path;
                                        if (path != null) {
                                            path.arcTo(this.rect, 270f, 90f);
                                            bounds = this.rect;
                                            if (bounds != null) {
                                                // Bottom-right box, set back 2r from both right and
                                                // top. With right 300, top 500 and a radius of 10 it
                                                // spans x 280 to 300 and y 480 to 500.
                                                bounds.set(
                                                        this.right - 2f * this.bottomRightRadius,
                                                        this.top - 2f * this.bottomRightRadius,
                                                        this.right,
                                                        this.top
                                                );
                                                path = this.path;
                                                if (path != null) {
                                                    path.arcTo(this.rect, 0f, 90f);
                                                    bounds = this.rect;
                                                    if (bounds != null) {
                                                        // Bottom-left box. With left 100, top 500 and
                                                        // bottomLeftRadius 6 it spans x 100 to 112 and y 488
                                                        // to 500.
                                                        bounds.set(
                                                                this.left,
                                                                this.top - 2f * this.bottomLeftRadius,
                                                                this.left + 2f * this.bottomLeftRadius,
                                                                this.top
                                                        );
                                                        path = this.path;
                                                        if (path != null) {
                                                            path.arcTo(this.rect, 90f, 90f);
                                                            path = this.path;
                                                            if (path != null) {
                                                                path.close();
                                                                path = this.path;
                                                                if (path != null) {
                                                                    // Fill pass on the closed path, then an optional
                                                                    // stroke pass over the same path.
                                                                    canvas.drawPath(path, getPaint());
                                                                    if (applyStroke()) {
                                                                        path = this.path;
                                                                        if (path != null) {
                                                                            canvas.drawPath(path, getPaint());
                                                                        } else {
                                                                            throw new NullPointerException();
                                                                        }
                                                                    }
                                                                } else {
                                                                    throw new NullPointerException();
                                                                }
                                                            } else {
                                                                throw new NullPointerException();
                                                            }
                                                        } else {
                                                            throw new NullPointerException();
                                                        }
                                                    } else {
                                                        throw new NullPointerException();
                                                    }
                                                } else {
                                                    throw new NullPointerException();
                                                }
                                            } else {
                                                throw new NullPointerException();
                                            }
                                        } else {
                                            throw new NullPointerException();
                                        }
                                    } else {
                                        throw new NullPointerException();
                                    }
                                } else {
                                    throw new NullPointerException();
                                }
                            } else {
                                throw new NullPointerException();
                            }
                        } else {
                            throw new NullPointerException();
                        }
                    } else {
                        throw new NullPointerException();
                    }
                }
            } else {
                // All radii are zero, so a plain rectangle is drawn using the same Y pairing as
                // the round rectangle.
                if (this.rect == null) {
                    this.rect = new RectF();
                }

                rect = this.rect;
                if (rect != null) {
                    rect.set(
                            TreeLayout.instance.scaleByThousandth(canvas.getWidth(), getLayoutBoundX().getMin()),
                            TreeLayout.instance.signedDistance(canvas.getHeight(), getLayoutBoundY().getMax(), true),
                            TreeLayout.instance.scaleByThousandth(canvas.getWidth(), getLayoutBoundX().getMax()),
                            TreeLayout.instance.signedDistance(canvas.getHeight(), getLayoutBoundY().getMin(), true)
                    );
                    rect = this.rect;
                    if (rect != null) {
                        canvas.drawRect(rect, getPaint());
                        if (applyStroke()) {
                            rect = this.rect;
                            if (rect != null) {
                                canvas.drawRect(rect, getPaint());
                            } else {
                                throw new NullPointerException();
                            }
                        }
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }
            }
        }
        // Reached by the arc path, the plain rectangle and invisible shapes. Invisible shapes skip
        // their own drawing but still call the base draw.
        super.draw(canvas);
    }

    @Override
    public boolean computeVisible() { return isVisible(); }
}
