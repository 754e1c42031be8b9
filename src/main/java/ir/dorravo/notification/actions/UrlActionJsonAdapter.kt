/*
 * Converts UrlAction to and from JSON using only the url key. Any other key, including the ones
 * the IntentAction adapter reads, is skipped, and the output is a one-key object.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

@Suppress("JsonStandardCategoryNamingConvention", "unused")
class UrlActionJsonAdapter(moshi: Moshi) : JsonAdapter<UrlAction>() {
    private val options = JsonReader.Options.of("url")
    private val nullableStringAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "url")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): UrlAction? {
        reader.beginObject()
        // There is no presence flag because url has no constructor default, so a missing key and
        // an explicit null both construct UrlAction(null).
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Repeated url keys overwrite each other, so the last one wins.
                0 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UrlAction(
            url
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: UrlAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UrlAction)"
    }
}
