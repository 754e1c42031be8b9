package ir.dorravo.notification.handlers

import ir.dorravo.notification.factory.core.RawDownstreamMessage
import ir.dorravo.notification.messaging.MessagingManager
import ir.dorravo.notification.utils.log.Plog

/**
 * A t23 message: the SDK does nothing with it but log it with its content.
 */
class IncomingMessageHandler(private val messagingManager: MessagingManager) : (RawDownstreamMessage) -> Unit {
    override fun invoke(message: RawDownstreamMessage) {
        Plog.info("Messaging", "Message t23 received", "Id" to message.messageId, "Data" to message.rawData)
    }
}
