/*
 * Pairs a glucose reading with a txID string and a sync timestamp.
 */
package app.follow.sharing

import glucose.model.CgmReading
import java.util.Date

data class CgmReadingFollow(val cgmReading: CgmReading, val txID: String, val syncTimestamp: Date)
