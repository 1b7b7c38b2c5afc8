/*
 * Implements ResourceStringProvider by reading plain and plural strings from the wrapped Context's
 * resources, with the quantity choosing the plural form.
 */
package com.fendaria.follow.presentation.utils

import android.content.Context

class ContextResourceStrings(private val context: Context) : ResourceStringProvider {
    override fun getResourceString(resId: Int): String{
        return context.getResources().getString(resId)
    }
    override fun getQuantityResourceString(resId: Int, quantityValue: Int): String {
        return context.getResources().getQuantityString(resId,quantityValue)
    }
}
