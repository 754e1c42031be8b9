/*
 * A deferred job that adds one upstream message to the owner's message store. When invoked, it
 * refuses a message whose id is already stored and a message whose type has already reached its
 * pending limit, logging each case. Otherwise it builds a Pending StoredMessage, registers it and
 * updates that type's pending count. Only after that does it emit a SendRequest with the job's
 * priority and buffered flag.
 */
package ir.dorravo.notification.factory.core

import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.messaging.UpstreamMessageState
import ir.dorravo.notification.utils.Time
import ir.dorravo.notification.utils.log.Plog
import ir.dorravo.notification.utils.millis

class StoreUpstreamMessage(
    private val owner: ParcelStore,
    private val message: UpstreamMessage,
    private val sendPriority: SendPriority,
    private val immediate: Boolean,
    private val buffered: Boolean,
    private val tag: String?,
    private val time: Time
) : () -> Unit {

    override fun invoke() {
        val store = owner.messageStore
        val stored = when {
            // A duplicate id is only logged, together with the message's JSON, and then dropped.
            // The copy already stored stays, and no send request follows.
            store.storedIds.contains(message.messageId) -> {
                Plog.error("Messaging", "Attempted to store upstream message with duplicate message id", "Message" to store.adapter.toJson(message))
                null
            }
            // Per-type limit from config; otherwise the default limit, or 20 for type 10
            (store.pendingCounts[message.messageType] ?: 0) >= store.config.getInteger("max_pending_upstream_messages_for_type_${message.messageType}", -1).takeIf { it >= 0 }
                ?: if (message.messageType != 10) store.config.getInteger("default_max_pending_upstream_messages_per_type", 50) else 20 -> {

                // Example of the limit: with no per-type key set, a type-5 message is refused once
                // 50 are pending, while type 10 is refused at 20. A negative per-type value falls
                // back the same way.
                Plog.warn
                    .message("Ignoring upstream message with type ${message.messageType}, too many messages of this type are already pending")
                    .withTag("Messaging")
                    .withData("Pending Count", store.pendingCounts[message.messageType])
                    .aggregate("upstream_message_type_limit", millis(500L), IgnoredMessagesLogger(store, message))
                    .log()
                null
            }
            else -> {
                // The size is the length of the message's JSON from the store adapter, and it is
                // the value that PendingCountAccumulator later sums.
                val size = store.adapter.toJson(message).length
                StoredMessage(store,
                    message.messageId,
                    message,
                    sendPriority,
                    buffered,
                    size,
                    tag,
                    time,
                    UpstreamMessageState.Pending(),
                    null)
                    .also {
                        // The id is registered here so that the duplicate check sees it on the
                        // next call. Only messages that are both immediate and buffered are
                        // persisted right away.
                        store.storedMessages.add(it)
                        store.storedIds.add(it.id)
                        if (immediate && buffered)
                            store.persistMessage(it, true)
                        store.updatePendingCount(message.messageType)
                    }
            }
        }
        // A refused message yields null, so it never triggers a send request.
        if (stored != null)
            owner.sendRequests.accept(ParcelStore.SendRequest(sendPriority, buffered))
    }
}
