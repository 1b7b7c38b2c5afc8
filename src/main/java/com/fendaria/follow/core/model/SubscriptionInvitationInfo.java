/*
 * Read-only holder for an invitation's display name, a Permissions int and its alert settings, as
 * delivered by FollowSubscriberService.readSubscriptionInvitationInfo.
 */
package com.fendaria.follow.core.model;

import com.fendaria.common.service.core.model.SubscriptionAlertSettings;

public class SubscriptionInvitationInfo {

    private String DisplayName;
    /**
     * An int field, so it reads 0 when never filled; getPermissions returns it as is, with no
     * interpretation here.
     */
    private int Permissions;
    private SubscriptionAlertSettings AlertSettings;

    public SubscriptionAlertSettings getAlertSettings() {
        return AlertSettings;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public int getPermissions() {
        return Permissions;
    }

    @Override
    public String toString() {
        return "SubscriptionInvitationInfo{"
                + "DisplayName='"
                + DisplayName + '\''
                + ", Permissions="
                + Permissions
                + ", AlertSettings="
                + AlertSettings
                + '}';
    }
}
