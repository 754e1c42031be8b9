package ir.dorravo.notification.handlers

import android.content.Context
import ir.dorravo.notification.messages.downstream.CancelNotificationMessage
import ir.dorravo.notification.messaging.MessagingManager

/**
 * Removes the notification the message names: the id is hashed as a notification's tag or id is.
 */
class CancelNotificationHandler(private val messagingManager: MessagingManager) : (CancelNotificationMessage) -> Unit {
    override fun invoke(message: CancelNotificationMessage) {
        val notifications = messagingManager.postOffice.lifecycle.context
            .getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
        notifications.cancel(message.id.hashCode())
    }
}
