/*
 * Key and value pair describing one country the service supports.
 */
package com.fendaria.common.service.core.model

data class SupportedCountry(val Key: String, val Value: String)
