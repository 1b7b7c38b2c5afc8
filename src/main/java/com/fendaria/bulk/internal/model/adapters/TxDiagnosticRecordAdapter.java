/*
 * Wraps a caller-supplied list of TxDiagnosticRecord objects for DataContent and DataManifest.
 * Besides size, timestamps of element 0 and of the element ViewHelpers.getFromEnd returns, a fixed
 * record type and pretty-printed JSON of the list, it fills the key getters with getTxId from
 * those same two elements. All values come from the one list, held by reference, and an empty list
 * gives null for every key and date.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.json.DataContent;
import com.fendaria.bulk.core.json.DataManifest;
import com.fendaria.bulk.core.models.internal.TxDiagnosticRecord;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public final class TxDiagnosticRecordAdapter
        implements DataContent, DataManifest
{
    private final List<TxDiagnosticRecord> list;


    /**
     * The list is kept by reference, so later edits by the caller change the keys, dates, count
     * and JSON.
     */
    public TxDiagnosticRecordAdapter(List<TxDiagnosticRecord> list)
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
        if (list.isEmpty()) {
            return null;
        }
        // With a single record, the first and last keys are both its getTxId value.
        return list.get(0).getTxId();
    }

    @Override
    public Date getLastDateTime() {
        if (list.isEmpty()) {
            return null;
        }
        return ((TxDiagnosticRecord) ViewHelpers.getFromEnd(list, -1)).getRecordTimeStamp();
    }

    @Override
    public String getLastKey() {
        if (list.isEmpty()) {
            return null;
        }
        // Reaches getFromEnd only after the empty check, matching the element used by
        // getLastDateTime.
        return ((TxDiagnosticRecord) ViewHelpers.getFromEnd(list, -1)).getTxId();
    }

    @Override
    public String getRecords() {
        // Gson is rebuilt each call; dates carry milliseconds and a numeric offset such as +0100.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ")
                .setPrettyPrinting()
                .create();
        List<TxDiagnosticRecord> list = this.list;
        // The TypeToken subclass keeps the generic element type that erasure drops.
        Type type = new TypeToken<List<? extends TxDiagnosticRecord>>() {
        }.getType();
        return gson.toJson(list, type);
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return BulkDataRecordType.TxDiagnosticRecord;
    }
}
