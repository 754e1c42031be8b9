/*
 * Carries user-entered data tied to a required original message id, with an optional string-keyed
 * map, and registers type code 22 and its adapter factory with BaseMessage.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage

@JsonClass(generateAdapter = true)
internal class UserInputDataMessage(
    @Json(name = "orig_msg_id")
    val originalMessageId: String,
    @Json(name = "data")
    val data: Map<String, Any>?
) :
    BaseMessage<UserInputDataMessage>(
        messageType = 22,
        adapterProvider = { UserInputDataMessageJsonAdapter(it) })
