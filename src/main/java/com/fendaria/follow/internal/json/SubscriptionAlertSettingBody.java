/*
 * Immutable request body wrapping one SubscriptionAlertSetting, held as given. toString shows it
 * through the setting's own toString.
 */
package com.fendaria.follow.internal.json;

import com.fendaria.common.service.core.model.SubscriptionAlertSetting;

@SuppressWarnings("CanBeFinal")
public class SubscriptionAlertSettingBody
{
    private final SubscriptionAlertSetting AlertDef;

    public SubscriptionAlertSettingBody(final SubscriptionAlertSetting alertDef)
    {
        AlertDef = alertDef;
    }

    @Override
    public String toString()
    {
        return "SubscriptionAlertSettingBody{" +
               "AlertDef=" + AlertDef +
               '}';
    }
}
