/*
 * Gson target holding the FAQ list under the JSON key items; it is null when the key is absent.
 */
package com.fendaria.follow.presentation.menu.faq

import com.google.gson.annotations.SerializedName

class FaqResponse {
    @SerializedName("items")
    var faqItems: List<FaqItems>? = null

    fun get(): List<FaqItems>? {
        return faqItems
    }
}
