/*
 * Handles a notification message that failed to parse by logging the error and reporting
 * PARSE_FAILED for its id. The delayed-notification error handler delegates here.
 */
package ir.dorravo.notification.handlers

import ir.dorravo.notification.builder.ReportStatus
import ir.dorravo.notification.factory.core.RawDownstreamMessage
import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.utils.log.Plog

/**
 * A notification message that can't be read is reported as such.
 */
class NotificationMessageErrorHandler(private val messagingManager: MessagingManager) : (RawDownstreamMessage, Throwable) -> Unit {
    override fun invoke(message: RawDownstreamMessage, error: Throwable) {
        Plog.error.message("Could not read notification message").withTag("Notification").withError(error)
            .withData("Id", message.messageId).log()
        // The raw message's id is used because no parsed message exists.
        messagingManager.notificationStatusReporter.reportStatus(message.messageId, ReportStatus.PARSE_FAILED)
    }
}
