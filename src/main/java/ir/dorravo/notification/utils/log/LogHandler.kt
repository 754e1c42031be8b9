package ir.dorravo.notification.utils.log

/**
 * Receives every log item that passes the logger's level filter.
 */
interface LogHandler {
    fun onLog(logItem: Plogger.LogItem)
}
