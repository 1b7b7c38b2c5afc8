package app.viewtime

import java.util.Date

/**
 * Converts between the data a presenter shows and relative positions (0..1000) on its lane.
 */
interface PresenterConverter {
    /**
     * Relative y (0..1000) of a data value.
     */
    fun <T : Any> getRelativeY(value: T): Float

    /**
     * Time at a relative x (0..1000); null gives null.
     */
    fun getTime(relativeX: Float?): Date?
}
