/*
 * Reads and writes TopicStatusMessage as a JSON object with the keys topic, status and time,
 * handing each value to a Moshi delegate adapter for its type. fromJson makes one pass over the
 * object, matches each key to an index through options and stores the values in locals. Only after
 * endObject does it build the message, so key order in the input does not matter. topic and status
 * must be present and non-null, while time is optional; when it is absent the message keeps the
 * time it was constructed with. toJson always writes all three keys in a fixed order.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.utils.Time

/**
 * Moshi adapter converting [TopicStatusMessage] to and from JSON.
 */
internal class TopicStatusMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<TopicStatusMessage>() {

    /**
     * selectName returns the position in this list, so 0 is topic, 1 is status and 2 is time;
     * reordering these strings requires reordering the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("topic", "status", "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        TopicStatusMessage::topic.name)

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
        emptySet(),
        TopicStatusMessage::status.name)

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
        emptySet(),
        TopicStatusMessage::time.name)

    override fun fromJson(reader: JsonReader): TopicStatusMessage? {
        var topic: String? = null
        var status: Int? = null
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier local, so the last occurrence wins.
                0 -> topic = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'topic' was null at ${reader.path}")
                1 -> status = intAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                2 -> time = timeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Names not in options give -1, and the name and its whole value, nested
                    // objects included, are skipped so unknown fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run after endObject, so reader.path names the enclosing
        // object. Example: {"topic":"a","status":1} yields a message with topic a, status 1 and
        // the time it was constructed with.
        return TopicStatusMessage(topic
            ?: throw JsonDataException("Required property 'topic' missing at ${reader.path}"),
            status
                ?: throw JsonDataException("Required property 'status' missing at ${reader.path}")).apply {
            this.time = time ?: this.time
        }
    }

    override fun toJson(writer: JsonWriter, value: TopicStatusMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are taken from the Kotlin property names, which are the same strings options
        // matches, so the output reads back through fromJson.
        writer.name(TopicStatusMessage::topic.name)
        stringAdapter.toJson(writer, value.topic)
        writer.name(TopicStatusMessage::status.name)
        intAdapter.toJson(writer, value.status)
        writer.name(TopicStatusMessage::time.name)
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(TopicStatusMessage)"
}
