/*
 * Immutable request body carrying one integer service type; toString prints the number unquoted.
 */
package com.fendaria.follow.internal.json;

public class ServiceTypeBody
{
    private final int ServiceType;

    public ServiceTypeBody(final int serviceType)
    {
        ServiceType = serviceType;
    }

    @Override
    public String toString()
    {
        return "ServiceTypeBody{" +
               "ServiceType=" + ServiceType +
               '}';
    }
}
