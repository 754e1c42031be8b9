package ir.dorravo.notification.utils.log

/**
 * Log levels in rising order of severity; a filter set at one level lets that level and the ones
 * after it through.
 */
enum class LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
