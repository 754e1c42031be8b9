/*
 * Reads and writes UpdateTopicSubscriptionMessage as a JSON object with "subscribe_to" and
 * "unsubscribe_from" string arrays. fromJson scans the keys once into nullable locals and skips
 * unknown ones. Any absent list is filled from a default-constructed message, so a missing key
 * becomes an empty list. toJson always writes both keys, including empty arrays. One list adapter,
 * resolved at construction, serves both fields.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UpdateTopicSubscriptionMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateTopicSubscriptionMessage>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("subscribe_to", "unsubscribe_from")

    /**
     * Shared by both properties since they have the same type; the "subscribeTo" argument is only
     * the property name Moshi reports if no adapter for List<String> can be found.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(),
            "subscribeTo")

    override fun fromJson(reader: JsonReader): UpdateTopicSubscriptionMessage {
        var subscribeTo: List<String>? = null
        var unsubscribeFrom: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null array throws: {"subscribe_to":null} fails, while {} gives
                    // two empty lists.
                    subscribeTo = listOfStringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'subscribeTo' was null at ${reader.path}")
                }
                1 -> {
                    unsubscribeFrom =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw JsonDataException("Non-null value 'unsubscribeFrom' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val defaultInstance = UpdateTopicSubscriptionMessage()
        // Example: {"subscribe_to":["news"],"x":1} gives subscribeTo ["news"] and an empty
        // unsubscribeFrom, with "x" skipped.
        return UpdateTopicSubscriptionMessage(
            subscribeTo ?: defaultInstance.subscribeTo,
            unsubscribeFrom ?: defaultInstance.unsubscribeFrom,
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateTopicSubscriptionMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subscribe_to")
        listOfStringAdapter.toJson(writer, value.subscribeTo)
        writer.name("unsubscribe_from")
        listOfStringAdapter.toJson(writer, value.unsubscribeFrom)
        writer.endObject()
    }

    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("UpdateTopicSubscriptionMessage")
        append(')')
    }
}
