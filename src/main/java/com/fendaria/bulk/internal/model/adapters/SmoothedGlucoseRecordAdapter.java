/*
 * Exposes a list of SmoothedGlucoseRecord objects through DataContent and DataManifest, giving its
 * size, the timestamp of element 0 and of the element ViewHelpers.getFromEnd returns, a fixed
 * record type, and the whole list as pretty-printed JSON. Key getters return null. No derived
 * value is stored; each call reads the caller's list, which is kept by reference.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.SmoothedGlucoseRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class SmoothedGlucoseRecordAdapter
        implements DataContent, DataManifest
{
    private final List<SmoothedGlucoseRecord> list;


    /**
     * Without a copy, caller changes to the list after construction appear in every later result;
     * a null list makes getCount throw NullPointerException.
     */
    public SmoothedGlucoseRecordAdapter(List<SmoothedGlucoseRecord> list)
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
        // Guarded by the empty check above, so getFromEnd never receives an empty list.
        return ((SmoothedGlucoseRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // The date pattern adds milliseconds and a numeric zone offset like +0100; a new Gson is
        // built per call.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<SmoothedGlucoseRecord> list = this.list;
        // The TypeToken subclass keeps the generic element type for Gson despite erasure.
        Type type = new TypeToken<List<? extends SmoothedGlucoseRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.SmoothedGlucoseRecord;
    }
}
