/*
 * Carries a message aimed at another user: a required string-keyed payload plus three optional
 * receiver identifiers, registered with BaseMessage under type code 40 along with a factory for
 * UserNotificationMessageJsonAdapter.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage

@JsonClass(generateAdapter = true)
internal class UserNotificationMessage(
    @Json(name = "user_msg")
    val userMessage: Map<String, Any>,
    @Json(name = "receiver_gaid")
    val userAdvertisementId: String?,
    @Json(name = "receiver_aid")
    val userAndroidId: String?,
    @Json(name = "receiver_cid")
    val userCustomId: String?
) :
    BaseMessage<UserNotificationMessage>(
        messageType = 40,
        adapterProvider = { UserNotificationMessageJsonAdapter(it) })
