/*
 * Converts UserActivityAction to and from a JSON object where pushe_activity_extra holds the
 * optional activityExtra and action_data holds the required activityClassName. Reading fails with
 * JsonDataException whenever activityClassName cannot be produced, so a decoded action always has
 * a class name. Writing emits both keys in the same order as the options.
 */
package ir.dorravo.notification.actions

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

@Suppress("JsonStandardCategoryNamingConvention", "unused")
class UserActivityActionJsonAdapter(moshi: Moshi) : JsonAdapter<UserActivityAction>() {
    private val options = JsonReader.Options.of("pushe_activity_extra", "action_data")
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "activityExtra"
    )
    /**
     * This is the non-null delegate for activityClassName, and fromJson still checks its result
     * against null.
     */
    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(), "activityClassName"
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): UserActivityAction? {
        reader.beginObject()
        var activityExtra: String? = null
        var activityClassName: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent extra and a null extra both leave activityExtra null.
                0 -> {
                    activityExtra = nullableStringAdapter.fromJson(reader)
                }
                // An explicit {"action_data":null} fails here with the "was null" message at the
                // value's path.
                1 -> {
                    activityClassName =
                        stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'activityClassName' was null at " + reader.getPath())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // activityClassName is null here only when action_data never appeared, as in
        // {"pushe_activity_extra":"x"}. That input fails with the "missing" message, and the path
        // is read after endObject.
        return UserActivityAction(
            activityExtra,
            activityClassName ?: throw JsonDataException("Required property 'activityClassName' missing at " + reader.getPath())
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: UserActivityAction?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pushe_activity_extra")
        nullableStringAdapter.toJson(writer, value.activityExtra)
        writer.name("action_data")
        stringAdapter.toJson(writer, value.activityClassName)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserActivityAction)"
    }
}
