package com.fendaria.bulk.internal.model

import com.fendaria.bulk.internal.json.DataPost
import com.google.gson.annotations.SerializedName

/**
 * Body object wrapping the DataPost for PostPatientData2
 **/
data class PostPatientData2Body(
    @SerializedName("DataPost")
    val dataPost: DataPost
)
