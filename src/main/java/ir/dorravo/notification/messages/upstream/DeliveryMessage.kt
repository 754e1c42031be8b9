/*
 * Describes a delivery report that Moshi reads and writes under the JSON keys orig_msg_id and
 * status, and hands BaseMessage its adapter factory.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage

@JsonClass(generateAdapter = true)
data class DeliveryMessage(
    @Json(name = "orig_msg_id") val originalMessageId: String,
    @Json(name = "status") val status: String
) : BaseMessage<DeliveryMessage>(
    1,
    DeliveryMessageAdapterFactory
)
