/*
 * Fills an aggregated log entry about skipped upstream messages of one type: the number of
 * collected logs becomes the skipped count, and the pending count for that type is read from the
 * store.
 */
package ir.dorravo.notification.factory.core

import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.utils.log.Plogger

class IgnoredMessagesLogger(private val pendingCounts: PendingCountStore, private val message: UpstreamMessage) : (Plogger.AggregatedLogItem) -> Unit {
    override fun invoke(aggregatedItem: Plogger.AggregatedLogItem) {
        aggregatedItem.message("Ignoring ${aggregatedItem.logs.size} upstream messages with type ${message.messageType}," +
                " too many messages of this type are already pending")
        aggregatedItem.withData("Pending Count", pendingCounts.counts[message.messageType])
    }
}
