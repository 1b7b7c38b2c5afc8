/*
 * Medication kinds whose JSON strings contain spaces and a hyphen; for example,
 * Glp1ReceptorAgonist is written as "GLP-1 Receptor Agonist".
 */
package com.fendaria.bulk.core.models.external;

import com.google.gson.annotations.SerializedName;

public enum MedicationType {
    @SerializedName("Bolus Insulin")
    BolusInsulin,
    @SerializedName("Basal Insulin")
    BasalInsulin,
    @SerializedName("Premixed Insulin")
    PremixedInsulin,
    @SerializedName("GLP-1 Receptor Agonist")
    Glp1ReceptorAgonist,
    @SerializedName("Other")
    Other;
}
