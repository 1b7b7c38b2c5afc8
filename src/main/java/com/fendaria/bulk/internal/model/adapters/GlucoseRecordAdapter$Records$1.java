/*
 * Subclasses Gson's TypeToken to capture List<? extends GlucoseRecord>, keeping the generic type
 * past erasure for GlucoseRecordAdapter.getRecords.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.models.external.GlucoseRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class GlucoseRecordAdapter$Records$1 extends TypeToken<List<? extends GlucoseRecord>> {
    GlucoseRecordAdapter$Records$1() {}
}
