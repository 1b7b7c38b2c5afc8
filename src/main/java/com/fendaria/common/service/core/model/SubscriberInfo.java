/*
 * Mutable bean describing a subscriber: id, account name, creation and modification times, state,
 * device token, notification service, language and country codes, and runtime information. Each
 * field has a plain getter and setter with no checks, and toString renders all of them. State and
 * NotificationService are kept as raw ints, and nothing here maps them to an enum, so callers
 * decide what the numbers mean.
 */
package com.fendaria.common.service.core.model;

import java.util.UUID;

public class SubscriberInfo
{
    public String getAccountName()
    {
        return AccountName;
    }

    public String getCountryCode()
    {
        return CountryCode;
    }

    public DateTimeType getDateTimeCreated()
    {
        return DateTimeCreated;
    }

    public DateTimeType getDateTimeModified()
    {
        return DateTimeModified;
    }

    public String getDeviceToken()
    {
        return DeviceToken;
    }

    public String getLanguageCode()
    {
        return LanguageCode;
    }

    /**
     * Returns the raw number as it was set, and 0 until setNotificationService is called.
     */
    public int getNotificationService()
    {
        return NotificationService;
    }

    public RuntimeInformation getRuntimeInformation()
    {
        return RuntimeInfo;
    }

    /**
     * Returns the raw number as it was set; an instance that was never given a state returns 0.
     */
    public int getState()
    {
        return State;
    }

    public UUID getSubscriberId()
    {
        return SubscriberId;
    }

    public void setAccountName (final String accountName)
    {
        AccountName = accountName;
    }

    public void setCountryCode (final String countryCode)
    {
        CountryCode = countryCode;
    }

    public void setDateTimeCreated (final DateTimeType dateTimeCreated)
    {
        DateTimeCreated = dateTimeCreated;
    }

    public void setDateTimeModified (final DateTimeType dateTimeModified)
    {
        DateTimeModified = dateTimeModified;
    }

    public void setDeviceToken (final String deviceToken)
    {
        DeviceToken = deviceToken;
    }

    public void setLanguageCode (final String languageCode)
    {
        LanguageCode = languageCode;
    }

    public void setNotificationService (final int notificationService)
    {
        NotificationService = notificationService;
    }

    public void setRuntimeInformation (final RuntimeInformation runtimeInfo)
    {
        RuntimeInfo = runtimeInfo;
    }

    public void setState (final int state)
    {
        State = state;
    }

    public void setSubscriberId (final UUID subscriberId)
    {
        SubscriberId = subscriberId;
    }

    @Override
    public String toString ()
    {
        final StringBuilder sb = new StringBuilder("SubscriberInfo{");
        sb.append("SubscriberId=").append(SubscriberId);
        // Fields that are not yet set print as "null".
        sb.append(", DateTimeCreated=").append(DateTimeCreated);
        sb.append(", DateTimeModified=").append(DateTimeModified);
        // The int fields State and NotificationService print 0, not null, when they were never
        // set.
        sb.append(", State=").append(State);
        sb.append(", AccountName='").append(AccountName).append('\'');
        sb.append(", DeviceToken='").append(DeviceToken).append('\'');
        sb.append(", NotificationService=").append(NotificationService);
        sb.append(", LanguageCode='").append(LanguageCode).append('\'');
        sb.append(", CountryCode='").append(CountryCode).append('\'');
        // RuntimeInfo is appended through StringBuilder, so a null value prints as null rather
        // than failing.
        sb.append(", runtimeInfo=").append(RuntimeInfo);
        sb.append('}');
        return sb.toString();
    }

    private String AccountName;
    private String CountryCode;
    private DateTimeType DateTimeCreated;
    private DateTimeType DateTimeModified;
    private String DeviceToken;
    private String LanguageCode;
    private int NotificationService;
    private RuntimeInformation RuntimeInfo;
    private int State;
    /**
     * A new instance has every reference field null and both int fields 0, as Java defaults give.
     */
    private UUID SubscriberId;
}
