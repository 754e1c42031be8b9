/*
 * Carries the config entries the server sets and the keys it removes; either list is empty when
 * its key is absent.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.AdapterProvider

/**
 * Config values the server sets and the keys it removes.
 */
@JsonClass(generateAdapter = true)
class UpdateConfigMessage(
    @Json(name = "update") val updateValues: Map<String, String> = emptyMap(),
    @Json(name = "remove") val removeValues: List<String> = emptyList()
) {
    /**
     * Pairs the number 61 with a factory that builds an UpdateConfigMessageJsonAdapter from the
     * value it is given.
     */
    class Descriptor : AdapterProvider<UpdateConfigMessage>(61, { UpdateConfigMessageJsonAdapter(it) })
}
