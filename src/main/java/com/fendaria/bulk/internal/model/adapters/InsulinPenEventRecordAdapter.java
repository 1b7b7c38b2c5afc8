/*
 * Exposes a caller-supplied list of PenEventsRecord objects through DataContent and DataManifest:
 * its size, the timestamp of element 0 and of the element ViewHelpers.getFromEnd returns, a fixed
 * record type, and the whole list as pretty-printed JSON. Both key getters return null, and the
 * list, held by reference, is the only state.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.PenEventsRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class InsulinPenEventRecordAdapter
        implements DataContent, DataManifest
{
    private final List<PenEventsRecord> list;


    /**
     * The list is stored without copying, so later changes by the caller show up in every result,
     * and a null list makes getCount and the date getters throw NullPointerException.
     */
    public InsulinPenEventRecordAdapter(List<PenEventsRecord> list)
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
        // The empty check comes first, so getFromEnd is only reached with at least one element.
        return ((PenEventsRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // A new Gson is built on every call. The pattern writes three millisecond digits and then
        // a numeric zone offset such as +0100.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<PenEventsRecord> list = this.list;
        // The anonymous TypeToken subclass keeps the generic element type, which erasure drops
        // from the list object.
        Type type = new TypeToken<List<? extends PenEventsRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.PenEventsRecord;
    }
}
