/*
 * Records every shape drawn through the overridden calls into `shapes`, in drawing order, and then
 * passes each call on to the bitmap-backed canvas, so the pixels are still painted. Each record
 * copies the paint's colour, stroke width and text size at draw time. Records stay correct when a
 * caller reuses one Paint and changes it between calls. Tests query the list by kind with `of`, or
 * find a label with `text`.
 */
package app.chart.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * A canvas on a bitmap that also keeps each shape drawn on it, with the paint colour at the time,
 * so tests can check where things were drawn whatever Robolectric's graphics mode paints.
 */
public class DrawRecorder extends Canvas {
    /** One drawn shape: its kind, its coordinates (x, y pairs, or a box for paths and arcs), colour and text. */
    public static final class Shape {
        public final String kind;
        public final float[] at;
        public final int color;
        public final float width;
        public final String text;
        public final float textSize;

        /**
         * Reads the paint values now rather than keeping the Paint, because a reused Paint would
         * otherwise show only its last state.
         */
        Shape(String kind, float[] at, Paint paint, String text) {
            this.kind = kind;
            this.at = at;
            this.color = paint.getColor();
            this.width = paint.getStrokeWidth();
            this.text = text;
            this.textSize = paint.getTextSize();
        }
    }

    /**
     * Not cleared by this class, so a test that draws twice on one recorder sees both passes.
     */
    public final List<Shape> shapes = new ArrayList<>();

    public DrawRecorder(int width, int height) {
        super(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    /**
     * Returns a new list in drawing order, empty when nothing of that kind was drawn; "rect" also
     * covers round rects, whose radii are not kept.
     */
    public List<Shape> of(String kind) {
        List<Shape> result = new ArrayList<>();
        for (Shape shape : shapes) {
            if (shape.kind.equals(kind)) {
                result.add(shape);
            }
        }
        return result;
    }

    /**
     * Returns the first text shape whose string equals the argument, or null if none, so a label
     * drawn twice yields its first position.
     */
    public Shape text(String text) {
        for (Shape shape : of("text")) {
            if (shape.text.equals(text)) {
                return shape;
            }
        }
        return null;
    }

    @Override
    public void drawPoints(float[] pts, Paint paint) {
        // Clones the array so a caller refilling it for its next call does not change this record.
        shapes.add(new Shape("points", pts.clone(), paint, null));
        super.drawPoints(pts, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        shapes.add(new Shape("line", new float[] {startX, startY, stopX, stopY}, paint, null));
        super.drawLine(startX, startY, stopX, stopY, paint);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        RectF bounds = new RectF();
        // Only the path's bounding box is kept, so tests can check where a path lies but not its
        // outline.
        path.computeBounds(bounds, true);
        shapes.add(new Shape("path", new float[] {bounds.left, bounds.top, bounds.right, bounds.bottom}, paint, null));
        super.drawPath(path, paint);
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        // Arcs store six values: the oval's box, then the start and sweep angles in degrees.
        shapes.add(new Shape("arc", new float[] {oval.left, oval.top, oval.right, oval.bottom, startAngle, sweepAngle}, paint, null));
        super.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        shapes.add(new Shape("rect", new float[] {left, top, right, bottom}, paint, null));
        super.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        shapes.add(new Shape("rect", new float[] {rect.left, rect.top, rect.right, rect.bottom}, paint, null));
        super.drawRect(rect, paint);
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        shapes.add(new Shape("rect", new float[] {rect.left, rect.top, rect.right, rect.bottom}, paint, null));
        super.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawOval(RectF oval, Paint paint) {
        shapes.add(new Shape("oval", new float[] {oval.left, oval.top, oval.right, oval.bottom}, paint, null));
        super.drawOval(oval, paint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        shapes.add(new Shape("text", new float[] {x, y}, paint, text));
        super.drawText(text, x, y, paint);
    }
}
