/*
 * Reads and writes a NotificationActionMessage as a JSON object with the keys orig_msg_id, status,
 * btn_id, pub_time and time, passing each value through a Moshi adapter held in a field. fromJson
 * collects the values in locals, requires orig_msg_id and status, and builds the message, setting
 * time only when it was present. toJson writes all five keys in that same order, with pub_time
 * going through a Millis-qualified Time adapter in both directions.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.utils.Millis
import ir.dorravo.notification.utils.Time

class NotificationActionMessageJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationActionMessage>() {
    /**
     * selectName returns a name's index in this list (0 for orig_msg_id up to 4 for time), and the
     * when branches in fromJson match on those indexes, so reordering or adding a name means
     * changing the branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("orig_msg_id",
        "status",
        "btn_id",
        "pub_time",
        "time")

    /**
     * The third argument is the property name that Moshi uses in its error messages; nulls are
     * rejected in fromJson, not by this adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "originalMessageId")

    private val actionStatusAdapter: JsonAdapter<NotificationActionMessage.ActionStatus> =
        moshi.adapter(NotificationActionMessage.ActionStatus::class.java, emptySet(), "status")

    /**
     * This is the same String adapter as above, typed nullable, because btn_id may be null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "responseButtonId")

    /**
     * The Millis qualifier is read from this field by reflection, so the name in the string must
     * stay the field's name.
     */
    @field:Millis
    private val nullableTimeAtMillisAdapter: JsonAdapter<Time?> = moshi.adapter(Time::class.java,
        Types.getFieldJsonQualifierAnnotations(NotificationActionMessageJsonAdapter::class.java,
            "nullableTimeAtMillisAdapter"),
        "notificationPublishTime")

    /**
     * time is read without the Millis qualifier, so it may be encoded differently from pub_time.
     */
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

    override fun fromJson(reader: JsonReader): NotificationActionMessage {
        var originalMessageId: String? = null
        var status: NotificationActionMessage.ActionStatus? = null
        var responseButtonId: String? = null
        var notificationPublishTime: Time? = null
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for a required key fails here, with the path of the value; a
                // key that is absent instead fails when the message is built.
                0 -> originalMessageId = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'originalMessageId' was null at ${reader.path}")
                1 -> status = actionStatusAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'status' was null at ${reader.path}")
                // The button id and publish time are nullable and have no defaults, so an absent
                // key and an explicit null both give null.
                2 -> responseButtonId = nullableStringAdapter.fromJson(reader)
                3 -> notificationPublishTime = nullableTimeAtMillisAdapter.fromJson(reader)
                // A null time is rejected, but an absent time is allowed, and the message then
                // keeps the time it was built with.
                4 -> time = timeAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown key and its whole value are consumed, e.g. "extra":[1,2],
                    // so the loop stays on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"status":…,"time":…} with no orig_msg_id throws "Required property
        // 'originalMessageId' missing".
        val result = NotificationActionMessage(
            originalMessageId = originalMessageId ?: throw JsonDataException("Required property 'originalMessageId' missing at ${reader.path}"),
            status = status ?: throw JsonDataException("Required property 'status' missing at ${reader.path}"),
            responseButtonId = responseButtonId,
            notificationPublishTime = notificationPublishTime
        )
        // time isn't a constructor parameter, so it is set afterwards; when absent the value the
        // new object holds is kept.
        result.time = time ?: result.time
        return result
    }

    /**
     * The nullable fields are handed to their adapters even when they are null, so every key is
     * written on each call.
     */
    override fun toJson(writer: JsonWriter, value: NotificationActionMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orig_msg_id")
        stringAdapter.toJson(writer, value.originalMessageId)
        writer.name("status")
        actionStatusAdapter.toJson(writer, value.status)
        writer.name("btn_id")
        nullableStringAdapter.toJson(writer, value.responseButtonId)
        writer.name("pub_time")
        // pub_time is written in the same Millis form it is read in, so a message written here
        // reads back with the same publish time.
        nullableTimeAtMillisAdapter.toJson(writer, value.notificationPublishTime)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }

    /**
     * This is the text shown for this adapter when it is logged or named in Moshi's errors.
     */
    override fun toString(): String = "GeneratedJsonAdapter(NotificationActionMessage)"
}
