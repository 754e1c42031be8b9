/*
 * RxJava predicate that passes a raw downstream message only when its type equals the configured
 * messageType.
 */
package ir.dorravo.notification.factory.core

import io.reactivex.functions.Predicate

class MessageTypeFilter(private val messageType: Int) : Predicate<RawDownstreamMessage> {
    override fun test(it: RawDownstreamMessage): Boolean {
        return it.type == messageType
    }
}
