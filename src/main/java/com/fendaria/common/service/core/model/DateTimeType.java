/*
 * Gson-mapped pair of a date-time string and an offset in minutes.
 */
package com.fendaria.common.service.core.model;

import com.google.gson.annotations.SerializedName;

public class DateTimeType {
    /**
     * The annotations bind these fields to the capitalized JSON keys, so renaming the Java fields
     * leaves the wire format unchanged.
     */
    @SerializedName("DateTime")
    private String dateTime;

    @SerializedName("OffsetMinutes")
    private int offsetMinutes;

    /**
     * No-arg constructor for Gson; an absent OffsetMinutes key leaves the field at 0.
     */
    public DateTimeType() {
    }

    public String getDateTime() {
        return dateTime;
    }

    public int getOffsetMinutes() {
        return offsetMinutes;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setOffsetMinutes(int offsetMinutes) {
        this.offsetMinutes = offsetMinutes;
    }

    @Override
    public String toString() {
        return "DateTimeType{"
                + "dateTime='" + dateTime + '\''
                + ", offsetMinutes=" + offsetMinutes
                + '}';
    }
}
