/*
 * Holds app and device descriptors as seven mutable strings. An instance can be built empty and
 * filled through setters, or built at once with the seven-argument constructor. toString prints
 * every field for logging. There is no validation, so any field may be null.
 */
package com.fendaria.common.service.core.model;

public class RuntimeInformation {
    private String AppName;
    private String AppNumber;
    private String AppVersion;
    private String DeviceManufacturer;
    private String DeviceModel;
    private String DeviceOsName;
    private String DeviceOsVersion;

    /**
     * Leaves all seven fields null until the matching setters are called.
     */
    public RuntimeInformation() { /* Empty at this level */}


    public String getAppName() {
        return AppName;
    }

    public String getAppNumber() {
        return AppNumber;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public String getDeviceManufacturer() {
        return DeviceManufacturer;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public String getDeviceOsName() {
        return DeviceOsName;
    }

    public String getDeviceOsVersion() {
        return DeviceOsVersion;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public void setAppNumber(String appNumber) {
        AppNumber = appNumber;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        DeviceManufacturer = deviceManufacturer;
    }

    public void setDeviceModel(String deviceModel) {
        DeviceModel = deviceModel;
    }

    public void setDeviceOsName(String deviceOsName) {
        DeviceOsName = deviceOsName;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        DeviceOsVersion = deviceOsVersion;
    }

    @Override
    public String toString() {
        // The label is "RuntimeInfo" and not the full class name, so log searches must use that
        // shorter text.
        final StringBuilder sb = new StringBuilder("RuntimeInfo{");
        sb.append("AppName='");
        // A null field is appended as the text null inside quotes, for example AppName='null'.
        sb.append(AppName).append('\'').append(", ");
        sb.append("AppNumber='");
        sb.append(AppNumber).append('\'').append(", ");
        sb.append("AppVersion='");
        sb.append(AppVersion).append('\'').append(", ");
        sb.append("DeviceManufacturer='");
        sb.append(DeviceManufacturer).append('\'').append(", ");
        sb.append("DeviceModel='");
        sb.append(DeviceModel).append('\'').append(", ");
        sb.append("DeviceOsName='");
        sb.append(DeviceOsName).append('\'').append(", ");
        sb.append("DeviceOsVersion='");
        // The last field has no trailing comma, so the closing brace follows its quote directly.
        sb.append(DeviceOsVersion).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * All seven parameters are strings in the same order as the getters, so swapping two arguments
     * still compiles and silently mislabels the values.
     */
    @SuppressWarnings("ConstructorWithTooManyParameters")
    public RuntimeInformation(String appName, String appNumber, String appVersion, String deviceManufacturer, String deviceModel, String deviceOsName, String deviceOsVersion) {
        AppName = appName;
        AppNumber = appNumber;
        AppVersion = appVersion;
        DeviceManufacturer = deviceManufacturer;
        DeviceModel = deviceModel;
        DeviceOsName = deviceOsName;
        DeviceOsVersion = deviceOsVersion;
    }
}
