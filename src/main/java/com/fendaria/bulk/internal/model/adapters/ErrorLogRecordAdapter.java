/*
 * Wraps a list of ErrorLogRecord, kept by reference and not copied, as both DataContent and
 * DataManifest, so DefaultDataContent or DefaultDataManifest can copy from it. Each getter reads
 * the live list, and both key getters always return null.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.internal.ErrorLogRecord;
import com.google.gson.GsonBuilder;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.util.Date;
import java.util.List;

public final class ErrorLogRecordAdapter implements DataContent, DataManifest {

    private final List<ErrorLogRecord> list;

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Date getFirstDateTime() {
        // First and last come by list position, not by comparing timestamps. The isEmpty check
        // returns null for an empty list.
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
        return BulkDataRecordType.ErrorLogRecord;
    }

    @Override
    public String getRecords() {
        // Builds a fresh pretty-printing Gson per call. Z formats the zone as an offset such as
        // -0800.
        String records = (new GsonBuilder()).setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ").setPrettyPrinting()
                .create().toJson(this.list, (new ErrorLogRecordAdapter$Records$1()).getType());
        return records;
    }

    public ErrorLogRecordAdapter(List<ErrorLogRecord> list) {
        super();
        this.list = list;
    }
}
