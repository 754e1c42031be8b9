/*
 * Unwraps stored messages into their upstream messages, keeping their order and count.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import ir.dorravo.notification.messaging.UpstreamMessage

class StoredMessagesMapper : Function<List<StoredMessage>, List<UpstreamMessage>> {
    override fun apply(messages: List<StoredMessage>) = messages.map { it.message }
}
