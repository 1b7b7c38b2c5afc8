/*
 * A batch of one record type's records, held as a single string.
 */
package com.fendaria.bulk.core.json;

import bulk.data.model.BulkDataRecordType;

public interface DataContent {
    BulkDataRecordType getRecordType();

    String getRecords();
}
