/*
 * Converts DialogAction to and from a JSON object with the keys title, content, icon, buttons and
 * inputs. The field adapters are resolved once from the supplied Moshi and then reused by both
 * directions. fromJson gathers each key into a local and builds a DialogAction from the parsed
 * title and content, so that instance's remaining properties supply defaults for keys that were
 * absent. toJson writes all five keys in a fixed order.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.messages.downstream.NotificationButton

class DialogActionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DialogAction>() {
    /**
     * The position of each name here is the index that selectName returns, so this order must
     * match the branches of the when in fromJson; the JSON key icon fills iconUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "content",
        "icon",
        "buttons",
        "inputs"
    )

    /**
     * A single nullable string adapter serves title, content and icon alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val listOfNotificationButtonAdapter: JsonAdapter<List<NotificationButton>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                NotificationButton::class.java
            ), emptySet(), "buttons"
        )

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java
            ), emptySet(), "inputs"
        )

    override fun toString(): String = "GeneratedJsonAdapter(DialogAction)"

    override fun fromJson(reader: JsonReader): DialogAction {
        var title: String? = null
        var content: String? = null
        var iconUrl: String? = null
        var buttons: List<NotificationButton>? = null
        var inputs: List<String>? = null

        // Records whether icon appeared at all, so an explicit JSON null can override the
        // constructor default instead of being treated like a missing key.
        var iconUrlSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableStringAdapter.fromJson(reader)
                2 -> {
                    iconUrl = nullableStringAdapter.fromJson(reader)
                    iconUrlSet = true
                }
                // Unlike icon, an explicit null for buttons or inputs throws; only a missing key
                // falls back to the default.
                3 -> buttons = listOfNotificationButtonAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'buttons' was null at ${reader.path}")
                4 -> inputs = listOfStringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'inputs' was null at ${reader.path}")
                -1 -> {
                    // selectName returns -1 without consuming an unknown name, so the name and
                    // then its value are both skipped, and unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Built only to read the constructor defaults for iconUrl, buttons and inputs. Example:
        // {"icon":null} gives iconUrl null, while omitting icon gives default.iconUrl.
        val default = DialogAction(title, content)
        return DialogAction(
            title = title ?: default.title,
            content = content ?: default.content,
            iconUrl = if (iconUrlSet) iconUrl else default.iconUrl,
            buttons = buttons ?: default.buttons,
            inputs = inputs ?: default.inputs
        )
    }

    override fun toJson(writer: JsonWriter, value: DialogAction?) {
        // A null value is never written as JSON null here; callers that need that wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, but with Moshi's default serializeNulls setting a null value drops
        // its key, so title, content or icon may be missing from the output.
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("buttons")
        listOfNotificationButtonAdapter.toJson(writer, value.buttons)
        writer.name("inputs")
        listOfStringAdapter.toJson(writer, value.inputs)
        writer.endObject()
    }
}
