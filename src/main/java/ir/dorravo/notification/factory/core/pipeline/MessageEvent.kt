package ir.dorravo.notification.factory.core.pipeline

/**
 * The outcome of sending the FCM message [messageId] upstream: this class for a send that FCM
 * acknowledged, [SendFailedEvent] for one that failed.
 */
open class MessageEvent(val messageId: String)
