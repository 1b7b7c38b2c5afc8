/*
 * Request body for an alert's sound, seeded from a SubscriptionAlertSound. Unlike the other
 * bodies, its alert ID and sound stay writable through setters after construction.
 */
package com.fendaria.follow.internal.json;

import com.fendaria.follow.core.model.SubscriptionAlertSound;

import java.util.UUID;

@SuppressWarnings("unused")
public class SubscriptionAlertSoundBody
{
    private UUID AlertId;
    private String Sound;

    /**
     * Reads both values once from setting; a null setting throws NullPointerException, and later
     * changes to setting are not reflected here.
     */
    public SubscriptionAlertSoundBody(final SubscriptionAlertSound setting)
    {
        AlertId = setting.getAlertId();
        Sound = setting.getSound();
    }

    public UUID getAlertId()
    {
        return AlertId;
    }

    public String getSound()
    {
        return Sound;
    }

    public void setAlertId(final UUID alertId)
    {
        AlertId = alertId;
    }

    public void setSound(final String sound)
    {
        Sound = sound;
    }

    @Override
    public String toString()
    {
        return "SubscriptionAlertSoundBody{" +
               "AlertId=" + AlertId +
               ", Sound='" + Sound + '\'' +
               '}';
    }
}
