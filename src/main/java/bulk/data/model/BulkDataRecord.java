/*
 * Contract for records, whose single method reports which BulkDataRecordType the record is.
 */
package bulk.data.model;

public interface BulkDataRecord {
    BulkDataRecordType getRecordType();
}
