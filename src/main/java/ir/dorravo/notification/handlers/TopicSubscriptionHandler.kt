package ir.dorravo.notification.handlers

import ir.dorravo.notification.messages.downstream.UpdateTopicSubscriptionMessage
import ir.dorravo.notification.messaging.MessagingManager

/**
 * The server's topic changes, done by the SDK's topic subscription handler.
 */
class TopicSubscriptionHandler(private val messagingManager: MessagingManager) : (UpdateTopicSubscriptionMessage) -> Unit {
    override fun invoke(message: UpdateTopicSubscriptionMessage) =
        messagingManager.topicSubscriptionHandler.handleTopicSubscription(message)
}
