package ir.dorravo.notification.handlers

import ir.dorravo.notification.messages.downstream.NotificationMessage
import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.utils.rx.justDo

/**
 * A notification message: its delivery is reported, and it goes to the notification builder.
 */
class NotificationMessageHandler(private val messagingManager: MessagingManager) : (NotificationMessage) -> Unit {
    override fun invoke(message: NotificationMessage) {
        messagingManager.postOfficeClient.sendDelivery(message.messageId, "delivered")
        messagingManager.notificationBuilder.dispatch(message).justDo("Notification")
    }
}
