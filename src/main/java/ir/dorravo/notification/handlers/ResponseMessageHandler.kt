/*
 * Routes the server's registration response: SUCCESS calls the FCM registry's onRegistered, and
 * any other status only logs a warning.
 */
package ir.dorravo.notification.handlers

import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.messaging.ResponseMessage
import ir.dorravo.notification.utils.log.Plog

/**
 * The server's answer to a registration: a success registers the device.
 */
class ResponseMessageHandler(private val messagingManager: MessagingManager) : (ResponseMessage) -> Unit {
    override fun invoke(message: ResponseMessage) {
        // The registry is told only of success; a refusal is neither retried nor recorded here.
        if (message.status == ResponseMessage.Status.SUCCESS) messagingManager.fcmRegistry.onRegistered()
        else Plog.warn("Registration", "Registration refused by the server", "Error" to message.error)
    }
}
