/*
 * Pairs a subscription id with a subscriber name under Gson keys.
 */
package com.fendaria.bulk.core.models.external

import com.google.gson.annotations.SerializedName

data class SubscriberNotification(
    @SerializedName("SubscriptionId")
    var subscriptionId: String,

    @SerializedName("SubscriberName")
    var subscriberName: String
)
