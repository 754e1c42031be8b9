package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.utils.Time

class TimeWindowFilter(
    private val owner: ParcelStore,
    private val now: Time,
    private val timeout: Time
) : Predicate<StoredMessage> {
    override fun test(it: StoredMessage): Boolean {
        // Passes messages whose inFlightTime, computed at now, reaches or exceeds timeout.
        return ParcelStore.inFlightTime(owner, now, it) >= timeout
    }
}
