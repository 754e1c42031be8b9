package ir.dorravo.notification.handlers

import ir.dorravo.notification.messages.downstream.UpdateConfigMessage
import ir.dorravo.notification.messaging.MessagingManager

/**
 * The server's config values are stored, and the ones it removes dropped.
 */
class UpdateConfigHandler(private val messagingManager: MessagingManager) : (UpdateConfigMessage) -> Unit {
    override fun invoke(message: UpdateConfigMessage) {
        messagingManager.notificationConfig.updateConfig(message.updateValues)
        messagingManager.notificationConfig.removeConfig(message.removeValues)
    }
}
