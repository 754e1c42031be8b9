package ir.dorravo.notification.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ir.dorravo.notification.utils.Time

/**
 * When a notification was published and when the user last acted on it; kept until it is
 * dismissed, so that its reports carry the publish time.
 */
@JsonClass(generateAdapter = true)
data class InteractionStats(
    val messageId: String,
    val publishTime: Time? = null,
    val time: Time? = null
)

/**
 * Written as `{"id": …, "pub_time": ms, "time": ms}`; absent times read as null.
 */
class InteractionStatsJsonAdapter(moshi: Moshi) : JsonAdapter<InteractionStats>() {
    private val timeAdapter = moshi.adapter(Time::class.java)

    override fun fromJson(reader: JsonReader): InteractionStats {
        var messageId: String? = null
        var publishTime: Time? = null
        var time: Time? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "id" -> messageId = reader.nextString()
                "pub_time" -> publishTime = timeAdapter.fromJson(reader)
                "time" -> time = timeAdapter.fromJson(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return InteractionStats(messageId ?: throw JsonDataException("No id at ${reader.path}"), publishTime, time)
    }

    override fun toJson(writer: JsonWriter, value: InteractionStats?) {
        writer.beginObject().name("id").value(value!!.messageId)
        writer.name("pub_time")
        timeAdapter.toJson(writer, value.publishTime)
        writer.name("time")
        timeAdapter.toJson(writer, value.time)
        writer.endObject()
    }
}
