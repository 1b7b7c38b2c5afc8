/*
 * Nine trend states: none, out of range, flat, three rising and three falling.
 */
package glucose.model;

public enum GlucoseTrend {
    None,
    OutOfRange,
    Flat,
    RisingSlowly,
    Rising,
    RisingRapidly,
    FallingSlowly,
    Falling,
    FallingRapidly;
}
