/*
 * Maps each share-subscriber state to a fixed integer, 0 through 12 in declaration order, and
 * turns a number back into its state.
 */
package com.fendaria.common.service.core.model;

public enum ShareSubscriberState
{
    Unknown (0),
    Created (1),
    InviteWaiting (2),
    InviteFailed (3),
    InviteRejected (4),
    InviteExpired (5),
    Active (6),
    PausedByPublisher (7),
    PausedBySubscriber (8),
    CanceledByPublisher (9),
    CanceledBySubscriber (10),
    CanceledByBoth (11),
    AbandonedBySubscriber (12);

    private final int m_stateNumber;

    ShareSubscriberState (final int stateNumber)
    {
        m_stateNumber = stateNumber;
    }

    /**
     * Scans all constants in order; a number with no constant, such as 13 or -1, returns null
     * rather than throwing.
     */
    static public ShareSubscriberState fromStateNumber (final int stateNumber)
    {
        for (ShareSubscriberState state: ShareSubscriberState.values())
        {
            if (state.getStateNumber() == stateNumber)
                return state;
        }

        return null;
    }

    public final int getStateNumber()
    {
        return m_stateNumber;
    }
}
