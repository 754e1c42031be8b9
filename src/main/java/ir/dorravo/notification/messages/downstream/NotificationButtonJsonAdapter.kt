/*
 * Reads and writes NotificationButton as a JSON object keyed by the btn_ names. Reading collects
 * each known key into a nullable local, rejects explicit nulls for action and order, skips unknown
 * keys, then fills absent values from a default button. Writing emits all five keys in a fixed
 * order.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.actionsupport.NotificationAction

class NotificationButtonJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationButton>() {

    /**
     * Index positions here must match the when branches; btn_order is index 4.
     */
    private val options = JsonReader.Options.of("btn_id", "btn_action", "btn_content", "btn_icon", "btn_order")
    private val stringNullAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val actionAdapter: JsonAdapter<NotificationAction> = moshi.adapter(NotificationAction::class.java, emptySet(), "action")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "order")

    override fun fromJson(reader: JsonReader): NotificationButton {

        var id: String? = null
        var action: NotificationAction? = null
        var text: String? = null
        var icon: String? = null
        // Locals are nullable so that absence can be told apart from a value and filled from the
        // defaults afterwards.
        var order: Int? = null


        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringNullAdapter.fromJson(reader)
                }

                1 -> {
                    // An explicit null action is an error, but an absent one falls back to
                    // NotificationMessage.defaultAction below.
                    action = actionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'action' was null at " + reader.path)
                }
                2 -> {
                    text = stringNullAdapter.fromJson(reader)
                }

                3 -> {
                    icon = stringNullAdapter.fromJson(reader)
                }

                4 -> {
                    // As with action, a null order is an error while a missing btn_order falls
                    // back to 0.
                    order = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'order' was null at " + reader.path)
                }

                -1 -> {
                    // Unknown property, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        // Only action and order carry real defaults here; the other fields default to null.
        val defaultInstance = NotificationButton(
            id = null,
            action = NotificationMessage.defaultAction,
            text = null,
            icon = null,
            order = 0
        )
        // For example {"btn_order": 2} yields a button with the default action, order 2 and null
        // id, text and icon; an explicit null for id, text or icon stays null either way.
        return NotificationButton(
            id = id ?: defaultInstance.id,
            action = action ?: defaultInstance.action,
            text = text ?: defaultInstance.text,
            icon = icon ?: defaultInstance.icon,
            order = order ?: defaultInstance.order
        )
    }


    override fun toJson(writer: JsonWriter, value: NotificationButton?) {
        // Null buttons are refused; use nullSafe() to write them.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("btn_id")
        stringNullAdapter.toJson(writer, value.id)

        writer.name("btn_action")
        actionAdapter.toJson(writer, value.action)

        writer.name("btn_content")
        stringNullAdapter.toJson(writer, value.text)

        writer.name("btn_icon")
        stringNullAdapter.toJson(writer, value.icon)

        writer.name("btn_order")
        intAdapter.toJson(writer, value.order)

        writer.endObject()

    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationButton)"

}
