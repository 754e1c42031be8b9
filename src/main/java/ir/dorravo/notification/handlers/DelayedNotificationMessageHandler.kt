package ir.dorravo.notification.handlers

import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messaging.MessagingManager

/**
 * A delayed notification (t30) is handled as a notification; the builder keeps it until its time.
 */
class DelayedNotificationMessageHandler(private val messagingManager: MessagingManager) : (NotificationMessage) -> Unit {
    override fun invoke(message: NotificationMessage) = NotificationMessageHandler(messagingManager)(message)
}
