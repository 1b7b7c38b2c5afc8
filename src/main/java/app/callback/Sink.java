/*
 * Declares an empty generic interface with no members.
 */
package app.callback;

public interface Sink<E> {
}
