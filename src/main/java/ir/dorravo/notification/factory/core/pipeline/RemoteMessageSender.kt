package ir.dorravo.notification.factory.core.pipeline

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ir.dorravo.notification.messaging.fcm.FirebaseNotInitializedException
import ir.dorravo.notification.utils.log.Plog

class RemoteMessageSender<T>(val fcmInboundHub: FcmInboundHub, val message: RemoteMessage) : Consumer<T> {
    @Throws(FirebaseNotInitializedException::class)
    override fun accept(t: T) {
        // Throws ClassCastException unless the item is a Disposable. The item is otherwise unused.
        t as Disposable
        Plog.debug("Messaging", "FCM", "Remote Message Sent")
        fcmInboundHub.fcmServiceManager.getFirebaseMessaging().send(message)
    }
}
