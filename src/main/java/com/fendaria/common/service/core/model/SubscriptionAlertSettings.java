/*
 * Holds one SubscriptionAlertSetting for each of the four alert types. The constructor fills every
 * slot through createWithDefaults, giving each a matching sound, 30-minute alarm and re-alarm
 * delays, a min and max of 50, and enabled state. The setters can then replace any slot. toString
 * prints the four settings in a fixed order.
 */
package com.fendaria.common.service.core.model;

public class SubscriptionAlertSettings
{
    /**
     * Set default values for the alert types.
     */
    private SubscriptionAlertSetting createWithDefaults(final SubscriptionAlertSetting.ServerAlertType serverAlertType)
    {
        final SubscriptionAlertSetting setting = new SubscriptionAlertSetting();
        // Both setAlertType overloads leave the same int and enum pair, so after these two calls
        // AlertType and serverAlertType agree.
        setting.setAlertType(serverAlertType.getType());
        setting.setAlertType (serverAlertType);

        switch (serverAlertType)
        {
            case High:
            {
                setting.setSound (SubscriptionAlertSetting.ServerAlertSound.High);
                break;
            }

            case Low:
            {
                setting.setSound (SubscriptionAlertSetting.ServerAlertSound.Low);
                break;
            }

            case FixedLow:
            {
                setting.setSound (SubscriptionAlertSetting.ServerAlertSound.FixedLow);
                break;
            }

            default:
            {
                setting.setSound (SubscriptionAlertSetting.ServerAlertSound.NoData);
            }
        }

        // The integer 30 becomes "00:30:00" through getTimeSpanDuration. Setting min and max to 50
        // replaces the field defaults, so getThreshold gives 50 for High, Low and FixedLow, and 0
        // for NoData.
        setting.setRealarmDelay (30);
        setting.setAlarmDelay (30);
        setting.setMinValue (50);
        setting.setMaxValue (50);
        setting.setEnabled (true);

        return setting;
    }

    public SubscriptionAlertSettings()
    {
        FixedLowAlert = createWithDefaults (SubscriptionAlertSetting.ServerAlertType.FixedLow);
        HighAlert = createWithDefaults (SubscriptionAlertSetting.ServerAlertType.High);
        LowAlert = createWithDefaults (SubscriptionAlertSetting.ServerAlertType.Low);
        NoDataAlert = createWithDefaults (SubscriptionAlertSetting.ServerAlertType.NoData);
    }

    public SubscriptionAlertSetting getFixedLowAlert()
    {
        return FixedLowAlert;
    }

    public SubscriptionAlertSetting getHighAlert()
    {
        return HighAlert;
    }

    public SubscriptionAlertSetting getLowAlert()
    {
        return LowAlert;
    }

    public SubscriptionAlertSetting getNoDataAlert()
    {
        return NoDataAlert;
    }

    public void setFixedLowAlert (final SubscriptionAlertSetting FixedLowAlert)
    {
        this.FixedLowAlert = FixedLowAlert;
    }

    public void setHighAlert (final SubscriptionAlertSetting HighAlert)
    {
        this.HighAlert = HighAlert;
    }

    public void setLowAlert (final SubscriptionAlertSetting LowAlert)
    {
        this.LowAlert = LowAlert;
    }

    public void setNoDataAlert (final SubscriptionAlertSetting NoDataAlert)
    {
        this.NoDataAlert = NoDataAlert;
    }

    @Override
    public String toString()
    {
        // Every slot must be non-null because each one is dereferenced. Printing also calls each
        // setting's toString, which re-syncs its enum from its int type.
        final StringBuilder sb = new StringBuilder("SubscriptionAlertSettings{");
        sb.append("FixedLowAlert=").append(FixedLowAlert.toString());
        sb.append(", HighAlert=").append(HighAlert.toString());
        sb.append(", LowAlert=").append(LowAlert.toString());
        sb.append(", NoDataAlert=").append(NoDataAlert.toString());
        sb.append('}');
        return sb.toString();
    }

    private SubscriptionAlertSetting FixedLowAlert;
    private SubscriptionAlertSetting HighAlert;
    private SubscriptionAlertSetting LowAlert;
    private SubscriptionAlertSetting NoDataAlert;
}
