package ir.dorravo.notification.handlers

import ir.dorravo.notification.factory.core.RawDownstreamMessage
import ir.dorravo.notification.messaging.MessagingManager

/**
 * A delayed notification message that can't be read is reported like a notification message.
 */
class DelayedNotificationMessageErrorHandler(private val messagingManager: MessagingManager) : (RawDownstreamMessage, Throwable) -> Unit {
    override fun invoke(message: RawDownstreamMessage, error: Throwable) =
        NotificationMessageErrorHandler(messagingManager)(message, error)
}
