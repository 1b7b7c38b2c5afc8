/*
 * Value pair of a record type and a count of records of that type, with equality and hashing over
 * both fields.
 */
package bulk.data.model;

import java.util.Objects;

public final class BulkDataRecordCount {
    private final BulkDataRecordType recordType;

    private final int count;

    public BulkDataRecordCount(BulkDataRecordType recordType, int count) {
        this.recordType = recordType;
        this.count = count;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BulkDataRecordCount)) {
            return false;
        }
        BulkDataRecordCount other = (BulkDataRecordCount) o;
        // The type is compared null-safely and the count by ==, so (MeterRecord, 3) equals another
        // (MeterRecord, 3) but not (MeterRecord, 4).
        return Objects.equals(recordType, other.recordType) && count == other.count;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode(count) is the count itself, so (null, 7) hashes to 7.
        return Objects.hashCode(recordType) * 31 + Integer.hashCode(count);
    }

    @Override
    public final String toString() {
        return "BulkDataRecordCount(recordType=" + recordType + ", count=" + count + ")";
    }
}
