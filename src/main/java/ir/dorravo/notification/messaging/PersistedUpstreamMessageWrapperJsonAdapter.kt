/*
 * Converts PersistedUpstreamMessageWrapper to and from a JSON object by hand, using one Moshi
 * delegate adapter per field type. fromJson matches each key by index against a fixed option list,
 * keeps each value in a local, and builds the wrapper only after the whole object is read. toJson
 * writes the same ten keys in the same order. Although typed JsonAdapter<Any>, both directions
 * handle only PersistedUpstreamMessageWrapper instances.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import ir.dorravo.notification.factory.core.SendPriority
import ir.dorravo.notification.utils.Time

class PersistedUpstreamMessageWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<Any>() {
    /**
     * Key order fixes the index selectName returns: "type" is 0 and "time" is 9, matching the when
     * branches in fromJson, so reordering one without the other routes values into the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "priority", "data",
            "size", "group", "expire", "state", "attempts", "time")
    /**
     * Shared by type and size; the last argument only names the property in Moshi's lookup error
     * messages.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "messageType")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "messageId")
    private val sendPriorityAdapter: JsonAdapter<SendPriority> = moshi.adapter(SendPriority::class.java,
            emptySet(), "sendPriority")
    /**
     * Moshi's Any adapter reads back plain JSON structures (maps, lists, strings, doubles,
     * booleans), so data is not restored as its original class, and a stored 3 reads back as 3.0.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "messageData")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "parcelGroupKey")
    private val nullableTimeAdapter: JsonAdapter<Time?> = moshi.adapter(Time::class.java, emptySet(),
            "expireAfter")
    /**
     * Typed nullable so a JSON null reaches fromJson, which then rejects it explicitly; the map
     * and timestamp adapters below work the same way.
     */
    private val upstreamMessageStateAdapter: JsonAdapter<UpstreamMessageState?> = moshi.adapter(
            UpstreamMessageState::class.java, emptySet(), "messageState")
    private val mapOfStringIntAdapter: JsonAdapter<Map<String, Int>?> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Int::class.javaObjectType),
            emptySet(), "sendAttempts")
    private val timeAdapter: JsonAdapter<Time?> = moshi.adapter(Time::class.java, emptySet(),
            "messageTimestamp")

    override fun toString(): String =
        "GeneratedJsonAdapter(" + "PersistedUpstreamMessageWrapper" + ")"

    override fun fromJson(reader: JsonReader): Any {
        reader.beginObject()
        // Every local starts null so that, once the loop ends, an absent key can be told apart
        // from a present one.
        var messageType: Int? = null
        var messageId: String? = null
        var sendPriority: SendPriority? = null
        var messageData: Any? = null
        var messageSize: Int? = null
        var parcelGroupKey: String? = null
        var expireAfter: Time? = null
        var messageState: UpstreamMessageState? = null
        var sendAttempts: Map<String, Int>? = null
        var messageTimestamp: Time? = null
        // Keys may arrive in any order, and a repeated key simply overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped: skipName and then skipValue consume both parts, so
                    // the next hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null required value fails at once with the reader's path; for
                // example "size": null throws before any later keys are read.
                0 -> messageType = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messageType' was null at " + reader.path)
                1 -> messageId = stringAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messageId' was null at " + reader.path)
                2 -> sendPriority = sendPriorityAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'sendPriority' was null at " + reader.path)
                3 -> messageData = anyAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messageData' was null at " + reader.path)
                4 -> messageSize = intAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messageSize' was null at " + reader.path)
                // group and expire are the only keys that accept null or absence, and either case
                // leaves the field null.
                5 -> parcelGroupKey = nullableStringAdapter.fromJson(reader)
                6 -> expireAfter = nullableTimeAdapter.fromJson(reader)
                7 -> messageState = upstreamMessageStateAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messageState' was null at " + reader.path)
                8 -> sendAttempts = mapOfStringIntAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'sendAttempts' was null at " + reader.path)
                9 -> messageTimestamp = timeAdapter.fromJson(reader)
                        ?: throw JsonDataException("Non-null value 'messageTimestamp' was null at " + reader.path)
            }
        }
        // Required-field checks run only after the object closes, so a missing key's error path
        // refers to the object itself rather than to any key.
        reader.endObject()
        return PersistedUpstreamMessageWrapper(messageType = messageType
                ?: throw JsonDataException("Required property 'messageType' missing at " + reader.path),
            messageId = messageId
                ?: throw JsonDataException("Required property 'messageId' missing at " + reader.path),
            sendPriority = sendPriority
                ?: throw JsonDataException("Required property 'sendPriority' missing at " + reader.path),
            messageData = messageData
                ?: throw JsonDataException("Required property 'messageData' missing at " + reader.path),
            messageSize = messageSize
                ?: throw JsonDataException("Required property 'messageSize' missing at " + reader.path),
            parcelGroupKey = parcelGroupKey,
            expireAfter = expireAfter,
            messageState = messageState
                ?: throw JsonDataException("Required property 'messageState' missing at " + reader.path),
            sendAttempts = sendAttempts
                ?: throw JsonDataException("Required property 'sendAttempts' missing at " + reader.path),
            messageTimestamp = messageTimestamp
                ?: throw JsonDataException("Required property 'messageTimestamp' missing at " + reader.path))
    }

    override fun toJson(writer: JsonWriter, value: Any?) {
        // The cast lets null through, but any other type throws ClassCastException before the null
        // check is reached.
        val wrapper = value as PersistedUpstreamMessageWrapper?
        if (wrapper == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys match the option list, so output written here reads back through fromJson; data is
        // written according to its runtime type.
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, wrapper.messageType)
        writer.name("id")
        stringAdapter.toJson(writer, wrapper.messageId)
        writer.name("priority")
        sendPriorityAdapter.toJson(writer, wrapper.sendPriority)
        writer.name("data")
        anyAdapter.toJson(writer, wrapper.messageData)
        writer.name("size")
        intAdapter.toJson(writer, wrapper.messageSize)
        writer.name("group")
        nullableStringAdapter.toJson(writer, wrapper.parcelGroupKey)
        writer.name("expire")
        // Whether a null group or expire appears as an explicit null or is dropped depends on the
        // writer's serializeNulls setting.
        nullableTimeAdapter.toJson(writer, wrapper.expireAfter)
        writer.name("state")
        upstreamMessageStateAdapter.toJson(writer, wrapper.messageState)
        writer.name("attempts")
        mapOfStringIntAdapter.toJson(writer, wrapper.sendAttempts)
        writer.name("time")
        timeAdapter.toJson(writer, wrapper.messageTimestamp)
        writer.endObject()
    }
}
