package kotlinx.coroutines.h0

/**
 * Marker interface with no members.
 */
public interface a
