/*
 * Empty generic interface whose type parameter must extend AxisAnchor.
 */
package app.graph.axis;

import app.graph.anchor.AxisAnchor;

public interface TickMarkSource<T extends AxisAnchor> {
}
