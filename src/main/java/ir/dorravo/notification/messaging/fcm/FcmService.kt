package ir.dorravo.notification.messaging.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ir.dorravo.notification.factory.core.pipeline.FcmMessageReceiver
import ir.dorravo.notification.di.NotificationComponent
import ir.dorravo.notification.storage.BackgroundRunner
import ir.dorravo.notification.storage.NotificationComponentHolder
import java.util.Locale

/**
 * Each callback hands its work to BackgroundRunner, so no handling runs on the thread that
 * delivered the callback.
 */
internal class FcmService : FirebaseMessagingService() {

    /**
     * Read from NotificationComponentHolder on every access, so it is null until a component is set there.
     */
    val component: NotificationComponent?
        get() = NotificationComponentHolder.component

    override fun onDeletedMessages() {
        component?.notificationHub()
    }

    override fun onMessageReceived(fcmMessage: RemoteMessage) {
        // With no component yet, the message is dropped; it is not queued for later.
        val component = component ?: return
        val notificationHub = component.notificationHub()
        // A missing "courier" key gives null, which never equals "pushe".
        val courier = fcmMessage.data["courier"]?.lowercase(Locale.getDefault())
        // Only messages addressed to this courier are handled here
        if (courier == "pushe") {
            BackgroundRunner.runInBackground(FcmMessageReceiver.ReceiveAction(notificationHub, fcmMessage))
        }
    }

    override fun onMessageSent(messageId: String) {
        val component = component ?: return
        val notificationHub = component.notificationHub()
        BackgroundRunner.runInBackground(FcmMessageReceiver.SentAckAction(notificationHub, messageId))
    }

    override fun onNewToken(token: String) {
        // The super call comes before the early return, so the base handling runs even when no
        // component exists.
        super.onNewToken(token)
        val component = component ?: return
        val notificationHub = component.notificationHub()
        BackgroundRunner.runInBackground(FcmMessageReceiver.NewTokenAction(notificationHub, token))
    }

    override fun onSendError(messageId: String, cause: Exception) {
        val component = component ?: return
        val notificationHub = component.notificationHub()
        BackgroundRunner.runInBackground(FcmMessageReceiver.SendErrorAction(notificationHub, messageId, cause))
    }
}
