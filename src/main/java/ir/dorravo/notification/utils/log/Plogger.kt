package ir.dorravo.notification.utils.log

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import ir.dorravo.notification.utils.Time
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Builds log items and hands those that pass the level filter to every registered [LogHandler].
 * Items given an aggregation key are held for their time window; when the window closes, a single
 * item is logged as it is and several are logged as one [AggregatedLogItem].
 */
open class Plogger {
    val logHandlers: MutableList<LogHandler> = CopyOnWriteArrayList()
    private var levelFilter = LogLevel.INFO
    private var aggregationScheduler: Scheduler = Schedulers.io()
    private val aggregations = mutableMapOf<String, MutableList<LogItem>>()

    val trace = LevelLogger(LogLevel.TRACE)
    val debug = LevelLogger(LogLevel.DEBUG)
    val info = LevelLogger(LogLevel.INFO)
    val warn = LevelLogger(LogLevel.WARN)
    val error = LevelLogger(LogLevel.ERROR)

    fun addHandler(handler: LogHandler) {
        logHandlers.add(handler)
    }

    fun setLevelFilter(level: LogLevel) {
        levelFilter = level
    }

    fun setAggregationScheduler(scheduler: Scheduler) {
        aggregationScheduler = scheduler
    }

    internal fun log(item: LogItem) {
        if (item.level < levelFilter) return
        val key = item.aggregationKey
        if (key == null) {
            logHandlers.forEach { it.onLog(item) }
            return
        }
        synchronized(aggregations) {
            val pending = aggregations[key]
            if (pending != null) {
                pending.add(item)
                return
            }
            aggregations[key] = mutableListOf(item)
        }
        aggregationScheduler.scheduleDirect({ flush(key) }, item.aggregationMillis, TimeUnit.MILLISECONDS)
    }

    private fun flush(key: String) {
        val items = synchronized(aggregations) { aggregations.remove(key) } ?: return
        val first = items.first()
        val item = if (items.size == 1) first else AggregatedLogItem(this, first, items).also { first.aggregator?.invoke(it) }
        logHandlers.forEach { it.onLog(item) }
    }

    /**
     * One level of the logger: call it to log at once, or start a builder with [message].
     */
    inner class LevelLogger(val level: LogLevel) {
        fun message(message: String): LogItem = LogItem(this@Plogger, level).message(message)

        operator fun invoke(tag: String, message: String, vararg data: Pair<String, Any?>?) =
            message(message).withTag(tag).withData(*data).log()

        operator fun invoke(tag: String, subTag: String, message: String, vararg data: Pair<String, Any?>?) =
            message(message).withTag(tag, subTag).withData(*data).log()

        operator fun invoke(tag: String, throwable: Throwable) =
            LogItem(this@Plogger, level).withTag(tag).withError(throwable).log()

        operator fun invoke(tag: String, subTag: String, throwable: Throwable) =
            LogItem(this@Plogger, level).withTag(tag, subTag).withError(throwable).log()

        operator fun invoke(tag: String, message: String, throwable: Throwable, vararg data: Pair<String, Any?>?) =
            message(message).withTag(tag).withError(throwable).withData(*data).log()

        operator fun invoke(tag: String, subTag: String, message: String, throwable: Throwable, vararg data: Pair<String, Any?>?) =
            message(message).withTag(tag, subTag).withError(throwable).withData(*data).log()
    }

    /**
     * One log entry, filled in as a builder and sent with [log].
     */
    open class LogItem(private val logger: Plogger, val level: LogLevel) {
        var message: String? = null
            private set
        val tags = mutableListOf<String>()
        val logData = linkedMapOf<String, Any?>()
        var throwable: Throwable? = null
            private set
        var logCatLevel: LogLevel? = null
            private set
        internal var aggregationKey: String? = null
        internal var aggregationMillis = 0L
        internal var aggregator: ((AggregatedLogItem) -> Unit)? = null

        fun message(message: String) = apply { this.message = message }

        fun withTag(vararg tags: String) = apply { this.tags.addAll(tags) }

        fun withData(key: String, value: Any?) = apply { logData[key] = value }

        fun withData(vararg data: Pair<String, Any?>?) = apply { data.forEach { if (it != null) logData[it.first] = it.second } }

        fun withError(throwable: Throwable) = apply { this.throwable = throwable }

        /**
         * The level this item is written to logcat at, in place of its own.
         */
        fun useLogCatLevel(level: LogLevel) = apply { logCatLevel = level }

        /**
         * Items logged with the same key within [time] of the first one are logged together; the
         * [aggregator] of the first one sets the message and data of the combined item.
         */
        fun aggregate(key: String, time: Time, aggregator: (AggregatedLogItem) -> Unit) = apply {
            aggregationKey = key
            aggregationMillis = time.toMillis()
            this.aggregator = aggregator
        }

        fun aggregate(key: String, time: Long, timeUnit: TimeUnit, aggregator: (AggregatedLogItem) -> Unit) =
            aggregate(key, Time(time, timeUnit), aggregator)

        fun log() = logger.log(this)
    }

    /**
     * The combined item for the [logs] gathered under one aggregation key; it starts with the
     * first one's tags, message and logcat level.
     */
    class AggregatedLogItem(logger: Plogger, first: LogItem, val logs: List<LogItem>) : LogItem(logger, first.level) {
        init {
            first.message?.let { message(it) }
            tags.addAll(first.tags)
            first.logCatLevel?.let { useLogCatLevel(it) }
        }
    }
}
