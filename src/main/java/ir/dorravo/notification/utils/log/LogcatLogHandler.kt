package ir.dorravo.notification.utils.log

import android.util.Log

/**
 * Writes log items to logcat under one tag. An item's logcat level (see
 * [Plogger.LogItem.useLogCatLevel]) replaces its own level here, and items below [level] are not
 * written.
 *
 * @param includeData whether the item's data pairs are appended to the line
 * @param includeTags whether the item's tags are put before its message
 */
class LogcatLogHandler(
    private val tag: String,
    private val level: LogLevel,
    private val includeData: Boolean,
    private val includeTags: Boolean
) : LogHandler {
    override fun onLog(logItem: Plogger.LogItem) {
        val itemLevel = logItem.logCatLevel ?: logItem.level
        if (itemLevel < level) return
        val text = StringBuilder()
        if (includeTags && logItem.tags.isNotEmpty()) text.append(logItem.tags.joinToString(", ", "[", "] "))
        text.append(logItem.message ?: logItem.throwable?.message ?: "")
        if (includeData && logItem.logData.isNotEmpty()) text.append("  ").append(logItem.logData)
        logItem.throwable?.let { text.append('\n').append(Log.getStackTraceString(it)) }
        val priority = when (itemLevel) {
            LogLevel.TRACE -> Log.VERBOSE
            LogLevel.DEBUG -> Log.DEBUG
            LogLevel.INFO -> Log.INFO
            LogLevel.WARN -> Log.WARN
            LogLevel.ERROR -> Log.ERROR
        }
        Log.println(priority, tag, text.toString())
    }
}
