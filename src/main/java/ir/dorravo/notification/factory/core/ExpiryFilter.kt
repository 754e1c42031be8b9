package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate
import ir.dorravo.notification.utils.Time

class ExpiryFilter(private val expiry: Time, private val fallback: Time) : Predicate<StoredMessage> {
    override fun test(it: StoredMessage): Boolean {
        // A message's customExpiry overrides fallback, and age is counted from the message's own
        // time.
        return (expiry - it.message.time) >= (it.customExpiry ?: fallback)
    }
}
