package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.utils.Time

class TimeWindowFilter(
    private val owner: ParcelStore,
    private val start: Time,
    private val end: Time
) : Predicate<StoredMessage> {
    override fun test(it: StoredMessage): Boolean {
        // Passes messages whose inFlightTime, computed with start, reaches or exceeds end.
        return ParcelStore.inFlightTime(owner, start, it) >= end
    }
}
