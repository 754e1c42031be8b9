/*
 * Handles a cancel message that failed to parse by logging the error with its message id. Unlike
 * the notification error handler, it reports no status.
 */
package ir.dorravo.notification.handlers

import ir.dorravo.notification.factory.core.RawDownstreamMessage
import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.utils.log.Plog

/**
 * A cancel message that can't be read is logged.
 */
class CancelNotificationErrorHandler(private val messagingManager: MessagingManager) : (RawDownstreamMessage, Throwable) -> Unit {
    override fun invoke(message: RawDownstreamMessage, error: Throwable) {
        Plog.error.message("Could not read cancel notification message").withTag("Notification").withError(error)
            .withData("Id", message.messageId).log()
    }
}
