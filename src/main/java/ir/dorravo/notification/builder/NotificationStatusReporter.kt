package ir.dorravo.notification.builder

import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messages.upstream.NotificationReportMessage
import ir.dorravo.notification.utils.IdGenerator
import javax.inject.Inject

/**
 * Reports the status of notifications together with the build errors collected for them.
 */
class NotificationStatusReporter @Inject constructor(
    val postOffice: PostOffice,
    val notificationErrorHandler: NotificationErrorHandler
) {

    /**
     * Convenience overload keyed by the message's id.
     */
    fun reportStatus(
        message: NotificationMessage,
        status: ReportStatus
    ) {
        reportStatus(message.messageId, status)
    }

    /**
     * Report notification status
     *
     * Sends a [NotificationReportMessage] with the status code and the errors of the notification
     * found in [NotificationErrorHandler.statsByMessage] and its failed steps, then removes
     * those stats.
     * @param messageId the notification message id
     * @param status indicator of final status of notification. see [ReportStatus]
     */
    fun reportStatus(
        messageId: String,
        status: ReportStatus
    ) {
        val code = status.statusCode
        // Empty collections become null, so a report never carries empty error fields.
        val errors = notificationErrorHandler.statsByMessage[messageId]?.stepErrors
            ?.takeIf { it.isNotEmpty() }
        val errorKeys = notificationErrorHandler.statsByMessage[messageId]?.errorKeyCounts
            ?.takeIf { it.isNotEmpty() }
        val failedSteps = notificationErrorHandler.failedSteps(messageId)
            .takeIf { it.isNotEmpty() }
        // A new id is generated for every report.
        val publishId = IdGenerator.generateId(5)
        val notificationReport = NotificationReportMessage(
            messageId,
            code,
            errors,
            errorKeys,
            failedSteps,
            publishId
        )

        // Stats are removed only after sending. A second report for the same id therefore carries
        // no step errors or error keys.
        postOffice.send(notificationReport)
        // Removing the stats of this notification
        notificationErrorHandler.statsByMessage.remove(messageId)
    }
}
