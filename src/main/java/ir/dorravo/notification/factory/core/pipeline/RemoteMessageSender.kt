/*
 * Sends a prepared RemoteMessage through the hub's Firebase messaging when used as a subscription
 * hook. It throws FirebaseNotInitializedException when no Firebase app is set; acknowledgement and
 * failure are reported through FcmMessageReceiver's sent and error callbacks.
 */
package ir.dorravo.notification.factory.core.pipeline

import com.google.firebase.messaging.RemoteMessage
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ir.dorravo.notification.messaging.fcm.FirebaseNotInitializedException
import ir.dorravo.notification.utils.log.Plog

class RemoteMessageSender(val fcmInboundHub: FcmInboundHub, val message: RemoteMessage) : Consumer<Disposable> {
    @Throws(FirebaseNotInitializedException::class)
    override fun accept(disposable: Disposable) {
        // Sends once the caller subscribes; the subscription itself is unused.
        Plog.debug("Messaging", "FCM", "Remote Message Sent")
        fcmInboundHub.fcmServiceManager.getFirebaseMessaging().send(message)
    }
}
