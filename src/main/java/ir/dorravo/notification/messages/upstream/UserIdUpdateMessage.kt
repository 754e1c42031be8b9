/*
 * Carries an update of up to three user identifiers, each nullable, and gives BaseMessage the type
 * code 62 plus a factory that builds UserIdUpdateMessageJsonAdapter from a Moshi instance.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.factory.core.BaseMessage

@JsonClass(generateAdapter = true)
internal class UserIdUpdateMessage(
    @Json(name = "cid")
    val customId: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "pn")
    val phoneNumber: String?) : BaseMessage<UserIdUpdateMessage>(
    messageType = 62,
    adapterProvider = { UserIdUpdateMessageJsonAdapter(it) })
