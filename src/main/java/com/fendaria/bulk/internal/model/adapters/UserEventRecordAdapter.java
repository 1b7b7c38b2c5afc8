/*
 * Exposes a caller-supplied list of UserEventRecord objects through DataContent and DataManifest:
 * size, timestamps of element 0 and of the element ViewHelpers.getFromEnd returns, a constant
 * record type, and pretty-printed JSON of the whole list. Key getters return null. The list,
 * stored by reference, is the only state, read afresh by each method.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.UserEventRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class UserEventRecordAdapter
        implements DataContent, DataManifest
{
    private final List<UserEventRecord> list;


    /**
     * No copy is made, so the caller's later changes to the list appear in all results; a null
     * list makes getCount throw NullPointerException.
     */
    public UserEventRecordAdapter(List<UserEventRecord> list)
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
        // Only runs after the empty check, so getFromEnd always sees at least one element.
        return ((UserEventRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // The pattern gives dates three millisecond digits and a numeric offset like +0100; Gson
        // is rebuilt each call.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<UserEventRecord> list = this.list;
        // The anonymous TypeToken subclass gives Gson the element type that erasure removes.
        Type type = new TypeToken<List<? extends UserEventRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.UserEventRecord;
    }
}
