/*
 * Name plus English and native names for one supported language.
 */
package com.fendaria.common.service.core.model

data class SupportedLanguage(val Name: String, val EnglishName: String, val NativeName: String)
