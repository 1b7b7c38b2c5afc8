/*
 * Gson model that holds a country code under the key Country Code.
 */
package com.fendaria.follow.presentation.utils.bulkdata

import com.google.gson.annotations.SerializedName

data class CountryCodeLog(
    @SerializedName(value = "Country Code")
    val countryCode: String
)
