/*
 * Adapts a caller-supplied list of SensorSessionRecord objects to DataContent and DataManifest:
 * size, timestamps of element 0 and of the element ViewHelpers.getFromEnd returns, a constant
 * record type, and the full list as pretty-printed JSON. The key getters return null. Every result
 * is computed on demand from the one list, which is held by reference.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.SensorSessionRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class SensorSessionRecordAdapter
        implements DataContent, DataManifest
{
    private final List<SensorSessionRecord> list;


    /**
     * Stored by reference, so later edits to the caller's list change the count, dates and JSON.
     */
    public SensorSessionRecordAdapter(List<SensorSessionRecord> list)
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
        // An empty list yields null rather than an IndexOutOfBoundsException from get(0).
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
        return ((SensorSessionRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // Dates come out with three millisecond digits and a numeric offset such as +0100; Gson is
        // rebuilt on each call.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<SensorSessionRecord> list = this.list;
        // The anonymous TypeToken subclass gives Gson the generic list type, which the erased list
        // cannot.
        Type type = new TypeToken<List<? extends SensorSessionRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.SensorSessionRecord;
    }
}
