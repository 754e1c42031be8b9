/*
 * An upstream message whose body is an arbitrary payload. writeJson serializes that payload
 * through Moshi's adapter for Any, so the payload's runtime shape (maps, lists, primitives)
 * decides the JSON written.
 */
package ir.dorravo.notification.factory.core

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.utils.Time

class RawUpstreamMessage(
    messageType: Int,
    messageId: String,
    time: Time,
    val payload: Any?
) : UpstreamMessage(messageType, messageId, time) {
    override fun writeJson(moshi: Moshi, writer: JsonWriter) {
        moshi.adapter(Any::class.java).toJson(writer, payload)
    }
}
