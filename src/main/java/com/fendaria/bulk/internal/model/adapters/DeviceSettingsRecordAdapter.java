/*
 * Wraps a list of DeviceSettingsRecord, kept by reference and not copied, as both DataContent and
 * DataManifest, so DefaultDataContent or DefaultDataManifest can copy from it. Count, timestamps
 * and JSON follow the live list, and both key getters always return null.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.DeviceSettingsRecord;
import com.google.gson.GsonBuilder;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.util.Date;
import java.util.List;

public final class DeviceSettingsRecordAdapter implements DataContent, DataManifest {

    private final List<DeviceSettingsRecord> list;

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Date getFirstDateTime() {
        // The timestamp is chosen by position, not by value, so it is the earliest only if the
        // list is in time order. An empty list yields null.
        return this.list.isEmpty() ? null : this.list.get(0).getRecordTimeStamp();
    }

    @Override
    public String getFirstKey() {
        return null;
    }

    @Override
    public Date getLastDateTime() {
        return this.list.isEmpty() ? null : ViewHelpers.getFromEnd(this.list, -1).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.DeviceSettingsRecord;
    }

    @Override
    public String getRecords() {
        // Serializes on every call with a new pretty-printing Gson. Z prints the zone as an offset
        // such as -0800, after the milliseconds.
        String records = (new GsonBuilder()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").setPrettyPrinting()
                .create().toJson(this.list, (new DeviceSettingsRecordAdapter$Records$1()).getType());
        return records;
    }

    public DeviceSettingsRecordAdapter(List<DeviceSettingsRecord> list) {
        super();
        this.list = list;
    }
}
