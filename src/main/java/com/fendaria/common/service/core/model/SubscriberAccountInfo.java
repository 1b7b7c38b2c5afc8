/*
 * Carries the details a subscriber account is set up with: application id, password, language and
 * country codes, service type, runtime information, a device token and a flag to skip the
 * abandoned-device-token check. The single constructor fixes all of them in final fields, and the
 * class offers no setters. toString renders every field but hides the two secret values.
 */
package com.fendaria.common.service.core.model;

import java.util.UUID;

public class SubscriberAccountInfo
{
    private final UUID applicationId;
    private final String password;
    private final String languageCode;
    private final String countryCode;
    private final String serviceType;
    private final RuntimeInformation runtimeInfo;
    private final boolean doSkipCheckForAbandonedDeviceToken;
    private final String deviceToken;

    /**
     * Stores each argument as given, with no null or format checks; the boolean is the only field
     * that cannot be null.
     */
    public SubscriberAccountInfo (final UUID applicationId,
        final String password,
        final String languageCode,
        final String countryCode,
        final String serviceType,
        final RuntimeInformation runtimeInfo,
        final boolean doSkipCheckForAbandonedDeviceToken,
        final String deviceToken)
    {
        this.applicationId = applicationId;
        this.password = password;
        this.languageCode = languageCode;
        this.countryCode = countryCode;
        this.serviceType = serviceType;
        this.runtimeInfo = runtimeInfo;
        this.doSkipCheckForAbandonedDeviceToken = doSkipCheckForAbandonedDeviceToken;
        this.deviceToken = deviceToken;
    }

    public UUID getApplicationId()
    {
        return applicationId;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }

    public String getLanguageCode()
    {
        return languageCode;
    }

    public String getPassword()
    {
        return password;
    }

    public RuntimeInformation getRuntimeInformation()
    {
        return runtimeInfo;
    }

    public String getServiceType()
    {
        return serviceType;
    }

    public boolean isDoSkipCheckForAbandonedDeviceToken()
    {
        return doSkipCheckForAbandonedDeviceToken;
    }

    @Override
    public String toString()
    {
        final StringBuilder sb = new StringBuilder("SubscriberAccountInfo{");
        sb.append("applicationId=").append(applicationId);
        // Every field appears in the output, with the password and device token masked.
        sb.append(", password=").append(password == null ? "null" : "'***'");
        sb.append(", languageCode='").append(languageCode).append('\'');
        sb.append(", countryCode='").append(countryCode).append('\'');
        sb.append(", serviceType='").append(serviceType).append('\'');
        // runtimeInfo is dereferenced directly, so toString needs it to be non-null, while the
        // other fields print null through append.
        sb.append(", runtimeInfo=").append(runtimeInfo.toString());
        sb.append(", doSkipCheckForAbandonedDeviceToken=").append(doSkipCheckForAbandonedDeviceToken);
        // As with the password, a null token prints as bare null and any other value prints as
        // '***', so its length never shows.
        sb.append(", deviceToken=").append(deviceToken == null ? "null" : "'***'");
        sb.append('}');
        return sb.toString();
    }
}
