package com.fendaria.follow.presentation.callout

import glucose.model.CgmReading
import java.util.Date

/**
 * Both fields stay null until a touch fills them in.
 */
class CallOutSelection {

    // The date selected by the user by touching the chart
    var timestamp: Date? = null

    // Readings held for the selection
    var readings: List<CgmReading>? = null
}
