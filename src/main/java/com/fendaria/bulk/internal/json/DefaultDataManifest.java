/*
 * Keeps a fixed snapshot of a manifest: record count, record type, first and last timestamps, and
 * first and last keys. The copy constructor fills all six fields through the setters from any
 * DataManifest, so values that an adapter computes from its live list are captured once. The Date
 * objects are shared, not cloned. After construction the getters only return the stored fields,
 * and toString prints all six.
 */
package com.fendaria.bulk.internal.json;

import com.fendaria.bulk.core.json.DataManifest;

import app.view.helpers.ViewHelpers;
import bulk.data.model.BulkDataRecordType;

import java.util.Date;

public final class DefaultDataManifest implements DataManifest {

    /**
     * A primitive int, so it holds 0 rather than null; an adapter over an empty list also reports
     * 0.
     */
    private int Count;

    private Date FirstDateTime;

    private Date LastDateTime;

    /**
     * Public, unlike the other fields, so it can be assigned without going through setRecordType.
     */
    public BulkDataRecordType RecordType;
    private String LastKey;
    private String FirstKey;

    @Override
    public int getCount() {
        return this.Count;
    }

    @Override
    public Date getFirstDateTime() {
        return this.FirstDateTime;
    }

    @Override
    public String getFirstKey() {
        return this.FirstKey;
    }

    @Override
    public Date getLastDateTime() {
        return this.LastDateTime;
    }

    @Override
    public String getLastKey() {
        return this.LastKey;
    }

    @Override
    public BulkDataRecordType getRecordType() {
        return this.RecordType;
    }

    public void setCount(int count) {
        this.Count = count;
    }

    public void setFirstDateTime(Date firstDateTime) {
        this.FirstDateTime = firstDateTime;
    }

    public void setFirstKey(String firstKey) {
        this.FirstKey = firstKey;
    }

    public void setLastDateTime(Date lastDateTime) {
        this.LastDateTime = lastDateTime;
    }

    public void setLastKey(String lastKey) {
        this.LastKey = lastKey;
    }

    public void setRecordType(BulkDataRecordType recordType) {
        this.RecordType = recordType;
    }

    @Override
    public String toString() {
        StringBuilder builder = ViewHelpers
                .newBuilderFrom("DefaultDataManifest{Count=")
                .append(this.getCount())
                .append(", FirstDateTime='")
                .append(this.getFirstDateTime())
                .append('\'')
                .append(", LastDateTime='")
                .append(this.getLastDateTime())
                .append('\'')
                .append(", RecordType='")
                .append(this.getRecordType())
                .append('\'')
                .append(", LastKey='")
                .append(this.getLastKey())
                .append('\'')
                .append(", FirstKey='")
                .append(this.getFirstKey()).append('\'').append('}');
        return builder.toString();
    }

    /**
     * With a record adapter as the source, FirstKey and LastKey become null because those adapters
     * always return null keys. Both Dates are null when the wrapped list is empty.
     */
    public DefaultDataManifest(DataManifest dataManifest) {
        super();
        this.setCount(dataManifest.getCount());
        this.setFirstDateTime(dataManifest.getFirstDateTime());
        this.setLastDateTime(dataManifest.getLastDateTime());
        this.setRecordType(dataManifest.getRecordType());
        this.setLastKey(dataManifest.getLastKey());
        this.setFirstKey(dataManifest.getFirstKey());
    }
}
