/*
 * Describes a downstream request listing topics to subscribe to and unsubscribe from, both
 * defaulting to empty lists; its Descriptor passes 12 and a factory building
 * UpdateTopicSubscriptionMessageJsonAdapter to AdapterProvider.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.AdapterProvider

/**
 * Update topics that device want to subscribe
 */
@JsonClass(generateAdapter = true)
class UpdateTopicSubscriptionMessage
    (
    @Json(name = "subscribe_to") val subscribeTo: List<String> = emptyList(),
    @Json(name = "unsubscribe_from") val unsubscribeFrom: List<String> = emptyList()
) {

    class Descriptor :
        AdapterProvider<UpdateTopicSubscriptionMessage>(12, { UpdateTopicSubscriptionMessageJsonAdapter(it) })
}
