package ir.dorravo.notification.utils

import com.squareup.moshi.JsonQualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Marks a [Time] that is written in JSON as a number of seconds. Moshi looks qualifiers up by
 * reflection, so runtime retention is required.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
internal annotation class Seconds
