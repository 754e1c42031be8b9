/*
 * Groups a batch of upstream messages by type and streams them as one JSON object. Each group is
 * written under a key "t<type>", followed by a "types" array listing those keys. Adapter opens and
 * closes the object and delegates the body to the overridable writeJson. ParcelIdCodec builds ids
 * whose part after '#' is the message count in hex, and parseCount reads that count back.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.utils.IdGenerator

open class UpstreamParcel(
    val parcelId: String,
    val messages: Collection<UpstreamMessage>
) {
    /**
     * Both mutableMapOf and mapKeys keep insertion order, so groups follow each type's first
     * appearance. For example, types 3, 10, 3 give keys "t3" and "t10", and "t3" holds two
     * messages.
     */
    fun groupByType(): Map<String, List<UpstreamMessage>> {
        val map = mutableMapOf<Int, MutableList<UpstreamMessage>>()
        for (message in messages) {
            val list = map.getOrPut(message.messageType) { mutableListOf() }
            list.add(message)
        }
        return map.mapKeys { "t" + it.key }
    }

    open class Adapter(val moshi: Moshi) : JsonAdapter<UpstreamParcel>() {
        override fun fromJson(reader: JsonReader?): UpstreamParcel? {
            throw NotImplementedError("UpstreamParcel Json parsing is not supported")
        }

        override fun toJson(writer: JsonWriter?, parcel: UpstreamParcel?) {
            writer?.apply {
                beginObject()

                parcel?.writeJson(moshi, this)

                endObject()
            }
        }
    }

    // make sure to keep the result in streaming mode.
    open fun writeJson(moshi: Moshi, writer: JsonWriter) {
        val messagesAdapter = moshi.adapter<List<UpstreamMessage>>(Types.newParameterizedType(List::class.java, UpstreamMessage::class.java))

        val grouped = groupByType()
        grouped.forEach { (key, list) ->
            writer.name(key)
            val adapter = moshi.adapter(UpstreamMessage::class.java)
            // Type 10 is written as a single object holding the message with the largest time.
            // Every other type is written as an array of all its messages.
            if (key == "t10" && list.isNotEmpty()) {
                // Select the latest message
                adapter.toJson(writer, list.maxByOrNull { it.time.toMillis() })
            } else {
                messagesAdapter.toJson(writer, list)
            }
        }

        // This is written after the groups and from the same map, so its order matches the keys
        // emitted above.
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).apply {
            writer.name("types")
            toJson(writer, grouped.keys.toList())
        }
    }

    companion object ParcelIdCodec {
        /**
         * Only the segment after the first '#' is read. For example, "abc#1f" gives 31, while a
         * missing '#' or non-hex text gives -1.
         */
        fun parseCount(parcelId: String): Int {
            val parts = parcelId.split("#")
            return if (parts.size >= 2) {
                parts[1].toIntOrNull(16) ?: -1
            } else {
                -1
            }
        }

        fun generateParcelId(messages: List<UpstreamMessage>): String {
            val messagesCountHex = messages.size.toString(16)

            // The requested id length shrinks by the number of hex digits. For 20 messages the hex
            // is "14", so generateId(14) is called and the result ends with "#14".
            return IdGenerator.generateId(16 - messagesCountHex.length) + "#" + messagesCountHex
        }
    }
}
