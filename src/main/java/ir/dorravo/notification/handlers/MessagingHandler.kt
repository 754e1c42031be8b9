/*
 * Logs each downstream message at debug level with its id and type, and changes no state.
 */
package ir.dorravo.notification.handlers

import ir.dorravo.notification.factory.core.RawDownstreamMessage
import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.utils.log.Plog

/**
 * Sees every downstream message: logs it.
 */
class MessagingHandler(private val messagingManager: MessagingManager) : (RawDownstreamMessage) -> Unit {
    override fun invoke(message: RawDownstreamMessage) {
        // Only the id and type are logged; the t23 handler is the one that logs message content.
        Plog.debug("Messaging", "Downstream message received", "Id" to message.messageId, "Type" to message.type)
    }
}
