/*
 * Moshi adapter for CafeBazaarRateAction that carries no fields: fromJson consumes a whole JSON
 * object while ignoring every entry and returns a new CafeBazaarRateAction, and toJson writes an
 * empty object.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class CafeBazaarRateActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CafeBazaarRateAction>() {
    /**
     * An empty option set means selectName matches nothing, returning -1 for every key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(CafeBazaarRateAction)"

    override fun fromJson(reader: JsonReader): CafeBazaarRateAction {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping the name before the value keeps the reader aligned, so an input
                    // such as {"a":1} still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CafeBazaarRateAction()
    }

    override fun toJson(writer: JsonWriter, value: CafeBazaarRateAction?) {
        // A null value throws instead of writing JSON null; nullSafe() must wrap the adapter for
        // that.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
