/*
 * Converts WorkManager's BackoffPolicy to and from lowercase JSON strings through Moshi's @ToJson
 * and @FromJson hooks; the two methods mirror each other for EXPONENTIAL and LINEAR.
 */
package ir.dorravo.notification

import androidx.work.BackoffPolicy
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class BackoffPolicyAdapter {
    @ToJson
    fun toJson(backoffPolicy: BackoffPolicy): String {
        return when (backoffPolicy) {
            BackoffPolicy.EXPONENTIAL -> "exponential"
            BackoffPolicy.LINEAR -> "linear"
            else -> ""
        }
    }

    @FromJson
    fun fromJson(json: String): BackoffPolicy? {
        // Matching is exact and case-sensitive, so "Linear" or "LINEAR" yields null rather than
        // BackoffPolicy.LINEAR.
        return when (json) {
            "exponential" -> BackoffPolicy.EXPONENTIAL
            "linear" -> BackoffPolicy.LINEAR
            else -> null
        }
    }
}
