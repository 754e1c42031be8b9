/*
 * Keeps failure counters in a stored map keyed by message id. Each Stats record is immutable, so
 * every update reads the current record, or an empty one, and writes back a new Stats with one
 * count raised. The paired adapter fixes the JSON shape of one record.
 */
package ir.dorravo.notification.builder

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.storage.MoshiWrapper
import ir.dorravo.notification.storage.NotificationConfig
import ir.dorravo.notification.utils.Storage
import javax.inject.Inject

/**
 * Counts, per notification message and across its build attempts, the build steps that failed and
 * the problems found in the message. A step that failed [MAX_STEP_FAILURES] times (config
 * `notif_build_step_max_failures`) is skipped in later attempts. The counts go out with the
 * message's status report.
 */
class NotificationErrorHandler @Inject constructor(
    private val config: NotificationConfig,
    storage: Storage,
    moshi: MoshiWrapper
) {
    /**
     * Opened from storage under the name "notification_build_errors" when the handler is
     * constructed. Two messages with the same messageId share one record.
     */
    val statsByMessage: MutableMap<String, Stats> = storage.createStoredMap("notification_build_errors", Stats::class.java)

    fun onStepFailed(message: NotificationMessage, step: BuildStep) {
        // A message with no record yet starts from Stats(), with both maps empty.
        val stats = statsByMessage[message.messageId] ?: Stats()
        // A new Stats replaces the old one, so the map sees a write. For example, a step at 1
        // becomes 2 and the key counts are copied unchanged.
        statsByMessage[message.messageId] = Stats(stats.stepErrors.increment(step), stats.errorKeyCounts)
    }

    fun reportError(message: NotificationMessage, key: ErrorStatsKey) {
        val stats = statsByMessage[message.messageId] ?: Stats()
        statsByMessage[message.messageId] = Stats(stats.stepErrors, stats.errorKeyCounts.increment(key))
    }

    fun failedSteps(messageId: String): List<BuildStep> {
        // A config value replaces the default of 2. With a max of 1 or less, every recorded step
        // is returned.
        val max = config.getInteger("notif_build_step_max_failures", MAX_STEP_FAILURES)
        // An unknown message id gives an empty list. For example, step counts {A:2, B:1} with a
        // max of 2 return [A].
        return statsByMessage[messageId]?.stepErrors.orEmpty().filterValues { it >= max }.keys.toList()
    }

    /**
     * Returns a new map with the key's count plus one, where an absent key counts as 0. The
     * receiver map is not changed.
     */
    private fun <K> Map<K, Int>.increment(key: K) = this + (key to (this[key] ?: 0) + 1)

    /**
     * Both maps default to empty, which makes Stats() the starting record.
     */
    @JsonClass(generateAdapter = true)
    class Stats(
        val stepErrors: Map<BuildStep, Int> = emptyMap(),
        val errorKeyCounts: Map<ErrorStatsKey, Int> = emptyMap()
    )

    companion object {
        const val MAX_STEP_FAILURES = 2
    }
}

/**
 * Writes [NotificationErrorHandler.Stats] as `{"steps": {step: count}, "keys": {key: count}}`.
 */
@Suppress("ClassName")
class NotificationErrorHandler_StatsJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationErrorHandler.Stats>() {
    /**
     * The map adapters are built once per adapter instance, with enum keys and boxed Integer
     * values.
     */
    private val stepsAdapter = moshi.adapter<Map<BuildStep, Int>>(
        Types.newParameterizedType(Map::class.java, BuildStep::class.java, Int::class.javaObjectType))
    private val keysAdapter = moshi.adapter<Map<ErrorStatsKey, Int>>(
        Types.newParameterizedType(Map::class.java, ErrorStatsKey::class.java, Int::class.javaObjectType))

    override fun fromJson(reader: JsonReader): NotificationErrorHandler.Stats {
        var steps: Map<BuildStep, Int> = emptyMap()
        var keys: Map<ErrorStatsKey, Int> = emptyMap()
        reader.beginObject()
        while (reader.hasNext()) {
            // Fields may come in any order. A missing or null field leaves its map empty, unknown
            // names are skipped, and a repeated name keeps its last value.
            when (reader.nextName()) {
                "steps" -> steps = stepsAdapter.fromJson(reader).orEmpty()
                "keys" -> keys = keysAdapter.fromJson(reader).orEmpty()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return NotificationErrorHandler.Stats(steps, keys)
    }

    override fun toJson(writer: JsonWriter, value: NotificationErrorHandler.Stats?) {
        writer.beginObject().name("steps")
        // A null value throws NullPointerException here, after the object and the "steps" name
        // have already been opened.
        stepsAdapter.toJson(writer, value!!.stepErrors)
        writer.name("keys")
        keysAdapter.toJson(writer, value.errorKeyCounts)
        writer.endObject()
    }
}
