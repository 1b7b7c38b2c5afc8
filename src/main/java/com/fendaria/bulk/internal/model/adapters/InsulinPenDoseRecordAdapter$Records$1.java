/*
 * Captures List<? extends PenDosesRecord> in a Gson TypeToken subclass, so
 * InsulinPenDoseRecordAdapter.getRecords serializes with the generic element type.
 */
package com.fendaria.bulk.internal.model.adapters;

import com.fendaria.bulk.core.models.external.PenDosesRecord;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class InsulinPenDoseRecordAdapter$Records$1 extends TypeToken<List<? extends PenDosesRecord>> {
    InsulinPenDoseRecordAdapter$Records$1() {}
}
