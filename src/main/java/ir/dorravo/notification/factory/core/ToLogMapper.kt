/*
 * Maps a stored message to a log row of id, message type and in-flight time. The time comes from
 * ParcelStore.inFlightTime at the given moment and is shown through toHours() as "N hours".
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Function
import ir.dorravo.notification.utils.Time

class ToLogMapper(private val owner: ParcelStore, private val time: Time) :
    Function<StoredMessage, Map<String, Any>> {
    override fun apply(it: StoredMessage): Map<String, Any> {
        return mapOf(
            "Id" to it.id,
            "Type" to it.message.messageType,
            "In-flight Time" to "${ParcelStore.inFlightTime(owner, time, it).toHours()} hours"
        )
    }
}
