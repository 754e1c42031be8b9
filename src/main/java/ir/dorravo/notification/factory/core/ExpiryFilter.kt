package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.utils.Time

class ExpiryFilter(private val now: Time, private val defaultExpiry: Time) : Predicate<StoredMessage> {
    override fun test(it: StoredMessage): Boolean {
        // A message's customExpiry overrides defaultExpiry, and age is counted from the message's own
        // time.
        return (now - it.message.time) >= (it.customExpiry ?: defaultExpiry)
    }
}
