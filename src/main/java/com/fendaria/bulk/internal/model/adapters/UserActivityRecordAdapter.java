/*
 * Adapts a caller-supplied list of UserActivityRecord objects to DataContent and DataManifest,
 * reporting its size, timestamps of element 0 and of the element ViewHelpers.getFromEnd returns, a
 * fixed record type, and the full list as pretty-printed JSON. Both key getters return null.
 * Results are computed on each call from the one list, which is held by reference.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.internal.UserActivityRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class UserActivityRecordAdapter
        implements DataContent, DataManifest
{
    private final List<UserActivityRecord> list;


    /**
     * Keeping the reference rather than a copy means caller edits made later alter the count,
     * dates and JSON.
     */
    public UserActivityRecordAdapter(List<UserActivityRecord> list)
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
        // Returns null on an empty list instead of letting get(0) throw IndexOutOfBoundsException.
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
        return ((UserActivityRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // Gson is rebuilt per call; the pattern gives milliseconds and a numeric offset such as
        // +0100.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<UserActivityRecord> list = this.list;
        // The TypeToken subclass keeps the generic list type that erasure hides from Gson.
        Type type = new TypeToken<List<? extends UserActivityRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.UserActivityRecord;
    }
}
