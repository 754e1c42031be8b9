package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage
import ir.dorravo.notification.utils.Millis
import ir.dorravo.notification.utils.Time

/**
 * Representation of a notification action response.
 */
@JsonClass(generateAdapter = true)
class NotificationActionMessage(
    /**
     * ID of the original notification message.
     */
    @Json(name = "orig_msg_id") val originalMessageId: String,
    /**
     * Notification status, clicked or dismissed.
     */
    @Json(name = "status") val status: ActionStatus,
    /**
     * ID of notification button user clicked.
     */
    @Json(name = "btn_id") val responseButtonId: String?,
    /**
     * Notification publish time, in milliseconds.
     */
    @Millis @Json(name = "pub_time") val notificationPublishTime: Time?
) : BaseMessage<NotificationActionMessage>(
    1,
    NotificationActionMessageAdapterFactory
) {
    /**
     * The wire values are lowercase "clicked" and "dismissed". Moshi's enum adapter rejects any
     * other status string with a JsonDataException.
     */
    enum class ActionStatus {
        @Json(name = "clicked") CLICKED,
        @Json(name = "dismissed") DISMISSED
    }
}
