package ir.dorravo.notification.factory.core.pipeline

/**
 * SendFailedEvent message is used to communicate failure in sending message concept
 */
internal class SendFailedEvent(messageId: String, val cause: Exception) : MessageEvent(messageId)
