package ir.dorravo.notification.internal

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

/**
 * Reads and writes a [Date] as milliseconds since the epoch.
 */
internal class DateAdapter {
    @ToJson
    fun toJson(date: Date): Long = date.time

    @FromJson
    fun fromJson(millis: Long): Date = Date(millis)
}
