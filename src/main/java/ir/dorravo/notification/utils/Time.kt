package ir.dorravo.notification.utils

import java.util.concurrent.TimeUnit

/**
 * An amount of time, or a moment counted from the epoch. Two times are equal and ordered by their
 * value in milliseconds, whatever unit they were made in.
 */
class Time(val time: Long, val timeUnit: TimeUnit) : Comparable<Time> {
    fun toMillis(): Long = timeUnit.toMillis(time)

    fun toSeconds(): Long = timeUnit.toSeconds(time)

    fun toHours(): Long = timeUnit.toHours(time)

    operator fun minus(other: Time): Time = millis(toMillis() - other.toMillis())

    override fun compareTo(other: Time): Int = toMillis().compareTo(other.toMillis())

    override fun equals(other: Any?): Boolean = other is Time && other.toMillis() == toMillis()

    override fun hashCode(): Int = toMillis().hashCode()

    override fun toString(): String = "$time ${timeUnit.name.lowercase()}"
}

fun millis(millis: Long) = Time(millis, TimeUnit.MILLISECONDS)

fun seconds(seconds: Long) = Time(seconds, TimeUnit.SECONDS)

fun days(days: Long) = Time(days, TimeUnit.DAYS)

object TimeUtils {
    fun now(): Time = millis(nowMillis())

    fun nowMillis(): Long = System.currentTimeMillis()
}
