package com.fendaria.follow.database.realm

import io.realm.RealmObject

/**
 * The single row of the subscriber's keys and credentials. Only SubscriberKeysRepository reads and
 * writes it, and its getters and setters agree on which field holds what: subscriberId the expiry,
 * locale the PublicKeyIndex name, email the app id, pushToken the country code, phoneNumber,
 * countryCode and languageCode the credentials, clientId the host name, appKey the request id,
 * region the UAM account id, deviceId the UAM access token, timeZone the language code and
 * sessionToken the device key.
 */
open class SubscriberKeysRealm : RealmObject() {
    var subscriberId: Long = 0L
    var locale: String? = null
    var email: String? = null
    var pushToken: String? = null
    var phoneNumber: String? = null
    var countryCode: String? = null
    var languageCode: String? = null
    var clientId: String? = null
    var appKey: String? = null
    var region: String? = null
    var deviceId: String? = null
    var timeZone: String? = null
    var sessionToken: String? = null
}
