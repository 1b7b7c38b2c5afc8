/*
 * Sealed hierarchy of cloud-call failure kinds, so a `when` over it can be exhaustive. Each case
 * carries optional endpoint and detail text and forwards both to the base class. Some cases add a
 * metaData string. RequestDenied also holds the HTTP status and server-reported fields.
 */
package com.fendaria.common.service.core.model

/**
 * The base constructor takes detail first and endPoint second, which is the reverse of the
 * subclasses' order, so positional calls must follow this order.
 */
sealed class CloudErrorModel(
    open val detail: String? = "",
    open val endPoint: String? = "")
{
    data class Connectivity(
        override val endPoint: String? = "",
        override val detail: String? = "") : CloudErrorModel(detail, endPoint)

    data class Serialization(
        override val endPoint: String? = "",
        override val detail: String? = "") : CloudErrorModel(detail, endPoint)

    data class ResponseMapping(
        override val endPoint: String? = "",
        override val detail: String? = "",
        val metaData: String? = "") : CloudErrorModel(detail, endPoint)

    data class UnpackError(
        override val endPoint: String? = "",
        override val detail: String? = "",
        val metaData: String? = "") : CloudErrorModel(detail, endPoint)

    data class PreConditionNotMet(
        override val endPoint: String? = "",
        override val detail: String? = "") : CloudErrorModel(detail, endPoint)

    data class ResponseIntegrity(
        override val endPoint: String? = "",
        override val detail: String? = "",
        val metaData: String? = "") : CloudErrorModel(detail, endPoint)

    /**
     * httpStatusCode and serverCode have no defaults, so every construction must pass them, even
     * if only as null.
     */
    data class RequestDenied(
        override val endPoint: String? = "",
        val httpStatusCode: Int?,
        val serverCode: ServerError?,
        val serverMessage: String? = "",
        val serverTypeName: String? = "",
        val serverGuid: String? = "",
        val metaData: String? = "",
        override val detail: String? = "") : CloudErrorModel(detail, endPoint)

    /**
     * Only detail is forwarded, so the base endPoint for this case keeps its "" default.
     */
    data class SystemError(
        val throwable: Throwable?,
        override val detail: String? = "",
    ) : CloudErrorModel(detail)
}
