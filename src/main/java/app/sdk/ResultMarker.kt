package app.sdk

/**
 * Marker with no members; any type may implement it without changes.
 */
interface ResultMarker
