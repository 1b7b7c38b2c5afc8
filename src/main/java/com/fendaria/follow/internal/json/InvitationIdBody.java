/*
 * Immutable request body carrying one invitation UUID, fixed at construction; toString prints the
 * UUID unquoted, or null when none was given.
 */
package com.fendaria.follow.internal.json;

import java.util.UUID;

@SuppressWarnings("CanBeFinal")
public class InvitationIdBody
{
    private final UUID InvitationId;

    public InvitationIdBody(final UUID invitationId)
    {
        InvitationId = invitationId;
    }

    @Override
    public String toString()
    {
        return "InvitationIdBody{" +
               "InvitationId=" + InvitationId +
               '}';
    }
}
