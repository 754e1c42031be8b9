package ir.dorravo.notification.utils

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Reads and writes [Time] as a whole number in the unit its qualifier names: [Millis], [Seconds]
 * or [Hours]. A Time without a qualifier is written in milliseconds.
 */
object TimeAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != Time::class.java) return null
        val unit = when {
            annotations.isEmpty() -> TimeUnit.MILLISECONDS
            annotations.size > 1 -> return null
            annotations.first() is Millis -> TimeUnit.MILLISECONDS
            annotations.first() is Seconds -> TimeUnit.SECONDS
            annotations.first() is Hours -> TimeUnit.HOURS
            else -> return null
        }
        return TimeAdapter(unit).nullSafe()
    }

    private class TimeAdapter(private val unit: TimeUnit) : JsonAdapter<Time>() {
        override fun fromJson(reader: JsonReader): Time = Time(reader.nextLong(), unit)

        override fun toJson(writer: JsonWriter, value: Time?) {
            writer.value(unit.convert(value!!.time, value.timeUnit))
        }
    }
}
