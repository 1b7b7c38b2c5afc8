/*
 * Immutable glucose reading whose value, transmitter id, trend name and optional sync time are all
 * kept as strings beside the inherited timestamp.
 */
package com.fendaria.common.service.core.model;

public class GlucoseRecord extends BaseRecord {

    private final String Value;
    private final String TrendArrow;
    private final String TXId;
    private final String SYNC;

    public GlucoseRecord(long timestampSeconds, String value, TrendArrow trendArrow, String txId, Long syncSeconds) {
        super(timestampSeconds);
        Value = value;
        // Stores the enum constant's name, so a null trendArrow throws NullPointerException here.
        TrendArrow = trendArrow.name();
        TXId = txId;
        // A null syncSeconds leaves SYNC null; otherwise it uses the same UTC format as the
        // timestamp, so 60 gives 1970-01-01T00:01:00Z.
        SYNC = syncSeconds == null ? null : getLocalISO8601DateFromUnixTime(syncSeconds);
    }

    public String getSYNC() {
        return SYNC;
    }

    public String getTXId() {
        return TXId;
    }

    public String getTrendArrow() {
        return TrendArrow;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String toString() {
        return "GlucoseRecord{"
                + "Value='" + Value + '\''
                + ", TrendArrow='" + TrendArrow + '\''
                + ", TXId='" + TXId + '\''
                + ", SYNC='" + SYNC + '\''
                + ", " + super.toString() + '}';
    }
}
