/*
 * Outgoing messages serialize themselves: subclasses implement writeJson, and the nested Adapter
 * only forwards to it. The message therefore alone decides its JSON shape. messageType, messageId
 * and mixins are marked @Transient, and time is the only property given a JSON name. The Adapter
 * cannot read messages back.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.factory.Mixin
import ir.dorravo.notification.storage.NotificationComponentHolder
import ir.dorravo.notification.utils.IdGenerator
import ir.dorravo.notification.utils.Millis
import ir.dorravo.notification.utils.Time
import ir.dorravo.notification.utils.TimeUtils

abstract class UpstreamMessage(
    @Transient
    val messageType: Int,
    @Transient
    val messageId: String,
    @Json(name = "time")
    @Millis
    var time: Time = TimeUtils.now(),
    @Transient
    val mixins: List<Mixin>? = null,
) {
    /**
     * Passes 15 to IdGenerator.generateId for the id. Time defaults to the current time and mixins
     * to null.
     */
    constructor(messageType: Int) : this(messageType, IdGenerator.generateId(15))

    /* Writes this message's content; used by [Adapter] in the serialization process */
    abstract fun writeJson(moshi: Moshi, writer: JsonWriter)

    override fun toString(): String {
        // Without a component there is no Moshi instance, so this falls back to the default Object
        // string.
        return NotificationComponentHolder.component?.let {
            // Produces the JSON text through the same writeJson path that is used when the message
            // is embedded in a parcel.
            Adapter(it.moshiWrapper().moshi).toJson(this)
        } ?: super.toString()
    }

    class Adapter(val moshi: Moshi) : JsonAdapter<UpstreamMessage>() {

        override fun fromJson(reader: JsonReader?): UpstreamMessage? {
            throw NotImplementedError("UpstreamMessage deserializing not supported")
        }

        override fun toJson(writer: JsonWriter?, message: UpstreamMessage?) {
            // If the writer or the message is null, nothing is written, so no value is emitted for
            // this slot.
            if (writer != null && message != null) {
                message.writeJson(moshi, writer)
            }
        }
    }
}
