/*
 * Generic marker interface with no members, parameterized by a result type.
 */
package app.timestamp;

public interface ResultType<T> {
}
