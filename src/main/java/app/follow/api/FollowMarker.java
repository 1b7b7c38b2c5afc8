package app.follow.api;

/**
 * Empty marker interface.
 *
 */
public interface FollowMarker {

}
