/*
 * Immutable record of one stored message, holding its type, id, priority, payload, size, optional
 * group and expiry, state, per-key attempt counts and timestamp.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.utils.Time

@JsonClass(generateAdapter = true)
internal class PersistedUpstreamMessageWrapper(
    @Json(name = "type") val messageType: Int,
    @Json(name = "id") val messageId: String,
    @Json(name = "priority") val sendPriority: SendPriority,
    @Json(name = "data") val messageData: Any,
    @Json(name = "size") val messageSize: Int,
    @Json(name = "group") val parcelGroupKey: String?,
    @Json(name = "expire") val expireAfter: Time?,
    @Json(name = "state") val messageState: UpstreamMessageState,
    @Json(name = "attempts") val sendAttempts: Map<String, Int>,
    @Json(name = "time") val messageTimestamp: Time
)
