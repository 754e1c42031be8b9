/*
 * Converts UserInputDataMessage to and from a JSON object keyed orig_msg_id, data and time.
 * fromJson gathers values in locals during one pass. It then requires orig_msg_id, treats a
 * missing or null data as null, and keeps the message's constructed time when time is absent.
 * toJson writes all three keys in a fixed order.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.utils.Time

/**
 * Moshi adapter converting [UserInputDataMessage] to and from JSON.
 */
internal class UserInputDataMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserInputDataMessage>() {

    /**
     * selectName returns positions in this list: 0 is orig_msg_id, 1 is data and 2 is time.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id",
        "data",
        "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        UserInputDataMessage::originalMessageId.name)

    /**
     * Built from a Map<String, Any> parameterized type, so Moshi's built-in adapters read nested
     * objects, arrays and scalars under data into plain maps, lists, strings, doubles and
     * booleans.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?>
            = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(),
        UserInputDataMessage::data.name)

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
        emptySet(),
        UserInputDataMessage::time.name)

    override fun fromJson(reader: JsonReader): UserInputDataMessage? {
        var originalMessageId: String? = null
        var data: Map<String, Any>? = null
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for orig_msg_id throws here, while a missing key is caught
                // after endObject.
                0 -> originalMessageId = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
                // A null or absent data both leave the value null, with no error.
                1 -> data = nullableMapOfStringAnyAdapter.fromJson(reader)
                2 -> time = timeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Keys outside options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"orig_msg_id":"m1"} builds a message with id m1, data null and the time it was
        // constructed with.
        return UserInputDataMessage(originalMessageId
            ?: throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}"),
            data).apply {
            this.time = time ?: this.time
        }
    }


    override fun toJson(writer: JsonWriter, value: UserInputDataMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The id key is written as a literal because the property name originalMessageId differs
        // from the JSON key; data and time use property names that already equal the keys fromJson
        // reads.
        writer.name("orig_msg_id")
        stringAdapter.toJson(writer, value.originalMessageId)
        writer.name(UserInputDataMessage::data.name)
        nullableMapOfStringAnyAdapter.toJson(writer, value.data)
        writer.name(UserInputDataMessage::time.name)
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }


    override fun toString(): String = "GeneratedJsonAdapter(UserInputDataMessage)"
}
