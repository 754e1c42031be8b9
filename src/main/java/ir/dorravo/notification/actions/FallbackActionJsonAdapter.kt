/*
 * Reads and writes FallbackAction as JSON. The action carries no fields, so every key of an
 * incoming object is skipped and the output is always an empty object.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

@Suppress("JsonStandardCategoryNamingConvention", "unused")
class FallbackActionJsonAdapter(moshi: Moshi) : JsonAdapter<FallbackAction>() {
    /**
     * The option set is empty, so selectName returns -1 for each name and the loop only ever
     * skips.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FallbackAction? {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A fresh instance is returned whatever the object held, so {"a":1} and {} give the same
        // result.
        return FallbackAction()
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: FallbackAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FallbackAction)"
    }
}
