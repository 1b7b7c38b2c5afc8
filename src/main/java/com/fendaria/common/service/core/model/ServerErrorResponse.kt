/*
 * Gson model for a server error body, each field filled from the capitalized JSON key in its
 * annotation and left null when that key is absent.
 */
package com.fendaria.common.service.core.model

import com.google.gson.annotations.SerializedName

data class ServerErrorResponse(
    @SerializedName("Code")
    val serverCode: String?,
    @SerializedName("Message")
    val serverMessage: String?,
    @SerializedName("TypeName")
    val serverTypeName: String?,
    @SerializedName("SubCode")
    val subCode: String?
)
