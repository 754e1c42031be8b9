/*
 * Converts UserIdUpdateMessage to and from a JSON object keyed cid, email, pn and time. All three
 * identifier keys are optional and may hold null, so parsing {} succeeds with every id null. Only
 * time rejects an explicit null. Values are gathered in locals during a single pass, and the
 * message is built after endObject.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.utils.Time

/**
 * Moshi adapter converting [UserIdUpdateMessage] to and from JSON.
 */
internal class UserIdUpdateMessageJsonAdapter(moshi: Moshi) :
        JsonAdapter<UserIdUpdateMessage>() {

    /**
     * selectName returns the position in this list: 0 is cid, 1 is email, 2 is pn and 3 is time,
     * matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "cid",
            "email",
            "pn",
            "time")

    /**
     * One nullable String adapter serves all three identifier fields, and a JSON null reads as
     * null rather than causing an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(),
            UserIdUpdateMessage::customId.name)

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
            emptySet(),
            UserIdUpdateMessage::time.name)

    override fun fromJson(reader: JsonReader): UserIdUpdateMessage? {
        reader.beginObject()
        var customId: String? = null
        var email: String? = null
        var phoneNumber: String? = null
        var time: Time? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> customId = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> phoneNumber = nullableStringAdapter.fromJson(reader)
                // time may be absent but not null, so {"time":null} throws here.
                3 -> time = timeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")

                -1 -> {
                    // Unknown keys return -1 and are skipped along with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserIdUpdateMessage(
                customId = customId,
                email = email,
                phoneNumber = phoneNumber
        ).apply {
            // When no time was read, the message keeps the time it was constructed with.
            this.time = time ?: this.time
        }
    }

    override fun toJson(writer: JsonWriter, value: UserIdUpdateMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Whether a null id is written as an explicit null or dropped with its key depends on the
        // writer's serializeNulls setting.
        writer.name("cid")
        nullableStringAdapter.toJson(writer, value.customId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value.email)
        writer.name("pn")
        nullableStringAdapter.toJson(writer, value.phoneNumber)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserIdUpdateMessage)"
}
