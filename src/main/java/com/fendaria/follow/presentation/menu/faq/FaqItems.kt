/*
 * Gson target for one FAQ item, filled from the JSON keys Title and WebViewUrl into nullable
 * fields with private setters. The title and webViewUrl getters return those values, or throw
 * FaqFieldException when a value is null; the message ends with the missing field's name.
 */
package com.fendaria.follow.presentation.menu.faq

import com.google.gson.annotations.SerializedName

class FaqItems {
    companion object {
        const val ERROR_MESSAGE = "Faq Issue with Field : "
    }

    @SerializedName("Title")
    var itemTitle: String? = null
        private set

    @SerializedName("WebViewUrl")
    var webViewItemUrl: String? = null
        private set

    @get:Throws(FaqFieldException::class)
    val title: String
        get() {
            return if(itemTitle != null) {
                itemTitle!!
            } else throw FaqFieldException("${ERROR_MESSAGE}Title")
        }

    @get:Throws(FaqFieldException::class)
    val webViewUrl: String
        get() {
            return if(webViewItemUrl != null) {
                webViewItemUrl!!
            } else throw FaqFieldException("${ERROR_MESSAGE}WebViewUrl")
        }
}
