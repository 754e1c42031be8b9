package ir.dorravo.notification.utils.log

/**
 * The SDK's logger. Each level is callable, e.g. `Plog.info(tag, message, "Key" to value)`, and is
 * also the start of a builder, e.g. `Plog.warn.message(text).withTag(tag).log()`.
 */
object Plog : Plogger()
