/*
 * Converts an UpstreamMessageState to and from one flat JSON object. fromJson first collects every
 * known key in any order, then picks the subclass from "state" and checks only the fields that
 * kind needs. toJson writes "state" and then that kind's fields. Both directions share the same
 * string and Time adapters from the given Moshi instance. JSON keys are snake_case ("parcel_id"),
 * while the error messages use the Kotlin property names.
 */
package ir.dorravo.notification.messaging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.utils.Time

/**
 * Writes a state as an object whose "state" names its kind ("pending", "ready", "in_flight",
 * "sent") beside the fields of that kind.
 */
class UpstreamMessageStateJsonAdapter(moshi: Moshi) : JsonAdapter<UpstreamMessageState>() {
    /**
     * selectName returns an index into this list, which the when branches in fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("state", "time", "parcel_id", "reason", "courier")

    /**
     * One adapter serves all four string keys (state, parcel_id, reason, courier); the "parcelId"
     * label does not limit it to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "parcelId")

    /**
     * Reads and writes the in-flight time; its JSON form is whatever the Time adapter registered
     * with moshi produces.
     */
    private val timeAdapter: JsonAdapter<Time> = moshi.adapter(Time::class.java, emptySet(), "time")

    override fun toString(): String = "GeneratedJsonAdapter(UpstreamMessageState)"

    /**
     * Every field stays nullable while reading, so keys can come in any order and a key given
     * twice keeps its last value. For example, {"courier":"c","state":"sent","parcel_id":"p"}
     * gives Sent("p","c").
     */
    override fun fromJson(reader: JsonReader): UpstreamMessageState {
        var state: String? = null
        var time: Time? = null
        var parcelId: String? = null
        var reason: String? = null
        var courier: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null on any known key throws, even when the kind does not use
                // that key. For example, "courier": null inside a pending state fails.
                0 -> state = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'state' was null at ${reader.path}")
                1 -> time = timeAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'time' was null at ${reader.path}")
                2 -> parcelId = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'parcelId' was null at ${reader.path}")
                3 -> reason = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'reason' was null at ${reader.path}")
                4 -> courier = stringAdapter.fromJson(reader)
                    ?: throw JsonDataException("Non-null value 'courier' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes only the name; without skipValue the unread value would be
                    // taken as the next name and the rest of the object would misparse.
                    reader.skipValue()
                }
            }
        }
        // Keys that belong to another kind are read and then dropped; for example, a "courier"
        // inside an in_flight object is ignored. An object without "state" leaves state null and
        // reaches the else branch, whose message reads 'null'.
        reader.endObject()
        // Required fields depend on the kind, so they are checked only once the kind is known.
        return when (state) {
            "pending" -> UpstreamMessageState.Pending()
            "ready" -> UpstreamMessageState.Ready()
            "in_flight" -> UpstreamMessageState.InFlight(
                time = time ?: throw JsonDataException("Required property 'time' missing at ${reader.path}"),
                parcelId = parcelId ?: throw JsonDataException("Required property 'parcelId' missing at ${reader.path}"),
                reason = reason ?: throw JsonDataException("Required property 'reason' missing at ${reader.path}")
            )
            "sent" -> UpstreamMessageState.Sent(
                parcelId = parcelId ?: throw JsonDataException("Required property 'parcelId' missing at ${reader.path}"),
                courier = courier ?: throw JsonDataException("Required property 'courier' missing at ${reader.path}")
            )
            else -> throw JsonDataException("Unknown upstream message state '$state' at ${reader.path}")
        }
    }

    override fun toJson(writer: JsonWriter, value: UpstreamMessageState?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // "state" comes first here, but fromJson does not depend on key order.
        writer.name("state")
        // Each kind writes exactly the keys fromJson requires for it: Pending and Ready write none
        // beyond "state", InFlight writes time, parcel_id and reason, and Sent writes parcel_id
        // and courier. So every written state reads back as the same kind with the same values.
        when (value) {
            is UpstreamMessageState.Pending -> writer.value("pending")
            is UpstreamMessageState.Ready -> writer.value("ready")
            is UpstreamMessageState.InFlight -> {
                writer.value("in_flight")
                writer.name("time")
                timeAdapter.toJson(writer, value.time)
                writer.name("parcel_id")
                stringAdapter.toJson(writer, value.parcelId)
                writer.name("reason")
                stringAdapter.toJson(writer, value.reason)
            }
            is UpstreamMessageState.Sent -> {
                writer.value("sent")
                writer.name("parcel_id")
                stringAdapter.toJson(writer, value.parcelId)
                writer.name("courier")
                stringAdapter.toJson(writer, value.courier)
            }
        }
        writer.endObject()
    }
}
