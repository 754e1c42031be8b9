/*
 * Turns a parcel object into a DownstreamParcel by reading it whole as generic JSON and then
 * walking its keys. It writes a parcel back with the messages of each type grouped under one key.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.factory.core.RawDownstreamMessage

/**
 * Reads a parcel object: "message_id" is the parcel's id, and each "t<type>" key holds one message
 * object of that type, or an array of them. A message without a "message_id" of its own is given
 * the parcel's. Other keys are skipped. Anything else throws [ParcelParseException].
 */
class DownstreamParcelJsonAdapter(moshi: Moshi) : JsonAdapter<DownstreamParcel>() {
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    /**
     * The pattern must match the whole key. "t12" gives 12, while "t", "tx" or "at12" are skipped.
     * A number too large for Int makes toIntOrNull return null, so that key is skipped as well.
     */
    private val typeKey = Regex("t([0-9]+)")

    override fun toString(): String = "GeneratedJsonAdapter(DownstreamParcel)"

    override fun fromJson(reader: JsonReader): DownstreamParcel {
        val parcel = reader.readJsonValue() as? Map<*, *>
            ?: throw ParcelParseException("Downstream parcel is not a JSON object", null)
        val parcelId = parcel["message_id"] as? String
            ?: throw ParcelParseException("Downstream parcel has no message_id", null)
        val messages = mutableListOf<RawDownstreamMessage>()
        for ((key, value) in parcel) {
            val type = typeKey.matchEntire(key as String)?.groupValues?.get(1)?.toIntOrNull() ?: continue
            // A lone object is wrapped in a list so that one message and many messages go through
            // the same loop. A null value is wrapped too and then fails the object check below.
            val items = value as? List<*> ?: listOf(value)
            for (item in items) {
                val data = item as? Map<*, *>
                    ?: throw ParcelParseException("Message of type $type in parcel $parcelId is not a JSON object", null)
                // A message_id that is not a string, such as a number, is also replaced by the
                // parcel's id. The map is copied with the id put in, so every rawData holds a
                // string message_id.
                val messageId = data["message_id"] as? String ?: parcelId
                messages.add(RawDownstreamMessage(messageId, type, data + ("message_id" to messageId)))
            }
        }
        return DownstreamParcel(parcelId, messages)
    }

    override fun toJson(writer: JsonWriter, value: DownstreamParcel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        writer.value(value.parcelId)
        // groupBy keeps the order in which types first appear. Every group is written as an array,
        // even one holding a single message, and fromJson reads such an array the same way as a
        // lone object.
        for ((type, messages) in value.messages.groupBy { it.type }) {
            writer.name("t$type")
            writer.beginArray()
            // Each message's raw map is written as generic JSON, message_id included.
            messages.forEach { anyAdapter.toJson(writer, it.rawData) }
            writer.endArray()
        }
        writer.endObject()
    }
}
