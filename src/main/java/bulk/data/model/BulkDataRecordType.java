/*
 * Kinds of records that BulkDataRecord.getRecordType reports and that BulkDataRecordCount counts
 * per post.
 */
package bulk.data.model;

public enum BulkDataRecordType {
    GlucoseRecord,
    SmoothedGlucoseRecord,
    MeterRecord,
    SensorSessionRecord,
    AlertScheduleRecord,
    UserEventRecord,
    DeviceSettingsRecord,
    UserActivityRecord,
    ErrorLogRecord,
    CrashLogRecord,
    TxDiagnosticRecord,
    AlertEventRecord,
    AlertSettingsRecord,
    TxMotionRecord,
    NotificationSettingsRecord,
    CommunicationRecord,
    PenDosesRecord,
    PenEventsRecord,
    InventoryRecord;

    /**
     * Single shared Companion instance; the nested class declares no members.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
