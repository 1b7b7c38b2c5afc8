/*
 * Summary of one record type's batch: its count plus the first and last timestamp and key.
 */
package com.fendaria.bulk.core.json;

import bulk.data.model.BulkDataRecordType;

import java.util.Date;

public interface DataManifest {
    BulkDataRecordType getRecordType();

    Date getFirstDateTime();

    String getFirstKey();

    Date getLastDateTime();

    String getLastKey();

    int getCount();
}
