/*
 * Declares the five scale values that a graph can use.
 */
package app.sdk

enum class GraphScale {
    FixedLow,

    Low,

    High,

    NoData,

    GraphHeight,
}
