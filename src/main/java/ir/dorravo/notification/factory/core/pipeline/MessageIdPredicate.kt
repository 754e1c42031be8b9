package ir.dorravo.notification.factory.core.pipeline

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.functions.Predicate

class MessageIdPredicate(val fcmMessage: RemoteMessage) : Predicate<MessageEvent> {
    override fun test(e: MessageEvent): Boolean {
        // Passes the events about the given FCM message, matched by its id.
        return e.messageId == fcmMessage.messageId
    }
}
