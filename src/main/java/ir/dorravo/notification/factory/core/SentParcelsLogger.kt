/*
 * Folds an aggregated batch of parcel-sent log items into one entry. The entry holds the number of
 * parcels, their Id values and the summed Message Count; a count that is not an Int adds 0.
 */
package ir.dorravo.notification.factory.core

import ir.dorravo.notification.utils.log.Plogger

object SentParcelsLogger : (Plogger.AggregatedLogItem) -> Unit {
    fun Plogger.AggregatedLogItem.logSummary() {
        message("${logs.size} Parcels successfully sent")
        withData("Parcel Ids", logs.map { it.logData["Id"] })
        withData("Total Messages", logs.sumOf { it.logData["Message Count"] as? Int ?: 0 })
    }

    override fun invoke(aggregatedItem: Plogger.AggregatedLogItem) {
        aggregatedItem.logSummary()
    }
}
