/*
 * Declares one no-argument method for showing an axis together with its tick marks.
 */
package app.graph.axis;

public interface TickMarkAxis {
    void displayAxisWithTickMarks();
}
