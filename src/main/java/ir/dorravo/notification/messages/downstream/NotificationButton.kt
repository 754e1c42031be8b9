/*
 * Describes one notification button: nullable id, text and icon, a required action and an integer
 * order, with btn_-prefixed JSON keys.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.actionsupport.NotificationAction

@JsonClass(generateAdapter = true)
class NotificationButton(
    @Json(name = "btn_id")
    val id: String?,
    @Json(name = "btn_action")
    val action: NotificationAction,
    @Json(name = "btn_content")
    val text: String?,
    @Json(name = "btn_icon")
    val icon: String?,
    @Json(name = "btn_order")
    val order: Int,
)
