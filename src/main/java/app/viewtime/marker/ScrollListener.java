package app.viewtime.marker;

/**
 * Marker interface with no members.
 */
public interface ScrollListener {
}
