/*
 * Reads and writes CancelNotificationMessage as a JSON object with one required string key, id,
 * skipping any other keys.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CancelNotificationMessageJsonAdapter(moshi: Moshi) : JsonAdapter<CancelNotificationMessage>() {

    private val options = JsonReader.Options.of("id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): CancelNotificationMessage {
        var id: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit {"id": null} fails here with the path of the value; if id repeats,
                // the last value wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'id' was null at " + reader.path)
                -1 -> {
                    // Unknown property, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object with no id key at all, such as {}, fails here, so every decoded message has an
        // id.
        return CancelNotificationMessage(
            id = id ?: throw JsonDataException("Required property 'id' missing at " + reader.path)
        )
    }

    override fun toJson(writer: JsonWriter, value: CancelNotificationMessage?) {
        // Writing null is refused; wrap with nullSafe() to allow it.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        // Output is always exactly one key, for example {"id":"abc"}.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CancelNotificationMessage)"
}
