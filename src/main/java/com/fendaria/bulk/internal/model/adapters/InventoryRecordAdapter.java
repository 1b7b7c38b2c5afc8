/*
 * Wraps a caller-supplied list of InventoryRecord objects for DataContent and DataManifest,
 * reporting its size and the timestamps of element 0 and of the element ViewHelpers.getFromEnd
 * returns. It also gives a fixed record type and the whole list serialized to pretty-printed JSON.
 * Key getters return null, and all results are read from the one list held by reference.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.InventoryRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class InventoryRecordAdapter
        implements DataContent, DataManifest
{
    private final List<InventoryRecord> list;


    /**
     * The reference is kept as given, not copied, so getCount and the JSON reflect the list's
     * contents at call time.
     */
    public InventoryRecordAdapter(List<InventoryRecord> list)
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
        // An empty list returns null before this call, so getFromEnd always receives at least one
        // element.
        return ((InventoryRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // The date pattern gives dates as local time with milliseconds and a numeric offset like
        // +0100.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<InventoryRecord> list = this.list;
        // The TypeToken subclass carries the parameterized list type for Gson, which the list
        // instance cannot supply after erasure.
        Type type = new TypeToken<List<? extends InventoryRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.InventoryRecord;
    }
}
