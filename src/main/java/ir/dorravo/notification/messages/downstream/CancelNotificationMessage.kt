/*
 * Carries the single required string id of a message, plus a Registration that hands its adapter
 * constructor to AdapterProvider.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.AdapterProvider

@JsonClass(generateAdapter = true)
class CancelNotificationMessage(
    @Json(name = "id")
    val id: String
) {
    class Registration : AdapterProvider<CancelNotificationMessage>(
        34,
        ::CancelNotificationMessageJsonAdapter
    )
}
