/*
 * Carries one record type and its records as a JSON string. The copy constructor reads
 * getRecordType and getRecords once from any DataContent, so copying one of the record adapters
 * runs its serialization a single time and keeps the resulting text. The setters can replace
 * either value afterwards, and toString prints both.
 */
package com.fendaria.bulk.internal.json;

import com.fendaria.bulk.core.json.DataContent;
import com.google.gson.annotations.SerializedName;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

public final class DefaultDataContent implements DataContent {

    /**
     * SerializedName fixes the JSON keys as RecordType and Records, so renaming these fields would
     * not change the keys.
     */
    @SerializedName("RecordType")
    private BulkDataRecordType RecordType;

    @SerializedName("Records")
    private String Records;

    @Override
    public BulkDataRecordType getRecordType() {
        return this.RecordType;
    }

    @Override
    public String getRecords() {
        return this.Records;
    }

    public void setRecordType(BulkDataRecordType recordType) {
        this.RecordType = recordType;
    }

    public void setRecords(String records) {
        this.Records = records;
    }

    @Override
    public String toString() {
        StringBuilder builder = ViewHelpers.newBuilderFrom("DefaultDataContent{RecordType='")
                .append(this.getRecordType()).append('\'')
                .append(", Records='")
                .append(this.getRecords()).append('\'')
                .append("}");
        return builder.toString();
    }

    public DefaultDataContent(DataContent dataContent) {
        super();
        this.RecordType = dataContent.getRecordType();
        this.Records = dataContent.getRecords();
    }
}
