/*
 * Holds a single string under the capitalised property name NewValue.
 */
package com.fendaria.follow.internal.json

data class CountryCodeBody(val NewValue: String)
