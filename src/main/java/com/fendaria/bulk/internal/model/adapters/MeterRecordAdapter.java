/*
 * Presents a list of MeterRecord objects through DataContent and DataManifest: count, timestamps
 * of element 0 and of the element ViewHelpers.getFromEnd returns, a constant record type, and
 * pretty-printed JSON of the full list. Key getters always return null. Nothing is cached; each
 * call reads the caller's list, which is kept by reference.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.MeterRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class MeterRecordAdapter
        implements DataContent, DataManifest
{
    private final List<MeterRecord> list;


    /**
     * No copy is taken, so a caller that edits the list afterwards changes what every getter
     * reports.
     */
    public MeterRecordAdapter(List<MeterRecord> list)
    {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Date getFirstDateTime() {
        if (list.isEmpty()) {
            return null;
        }
        // With one record, the first and last timestamps are both that record's timestamp.
        return list.get(0).getRecordTimeStamp();
    }

    @Override
    public String getFirstKey() {
        return null;
    }

    @Override
    public Date getLastDateTime() {
        if (list.isEmpty()) {
            return null;
        }
        return ((MeterRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // Gson is rebuilt per call with a date pattern of milliseconds plus a numeric zone offset
        // such as -0500.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<MeterRecord> list = this.list;
        // The anonymous subclass captures List of MeterRecord as a runtime Type for Gson.
        Type type = new TypeToken<List<? extends MeterRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.MeterRecord;
    }
}
