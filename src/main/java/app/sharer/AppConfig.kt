package app.sharer

import java.util.UUID

/**
 * App configuration values
 */
data class AppConfig(
    /**
     * App GUID
     */
    val appGuid: UUID,
    /**
     * Authorization service endpoint
     */
    val oauthUrl: String,
    /**
     * Authorization service client ID
     */
    val oauthClientId: String,

    /**
     * Authorization service code challenge
     */
    val uamCodeChallenge: String,

    val softwareNumber: String,

    val versionName: String,

    val legalServicesUrl: String,

    val legalAgreementsUrl: String
)
