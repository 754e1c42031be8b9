/*
 * Moshi adapter for AppAction, which has no properties: reading walks one JSON object, discarding
 * every name and value, then returns a new AppAction, and writing emits an empty object.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Adapter class for AppAction class
 */
internal class AppActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppAction>() {
    /**
     * No names are registered, so selectName returns -1 for every key and each field falls into
     * the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(AppAction)"

    override fun fromJson(reader: JsonReader): AppAction {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be skipped to keep the reader positioned at
                    // the next field.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppAction()
    }

    override fun toJson(writer: JsonWriter, value: AppAction?) {
        // Null is rejected here; wrapping with nullSafe() is how nullable values get written.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
