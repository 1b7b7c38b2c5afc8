/*
 * Captures List<? extends CrashLogRecord> with Guava's TypeToken, not Gson's; its getType still
 * yields a reflect Type that toJson accepts.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.models.internal.CrashLogRecord;
import com.google.common.reflect.TypeToken;

import java.util.List;

public final class CrashLogRecordAdapter$Records$1 extends TypeToken<List<? extends CrashLogRecord>> {
    CrashLogRecordAdapter$Records$1() {}
}
