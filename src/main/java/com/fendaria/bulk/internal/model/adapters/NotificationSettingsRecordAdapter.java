/*
 * Exposes a caller-supplied list of NotificationSettingsRecord objects as DataContent and
 * DataManifest, giving its size, the timestamps of element 0 and of the element
 * ViewHelpers.getFromEnd returns, a fixed record type, and the list as pretty-printed JSON. Key
 * getters return null. The list, held by reference, is the only state, and each method reads it
 * afresh.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.NotificationSettingsRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class NotificationSettingsRecordAdapter
        implements DataContent, DataManifest
{
    private final List<NotificationSettingsRecord> list;


    /**
     * The list is not copied, so the count and JSON follow later changes the caller makes to it; a
     * null list makes getCount throw NullPointerException.
     */
    public NotificationSettingsRecordAdapter(List<NotificationSettingsRecord> list)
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
        // Null is returned for an empty list first, so getFromEnd only sees a non-empty list.
        return ((NotificationSettingsRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // The pattern writes milliseconds and then a numeric offset like +0100; a new Gson is
        // built per call.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<NotificationSettingsRecord> list = this.list;
        // The TypeToken subclass keeps the element type that erasure removes from the list.
        Type type = new TypeToken<List<? extends NotificationSettingsRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.NotificationSettingsRecord;
    }
}
