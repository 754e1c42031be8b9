/*
 * Logs an unhandled message-handling error to Plog under the Messaging tag, wrapped in
 * MessageHandlingException so the cause is kept.
 */
package ir.dorravo.notification.factory.core

import ir.dorravo.notification.messaging.MessageHandlingException
import ir.dorravo.notification.utils.log.Plog

object HandlingErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Plog.error("Messaging", MessageHandlingException("Unhandled error occurred while handling message", error))
    }
}
