/*
 * Empty marker interface, used as the bound on the type parameters of TickMarkDrawer and
 * TickMarkSource.
 */
package app.graph.anchor;

public interface AxisAnchor {
}
