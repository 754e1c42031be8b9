package ir.dorravo.notification.handlers

import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messaging.MessagingManager

/**
 * A delayed notification (t30): its delivery is reported, and it is kept until the app next comes to
 * the foreground, where the initializer publishes it (see StaleMessageLoader).
 */
class DelayedNotificationMessageHandler(private val messagingManager: MessagingManager) : (NotificationMessage) -> Unit {
    override fun invoke(message: NotificationMessage) {
        messagingManager.postOfficeClient.sendDelivery(message.messageId, "delivered")
        messagingManager.notificationBuilder.appInfoProcessor.store(message)
    }
}
