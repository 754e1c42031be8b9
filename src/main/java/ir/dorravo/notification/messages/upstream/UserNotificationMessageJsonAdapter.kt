/*
 * Converts UserNotificationMessage to and from a JSON object keyed user_msg, receiver_gaid,
 * receiver_aid, receiver_cid and time. fromJson reads the object in one pass into locals, and
 * per-id flags record whether each receiver key appeared. It then builds one message with only
 * user_msg set, and a second message that takes each id either from the value read or from that
 * first instance. user_msg is required and non-null, the ids accept null, and time is optional.
 * toJson writes every key in a fixed order.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.utils.Time

/**
 * Moshi adapter converting [UserNotificationMessage] to and from JSON.
 */
internal class UserNotificationMessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<UserNotificationMessage>() {

    /**
     * These positions are the selectName results 0 to 4 and must stay in step with the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_msg",
        "receiver_gaid",
        "receiver_aid",
        "receiver_cid",
        "time")

    /**
     * The same adapter writes user_msg in toJson; on reading, nested values become Moshi's plain
     * maps, lists, strings, doubles and booleans.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(),
        UserNotificationMessage::userMessage.name)

    /**
     * One nullable String adapter serves all three receiver ids.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(),
        UserNotificationMessage::userAdvertisementId.name)

    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java,
        emptySet(),
        UserNotificationMessage::time.name)

    override fun fromJson(reader: JsonReader): UserNotificationMessage? {
        var userMessage: Map<String, Any>? = null
        var userAdvertisementId: String? = null
        var userAndroidId: String? = null
        var userCustomId: String? = null
        var time: Time? = null
        // Each flag stays 0 until its key is read, even when the value read is null, so the build
        // step can tell an explicit null from a missing key.
        var userAdvertisementIdSet = 0
        var userAndroidIdSet = 0
        var userCustomIdSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> userMessage = mapOfStringAnyAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'userMessage' was null at ${reader.path}")
                1 -> {
                    // A repeated key overwrites the earlier value and leaves the flag at 1.
                    userAdvertisementId = nullableStringAdapter.fromJson(reader)
                    userAdvertisementIdSet = 1
                }
                2 -> {
                    userAndroidId = nullableStringAdapter.fromJson(reader)
                    userAndroidIdSet = 1
                }
                3 -> {
                    userCustomId = nullableStringAdapter.fromJson(reader)
                    userCustomIdSet = 1
                }
                // time may be omitted, but if it is present it must not be null.
                4 -> time =
                    timeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                -1 -> {
                    // Unknown keys give -1 and are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This first instance exists only to supply fallback ids and is then discarded; the
        // returned message shares its userMessage map.
        val defaultInstance = UserNotificationMessage(userMessage
            ?: throw JsonDataException("Required property 'userMessage' missing at ${reader.path}"),
            null,
            null,
            null)
        // Ids whose key appeared take the read value; the rest take defaultInstance's, which is null here.
        // Example: {"user_msg":{},"receiver_aid":null} gives aid null by flag and gaid and cid
        // null from defaultInstance.
        return UserNotificationMessage(userMessage,
            if (userAdvertisementIdSet == 1) userAdvertisementId else defaultInstance.userAdvertisementId,
            if (userAndroidIdSet == 1) userAndroidId else defaultInstance.userAndroidId,
            if (userCustomIdSet == 1) userCustomId else defaultInstance.userCustomId).apply {
            // time is applied only to the returned instance, and without a read value that
            // instance keeps its constructed time.
            this.time = time ?: this.time
        }
    }

    override fun toJson(writer: JsonWriter, value: UserNotificationMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Null ids are passed to the writer, whose serializeNulls setting decides whether each key
        // is written with null or left out.
        writer.name("user_msg")
        mapOfStringAnyAdapter.toJson(writer, value.userMessage)
        writer.name("receiver_gaid")
        nullableStringAdapter.toJson(writer, value.userAdvertisementId)
        writer.name("receiver_aid")
        nullableStringAdapter.toJson(writer, value.userAndroidId)
        writer.name("receiver_cid")
        nullableStringAdapter.toJson(writer, value.userCustomId)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }


    override fun toString(): String = "GeneratedJsonAdapter(UserNotificationMessage)"
}
