/*
 * Carries a publisher account as Gson fills it in: each field is read from the JSON key given in
 * @SerializedName. There is no constructor or setter, so only deserialization sets the values.
 * Keys missing from the JSON leave objects null and the boolean false.
 */
package com.fendaria.common.service.core.model;

import com.google.gson.annotations.SerializedName;

public class PublisherAccountInfo {
    @SerializedName("DateTimeCreated")
    private DateTimeType dateTimeCreated;

    @SerializedName("DateTimeModified")
    private DateTimeType dateTimeModified;

    @SerializedName("AccountName")
    private String accountName;

    @SerializedName("Email")
    private String email;

    @SerializedName("DeviceToken")
    private String deviceToken;

    @SerializedName("LanguageCode")
    private String languageCode;

    @SerializedName("CountryCode")
    private String countryCode;

    @SerializedName("DisplayName")
    private String displayName;



    /**
     * Unlike the other keys, this JSON key starts with a lowercase "is", so the payload must spell
     * it exactly that way.
     */
    @SerializedName("isMonitoringSessionActive")
    private boolean isMonitoringSessionActive;


    public String getAccountName() {
        return accountName;
    }


    public String getCountryCode() {
        return countryCode;
    }


    public DateTimeType getDateTimeCreated() {
        return dateTimeCreated;
    }


    public DateTimeType getDateTimeModified() {
        return dateTimeModified;
    }


    public String getDeviceToken() {
        return deviceToken;
    }


    public String getDisplayName() {
        return displayName;
    }


    public String getEmail() {
        return email;
    }


    public String getLanguageCode() {
        return languageCode;
    }


    /**
     * This returns false both when the key was false and when it was absent.
     */
    public boolean isMonitoringSessionActive() {
        return isMonitoringSessionActive;
    }
}
