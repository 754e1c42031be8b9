/*
 * Reads and writes DismissAction as a JSON object that carries no fields.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DismissActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DismissAction>() {
    /**
     * With no names listed, selectName returns -1 for every key, so all members are skipped and
     * any object is accepted.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun toString(): String = "GeneratedJsonAdapter(DismissAction)"

    override fun fromJson(reader: JsonReader): DismissAction {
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

        return DismissAction()
    }

    /**
     * Writes an empty object; a null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: DismissAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }
}
