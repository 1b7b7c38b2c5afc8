/*
 * Contract shared by tree nodes: draw onto a canvas, carry a name, and accept padded bounds.
 */
package app.chart.shape;

import android.graphics.Canvas;

public interface DrawableNode {
    public void draw(Canvas canvas);

    public String getName();

    public void setName(String name);

    public void setPaddedBoundX(Range bound);

    public void setPaddedBoundY(Range bound);
}
