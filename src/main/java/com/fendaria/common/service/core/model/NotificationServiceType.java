package com.fendaria.common.service.core.model;

/**
 * Push service a subscriber account is registered for. The server knows each one by its numeric
 * code, which toString() gives as text.
 */
public enum NotificationServiceType
{
    androidCgm (100),
    androidPush201 (201),
    androidPush202 (202),
    androidPush203 (203),
    androidPushOUS01 (301),
    androidPushOUS03 (303);

    private final int m_serviceType;

    NotificationServiceType (final int serviceType)
    {
        m_serviceType = serviceType;
    }

    public int getServiceType ()
    {
        return m_serviceType;
    }

    @Override
    public String toString ()
    {
        return String.valueOf(m_serviceType);
    }
}
