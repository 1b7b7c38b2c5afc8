/*
 * Immutable event record built on BaseRecord. It stores eleven event and recording attributes as
 * given strings. It also stores one optional numeric sync value, which is turned into a local ISO
 * 8601 string once, in the constructor. The constructor is package-private, so only code in this
 * package can create instances; everything else reads them through the getters or toString.
 */
package com.fendaria.follow.core.model;

import com.fendaria.common.service.core.model.BaseRecord;

@SuppressWarnings("CanBeFinal")
public class UserEventRecord extends BaseRecord
{
    /**
     * Every field is final and assigned exactly once in the constructor. None is parsed or
     * validated, so blanks and nulls pass through unchanged.
     */
    private final String EventDisplayTime;
    private final String EventId;
    private final String EventSystemTime;
    private final String Name;
    private final String RecordedDisplayTime;
    private final String RecordedSystemTime;
    private final String RecordStatus;
    private final String RecordVersion;
    private final String SubType;
    private final String Units;
    private final String Value;
    private final String SYNC;

    /**
     * Takes all attributes positionally, in the same order as the fields. Adjacent String
     * parameters are easy to swap unnoticed, so callers must keep that order. Only sync is a
     * nullable Long; it is the sole argument the constructor converts.
     */
    UserEventRecord(final long id,
                    final String eventDisplayTime,
                    final String eventId,
                    final String eventSystemTime,
                    final String name,
                    final String recordedDisplayTime,
                    final String recordedSystemTime,
                    final String recordStatus,
                    final String recordVersion,
                    final String subType,
                    final String units,
                    final String value,
                    final Long sync)
    {
        // Hands id to BaseRecord before any field of this class is set.
        super(id);
        EventDisplayTime = eventDisplayTime;
        EventId = eventId;
        EventSystemTime = eventSystemTime;
        Name = name;
        RecordedDisplayTime = recordedDisplayTime;
        RecordedSystemTime = recordedSystemTime;
        RecordStatus = recordStatus;
        RecordVersion = recordVersion;
        SubType = subType;
        Units = units;
        Value = value;
        // A null sync gives a null SYNC instead of being converted. This code passes sync to the
        // helper unchanged, while SubscriptionLastSyncTimestamp divides milliseconds by 1000
        // before making the same call. Callers must therefore supply sync already in the helper's
        // unit.
        SYNC = null != sync ? BaseRecord.getLocalISO8601DateFromUnixTime(sync) : null;
    }


    public String getEventDisplayTime()
    {
        return EventDisplayTime;
    }

    public String getEventId()
    {
        return EventId;
    }

    public String getEventSystemTime()
    {
        return EventSystemTime;
    }

    public String getName()
    {
        return Name;
    }

    public String getRecordStatus()
    {
        return RecordStatus;
    }

    public String getRecordVersion()
    {
        return RecordVersion;
    }

    public String getRecordedDisplayTime()
    {
        return RecordedDisplayTime;
    }

    public String getRecordedSystemTime()
    {
        return RecordedSystemTime;
    }

    public String getSYNC()
    {
        return SYNC;
    }

    public String getSubType()
    {
        return SubType;
    }

    public String getUnits()
    {
        return Units;
    }

    public String getValue()
    {
        return Value;
    }

    @Override
    public String toString()
    {
        // Quotes every field, so a null value prints as 'null' in quotes and is hard to tell from
        // the literal text null.
        return "UserEventRecord{" +
               "EventDisplayTime='" + EventDisplayTime + '\'' +
               ", EventId='" + EventId + '\'' +
               ", EventSystemTime='" + EventSystemTime + '\'' +
               ", Name='" + Name + '\'' +
               ", RecordedDisplayTime='" + RecordedDisplayTime + '\'' +
               ", RecordedSystemTime='" + RecordedSystemTime + '\'' +
               ", RecordStatus='" + RecordStatus + '\'' +
               ", RecordVersion='" + RecordVersion + '\'' +
               ", SubType='" + SubType + '\'' +
               ", Units='" + Units + '\'' +
               ", Value='" + Value + '\'' +
               ", SYNC='" + SYNC + '\'' +
               '}';
    }
}
