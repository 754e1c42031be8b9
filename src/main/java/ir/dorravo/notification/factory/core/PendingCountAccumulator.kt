/*
 * Collects stored messages into a PendingStats. A message adds its size to count only if it is
 * buffered itself or owner.bufferingEnabled is set, and any such message with BUFFER priority sets
 * buffered.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.BiConsumer

class PendingCountAccumulator(
    private val owner: ParcelStore
) : BiConsumer<PendingStats, StoredMessage> {
    override fun accept(acc: PendingStats, msg: StoredMessage) {
        if (msg.buffered || owner.bufferingEnabled) {
            if (msg.sendPriority == SendPriority.BUFFER) {
                acc.buffered = true
            }
            acc.count += msg.size
        }
    }
}
