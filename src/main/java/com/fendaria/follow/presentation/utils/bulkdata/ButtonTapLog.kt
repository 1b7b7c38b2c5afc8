/*
 * Gson model that records a tapped button's name under the key Name.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

data class ButtonTapLog(
    @SerializedName("Name")
    val name: String
)
