package ir.dorravo.notification.utils

import ir.dorravo.notification.utils.log.Plog

/**
 * Logs uncaught exceptions that were thrown from the SDK's own code, then hands every uncaught
 * exception on to the handler that was set before.
 */
object ExceptionCatcher {
    private var registered = false

    @Synchronized
    fun registerUnhandledNotificationExceptionCatcher() {
        if (registered) return
        registered = true
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            if (generateSequence(error) { it.cause }.any { e -> e.stackTrace.any { it.className.startsWith("ir.dorravo.notification.") } }) {
                Plog.error.message("Unhandled exception in notification SDK on thread ${thread.name}").withTag("Unhandled").withError(error).log()
            }
            previous?.uncaughtException(thread, error)
        }
    }
}
