package app.viewtime;

/**
 * Marker interface with no members for views that take part in a timeline.
 */
public interface TimelineMarker {
}
