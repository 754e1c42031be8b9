/*
 * Streams ResponseMessage to and from a JSON object with "status" and "error" keys, delegating
 * each field to an adapter obtained from the supplied Moshi. Reading matches key names against a
 * precomputed options table and skips unknown keys. It rejects explicit nulls and requires status.
 * Writing always emits both fields in a fixed order.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResponseMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ResponseMessage>() {

    /**
     * selectName returns an index into this list: 0 for status, 1 for error, and -1 for any other
     * key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("status", "error")

    private val statusAdapter: JsonAdapter<ResponseMessage.Status> =
        moshi.adapter(ResponseMessage.Status::class.java, emptySet(), "status")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "error")

    override fun fromJson(reader: JsonReader): ResponseMessage? {
        var status: ResponseMessage.Status? = null
        var error: String? = null

        reader.beginObject()
        // A key that appears twice overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    status = statusAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                }
                1 -> {
                    error = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'error' was null at ${reader.path}")
                }
            }
        }
        reader.endObject()
        // Status is checked before error, so a body without status throws even when error is
        // present. A missing error key becomes an empty string, taken from a message built with
        // "".
        return ResponseMessage(
            status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
            error = error ?: ResponseMessage(status, "").error
        )
    }

    override fun toJson(writer: JsonWriter, value: ResponseMessage?) {
        // Only non-null values can be written here; nullable handling comes from wrapping the
        // adapter.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("error")
        stringAdapter.toJson(writer, value.error)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ResponseMessage)"
}
