package app.timestamp;

/**
 * Declares no methods; callers that need getUnixTime must use ShareTimeSource.
 */
public interface TimeSource {
}
