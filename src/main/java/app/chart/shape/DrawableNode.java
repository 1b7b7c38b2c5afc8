package app.chart.shape;

import android.graphics.Canvas;

/**
 * Anything in the graph tree that can render itself onto a Canvas.
 */
public interface DrawableNode {
    public void draw(Canvas canvas);
}
