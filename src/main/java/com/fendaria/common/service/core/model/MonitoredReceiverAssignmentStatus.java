package com.fendaria.common.service.core.model;

/**
 * Only these three values exist. A receiver assigned to a different account has no constant of its
 * own.
 */
public enum MonitoredReceiverAssignmentStatus {
    /**
     * the receiver could not be found and the status hasn't been retrieved yet
     * <p>
     * Value can change when RequestAssignmentStatus returns a valid status
     */
    Unknown,

    /**
     * the receiver is not assigned to <I>any</I> account
     */
    NotAssigned,

    /**
     * the receiver was assigned to the current account
     */
    AssignedToYou
}
