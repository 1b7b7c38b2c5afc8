/*
 * Presents a caller-supplied list of TxMotionRecord objects as DataContent and DataManifest: size,
 * timestamps of element 0 and of the element ViewHelpers.getFromEnd returns, a constant record
 * type, and the whole list as pretty-printed JSON. Key getters return null. The list, kept by
 * reference, is read on every call and is the only state.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.external.TxMotionRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class TxMotionRecordAdapter
        implements DataContent, DataManifest
{
    private final List<TxMotionRecord> list;


    /**
     * Not copied, so the caller's later changes to the list show in every result; a null list
     * makes getCount throw NullPointerException.
     */
    public TxMotionRecordAdapter(List<TxMotionRecord> list)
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
        // The preceding empty check means getFromEnd only runs on a non-empty list.
        return ((TxMotionRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        return null;
    }

    @Override
    public String getRecords() {
        // The date pattern writes three millisecond digits and then a numeric zone offset like
        // -0500.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<TxMotionRecord> list = this.list;
        // The anonymous TypeToken subclass gives Gson the list's generic type at run time.
        Type type = new TypeToken<List<? extends TxMotionRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.TxMotionRecord;
    }
}
