/*
 * Builds a request body from an application ID string plus a SubscriberAccountInfo. It copies the
 * password, language, country, service type, the abandoned-token flag and the device token. It
 * also keeps the account's RuntimeInformation after writing the caller's device manufacturer,
 * model, OS name and OS version into it. All fields are final, so the body reflects the account as
 * it was when the constructor ran, apart from later changes made through the shared runtimeInfo
 * object.
 */
package com.fendaria.follow.internal.json;

import com.fendaria.common.service.core.model.RuntimeInformation;
import com.fendaria.common.service.core.model.SubscriberAccountInfo;

import java.util.UUID;

public class SubscriberAccountInfoBody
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
     * Constructor accepting an application ID, an account, and the mobile device's manufacturer, model,
     * operating system name and version.
     *
     * @param applicationId          Application ID
     * @param subscriberAccountInfo  Subscriber account information
     * @param deviceManufacturer     Device manufacturer
     * @param deviceModel            Device model
     * @param deviceOperatingSystem  Device operating system
     * @param deviceOperatingVersion Device operating version
     */
    public SubscriberAccountInfoBody(final String applicationId,
                                     final SubscriberAccountInfo subscriberAccountInfo,
                                     final String deviceManufacturer,
                                     final String deviceModel,
                                     final String deviceOperatingSystem,
                                     final String deviceOperatingVersion)
    {
        // UUID.fromString rejects text not in UUID form with IllegalArgumentException, so a
        // malformed ID fails here before any other field is read.
        this.applicationId                   = UUID.fromString(applicationId);
        password                             = subscriberAccountInfo.getPassword();
        languageCode                         = subscriberAccountInfo.getLanguageCode();
        countryCode                          = subscriberAccountInfo.getCountryCode();
        serviceType                          = subscriberAccountInfo.getServiceType();
        // The device setters below write into the object returned by getRuntimeInformation. If
        // that getter returns null, the first setter throws NullPointerException.
        runtimeInfo                          = subscriberAccountInfo.getRuntimeInformation();
        // These four calls replace whatever device details the RuntimeInformation held before,
        // including with nulls if the caller passes them.
        runtimeInfo.setDeviceManufacturer(deviceManufacturer);
        runtimeInfo.setDeviceModel(deviceModel);
        runtimeInfo.setDeviceOsName(deviceOperatingSystem);
        runtimeInfo.setDeviceOsVersion(deviceOperatingVersion);
        // Copied as a primitive boolean, so this value cannot change after construction.
        doSkipCheckForAbandonedDeviceToken   = subscriberAccountInfo.isDoSkipCheckForAbandonedDeviceToken();
        deviceToken                          = subscriberAccountInfo.getDeviceToken();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("SubscriberAccountInfoBody{");
        sb.append("applicationId=").append(applicationId);
        sb.append(", password='").append(password).append('\'');
        sb.append(", languageCode='").append(languageCode).append('\'');
        sb.append(", countryCode='").append(countryCode).append('\'');
        sb.append(", serviceType='").append(serviceType).append('\'');
        // runtimeInfo is never null at this point, because the constructor already called its
        // setters; the explicit toString call therefore cannot throw here.
        sb.append(", runtimeInfo=").append(runtimeInfo.toString());
        sb.append(", doSkipCheckForAbandonedDeviceToken=").append(doSkipCheckForAbandonedDeviceToken);
        sb.append(", deviceToken='").append(deviceToken).append('\'');
        sb.append('}');

        return sb.toString();
    }
}
