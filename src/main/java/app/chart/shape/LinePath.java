/*
 * Draws a polyline through a list of coordinate pairs, or a closed shape when filled. Each
 * coordinate is on a 0..1000 scale inside the node's padded bounds. Callers first supply the
 * pairs, the filled flag and the stroke width through the setters. draw then rebuilds the single
 * reused Path, maps each point to canvas pixels with TreeLayout helpers, draws the path with the
 * node's paint, and finally hands the canvas to the superclass.
 */
package app.chart.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.util.Pair;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LinePath extends GraphNode {
    /**
     * Reused across draws and reset at the start of every visible draw, so points from an earlier
     * frame never accumulate.
     */
    private final Path path = new Path();
    private boolean filled;
    /**
     * Stays null until setCoordinates is called. While null, draw still strokes the reset, empty
     * path.
     */
    private List<? extends Pair<Float, Float>> coordinates;
    /**
     * Until setStrokeWidth is called this is 0, which Android draws as a one-pixel hairline.
     */
    private float strokeWidth;

    @Override
    public boolean computeVisible() {
        // Visibility is reported straight from isVisible, with no check on whether any coordinates
        // are set.
        return this.isVisible();
    }

    public final void setFilled(boolean flag) {
        this.filled = flag;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");

        // A hidden node builds and draws nothing here, but super.draw below still runs.
        if (this.isVisible()) {
            int canvasWidth = canvas.getWidth();
            int canvasHeight = canvas.getHeight();
            this.path.reset();
            List<? extends Pair<Float, Float>> points = this.coordinates;
            if (points != null) {
                int size = points.size();
                boolean started = false;

                // A null pair or a null half is skipped without ending the line, so the next kept
                // point is joined across the gap by lineTo.
                for (int i = 0; i < size; ++i) {
                    List<? extends Pair<Float, Float>> current = this.coordinates;
                    if (current == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }

                    if (current.get(i) != null) {
                        current = this.coordinates;
                        if (current == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }

                        if (current.get(i) != null) {
                            current = this.coordinates;
                            if (current == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            if (current.get(i).first != null) {
                                current = this.coordinates;
                                if (current == null) {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }

                                if (current.get(i).second != null) {
                                    TreeLayout utils = TreeLayout.instance;
                                    Range paddedBoundX = this.getPaddedBoundX();
                                    current = this.coordinates;
                                    if (current == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    Float first = current.get(i).first;
                                    if (first == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    Intrinsics.checkExpressionValueIsNotNull(first, "coordinates!![i].first!!");
                                    // X maps into the padded range as min + span * value / 1000.
                                    // For example, a bound of 100..300 and value 500 give 200,
                                    // which scaleByThousandth turns into 160 px on an 800 px wide
                                    // canvas.
                                    float pointX = utils.pointInParentBound(paddedBoundX, first.floatValue());
                                    utils = TreeLayout.instance;
                                    Range paddedBoundY = this.getPaddedBoundY();
                                    current = this.coordinates;
                                    if (current == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    Float second = current.get(i).second;
                                    if (second == null) {
                                        Intrinsics.throwNpe();
                                        throw null;
                                    }

                                    Intrinsics.checkExpressionValueIsNotNull(second, "coordinates!![i].second!!");
                                    // Y uses the same formula as X, but against the vertical
                                    // padded bound.
                                    float pointY = utils.pointInBound(paddedBoundY, second.floatValue());
                                    float scaledX = TreeLayout.instance.scaleByThousandth(canvasWidth, pointX);
                                    // With fromEnd true, signedDistance measures from the canvas
                                    // bottom, so larger y values draw higher. For example, height
                                    // 600 and pointY 250 give |600 - 150| = 450.
                                    float scaledY = TreeLayout.instance.signedDistance(canvasHeight, pointY, true);

                                    // Only the first kept point starts the path with moveTo; every
                                    // later kept point is joined with a line.
                                    if (!started) {
                                        this.path.moveTo(scaledX, scaledY);
                                        started = true;
                                    } else {
                                        this.path.lineTo(scaledX, scaledY);
                                    }
                                }
                            }
                        }
                    }
                }

                // Closing adds a segment back to the first kept point, which gives FILL_AND_STROKE
                // a closed outline to fill.
                if (this.filled) {
                    this.path.close();
                }
            }

            // The node's shared paint is restyled on each draw, so the style and width set here
            // override whatever the paint held before.
            this.getPaint().setStyle(this.filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            this.getPaint().setStrokeWidth(this.strokeWidth);
            canvas.drawPath(this.path, this.getPaint());
        }

        // Runs whether or not this node is visible.
        super.draw(canvas);
    }

    public final void setCoordinates(List<? extends Pair<Float, Float>> coordinates) {
        Intrinsics.checkParameterIsNotNull(coordinates, "coordinates");
        // The list reference is kept as given, not copied; draw reads it afresh on every frame.
        this.coordinates = coordinates;
    }

    public final void setStrokeWidth(float strokeWidth) {
        // Takes effect on the next draw, when it is copied onto the paint.
        this.strokeWidth = strokeWidth;
    }
}
