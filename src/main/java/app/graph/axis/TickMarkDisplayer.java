/*
 * Generic callback that takes a source of type K and a value of type T.
 */
package app.graph.axis;

public interface TickMarkDisplayer<K, T> {
    void displayAxisTickMark(K source, T time);
}
