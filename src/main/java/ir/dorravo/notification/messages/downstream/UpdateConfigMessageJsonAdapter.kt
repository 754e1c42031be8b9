/*
 * Converts UpdateConfigMessage to and from a JSON object with the keys "update" (a
 * string-to-string map) and "remove" (a string list). Reading walks the object once, keeps each
 * recognized value in a local, and builds the message at the end. Any key that never appeared
 * takes its value from a default-constructed UpdateConfigMessage. Writing always emits both keys
 * in fixed order. The two delegate adapters are fetched from the Moshi instance once, at
 * construction, and reused for every call.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class UpdateConfigMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateConfigMessage>() {
    /**
     * Order matters: selectName returns 0 for "update" and 1 for "remove", and the branches in
     * fromJson match on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("update", "remove")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(),
            "updateValues")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(),
            "removeValues")

    override fun fromJson(reader: JsonReader): UpdateConfigMessage {
        var updateValues: Map<String, String>? = null
        var removeValues: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present key with an explicit JSON null throws here instead of falling back
                    // to the default; only an absent key uses the default.
                    updateValues = mapOfStringStringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'updateValues' was null at ${reader.path}")
                }
                1 -> {
                    removeValues = listOfStringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'removeValues' was null at ${reader.path}")
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"remove":["a"]} yields removeValues ["a"] and the updateValues of
        // UpdateConfigMessage().
        val defaultInstance = UpdateConfigMessage()
        return UpdateConfigMessage(
            updateValues ?: defaultInstance.updateValues,
            removeValues ?: defaultInstance.removeValues,
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateConfigMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("update")
        mapOfStringStringAdapter.toJson(writer, value.updateValues)
        writer.name("remove")
        listOfStringAdapter.toJson(writer, value.removeValues)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UpdateConfigMessage")
        append(')')
    }
}
