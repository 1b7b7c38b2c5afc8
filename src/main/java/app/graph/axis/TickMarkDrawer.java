/*
 * Works like TickMarkDisplayer, except that the second argument must be an AxisAnchor.
 */
package app.graph.axis;

import app.graph.anchor.AxisAnchor;

public interface TickMarkDrawer<K, T extends AxisAnchor> {
    void drawAxisTickMark(K source, T axisAnchor);
}
