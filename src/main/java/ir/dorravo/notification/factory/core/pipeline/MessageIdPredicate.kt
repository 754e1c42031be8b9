package ir.dorravo.notification.factory.core.pipeline

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.functions.Predicate

class MessageIdPredicate<T : Any>(val fcmMessage: RemoteMessage) : Predicate<T> {
    override fun test(t: T): Boolean {
        // Throws ClassCastException for items that are not MessageEvent. Otherwise it matches ids.
        val e = t as MessageEvent
        return e.messageId == fcmMessage.messageId
    }
}
