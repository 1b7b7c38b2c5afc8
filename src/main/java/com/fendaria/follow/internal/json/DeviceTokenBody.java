/*
 * Immutable request body carrying one device token string; toString shows the token in quotes.
 */
package com.fendaria.follow.internal.json;

public class DeviceTokenBody
{
    private final String DeviceToken;

    public DeviceTokenBody(final String deviceToken)
    {
        DeviceToken = deviceToken;
    }

    @Override
    public String toString()
    {
        return "DeviceTokenBody{" +
               "DeviceToken='" + DeviceToken + '\'' +
               '}';
    }
}
